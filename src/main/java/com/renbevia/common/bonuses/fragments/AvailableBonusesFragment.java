/*
 * Shows the user's available bonuses and runs claim, cancel and promo-code requests as
 * AvailableBonusesPacket commands sent over SwarmSocket. When its view is created it builds the
 * adapter, registers itself as both of the adapter's listeners, gives the loader view to the host
 * BaseBonusesActivity, and requests the list. A successful claim or cancel, or RESULT_OK from the
 * details screen, fetches the list again. Failures are shown as error dialogs posted to the UI
 * thread. The host activity is held from attach to detach, so the network callbacks check it
 * before use.
 */
package com.renbevia.common.bonuses.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.bonuses.activities.BaseBonusesActivity;
import com.renbevia.common.bonuses.activities.BonusDetailsActivity;
import com.renbevia.common.bonuses.adapters.AvailableBonusesAdapter;
import com.renbevia.common.bonuses.models.BonusListModel;
import com.renbevia.common.bonuses.models.BonusModel;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.profile.activities.VerifyAccountActivity;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.Constants;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.AvailableBonusesPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

/**
 * Acts as the adapter's row-action listener and as its error sink for an empty promo code.
 */
public class AvailableBonusesFragment extends BetCoBaseFragment implements AvailableBonusesAdapter.ItemActionListener,SwarmSocketListener {

    /**
     * Matched in onActivityResult to tell the details screen's result apart from others.
     */
    private final int DETAILS_REQUEST_CODE = 123;
    AvailableBonusesAdapter adapter;
    /**
     * Set on attach and cleared on detach; asynchronous callbacks test it for null before touching
     * the loader.
     */
    BaseBonusesActivity activity;
    private String title;

    public AvailableBonusesFragment() {
    }

