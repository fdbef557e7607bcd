/*
 * Shows the personal-details screen and switches between a read-only toolbar and an edit toolbar
 * with close and done icons. onCreate sets the title and back button, then creates a
 * PersonalDetailsPresenter that receives this activity as its listeners. onViewCreated looks up
 * the toolbars and wires the edit, close and done clicks to the presenter. openAdditionalPage and
 * openPersonalPage let the presenter pick which toolbar shows and whether the edit icon is
 * visible.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.PersonalDetailsChangeListener;
import com.renbevia.common.profile.presenters.PersonalDetailsPresenter;

public class PersonalDetailsActivity extends BaseActivity implements OnViewChangeListener, PersonalDetailsChangeListener {

    private ImageView editPersonalDetails;
    private Toolbar nonEditableToolbar;
    private Toolbar editableToolbar;
    /**
     * Gate for the done icon: cleared on a tap and set back on a background thread 500 ms later,
     * so it is volatile for the UI thread to see that write.
     */
    private volatile boolean canDoAction = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        TextView titleText = findViewById(R.id.page_title);
        titleText.setText(getString(R.string.personal_details));
        ImageView back = findViewById(R.id.back_button);
        back.setOnClickListener(v -> { onBackPressed(); });
        presenter = new PersonalDetailsPresenter(this, this, this);
    }

    @Override
    public void onViewCreated(boolean isMobileBottomBlock) {
        nonEditableToolbar = findViewById(R.id.non_editable_toolbar);
        editableToolbar = findViewById(R.id.editable_toolbar);
        editPersonalDetails = findViewById(R.id.btn_edit);
        editPersonalDetails.setImageResource(R.drawable.ic_edit);
        // The edit icon starts hidden and becomes visible only when openAdditionalPage(false) is
        // called.
        editPersonalDetails.setVisibility(View.GONE);
        // Each of these click handlers calls the presenter first, then flips the two toolbars so
        // that one shows and the other is gone.
        editPersonalDetails.setOnClickListener(view-> {
            ((PersonalDetailsPresenter) presenter).editPersonalDetails();
            editableToolbar.setVisibility(View.VISIBLE);
            nonEditableToolbar.setVisibility(View.GONE);
        });
        findViewById(R.id.img_close).setOnClickListener(view->{
            ((PersonalDetailsPresenter)presenter).closePersonalDetails();
            editableToolbar.setVisibility(View.GONE);
            nonEditableToolbar.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.img_done).setOnClickListener(view -> {
            // A second tap within 500 ms of the first finds the flag false and is ignored, so
            // donePersonalDetails runs once per window.
            if (canDoAction) {
                canDoAction = false;
                ((PersonalDetailsPresenter) presenter).donePersonalDetails();
                changeDoneActionState();
            }
        });
    }

    // Re-enables the done action after a short delay to debounce repeated taps
    private void changeDoneActionState() {
        // The new thread prepares its own Looper so the Handler has a queue to post the delayed
        // reset onto; the reset then quits the Looper, which ends the thread.
        new Thread(() -> {
            Looper.prepare();
            new Handler().postDelayed(() -> { canDoAction = true; Looper.myLooper().quit(); }, 500);
            Looper.loop();
        }).start();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void openAdditionalPage(boolean showDoneCancel) {
        // Posted to the UI thread, so this may be called from another thread.
        runOnUiThread(() -> {
            // true shows the edit toolbar; false shows the read-only toolbar and reveals the edit
            // icon.
            if (showDoneCancel) {
                editableToolbar.setVisibility(View.VISIBLE);
                nonEditableToolbar.setVisibility(View.GONE);
            } else {
                editableToolbar.setVisibility(View.GONE);
                nonEditableToolbar.setVisibility(View.VISIBLE);
                editPersonalDetails.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void openPersonalPage() {
        // Unlike openAdditionalPage(false), this also hides the edit icon and changes the views
        // directly on the calling thread.
        editableToolbar.setVisibility(View.GONE);
        nonEditableToolbar.setVisibility(View.VISIBLE);
        editPersonalDetails.setVisibility(View.GONE);
    }

    @Override
    public void onPageChangeListener(int page, String title, boolean backVisibility, boolean isOnlyJsonUpdated) {

    }
}
