/*
 * Lets the user pick a reality-check interval from a radio group, preselects the stored value and
 * sends the choice through a RealityCheckPresenter. The confirm button starts the loader and calls
 * save(), which reads the checked button's tag. The presenter reports back through swarmSuccess or
 * swarmBackendError, and each stops the loader and shows a dialog. Confirming the success dialog
 * logs the user out and then goes back.
 */
package com.renbevia.common.profile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.OnViewChangeListener;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.profile.presenters.RealityCheckPresenter;
import com.renbevia.common.registration.listener.PageValidListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.DialogUtils;

public class RealityCheckActivity extends BaseActivity implements OnViewChangeListener, PageValidListener, OnItemClickListener, SwarmSocketListener {

    /**
     * Assigned in onViewCreated, not in onCreate.
     */
    private RadioGroup radioGroupRealityCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reality_check);
        TextView titleText = findViewById(R.id.page_title);
        titleText.setText(getString(R.string.reality_check));
        setLoader(findViewById(R.id.loader_lay));
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        // The loader starts before save() so it covers the presenter's update until one of the
        // swarm callbacks stops it.
        findViewById(R.id.confirm_btn).setOnClickListener(v->{
            startLoader();
            save();
        });
        presenter = new RealityCheckPresenter(this, this, this, this, this);
        // Reads active_time_in_casino from the shared UserInformation JSON. This line needs
        // onViewCreated to have assigned radioGroupRealityCheck by the time the presenter has been
        // built.
        setRadioGroupCheck(UserInformation.getInstance().getUserInformationJson().get("active_time_in_casino").getAsInt(), radioGroupRealityCheck);
    }

    private void save() {
        // findViewById on the next line resolves this id within the group to the checked button.
        int selectedRaadioID = radioGroupRealityCheck.getCheckedRadioButtonId(); // get selected radio button from radioGroup
        // The button's tag must parse as an int, or Integer.valueOf throws NumberFormatException;
        // that int is the value passed to the presenter.
        RadioButton radioButton = radioGroupRealityCheck.findViewById(selectedRaadioID);
        ((RealityCheckPresenter) presenter).updateUserActiveTime(Integer.valueOf( radioButton.getTag().toString()));
    }

    /**
     * Maps a stored value to a child index by position: 0 checks child 0, 600 checks child 1, and
     * so on up to 28800 at child 8. For example, 1800 checks child 3. Any other value leaves the
     * group unchanged. The children used must be RadioButtons, or the cast fails.
     */
    private void setRadioGroupCheck(int userTime, RadioGroup radioGroupRealityCheck) {
        switch (userTime) {
            case 0:
                ((RadioButton) radioGroupRealityCheck.getChildAt(0)).setChecked(true);
                break;
            case 600:
                ((RadioButton) radioGroupRealityCheck.getChildAt(1)).setChecked(true);
                break;
            case 1200:
                ((RadioButton) radioGroupRealityCheck.getChildAt(2)).setChecked(true);
                break;
            case 1800:
                ((RadioButton) radioGroupRealityCheck.getChildAt(3)).setChecked(true);
                break;
            case 3600:
                ((RadioButton) radioGroupRealityCheck.getChildAt(4)).setChecked(true);
                break;
            case 7200:
                ((RadioButton) radioGroupRealityCheck.getChildAt(5)).setChecked(true);
                break;
            case 14400:
                ((RadioButton) radioGroupRealityCheck.getChildAt(6)).setChecked(true);
                break;
            case 21600:
                ((RadioButton) radioGroupRealityCheck.getChildAt(7)).setChecked(true);
                break;
            case 28800:
                ((RadioButton) radioGroupRealityCheck.getChildAt(8)).setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(boolean isMobileBottomBlock) {
        if (isMobileBottomBlock) {
            findViewById(R.id.bottom_lay).setVisibility(View.VISIBLE);
        }
        setLoader(findViewById(R.id.loader_lay));
        radioGroupRealityCheck = findViewById(R.id.reality_checks_radio_group);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void isPageValid(boolean isValid) {

    }

    @Override
    public void onItemClick(String link) {

    }

    @Override
    public void onPageChangeListener(int page, String title, boolean backVisibility, boolean isOnlyJsonUpdated) {

    }
    
    @Override
    public void swarmSuccess() {
        // The loader is stopped on the calling thread; only the dialog is posted to the UI thread.
        stopLoader();
        runOnUiThread(() -> {
            DialogUtils.showConfirmationDialog(RealityCheckActivity.this, getString(R.string.successful_key),
                    getString(R.string.reality_check_key), null, view -> {
                        // Confirming logs the user out first and then leaves the screen.
                        UserCommonManager.logOut(RealityCheckActivity.this, null);
                        onBackPressed();
                    });
        });
    }

    @Override
    public void swarmBackendError(String error) {
        // The backend message is shown as is, under an error title, with no button action.
        stopLoader();
        runOnUiThread(() -> {
            DialogUtils.showConfirmationDialog(RealityCheckActivity.this, getString(R.string.error),
                    error, null, null);
        });
    }
}
