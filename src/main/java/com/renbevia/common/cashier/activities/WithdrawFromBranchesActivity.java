/*
 * Loads the bet shops once at creation into a radio group, with each button's view id set to its
 * shop id. The withdraw button reads that checked id as the shop, together with the entered
 * amount, and sends both in one withdraw packet. Both requests start the loader and each of their
 * callbacks stops it. Errors go to the error dialog with the swarm message or the backend details,
 * and a success clears the amount and shows a confirmation.
 */
package com.renbevia.common.cashier.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.cashier.views.ActionButton;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.StatusPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Withdraw from branches: the bet shops (get_bet_shops) to pick one, an amount, and a withdraw
 * request to that shop (withdraw), which then shows in the withdraw status.
 */
public class WithdrawFromBranchesActivity extends CashierBaseActivity {

    private RadioGroup betShopsGroup;
    private EditText txtAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_from_branches);
        setUpHeader(R.string.withdraw_from_branches);
        betShopsGroup = findViewById(R.id.bet_shops_group);
        txtAmount = findViewById(R.id.txt_withdraw_amount);
        // The button is built in code and added to action_container, so the layout needs that
        // container.
        ActionButton actionButton = new ActionButton(this);
        actionButton.setBtnText(getString(R.string.withdraw));
        actionButton.setClickListener(v -> withdraw());
        ((LinearLayout) findViewById(R.id.action_container)).addView(actionButton);
        getBetShops();
    }

    private void getBetShops() {
        startLoader();
        StatusPacket packet = new StatusPacket(Command.GET_BET_SHOPS);
        // An empty params object; the request carries only its command.
        packet.setParams(new JsonObject());
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> data) {
                stopLoader();
                // Read on the callback thread; only the view changes are posted to the UI thread.
                JsonArray betShops = data.getData().getAsJsonArray("bet_shops");
                runOnUiThread(() -> {
                    // Cleared first so a new load replaces earlier buttons instead of adding to
                    // them.
                    betShopsGroup.removeAllViews();
                    for (JsonElement element : betShops) {
                        JsonObject betShop = element.getAsJsonObject();
                        RadioButton radioButton = new RadioButton(WithdrawFromBranchesActivity.this);
                        // The shop id becomes the view id, which withdraw reads back with
                        // getCheckedRadioButtonId: a shop with id 12 is sent as bet_shop_id 12.
                        radioButton.setId(betShop.get("id").getAsInt());
                        // Two lines per button: the name, then the address.
                        radioButton.setText(betShop.get("name").getAsString() + "\n" + betShop.get("address").getAsString());
                        radioButton.setTextColor(getResources().getColor(R.color.myTextPrimaryColorLight));
                        betShopsGroup.addView(radioButton);
                    }
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                stopLoader();
                showErrorDialog(error.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendError) {
                stopLoader();
                showErrorDialog(backendError.getData().getDetails());
            }
        });
    }

    private void withdraw() {
        int betShopId = betShopsGroup.getCheckedRadioButtonId();
        String amount = txtAmount.getText().toString();
        // RadioGroup returns -1 when nothing is checked; that or an empty amount stops here before
        // any request.
        if (betShopId == -1 || TextUtils.isEmpty(amount)) {
            showErrorDialog(getString(R.string.fill_all_fields));
            return;
        }
        JsonObject params = new JsonObject();
        // parseDouble turns "50" into 50.0 and "50.5" into 50.5; text it can't parse throws
        // NumberFormatException here.
        params.addProperty("amount", Double.parseDouble(amount));
        params.addProperty("bet_shop_id", betShopId);
        StatusPacket packet = new StatusPacket(Command.WITHDRAW);
        packet.setParams(params);
        // Started only after validation, so a rejected form leaves no loader running.
        startLoader();
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> data) {
                stopLoader();
                runOnUiThread(() -> {
                    // Only the amount is cleared; the chosen shop stays checked.
                    txtAmount.setText("");
                    DialogUtils.showConfirmationDialog(WithdrawFromBranchesActivity.this, getString(R.string.successful_key),
                            getString(R.string.withdraw_request_sent), null, null);
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {
                stopLoader();
                showErrorDialog(error.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendError) {
                stopLoader();
                showErrorDialog(backendError.getData().getDetails());
            }
        });
    }
}
