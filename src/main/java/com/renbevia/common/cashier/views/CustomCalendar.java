/*
 * Shows a dialog with a MaterialCalendarView for choosing a date range of at most 31 days. Taps
 * alternate between starting and closing a range: the first sets fromDate, and the second sets
 * toDate, swapping the two if needed. A range that is too long collapses to the day tapped last
 * and shows an alert. After each change callDecorators pushes the pair into the inner
 * DayViewDecorator classes, which draw the start, the end, the inner days or a lone day. The done
 * and cancel listeners must be set before the view is created, after which getFrom and getTo
 * return the days widened to 00:00:00 and 23:59:59.
 */
package com.renbevia.common.cashier.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.renbevia.common.R;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.ViewUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Date;

/**
 * setRetainInstance(true) in both constructors keeps this instance, with fromDate, toDate and the
 * listeners, across configuration changes.
 */
@SuppressLint("ValidFragment")
public class CustomCalendar extends DialogFragment implements OnDateSelectedListener {

    private TextView doneBtn;
    private TextView cancelBtn;
    private View.OnClickListener doneOnClickListener;
    private View.OnClickListener cancelOnClickListener;
    /**
     * Start of the range. getFrom needs it set, either by the constructor or by a tap.
     */
    private CalendarDay fromDate;
    /**
     * Null while a new range has only its first day; getTo then falls back to fromDate.
     */
    private CalendarDay toDate;

    private CalendarSelectorDecoratorSingle calendarSelectorDecoratorSingle;
    private CalendarSelectorDecoratorLeftEdge calendarSelectorDecoratorLeftEdge;
    private CalendarSelectorDecoratorRightEdge calendarSelectorDecoratorRightEdge;
    private CalendarSelectorDecoratorNode calendarSelectorDecoratorNode;
    private CalendarSelectorDecoratorRemover calendarSelectorDecoratorRemover;

    private MaterialCalendarView calendarWidget;
    /**
     * True when the next tap starts a range, false when it closes one.
     */
    private boolean isNewRange = true;

    public CustomCalendar() {
        setRetainInstance(true);
    }

    /**
     * Seeds the range from the two Calendars, so the range is already marked when the dialog first
     * opens on the month of to.
     */
    public CustomCalendar(Calendar from, Calendar to) {
        fromDate = new CalendarDay(from);
        toDate = new CalendarDay(to);

        setRetainInstance(true);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_calendar_view, container, false);

        // The title is removed here because a window feature must be requested before the dialog's
        // content view is set.
        Window window = getDialog().getWindow();
        if (window != null)
            window.requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doneBtn = view.findViewById(R.id.done);
        cancelBtn = view.findViewById(R.id.cancel);
        doneBtn.setOnClickListener(doneOnClickListener);
        cancelBtn.setOnClickListener(cancelOnClickListener);

        calendarSelectorDecoratorNode = new CalendarSelectorDecoratorNode(getActivity());
        calendarSelectorDecoratorLeftEdge = new CalendarSelectorDecoratorLeftEdge(getContext());
        calendarSelectorDecoratorRightEdge = new CalendarSelectorDecoratorRightEdge(getContext());
        calendarSelectorDecoratorSingle = new CalendarSelectorDecoratorSingle(getContext());
        calendarSelectorDecoratorRemover = new CalendarSelectorDecoratorRemover(getContext());

        calendarWidget = view.findViewById(R.id.calendarView);
        calendarWidget.setX(-ViewUtils.dpToPx(view.getContext(), 1));
        calendarWidget.setOnDateChangedListener(this);
        Calendar min = Calendar.getInstance();

        min.set(min.get(Calendar.YEAR), Calendar.MARCH, 5);

        // The earliest selectable day is 1 January 1999. The latest is the current moment, set
        // just below, so future days cannot be tapped.
        min.set(1999, Calendar.JANUARY, 1);

        calendarWidget.state().edit().setMinimumDate(min.getTime()).commit();
        calendarWidget.state().edit().setMaximumDate(new Date()).commit();

        calendarWidget.setCurrentDate(toDate);
        // The decorators receive the preset range before they are added, so the first draw already
        // shows it.
        callDecorators();

