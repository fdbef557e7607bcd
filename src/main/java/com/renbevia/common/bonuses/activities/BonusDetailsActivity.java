/*
 * Shows one bonus from the intent extra and sends its claim or cancel command over SwarmSocket.
 * onCreate fills the labels once. A tap goes through onActionClick, which either opens
 * verification or shows a confirmation dialog. Only a confirmed dialog reaches sendAction, whose
 * callbacks stop the loader and then either finish with a result or show an error dialog.
 */
package com.renbevia.common.bonuses.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.bonuses.models.BonusModel;
import com.renbevia.common.profile.activities.VerifyAccountActivity;
import com.renbevia.common.promotions.activities.PromotionsBaseActivity;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.Constants;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.AvailableBonusesPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Details of one bonus (extra Constants.EXTRA_BONUS_ITEM). Its action claims an acceptable bonus or
 * cancels a taken one after confirmation; on success the screen closes with RESULT_OK so the list
 * reloads.
 */
public class BonusDetailsActivity extends PromotionsBaseActivity {

    /**
     * Set once in onCreate from the extra and read by the action handlers.
     */
    private BonusModel bonusModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_details);
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        setLoader(findViewById(R.id.loader_lay));
        // The extra must hold a BonusModel; without it bonusModel is null and the next line
        // throws.
        bonusModel = (BonusModel) getIntent().getSerializableExtra(Constants.EXTRA_BONUS_ITEM);
        ((TextView) findViewById(R.id.page_title)).setText(bonusModel.getName());
        ((TextView) findViewById(R.id.txt_name)).setText(bonusModel.getName());
        // A null start or end date fails when it is unboxed below. The dates are multiplied by
        // 1000, so 60 s becomes 60000 ms for the formatter.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
        // Bonus dates come in seconds.
        ((TextView) findViewById(R.id.txt_date_range)).setText(format.format(bonusModel.getStartDate() * 1000L)
                + " - " + format.format(bonusModel.getEndDate() * 1000L));
        ((TextView) findViewById(R.id.txt_days_count)).setText(String.valueOf(bonusModel.getExpirationDays()));
        ((TextView) findViewById(R.id.txt_wagering_req)).setText("x" + bonusModel.getWageringFactor());
        // Requires "currency" in the user information JSON; an amount of 25 with currency "EUR"
        // shows "25 EUR".
        String currency = UserInformation.getInstance().getUserInformationJson().get("currency").getAsString();
        ((TextView) findViewById(R.id.txt_amount)).setText(String.valueOf(bonusModel.getAmount()).concat(" ").concat(currency));
        TextView txtAction = findViewById(R.id.txt_action);
        // canAccept picks both this label and, in onActionClick, the command.
        txtAction.setText(getString(bonusModel.getCanAccept() ? R.string.claim : R.string.cancel));
        txtAction.setOnClickListener(v -> onActionClick());
    }

    /**
     * Same rule as the list: claiming needs a verified account, cancelling only a confirmation.
     */
    private void onActionClick() {
        // The id is sent as text: 42 becomes "42".
        String bonusId = String.valueOf(bonusModel.getPartnerBonusId());
        if (bonusModel.getCanAccept()) {
            // Reads "is_verified" from the user information, which must contain it.
            if (UserInformation.getInstance().getUserInformationJson().get("is_verified").getAsBoolean()) {
                // The first click handler is empty, so declining does nothing here; the second
                // handler sends the command.
                DialogUtils.showConfirmationDialog(this, getString(R.string.confirm),
                        getString(R.string.are_you_sure_claim_bonus_msg), view -> {
                        }, view -> sendAction(AvailableBonusesPacket.BonusCommand.CLAIM_BONUS, bonusId));
            } else {
                // An unverified user is sent to verification, and no command is sent.
                startActivity(new Intent(this, VerifyAccountActivity.class));
            }
        } else {
            // Cancelling skips the verification check.
            DialogUtils.showConfirmationDialog(this, getString(R.string.confirm),
                    getString(R.string.are_you_sure_cancel_bonus_msg), view -> {
                    }, view -> sendAction(AvailableBonusesPacket.BonusCommand.CANCEL_BONUS, bonusId));
        }
    }

    private void sendAction(AvailableBonusesPacket.BonusCommand command, String bonusId) {
        JsonObject params = new JsonObject();
        params.addProperty("bonus_id", bonusId);
        AvailableBonusesPacket packet = new AvailableBonusesPacket(command);
        packet.setParams(params);
        // Each callback below stops the loader before doing anything else.
        startLoader();
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> packet) {
                stopLoader();
                // A "result" of 0 means success; any other value shows "result_text" as the error.
                if (packet.getData().get("result").getAsInt() == 0) {
                    // Results and errors both go through runOnUiThread, so the thread the socket
                    // callback runs on does not matter for them.
                    runOnUiThread(() -> {
                        // RESULT_OK tells the opener that a command succeeded.
                        setResult(RESULT_OK);
                        finish();
                    });
                } else {
                    showError(packet.getData().get("result_text").getAsString());
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorPacket) {
                stopLoader();
                showError(errorPacket.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                stopLoader();
                // A backend error with no details only hides the loader; nothing is shown.
                if (backendErrorModel == null || backendErrorModel.getData() == null
                        || TextUtils.isEmpty(backendErrorModel.getData().getDetails())) return;
                showError(backendErrorModel.getData().getDetails());
            }
        });
    }

    private void showError(String msg) {
        runOnUiThread(() -> DialogUtils.showConfirmationDialog(this, getString(R.string.error), msg, null, null));
    }
}
