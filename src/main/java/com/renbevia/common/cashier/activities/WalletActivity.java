package com.renbevia.common.cashier.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.cashier.views.WalletPage;
import com.renbevia.common.registration.model.UserInformation;

import org.json.JSONObject;

/**
 * Wallet: the user's balances from the profile, as lines of the "wallet" page of the view config.
 * The lines are built again on each profile update.
 */
public class WalletActivity extends CashierBaseActivity implements UserInformation.UpdateUserBalance {

    private static final String PAGE_NAME_WALLET = "wallet";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setUpHeader(R.string.wallet);
        UserInformation.getInstance().setUpdateUserBalance(this);
        if (UserInformation.getInstance().getUserInformationJson() != null) {
            updateBalance();
        } else {
            UserInformation.getInstance().getAndUpdateUserInformation();
        }
    }

    @Override
    public void updateBalance() {
        JSONObject page = getCurrentPage(PAGE_NAME_WALLET);
        if (page != null && UserInformation.getInstance().getUserInformationJson() != null && !isFinishing() && !isDestroyed()) {
            new WalletPage(this).buildPage(this, page);
        }
    }
}
