/*
 * Opens the promotions screen from the account panel row named by promotions_title_key. It checks
 * that one tab is built per category, in the order Casino then Live Casino, each page holding a
 * RecyclerView of that category's posts. A tap on a casino post starts PromotionDetailsActivity,
 * which is built here from the started Intent so its title and text can be read.
 */
package com.renbevia.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.common.R;
import com.renbevia.common.promotions.activities.PromotionDetailsActivity;
import com.renbevia.common.promotions.activities.PromotionsMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Promotions open from the account panel's "promotions" deep link: a tab per category with its posts, and a post opens its details. */
public class PromotionsTest extends MessagingTestBase {

    @Test
    public void oneTabPerCategoryWithItsPostsAndAPostOpensItsDetails() {
        PromotionsMainActivity activity = open(PromotionsMainActivity.class, "promotions_title_key");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Exactly 2 tabs are awaited, matching the two category names checked by index below.
        waitFor("category tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Casino", tabs.getTabAt(0).getText().toString());
        assertEquals("Live Casino", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_lay).getVisibility());

        RecyclerView casino = recycler(activity, 0, R.id.promotion_recycler_view);
        waitFor("casino posts", () -> casino.getAdapter().getItemCount() == 2);
        // Tab 1 holds a single post, whose title is read from the row's txt_info view.
        RecyclerView live = recycler(activity, 1, R.id.promotion_recycler_view);
        waitFor("live posts", () -> live.getAdapter().getItemCount() == 1);
        assertEquals("Live Table Race", ((TextView) row(live, 0).findViewById(R.id.txt_info)).getText().toString());

        // Row 1 is the second casino post; its details must show the title Slot of the Week and
        // text mentioning free spins.
        click(row(casino, 1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        PromotionDetailsActivity post = Robolectric.buildActivity(PromotionDetailsActivity.class, details).setup().visible().get();
        assertEquals("Slot of the Week", ((TextView) post.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) post.findViewById(R.id.txt_more_info)).getText().toString().contains("free spins"));
    }
}
