/*
 * Lists the withdrawal payment systems for the current user, fetching them again on every
 * onResume. The request model is filled from the stored user information (unique_id, currency),
 * the site ID and the locale, then signed with a random code and an MD5 hash. PaymentSystemRequest
 * delivers the reply, which replaces the adapter's list and marks it as not coming from deposit.
 * The adapter is built in onCreate and attached in onViewCreated, so it exists before any reply
 * arrives.
 */
package com.renbevia.common.cashier.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.cashier.adapters.PaymentSystemAdapter;
import com.renbevia.common.cashier.model.PaymentSystemSendModel;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.Utils;
import com.renbevia.common.utils.request.PaymentSystemRequest;

import java.util.HashMap;

public class WithdrawFragment extends BetCoBaseFragment {

    private PaymentSystemAdapter paymentSystemAdapter;

    /**
     * Held only for callers through getTitle and setTitle.
     */
    private String title;

    public WithdrawFragment() {
        // Required empty public constructor
    }

    public static WithdrawFragment newInstance() {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentSystemAdapter = new PaymentSystemAdapter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_withdraw, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the list whenever the user comes back to this screen.
        getWithdrawPaymentSystem();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.withdraw_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(paymentSystemAdapter);
    }

    public void getWithdrawPaymentSystem() {

        PaymentSystemSendModel paymentSystemSendModel =
                new PaymentSystemSendModel();

        paymentSystemSendModel.setCommand("get_payment_list");
        paymentSystemSendModel.setHostType("android");
        // The user information JSON must hold unique_id as an int and currency as a string. Gson's
        // get returns null for a missing key, so the following getAs call would throw.
        paymentSystemSendModel.setUniqueID(UserInformation.getInstance().getUserInformationJson().get("unique_id").getAsInt());
        paymentSystemSendModel.setSiteID(ConfigurationUtils.getInstance().getSiteId());
        paymentSystemSendModel.setCurrency(UserInformation.getInstance().getUserInformationJson().get("currency").getAsString());
        paymentSystemSendModel.setLang(getSwarmLocale());
        paymentSystemSendModel.setPaymentType("withdraw");
        paymentSystemSendModel.setFormDate(new HashMap<>());
        paymentSystemSendModel.setPaymentMethod(0);
        paymentSystemSendModel.setReturnUrl("");

        // Request signature: MD5 over the pipe-joined request fields and the shared salt
        paymentSystemSendModel.setrCode(Utils.getRandomNumber(99999, 1));
        // Must follow setrCode, because the code is part of the hashed text. Fields are joined as
        // rCode|uniqueID|salt|command|siteID|currency. For example, code 4821, user 77, site 1 and
        // currency USD give "4821|77|<salt>|get_payment_list|1|USD" before hashing.
        paymentSystemSendModel.setHashCode(Utils.getMd5(Integer.toString(paymentSystemSendModel.getrCode()) + "|" +
                Integer.toString(paymentSystemSendModel.getUniqueID()) + "|" + "PAYMENT_HASH_SALT_PLACEHOLDER" + "|" +
                paymentSystemSendModel.getCommand() + "|" + Integer.toString(paymentSystemSendModel.getSiteID()) + "|" +
                paymentSystemSendModel.getCurrency() + ""));

        // requireContext throws when the fragment is detached; it is safe to call here only
        // because onResume runs while attached. The reply sets the list and the withdraw mode
        // before the single notifyDataSetChanged.
        new PaymentSystemRequest(requireContext(), paymentSystemReceiveModel -> {
            paymentSystemAdapter.setPaymentSystemItemList(paymentSystemReceiveModel.getPaymentSystemItemList());
            paymentSystemAdapter.setFromDeposit(false);
            paymentSystemAdapter.notifyDataSetChanged();
        }, null).getPaymentSystemList(paymentSystemSendModel);
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