        calendarWidget.addDecorators(calendarSelectorDecoratorLeftEdge, calendarSelectorDecoratorNode, calendarSelectorDecoratorRightEdge, calendarSelectorDecoratorSingle);

    }

    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
    }

    public void setDoneOnClickListener(View.OnClickListener doneOnClickListener) {
        this.doneOnClickListener = doneOnClickListener;
    }

    /**
     * Returns the day of fromDate from 00:00:00, with the milliseconds left as setTime gave them.
     */
    public Calendar getFrom() {
        Calendar start = Calendar.getInstance();
        start.setTime(fromDate.getDate());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        return start;
    }

    public Calendar getTo() {
        // With only one day picked, toDate is set to fromDate and stays that way. The range is
        // then that single day, from 00:00:00 to 23:59:59.
        if (toDate == null) {
            toDate = fromDate;
        }

        Calendar end = Calendar.getInstance();
        end.setTime(toDate.getDate());
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return end;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained instance the dismiss message is cleared before the view is torn down.
        // Destroying the view on a configuration change then does not report the dialog as
        // dismissed.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();

    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

        // First tap starts a new range, second tap closes it
        if (isNewRange) {
            // A first tap clears the range and makes the tapped day the start. toDate stays null,
            // so only the Single decorator marks that day.
            fromDate = null;
            toDate = null;
            isNewRange = false;
            fromDate = date;

        } else {
            // Tapping the start day again is ignored, and the range stays open.
            if (fromDate.equals(date)) {
                return;
            }

            isNewRange = true;
            toDate = date;

            boolean swapped = false;
            // A second day earlier than the first swaps the ends: tapping 20 March and then 10
            // March gives 10 to 20 March. swapped records that the last tap is now fromDate.
            if (toDate.isBefore(fromDate)) {
                CalendarDay temp = new CalendarDay(fromDate.getCalendar());
                fromDate = toDate;
                toDate = temp;
                swapped = true;
            }

            // Ranges longer than 31 days are collapsed to the last tapped day
            Calendar maxRange = Calendar.getInstance();
            maxRange.setTime(fromDate.getDate());
            // Adding 30 days allows 31 days counted inclusively: from 1 March, 31 March is kept
            // and 1 April is too far.
            maxRange.add(Calendar.DATE, 30);
            CalendarDay maxDay = CalendarDay.from(maxRange);

            if (toDate.isAfter(maxDay)) {
                // Both ends collapse onto the last tapped day, which Single then marks, and
                // isNewRange stays false so the next tap closes a range from there. For example,
                // tapping 1 March and then 15 April leaves 15 April alone.
                isNewRange = false;
                if (swapped) {
                    toDate = fromDate;
                } else {
                    fromDate = toDate;
                }
                String alertMessage = widget.getContext().getResources().getString(R.string.max_day);
                // replaceAll treats "7" as a regular expression and puts 31 in place of each
                // occurrence in the max_day text.
                alertMessage = alertMessage.replaceAll("7", 31 + "");
                Context context = getContext();
                // Without a context the alert is skipped. This return also skips callDecorators,
                // so the collapsed range is not redrawn.
                if (context == null) {
                    return;
                }
                DialogUtils.showConfirmationDialog(context, "", alertMessage, null, null);
            }
        }

        callDecorators();


    }

    /**
     * Hands the same pair to all five decorators. invalidateDecorators then makes the widget
     * re-run shouldDecorate, so the new range is drawn.
     */
    private void callDecorators() {
        calendarSelectorDecoratorLeftEdge.setDate(fromDate, toDate);
        calendarSelectorDecoratorNode.setDate(fromDate, toDate);
        calendarSelectorDecoratorRightEdge.setDate(fromDate, toDate);
        calendarSelectorDecoratorSingle.setDate(fromDate, toDate);
        calendarSelectorDecoratorRemover.setDate(fromDate, toDate);
        calendarWidget.invalidateDecorators();
    }

    /**
     * Fills the days strictly between the two ends. It marks nothing while an end is missing or
     * when both ends are the same day.
     */
    public class CalendarSelectorDecoratorNode implements DayViewDecorator {
        private Context context;
        private CalendarDay startDay;
        private CalendarDay endDay;

        public CalendarSelectorDecoratorNode(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (startDay == null || endDay == null) {
                return false;
            }
            if (startDay.equals(endDay)) {
                return false;
            }
            return day.isAfter(startDay) && day.isBefore(endDay);

        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.addSpan(new TextAppearanceSpan(this.context, R.style.CalendarSelectedDate));
            facade.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_selector));


        }

        public void setDate(CalendarDay startDay, CalendarDay end) {
            this.startDay = startDay;
            this.endDay = end;

        }
    }

    /**
     * Marks the start day while no end is chosen, and the one day of a range whose ends are equal.
     */
    public class CalendarSelectorDecoratorSingle implements DayViewDecorator {

        private Context context;
        private CalendarDay startDay;
        private CalendarDay endDay;

        public CalendarSelectorDecoratorSingle(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (endDay == null && day.equals(startDay)) {
                return true;
            }
            if (endDay == null) {
                return false;
            }
            if (day.equals(startDay) && endDay.equals(startDay)) {
                return true;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.addSpan(new TextAppearanceSpan(this.context, R.style.CalendarSelectedDate));
            facade.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.edge_calendar_selector));

        }

        public void setDate(CalendarDay startDay, CalendarDay end) {
            this.startDay = startDay;
            this.endDay = end;

        }
    }


    /**
     * Marks the start day of a range whose ends differ, with cal_el_left as its background.
     */
    public class CalendarSelectorDecoratorLeftEdge implements DayViewDecorator {
        private Context context;
        private CalendarDay startDay;
        private CalendarDay endDay;

        public CalendarSelectorDecoratorLeftEdge(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (startDay == null || endDay == null) {
                return false;
            }
            if (startDay.equals(day) && !startDay.equals(endDay)) {
                return true;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.addSpan(new TextAppearanceSpan(this.context, R.style.CalendarSelectedDate));
            Drawable calendarDrawable = ContextCompat.getDrawable(context, R.drawable.cal_el_left);
            if (calendarDrawable != null) {
                // Drawable.setTint exists only from API 21, so older versions show the drawable
                // untinted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    calendarDrawable.setTint(ContextCompat.getColor(context, R.color.myAccentColor));
                }
                facade.setBackgroundDrawable(calendarDrawable);
            }
        }

        public void setDate(CalendarDay startDay, CalendarDay end) {
            this.startDay = startDay;
            this.endDay = end;

        }
    }

    /**
     * Matches only the end day of a range whose ends differ; the days between and the start day
     * are excluded.
     */
    public class CalendarSelectorDecoratorRemover implements DayViewDecorator {
        private Context context;
        private CalendarDay startDay;
        private CalendarDay endDay;

        public CalendarSelectorDecoratorRemover(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (startDay == null || endDay == null) {
                return false;
            }
            if (day.isAfter(startDay) && day.isBefore(endDay)) {
                return false;
            }
            if (startDay.equals(day)) {
                return false;
            }

            return endDay.equals(day);
        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_selector));

        }

        public void setDate(CalendarDay startDay, CalendarDay end) {
            this.startDay = startDay;
            this.endDay = end;

        }
    }

    /**
     * Marks the end day of a range whose ends differ, with cal_el_right tinted like the left edge.
     */
    public class CalendarSelectorDecoratorRightEdge implements DayViewDecorator {
        private Context context;
        private CalendarDay startDay;
        private CalendarDay endDay;

        public CalendarSelectorDecoratorRightEdge(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (startDay == null || endDay == null) {
                return false;
            }
            if (endDay.equals(day) && !startDay.equals(endDay)) {
                return true;
            }

            return false;
        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.addSpan(new TextAppearanceSpan(this.context, R.style.CalendarSelectedDate));
            Drawable calendarDrawable = ContextCompat.getDrawable(context, R.drawable.cal_el_right);
            if (calendarDrawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    calendarDrawable.setTint(ContextCompat.getColor(context, R.color.myAccentColor));
                }
                facade.setBackgroundDrawable(calendarDrawable);
            }
            facade.setBackgroundDrawable(calendarDrawable);

        }

        public void setDate(CalendarDay startDay, CalendarDay end) {
            this.startDay = startDay;
            this.endDay = end;

        }
    }
}
