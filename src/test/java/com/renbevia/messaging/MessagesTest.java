/*
 * Covers the messages screen reached by the account_messages row: a two-page pager with inbox and
 * sent lists, a details pager opened from an inbox row, and a compose screen. Reading a message is
 * checked through the unread_count of the pushed profile, the details pages through their WebView
 * HTML, and sending through the sent list, which is reloaded by calling getMessages on the sent
 * tab.
 */
package com.renbevia.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.common.R;
import com.renbevia.common.messaging.activities.MessageActivity;
import com.renbevia.common.messaging.activities.MessageDetailsActivity;
import com.renbevia.common.messaging.activities.NewMessageActivity;
import com.renbevia.common.messaging.fragments.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

/** Messages open from the account panel's "messages" deep link; the details pager swipes through them. */
public class MessagesTest extends MessagingTestBase {

    @Test
    public void inboxOpensAndMarksReadThenNewMessageIsSentAndListed() {
        MessageActivity activity = open(MessageActivity.class, "account_messages");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // There are two pages, inbox at index 0 and sent at index 1, which are the indices
        // recycler() is given below.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView inbox = recycler(activity, 0, R.id.message_inbox_recycler_view);
        waitFor("inbox", () -> inbox.getAdapter().getItemCount() > 0);

        // A tap opens the details at that message; showing it marks it read on the server.
        int unreadBefore = unread();
        int unreadColor = activity.getColor(R.color.messaging_text);
        int position = 0;
        // An unread row is recognised by its subject colour, messaging_text. The scan walks down
        // the rows until one matches, and row() fails its assertion if the list ends first.
        while (((TextView) row(inbox, position).findViewById(R.id.txt_message_subject)).getCurrentTextColor() != unreadColor) {
            position++;
        }
        click(row(inbox, position));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        MessageDetailsActivity shown = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().visible().get();
        waitFor("message read", () -> unread() == unreadBefore - 1);
        // Swiped to the last message and back, the pager holds the first two pages, in valid colours.
        ViewPager pages = shown.findViewById(R.id.detail_messageViewPager);
        // With smoothScroll false, setCurrentItem jumps without animation. Going to the last page
        // and back to 0 must leave page 0 and one neighbour, which is ViewPager's default
        // off-screen limit.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        pages.setCurrentItem(0, false);
        assertEquals(2, pages.getChildCount());
        String html = shadowOf((WebView) pages.getChildAt(0).findViewById(R.id.detail_message_content)).getLastLoadDataWithBaseURL().data;
        // (?s) lets the regex span line breaks. It requires the body's colour and background-color
        // each as six hex digits, and the HTML is passed as the assertion message.
        assertTrue(html, html.matches("(?s).*body\\{color: #\\p{XDigit}{6};background-color:#\\p{XDigit}{6};}.*"));
        // Taps are taken again after 500 ms, and the thread that waited for it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("the waiting thread ends", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(MessageFragment.class.getName()))));

        // New message: an empty field is refused, a full one is sent and listed under "sent".
        activity.findViewById(R.id.btn_new_message).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        NewMessageActivity newMessage = Robolectric.buildActivity(NewMessageActivity.class, compose).setup().visible().get();
        ((TextView) newMessage.findViewById(R.id.txt_message_subject)).setText("Withdrawal question");
        newMessage.findViewById(R.id.btn_send_message).performClick();
        // Only the subject is filled, so sending is refused with the fill_all_fields dialog.
        assertEquals(newMessage.getString(R.string.fill_all_fields), dialogMessage());
        dismissDialog();
        ((TextView) newMessage.findViewById(R.id.txt_message_text)).setText("When will my withdrawal arrive?");
        newMessage.findViewById(R.id.btn_send_message).performClick();
        waitFor("sent dialog", () -> newMessage.getString(R.string.message_send_key).equals(dialogMessage()));

        MessageFragment sentTab = (MessageFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView sent = recycler(activity, 1, R.id.message_inbox_recycler_view);
        // getMessages is called directly so the sent tab loads again, and the new message is
        // expected first in the list.
        sentTab.getMessages();
        waitFor("sent list", () -> sent.getAdapter().getItemCount() > 0
                && "Withdrawal question".equals(((TextView) row(sent, 0).findViewById(R.id.txt_message_subject)).getText().toString()));
    }
}
