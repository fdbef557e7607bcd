/*
 * Shows a date-picker dialog whose starting date comes from an optional date string or, failing
 * that, from a minimum age, and whose latest selectable date is capped using that age. newInstance
 * stores both values as fragment arguments, and onAttach keeps the activity for theming.
 * onCreateDialog wraps the inflated calendar layout in an AlertDialog. The header texts follow the
 * picker as it changes, and OK passes the chosen date to the listener set through
 * setOnDateTimeSetListener.
 */
package com.renbevia.common.registration.customCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.renbevia.common.R;

import java.text.DateFormatSymbols;
import java.util.Date;

public class CustomCalendarDialog extends DialogFragment {

    /**
     * Argument keys: newInstance writes these values and createDateTimeView reads them back.
     */
    private static final String MINIMUM_AGE = "minimumAge";
    private static final String KEY_INIT_DATE = "initDate";
    public static final String TAG_FRAG_DATE_TIME = "fragDateTime";
    private DatePicker datePicker;
    private Bundle argument;
    private OnDateSetListener onDateSetListener;
    /**
     * Set in onAttach and used by onCreateDialog to build the themed AlertDialog.
     */
    private Context context;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;

    }

    public static CustomCalendarDialog newInstance(int minimumAge, String initDate) {
        CustomCalendarDialog frag = new CustomCalendarDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(MINIMUM_AGE, minimumAge);
        bundle.putString(KEY_INIT_DATE, initDate);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Must be read before createDateTimeView, which takes minimumAge and initDate from it.
        argument = getArguments();


        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.style_date_picker_dialog)).create();
        dialog.setView(createDateTimeView(dialog.getLayoutInflater()));
        return dialog;
    }
    private View createDateTimeView(final LayoutInflater inflater) {

        final View view = inflater.inflate(R.layout.calendar_layout, null);
        DateTime currentDate;

        final int minimumAge = argument.getInt(MINIMUM_AGE);
        String initDate = argument.getString(KEY_INIT_DATE);
        // A non-empty initDate takes precedence; a null or empty string makes the DateTime(int)
        // constructor build the date from minimumAge instead.
        if (!TextUtils.isEmpty(initDate)) {
            currentDate = new DateTime(initDate);
        } else {
            currentDate = new DateTime(minimumAge);
        }
        final TextView titleOfYear = view.findViewById(R.id.title_of_year);
        titleOfYear.setText(String.valueOf(currentDate.getYear()));

        final TextView titleOfMonth = view.findViewById(R.id.title_of_month);
        // The same month value is passed to DatePicker.init below, whose months are 0-based, and
        // here it indexes getMonths() directly; for example, 0 gives the locale's first month
        // name.
        String textOfMonth = new DateFormatSymbols().getMonths()[currentDate.getMonthOfYear()] + " " + String.valueOf(currentDate.getDayOfMonth());
        titleOfMonth.setText(textOfMonth);

        datePicker = view.findViewById(R.id.date_picker);
        // setMaxDate takes epoch milliseconds, and getMaximumDate(minimumAge) supplies that limit.
        datePicker.setMaxDate(currentDate.getMaximumDate(minimumAge));

        // The change listener keeps the year and month/day headers in step with the picker
        // whenever the user changes the date.
        datePicker.init(currentDate.getYear(), currentDate.getMonthOfYear(), currentDate.getDayOfMonth(),
                (view1, year, monthOfYear, dayOfMonth) -> {
                    String textOfYearNew = year + "";
                    titleOfYear.setText(textOfYearNew);
                    String month = new DateFormatSymbols().getMonths()[monthOfYear];
                    String day = String.valueOf(dayOfMonth);
                    String textOfMonthNew = month + " " + day;
                    titleOfMonth.setText(textOfMonthNew);
                });
        TextView OKButton = view.findViewById(R.id.button_ok);
        OKButton.setOnClickListener(view12 -> {
            // With no listener set, OK neither reports a date nor dismisses, and only Cancel
            // closes the dialog.
            if (onDateSetListener != null) {
                // DatePicker.getMonth() is 0-based, the same base used when init was called.
                DateTime dateTime = new DateTime(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                onDateSetListener.setDate(dateTime.getDate());
                dismiss();
            }
        });

        TextView cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(view1 -> dismiss());

        return view;
    }

    /**
     * Must be called before the user presses OK for the chosen date to be delivered.
     */
    public void setOnDateTimeSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    /**
     * Receives the date from DateTime.getDate() when OK is pressed.
     */
    public interface OnDateSetListener {
        void setDate(Date date);
    }


}
