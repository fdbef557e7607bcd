/*
 * Drives the CMS-backed pages through their deep links after a sign-in and checks what they
 * render. Terms and privacy show their text, and the FAQ list hides an empty topic. A topic with
 * several children starts a nested FaqActivity, whose row starts CMSItemContentActivity with the
 * page as a parcelable extra, while a topic with one child starts the content page directly.
 * Robolectric records started activities instead of launching them, so the test reads each intent
 * back from the shadow and builds the next activity itself.
 */
package com.renbevia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.activities.CMSItemContentActivity;
import com.renbevia.common.profile.activities.CasinoTermsAndConditionsActivity;
import com.renbevia.common.profile.activities.FaqActivity;
import com.renbevia.common.profile.activities.PrivacyPolicyActivity;
import com.renbevia.common.profile.activities.TermsAndConditionActivity;
import com.renbevia.common.profile.model.CMSPage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Terms, privacy policy, FAQ (with child pages) and RTP show the stand-in's CMS content. */
public class CmsPagesTest extends ProfileTestBase {

    /**
     * Returns the title TextView of the first adapter row whose info_child_name text equals the
     * title exactly, not the row itself, so callers can click it or read its visibility. Each row
     * is inflated fresh by getView with a null convert view. It throws AssertionError when nothing
     * matches, so a bare call such as the Slots one asserts that the row exists.
     */
    private static View row(ListView list, String title) {
        // The adapter may be set only after the page has its content, so wait for it before
        // counting rows.
        waitFor("rows", () -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.info_child_name);
            if (name.getText().toString().equals(title)) return name;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void termsPrivacyFaqAndRtp() throws Exception {
        signIn(newUser().get("username").getAsString(), "secret123");
        TermsAndConditionActivity terms = open(TermsAndConditionActivity.class, "app://cms.terms");
        waitForText(terms, "You must be 18 or older");
        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, "app://cms.privacy");
        waitForText(privacy, "only to run your account");

        FaqActivity faq = open(FaqActivity.class, "app://cms.faq");
        ListView list = faq.findViewById(R.id.questions_list_view);
        // The empty topic is still an adapter row; only its title view is expected to be GONE.
        assertEquals(View.GONE, row(list, "Empty topic").getVisibility());
        row(list, "Account").performClick();
        // The click is only recorded; getNextStartedActivity hands back one recorded intent, or
        // null, so each click is read back before the next one.
        Intent nested = shadowOf(faq).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), nested.getComponent().getClassName());
        // The nested list is built from the recorded intent, so it gets exactly the extras
        // FaqActivity put there.
        FaqActivity child = Robolectric.buildActivity(FaqActivity.class, nested).setup().get();
        row(child.findViewById(R.id.questions_list_view), "How do I change my password?").performClick();
        Intent content = shadowOf(child).getNextStartedActivity();
        assertEquals(CMSItemContentActivity.class.getName(), content.getComponent().getClassName());
        // The clicked page travels as a parcelable under CMS_MODEL_ITEM, and its content is the
        // raw HTML string.
        CMSPage page = content.getParcelableExtra(FaqActivity.CMS_MODEL_ITEM);
        assertEquals("<p>Open Account, then Change password.</p>", page.getContent());
        CMSItemContentActivity shown = Robolectric.buildActivity(CMSItemContentActivity.class, content).setup().get();
        // findText needs a shown view, so the title must be visible on the content activity.
        assertNotNull(findText(shown.getWindow().getDecorView(), "How do I change my password?"));

        // A topic with a single child page opens that page's content directly.
        row(list, "Payments").performClick();
        // The outer list is reused here; the Payments click records a start whose extra is the
        // single child page itself.
        CMSPage single = shadowOf(faq).getNextStartedActivity().getParcelableExtra(FaqActivity.CMS_MODEL_ITEM);
        assertEquals("Deposits and withdrawals", single.getTitle());

        // The RTP page reuses the questions_list_view id, and row throws if the Slots row is
        // absent.
        CasinoTermsAndConditionsActivity rtp = open(CasinoTermsAndConditionsActivity.class, "app://cms.rtp");
        waitForText(rtp, "Return to player");
        row(rtp.findViewById(R.id.questions_list_view), "Slots");
    }
}