    public static AvailableBonusesFragment newInstance() {
        AvailableBonusesFragment fragment = new AvailableBonusesFragment();
        // The arguments bundle is created empty; nothing reads it here.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseBonusesActivity, or this cast throws ClassCastException.
        this.activity = (BaseBonusesActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload sets the same field, so it is filled whichever attach callback the
        // framework calls.
        this.activity = (BaseBonusesActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_available_bonuses, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter starts with no list each time the view is created; rows appear when the
        // fetch answers.
        adapter = new AvailableBonusesAdapter();
        adapter.setSwarmSocketListener(this);
        adapter.setItemActionListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.available_bonuses_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // With no off-screen cache, rows that scroll away go straight to the recycled pool and are
        // bound again when they come back.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(adapter);
        // The loader view is registered before getAvailableBonuses calls startLoader on the
        // activity.
        activity.setLoader(view.findViewById(R.id.loader_lay));
        getAvailableBonuses();
    }

    final void getAvailableBonuses() {
        AvailableBonusesFragment fragment = this;
        // Sends the list request with the free_bonuses flag and shows the loader until any of the
        // three callbacks stops it.
        AvailableBonusesPacket availableBonusesPacket = new AvailableBonusesPacket(AvailableBonusesPacket.BonusCommand.BONUS_COMMAND);
        availableBonusesPacket.setParams(getAvailableBonusesCall());
        if (activity != null) activity.startLoader();
        SwarmSocket.getInstance().send(availableBonusesPacket, new OnEventListener<ResponsePacket<BonusListModel>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<BonusListModel> bonusModelResponsePacket) {
                if (activity != null) activity.stopLoader();
                if (activity != null) {
                    // Only a non-empty bonus list replaces the adapter data; a null or empty reply
                    // leaves the current rows as they are.
                    if (bonusModelResponsePacket != null && bonusModelResponsePacket.getData() != null
                            && bonusModelResponsePacket.getData().getBonuses() != null
                            && bonusModelResponsePacket.getData().getBonuses().size() > 0) {
                        // Adapter data and the redraw are both posted to the UI thread, so the
                        // list and the notify change together.
                        activity.runOnUiThread(() -> {
                            fragment.adapter.setBonusModels(bonusModelResponsePacket.getData().getBonuses());
                            fragment.adapter.notifyDataSetChanged();
                        });
                    }
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorPacket) {
                if (activity != null) activity.stopLoader();
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                if (activity != null) activity.stopLoader();
            }
        });
    }

    private JsonObject getAvailableBonusesCall() {
        JsonObject json = new JsonObject();
        // free_bonuses is true only when the configured user type is SportsBook, and false for
        // every other type.
        json.addProperty("free_bonuses", ConfigurationUtils.getInstance().getUserCommonType() == UserCommonType.SportsBook);
        return json;
    }

    private JsonObject getApplyPromoCodeCall(String promoCode) {
        JsonObject json = new JsonObject();
        json.addProperty("code", promoCode);
        return json;
    }

    private JsonObject getClaimBonusCall(String bonusId) {
        JsonObject json = new JsonObject();
        json.addProperty("bonus_id", bonusId);
        return json;
    }

    /**
     * Builds the same bonus_id body as the claim call; only the packet command tells the two
     * apart.
     */
    private JsonObject getCancelBonusCall(String bonusId) {
        JsonObject json = new JsonObject();
        json.addProperty("bonus_id", bonusId);
        return json;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public void onApplyAction(String promoCode) {
        // Sent only for a non-empty code, because the adapter filters out empty input before
        // calling here.
        AvailableBonusesPacket applyPromoPacket = new AvailableBonusesPacket(AvailableBonusesPacket.BonusCommand.APPLY_PROMO_CODE);
        applyPromoPacket.setParams(getApplyPromoCodeCall(promoCode));
        activity.startLoader();
        SwarmSocket.getInstance().send(applyPromoPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {
                // Success only hides the loader; the bonus list is not fetched again after a promo
                // code is applied.
                if (activity != null) activity.stopLoader();
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorPacket) {
                if (activity != null) activity.stopLoader();
                if (activity == null) return;
                activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), errorPacket.getMessage(),
                        null, null));
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                if (activity != null) activity.stopLoader();
                if (backendErrorModel == null || backendErrorModel.getData() == null
                        || TextUtils.isEmpty(backendErrorModel.getData().getDetails())) return;
                final String msg = backendErrorModel.getData().getDetails();
                // Shadows the field with getActivity, which the dialog lambda then captures.
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), msg, null, null));
            }
        });
    }

    @Override
    public void onDetailsClick(int position) {
        // position is already a list index (the adapter subtracts the promo row).
        startActivityForResult(new Intent(getContext(), BonusDetailsActivity.class).putExtra(Constants.EXTRA_BONUS_ITEM,
                adapter.getBonusModels().get(position)), DETAILS_REQUEST_CODE);
    }

    @Override
    public void onActionBtnClick(int position) {
        // The position is already a list index, because the adapter removed the promo row.
        BonusModel bonusModel = adapter.getBonusModels().get(position);
        // The partner bonus id, turned into a string, is what the claim and cancel calls send as
        // bonus_id.
        String bonusId = String.valueOf(bonusModel.getPartnerBonusId());
        Context context = getContext();
        // Claimable bonuses need "is_verified" to be true in the user information. Unverified
        // users go to VerifyAccountActivity instead of the claim dialog. Bonuses that cannot be
        // accepted get a cancel confirmation.
        if (bonusModel.getCanAccept()) {
            if (context != null) {
                if (UserInformation.getInstance().getUserInformationJson().get("is_verified").getAsBoolean()) {
                    // The first click handler does nothing; the second one runs claimBonus.
                    DialogUtils.showConfirmationDialog(context, getString(R.string.confirm),
                            getString(R.string.are_you_sure_claim_bonus_msg), view -> {

                            }, view -> claimBonus(bonusId));
                } else {
                    startActivity(new Intent(context, VerifyAccountActivity.class));
                }
            }
        } else {
            if (context != null) {
                DialogUtils.showConfirmationDialog(context, getString(R.string.confirm),
                        getString(R.string.are_you_sure_cancel_bonus_msg), view -> {
                        }, view -> cancelBonus(bonusId));
            }
        }
    }

    @Override
    public void onDepositBtnClick() {
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("app://cashier.deposit")));
    }

    /**
     * No loader is shown for the claim. A result of 0 fetches the list again, and any other result
     * shows result_text in an error dialog.
     */
    private void claimBonus(String bonusId) {
        AvailableBonusesPacket availableBonusesPacket = new AvailableBonusesPacket(AvailableBonusesPacket.BonusCommand.CLAIM_BONUS);
        availableBonusesPacket.setParams(getClaimBonusCall(bonusId));
        SwarmSocket.getInstance().send(availableBonusesPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {
                // A "result" of 0 counts as success; every other value is treated as a failure.
                if (jsonObjectResponsePacket.getData().get("result").getAsInt() == 0) {
                    getAvailableBonuses();
                } else {
                    final Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error),
                            jsonObjectResponsePacket.getData().get("result_text").getAsString(), null, null));
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorPacket) {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), errorPacket.getMessage(),
                        null, null));
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                if (backendErrorModel == null || backendErrorModel.getData() == null
                        || TextUtils.isEmpty(backendErrorModel.getData().getDetails())) return;
                final String msg = backendErrorModel.getData().getDetails();
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), msg, null, null));
            }
        });
    }

    private void cancelBonus(String bonusId) {
        // Kept so the listener callbacks can send their errors through this fragment's
        // swarmBackendError.
        AvailableBonusesFragment fragment  = this;
        AvailableBonusesPacket availableBonusesPacket = new AvailableBonusesPacket(AvailableBonusesPacket.BonusCommand.CANCEL_BONUS);
        availableBonusesPacket.setParams(getCancelBonusCall(bonusId));
        SwarmSocket.getInstance().send(availableBonusesPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {
                // Same result handling as claimBonus: 0 fetches the list again, and anything else
                // shows result_text.
                if (jsonObjectResponsePacket.getData().get("result").getAsInt() == 0) {
                    getAvailableBonuses();
                } else {
                    final Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error),
                            jsonObjectResponsePacket.getData().get("result_text").getAsString(), null, null));
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket errorPacket) {
                // Unlike claimBonus, both error paths here go through swarmBackendError, which
                // shows the same error dialog.
                fragment.swarmBackendError(errorPacket.getMessage());
            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {
                if (backendErrorModel == null || backendErrorModel.getData() == null
                        || TextUtils.isEmpty(backendErrorModel.getData().getDetails())) return;
                final String msg = backendErrorModel.getData().getDetails();
                fragment.swarmBackendError(msg);
            }
        });
    }

    @Override
    public void swarmSuccess() {

    }

    @Override
    public void swarmBackendError(String msg) {
        // Also called by the adapter for an empty promo code, so it posts to the UI thread and
        // does nothing once the fragment has no activity.
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), msg, null, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK from the details screen fetches the list again; any other result is
        // ignored.
        if (requestCode == DETAILS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                getAvailableBonuses();
            }
        }
    }

}
