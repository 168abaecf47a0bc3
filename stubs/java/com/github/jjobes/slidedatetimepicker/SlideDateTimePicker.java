// Stand-in for the unserved SlideDateTimePicker library: only the members this app calls.
package com.github.jjobes.slidedatetimepicker;

import android.support.v4.app.FragmentManager;

import java.util.Date;

/**
 * A date and time picker dialog, built with
 * {@code new SlideDateTimePicker.Builder(fm).setListener(l).setInitialDate(d).setIs24HourTime(true).build().show()}.
 */
public class SlideDateTimePicker {

    static final String TAG = "tagSlideDateTimeDialogFragment";

    private final FragmentManager mFragmentManager;
    private final SlideDateTimeListener mListener;
    private final Date mInitialDate;
    private final boolean mIs24HourTime;

    private SlideDateTimePicker(Builder builder) {
        mFragmentManager = builder.fragmentManager;
        mListener = builder.listener;
        mInitialDate = builder.initialDate != null ? builder.initialDate : new Date();
        mIs24HourTime = builder.is24HourTime;
    }

    /**
     * This stub shows the dialog even when no listener was set, unlike the library, whose show()
     * throws a NullPointerException in that case.
     */
    public void show() {
        SlideDateTimeDialogFragment.newInstance(mListener, mInitialDate, mIs24HourTime).show(mFragmentManager, TAG);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private boolean is24HourTime;

        public Builder(FragmentManager fm) {
            fragmentManager = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        /** Date and time the pickers start at; now when not set. */
        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
