package com.renbevia.common.registration.customCalendar;

import android.app.FragmentManager;

/**
 * Opens the date-of-birth dialog and hands the picked date to the listener.
 */
public class DatePickerHelper {

    private final CustomCalendarDialog.OnDateSetListener onDateSetListener;
    private final FragmentManager fragmentManager;

    private DatePickerHelper(CustomCalendarDialog.OnDateSetListener onDateSetListener, FragmentManager fragmentManager) {
        this.onDateSetListener = onDateSetListener;
        this.fragmentManager = fragmentManager;
    }

    public static DatePickerHelper showDatePicker(CustomCalendarDialog.OnDateSetListener onDateSetListener, FragmentManager fragmentManager) {
        return new DatePickerHelper(onDateSetListener, fragmentManager);
    }

    /**
     * An empty initDate starts the picker at the latest day allowed by minimumAge.
     */
    public void show(int minimumAge, String initDate) {
        CustomCalendarDialog dialog = CustomCalendarDialog.newInstance(minimumAge, initDate);
        dialog.setOnDateTimeSetListener(onDateSetListener);
        dialog.show(fragmentManager, CustomCalendarDialog.TAG_FRAG_DATE_TIME);
    }
}
