/*
 * Runs each cashier screen end to end under Robolectric as the signed-in demo player. Every test
 * opens its Activity through openFromCashier, which signs in and taps a hub tile, then waits for
 * the backend answers to appear as RecyclerView rows, payment-form messages or dialogs. The submit
 * helper fills tagged form fields and returns the next gateway message; daysAgo builds calendar
 * dates and texts collects the text shown in a view tree. Some tests depend on backend state
 * carrying over between screens: a cancelled withdraw stays cancelled when the screen is reopened,
 * and a branch withdraw lowers the profile balance and adds a new request row.
 */
package com.renbevia.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.DepositActivity;
import com.renbevia.common.cashier.activities.HistoryActivity;
import com.renbevia.common.cashier.activities.PaymentFormActivity;
import com.renbevia.common.cashier.activities.WalletActivity;
import com.renbevia.common.cashier.activities.WithdrawActivity;
import com.renbevia.common.cashier.activities.WithdrawFromBranchesActivity;
import com.renbevia.common.cashier.views.CustomCalendar;
import com.renbevia.common.registration.model.UserInformation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The cashier hub's screens, each started from its tile in CashierFragment as the signed-in demo user. */
public class CashierTest extends CashierTestBase {

    /** Fills the payment form, submits it and waits for the gateway's message. */
    private static String submit(PaymentFormActivity form, String... keysAndValues) {
        // Arguments alternate field tag and value. An odd count makes index i + 1 run past the end
        // on the last key. With no arguments nothing is typed and the form is submitted as it
        // stands, which is how the confirm step is sent.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            input(form, keysAndValues[i]).setText(keysAndValues[i + 1]);
        }
        TextView message = form.findViewById(R.id.txt_payment_message);
        // The message is cleared first so the wait below can only succeed on text from this
        // submit, not on text left over from an earlier one.
        message.setText("");
        click(form.findViewById(R.id.btn_payment_submit));
        // Both conditions are needed: the view has to be visible and its text non-empty before the
        // answer counts as arrived.
        waitFor("gateway answer", () -> message.getVisibility() == View.VISIBLE && message.getText().length() > 0);
        return message.getText().toString();
    }

    @Test
    public void depositListFormRefusesEmptyFieldThenShowsConfirm() {
        DepositActivity deposit = openFromCashier(R.id.lay_deposit, DepositActivity.class);
        // Tab 0 lists the payment systems, and the test waits until at least two rows are bound.
        RecyclerView systems = list(deposit, 0, R.id.withdraw_recycler_view, 2);
        assertEquals("Bank card", text(row(systems, 0), R.id.txt_payment_system_name));
        click(row(systems, 0));
        // The row tap only queues an Intent; started reads that Intent and builds the form
        // Activity from it.
        PaymentFormActivity form = started(deposit, PaymentFormActivity.class);

        // The card holder is left out, so the gateway refuses the form. The typed card number and
        // amount stay in their fields, which is why the next submit only has to add the holder.
        assertEquals("Card holder is required",
                submit(form, "card_number", "1234123412341234", "amount", "50"));
        // The amount typed as "50" comes back formatted as 50.00 with the EUR currency and the
        // system's name.
        assertEquals("Confirm the deposit of 50.00 EUR by Bank card", submit(form, "card_holder", "Demo Player"));
        // The confirm form replaced the fields; confirming it is answered unpaid.
        assertNotNull(form.findViewById(R.id.main_container).findViewWithTag("confirm_token"));
        // Called with no pairs, so only the confirm form's own fields are submitted.
        assertTrue(submit(form).startsWith("Payment not completed"));
    }

    @Test
    public void withdrawThroughTheWithdrawList() {
        WithdrawActivity withdraw = openFromCashier(R.id.lay_withdraw, WithdrawActivity.class);
        RecyclerView systems = list(withdraw, 0, R.id.withdraw_recycler_view, 2);
        click(row(systems, 0));
        PaymentFormActivity form = started(withdraw, PaymentFormActivity.class);
        assertEquals("Confirm the withdraw of 20.00 EUR by Bank transfer",
                submit(form, "account_number", "12345678", "account_holder", "Demo Player", "amount", "20"));
    }

    @Test
    public void withdrawStatusCancelsPendingAndDepositStatusIsListed() {
        WithdrawActivity withdraw = openFromCashier(R.id.lay_withdraw, WithdrawActivity.class);
        // Tab 1 is the request status list. The pending request is then found by its status text
        // instead of by position.
        RecyclerView requests = list(withdraw, 1, R.id.withdraw_status_recycler_view, 1);
        View pending = rowWith(requests, R.id.txt_payment_status, "New");
        assertNotNull(pending);
        // The id is saved because the row is looked up again by id after the cancel, when its
        // position or view may have changed.
        String id = text(pending, R.id.txt_payment_id);
        click(pending.findViewById(R.id.img_payment_status));
        String rejected = withdraw.getString(R.string.rejected);
        // rowWith is called again on every check so it reads a freshly bound row. The wait ends
        // when that row shows the localized rejected text.
        waitFor("cancelled row", () -> rejected.equals(text(rowWith(requests, R.id.txt_payment_id, id), R.id.txt_payment_status)));
        // Opened again, the stand-in's list keeps it cancelled.
        RecyclerView reloaded = list(openFromCashier(R.id.lay_withdraw, WithdrawActivity.class), 1, R.id.withdraw_status_recycler_view, 1);
        // The reopened screen loads its own list, so finding the same id with the rejected status
        // shows the cancel was kept by the backend and not only in the old view.
        assertEquals(rejected, text(rowWith(reloaded, R.id.txt_payment_id, id), R.id.txt_payment_status));

        DepositActivity deposit = openFromCashier(R.id.lay_deposit, DepositActivity.class);
        RecyclerView deposits = list(deposit, 1, R.id.withdraw_status_recycler_view, 2);
        assertEquals("Paid", text(row(deposits, 0), R.id.txt_payment_status));
    }

    @Test
    public void historyForTheChosenDateRangeWithRowDetails() {
        HistoryActivity history = openFromCashier(R.id.lay_history, HistoryActivity.class);
        // Four rows have to load under the default range before the absence check below means
        // anything.
        RecyclerView rows = list(history, 0, R.id.history_main_recycler_view, 4);
        // The first range is the last 7 days: the 40-day-old deposit is not in it.
        assertNull(rowWith(rows, R.id.txt_history_amount, "500.0"));

        click(history.findViewById(R.id.btn_calendar));
        // The calendar is looked up by its fragment tag only after the button click, because the
        // click is what adds it.
        CustomCalendar calendar = (CustomCalendar) history.getSupportFragmentManager().findFragmentByTag("history_calendar");
        MaterialCalendarView widget = calendar.getView().findViewById(R.id.calendarView);
        // Two selections set the start and the end of the range. From 42 to 38 days ago is 5 days,
        // which contains the 40-day-old deposit and nothing else.
        calendar.onDateSelected(widget, daysAgo(42), true);
        calendar.onDateSelected(widget, daysAgo(38), true);
        click(calendar.getView().findViewById(R.id.done));
        // Exactly one row means the list was reloaded for the chosen range and is no longer the
        // earlier list of four.
        waitFor("range history", () -> rows.getAdapter().getItemCount() == 1);
        View row = row(rows, 0);
        assertEquals("Deposit", text(row, R.id.txt_history_operation));

        click(row);
        // Tapping a history row opens a plain Dialog, which ShadowDialog reports as the most
        // recent dialog.
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // texts joins every TextView under the details layout, so the amount can be found without
        // knowing which field holds it.
        assertTrue(texts(details.findViewById(R.id.lay_main)).contains("500.0"));
    }

    @Test
    public void calendarRefusesRangesLongerThan31Days() {
        HistoryActivity history = openFromCashier(R.id.lay_history, HistoryActivity.class);
        click(history.findViewById(R.id.btn_calendar));
        CustomCalendar calendar = (CustomCalendar) history.getSupportFragmentManager().findFragmentByTag("history_calendar");
        MaterialCalendarView widget = calendar.getView().findViewById(R.id.calendarView);
        // 60 days ago to 10 days ago spans 50 days, which is more than the 31-day limit.
        calendar.onDateSelected(widget, daysAgo(60), true);
        calendar.onDateSelected(widget, daysAgo(10), true);
        assertEquals("You can choose at most 31 days.", dialogMessage());
        dismissDialog();
        // Once the range is refused, from and to end up on the same day. The check compares only
        // DAY_OF_YEAR, not the year.
        assertEquals(calendar.getFrom().get(Calendar.DAY_OF_YEAR), calendar.getTo().get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void walletShowsTheUsersBalances() {
        WalletActivity wallet = openFromCashier(R.id.lay_wallet, WalletActivity.class);
        JsonObject user = UserInformation.getInstance().getUserInformationJson();
        ViewGroup lines = wallet.findViewById(R.id.main_container);
        // The wallet container holds exactly four lines, each found below by its tag.
        assertEquals(4, lines.getChildCount());
        assertEquals(user.get("balance").getAsString(), text(lines.findViewWithTag("wallet_info_balance"), R.id.txt_amount));
        // The total is balance plus casino_balance summed as BigDecimal and compared as text, so
        // the scale matters: 10.50 + 2.25 gives "12.75".
        assertEquals(user.get("balance").getAsBigDecimal().add(user.get("casino_balance").getAsBigDecimal()).toString(),
                text(lines.findViewWithTag("wallet_info_total"), R.id.txt_amount));
        assertEquals("EUR", text(lines.findViewWithTag("wallet_info_total"), R.id.txt_currency));
    }

    @Test
    public void withdrawFromBranchAppearsInWithdrawStatus() {
        WithdrawFromBranchesActivity branches = openFromCashier(R.id.lay_withdraw_from_branches, WithdrawFromBranchesActivity.class);
        RadioGroup shops = branches.findViewById(R.id.bet_shops_group);
        // The shop radio buttons are added after an answer arrives, so the test waits until all
        // three are in the group.
        waitFor("bet shops", () -> shops.getChildCount() == 3);
        shops.check(302);
        EditText amount = branches.findViewById(R.id.txt_withdraw_amount);

        // An amount above the balance is refused with a dialog, and that dialog must be dismissed
        // before the next tap can show the success dialog.
        amount.setText("99999999");
        click(branches.findViewById(R.id.btn_action));
        waitFor("refused", () -> "Insufficient balance".equals(dialogMessage()));
        dismissDialog();

        // The balance is read before the request so the wait below can expect exactly 10 less.
        double before = UserInformation.getInstance().getUserInformationJson().get("balance").getAsDouble();
        amount.setText("10");
        click(branches.findViewById(R.id.btn_action));
        waitFor("sent", () -> branches.getString(R.string.withdraw_request_sent).equals(dialogMessage()));
        dismissDialog();
        // The doubles are compared with ==, so this holds only when the pushed balance equals the
        // subtraction exactly, for example 100.0 - 10 = 90.0.
        waitFor("balance pushed", () -> UserInformation.getInstance().getUserInformationJson().get("balance").getAsDouble() == before - 10);

        WithdrawActivity withdraw = openFromCashier(R.id.lay_withdraw, WithdrawActivity.class);
        RecyclerView requests = list(withdraw, 1, R.id.withdraw_status_recycler_view, 1);
        // The new branch request is expected at adapter position 0, ahead of the older requests.
        View newest = row(requests, 0);
        assertEquals("North branch", text(newest, R.id.txt_payment_system_service));
        assertEquals("New", text(newest, R.id.txt_payment_status));
        assertFalse(text(newest, R.id.txt_payment_amount).isEmpty());
    }

    /**
     * Calendar.add with a negative count rolls over month and year boundaries, so 40 days before
     * March 5 gives January 24 of the same year.
     */
    private static CalendarDay daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return CalendarDay.from(calendar);
    }

    /**
     * Walks the tree depth first and adds each TextView's text followed by a newline, including
     * subclasses such as buttons. Any other view that is not a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
