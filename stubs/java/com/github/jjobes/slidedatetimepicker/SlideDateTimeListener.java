// Stand-in for the unserved SlideDateTimePicker library: only the members this app calls.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Result of a SlideDateTimePicker: onDateTimeSet on OK, onDateTimeCancel on Cancel or when the
 * dialog is dismissed with Back.
 */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    /** Nothing to do by default; override to react to a cancelled pick. */
    public void onDateTimeCancel() {
    }
}
