/*
 * Builds the history tabs once at creation and keeps the chosen date range in two fields that the
 * calendar dialog both opens on and writes back to. Each load, the first one or one from the
 * calendar's Done, starts the loader. The activity is passed to HistoryPage and also implements
 * the socket listener, whose swarmSuccess and swarmBackendError stop that loader; a backend error
 * also shows its text in the error dialog.
 */
package com.renbevia.common.cashier.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.ActionClickListener;
import com.renbevia.common.cashier.views.CustomCalendar;
import com.renbevia.common.cashier.views.HistoryPage;
import com.renbevia.common.profile.listeners.SwarmSocketListener;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Balance history: the tabs of the "history" page of the view config. The calendar action picks
 * the date range the tabs load.
 */
public class HistoryActivity extends CashierBaseActivity implements ActionClickListener, SwarmSocketListener {

    private static final String PAGE_NAME_HISTORY = "history";
    private static final String CALENDAR_TAG = "history_calendar";
    private HistoryPage historyPage;
    private Calendar fromDate;
    private Calendar toDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_tabs);
        setUpHeader(R.string.history);
        // The tabs start on the last 7 days, the same range as their first request.
        fromDate = Calendar.getInstance();
        // Minus 6 rather than 7 because today counts as one of the seven days: on the 10th, from
        // is the 4th and to is the 10th.
        fromDate.add(Calendar.DATE, -6);
        toDate = Calendar.getInstance();
        // The tabs layout is shared with deposit and withdraw, which leave this button hidden;
        // here it is shown and does the same as the listener method.
        View calendarButton = findViewById(R.id.btn_calendar);
        calendarButton.setVisibility(View.VISIBLE);
        calendarButton.setOnClickListener(v -> onActionClick());
        JSONObject page = getCurrentPage(PAGE_NAME_HISTORY);
        // With no history page in the config nothing is built, historyPage stays null, and Done
        // then only saves the range.
        if (page != null) {
            startLoader();
            historyPage = new HistoryPage(this, this, this).buildPage(this, page);
        }
    }

    /**
     * Opens the calendar on the current range; Done loads the chosen range.
     */
    @Override
    public void onActionClick() {
        // A new dialog each time, seeded from the fields so it opens on the last chosen range.
        CustomCalendar customCalendar = new CustomCalendar(fromDate, toDate);
        customCalendar.setCancelOnClickListener(v -> customCalendar.dismiss());
        customCalendar.setDoneOnClickListener(v -> {
            fromDate = customCalendar.getFrom();
            toDate = customCalendar.getTo();
            customCalendar.dismiss();
            if (historyPage != null) {
                startLoader();
                historyPage.openSelectedHistory(fromDate, toDate);
            }
        });
        customCalendar.show(getSupportFragmentManager(), CALENDAR_TAG);
    }

    @Override
    public void swarmSuccess() {
        // Stops the loader started in onCreate or on Done.
        stopLoader();
    }

    @Override
    public void swarmBackendError(String error) {
        // The loader is stopped before the dialog; showErrorDialog posts to the UI thread and
        // shows a null error as an empty message.
        stopLoader();
        showErrorDialog(error);
    }
}
