// Stand-in for the unserved SlideDateTimePicker library: the dialog it shows.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A DatePicker and a TimePicker side by side (spinner style) with OK and Cancel. OK passes the
 * picked date and time (seconds 0) to the listener's onDateTimeSet; Cancel or Back calls
 * onDateTimeCancel. The fragment is retained, so it keeps its listener over a configuration change.
 */
public class SlideDateTimeDialogFragment extends DialogFragment {

    private static final String ARG_INITIAL_DATE = "initialDate";
    private static final String ARG_IS_24_HOUR = "is24HourTime";

    private SlideDateTimeListener mListener;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    static SlideDateTimeDialogFragment newInstance(SlideDateTimeListener listener, Date initialDate, boolean is24HourTime) {
        SlideDateTimeDialogFragment fragment = new SlideDateTimeDialogFragment();
        fragment.mListener = listener;
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putLong(ARG_INITIAL_DATE, initialDate.getTime());
        args.putBoolean(ARG_IS_24_HOUR, is24HourTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(args.getLong(ARG_INITIAL_DATE));

        // The Holo theme gives the spinner pickers, which fit a dialog and work with a remote.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
        Context context = builder.getContext();

        mDatePicker = new DatePicker(context);
        mDatePicker.setCalendarViewShown(false);
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(args.getBoolean(ARG_IS_24_HOUR));
        setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        // The date and time pickers sit side by side in one horizontal row in this stub, unlike
        // the SlideDateTimePicker library, whose dialog puts date and time on two pages that the
        // user switches between with sliding tabs.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(mDatePicker);
        layout.addView(mTimePicker);

        return builder.setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDatePicker.clearFocus();
                        mTimePicker.clearFocus();
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                                getHour(), getMinute(), 0);
                        if (mListener != null) mListener.onDateTimeSet(picked.getTime());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) mListener.onDateTimeCancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) mListener.onDateTimeCancel();
    }

    @SuppressWarnings("deprecation")
    private void setTime(int hour, int minute) {
        if (Build.VERSION.SDK_INT >= 23) {
            mTimePicker.setHour(hour);
            mTimePicker.setMinute(minute);
        } else {
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
        }
    }

    @SuppressWarnings("deprecation")
    private int getHour() {
        return Build.VERSION.SDK_INT >= 23 ? mTimePicker.getHour() : mTimePicker.getCurrentHour();
    }

    @SuppressWarnings("deprecation")
    private int getMinute() {
        return Build.VERSION.SDK_INT >= 23 ? mTimePicker.getMinute() : mTimePicker.getCurrentMinute();
    }
}
