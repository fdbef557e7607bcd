/*
 * Cashier menu screen: five tiles each open a separate cashier Activity. An optional casino
 * background is shown when the factory flag is set.
 */
package com.renbevia.common.cashier.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.DepositActivity;
import com.renbevia.common.cashier.activities.HistoryActivity;
import com.renbevia.common.cashier.activities.WalletActivity;
import com.renbevia.common.cashier.activities.WithdrawActivity;
import com.renbevia.common.cashier.activities.WithdrawFromBranchesActivity;

public class CashierFragment extends Fragment {

    private static final String BACKGROUND = "background";

    /**
     * The flag travels in the arguments bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static CashierFragment newInstance(boolean showCasinoBackground) {
        CashierFragment fragment = new CashierFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BACKGROUND, showCasinoBackground);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cashier, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing bundle, a missing key or a false value all leave the background view at the
        // visibility set in its layout.
        if (getArguments()!=null && getArguments().containsKey(BACKGROUND) && getArguments().getBoolean(BACKGROUND)){
            view.findViewById(R.id.casinoBackgroundView).setVisibility(View.VISIBLE);
        }

        // Each tile starts its Activity with a plain explicit Intent that carries no extras.
        // getContext is the hosting Activity while the view exists.
        view.findViewById(R.id.lay_wallet).setOnClickListener(v -> startActivity(new Intent(getContext(), WalletActivity.class)));

        view.findViewById(R.id.lay_deposit).setOnClickListener(v -> startActivity(new Intent(getContext(), DepositActivity.class)));

        view.findViewById(R.id.lay_withdraw).setOnClickListener(v -> startActivity(new Intent(getContext(), WithdrawActivity.class)));

        view.findViewById(R.id.lay_history).setOnClickListener(v -> startActivity(new Intent(getContext(), HistoryActivity.class)));

        view.findViewById(R.id.lay_withdraw_from_branches).setOnClickListener(v -> startActivity(new Intent(getContext(), WithdrawFromBranchesActivity.class)));
    }
}
