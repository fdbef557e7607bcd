/*
 * Shows a list whose first row is always a promo-code entry field, followed by one row per bonus,
 * so adapter position p > 0 maps to list index p - 1. Each view type is the row's layout resource
 * id, so onCreateViewHolder inflates it directly and picks the holder from it. Holders read their
 * own position when clicked and pass the list index to ItemActionListener. An empty promo code is
 * reported through SwarmSocketListener instead. The list is supplied by the constructor or
 * setBonusModels, and the caller must request the redraw.
 */
package com.renbevia.common.bonuses.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.bonuses.models.BonusModel;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.registration.model.UserInformation;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AvailableBonusesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both view type constants are layout ids, so the viewType value doubles as the layout to
     * inflate.
     */
    private final int MAIN_ITEM_VIEW_TYPE = R.layout.bonuses_item;
    private final int PROMO_CODE_ITEM_VIEW_TYPE = R.layout.promo_code_item;
    /**
     * Null when the no-argument constructor is used until setBonusModels runs; getItemCount then
     * reports only the promo row.
     */
    private List<BonusModel> bonusModels;
    private ItemActionListener itemActionListener;
    private SwarmSocketListener swarmSocketListener;

    public AvailableBonusesAdapter() {
    }

    public AvailableBonusesAdapter(List<BonusModel> bonusModels) {
        this.bonusModels = bonusModels;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the promo row, even when there are no bonuses.
        return position == 0 ? PROMO_CODE_ITEM_VIEW_TYPE : MAIN_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any view type other than the bonus layout produces a PromoCodeHolder.
        return viewType == MAIN_ITEM_VIEW_TYPE ? new MainHolder(view) : new PromoCodeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // The promo row has no model to bind; its EditText keeps whatever the user typed.
        if (viewType == PROMO_CODE_ITEM_VIEW_TYPE) return;
        MainHolder mainHolder = (MainHolder) holder;
        // Subtract the promo row, so adapter position 3 reads bonusModels index 2.
        BonusModel bonusModel = bonusModels.get(position - 1);
        mainHolder.txtName.setText(bonusModel.getName());
        // Bonus dates come in seconds; SimpleDateFormat.format reads milliseconds.
        String dateRange =
                getDateString(bonusModel.getStartDate().longValue() * 1000L) + " - " + getDateString(bonusModel.getEndDate().longValue() * 1000L);
        mainHolder.txtDateRange.setText(dateRange);
        mainHolder.txtDuration.setText(String.valueOf(bonusModel.getExpirationDays()));
        // For example, a wagering factor of 35 is shown as "x35".
        String wageringText = "x" + bonusModel.getWageringFactor();
        mainHolder.txtWageringReq.setText(wageringText);
        // Read from the shared user information JSON on every bind, so that JSON must hold a
        // "currency" entry before any bonus row is shown.
        String currency = UserInformation.getInstance().getUserInformationJson().get("currency").getAsString();
        String amount = String.valueOf(bonusModel.getAmount()).concat(" ").concat(currency);
        mainHolder.txtAmount.setText(amount);
        // canAccept drives both the label and the colours. A claimable bonus shows the claim
        // string in filter_badge colour, and any other bonus shows cancel in gold.
        if (!bonusModel.getCanAccept()) {
            mainHolder.txtAction.setText(mainHolder.txtAction.getContext().getString(R.string.cancel));
        } else {
            mainHolder.txtAction.setText(mainHolder.txtAction.getContext().getString(R.string.claim));
        }
        if (bonusModel.getCanAccept()) {
            mainHolder.txtDateRange.setTextColor(ContextCompat.getColor(mainHolder.txtDateRange.getContext(), R.color.filter_badge));
            mainHolder.txtAction.setTextColor(ContextCompat.getColor(mainHolder.txtDateRange.getContext(), R.color.filter_badge));
        } else {
            mainHolder.txtDateRange.setTextColor(ContextCompat.getColor(mainHolder.txtDateRange.getContext(), R.color.gold));
            mainHolder.txtAction.setTextColor(ContextCompat.getColor(mainHolder.txtDateRange.getContext(), R.color.gold));
        }
    }

    @Override
    public int getItemCount() {
        // Bonus count plus the promo row, so three bonuses give four rows.
        return bonusModels != null ? bonusModels.size() + 1 : 1; // 1 - empty promo code field
    }

    private String getDateString(long date) {
        SimpleDateFormat simpleDateFormat;
        // A new formatter is made on each call, using the device's default locale with a two-digit
        // day, month and year.
        simpleDateFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public List<BonusModel> getBonusModels() {
        return bonusModels;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to change.
     */
    public void setBonusModels(List<BonusModel> bonusModels) {
        this.bonusModels = bonusModels;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public SwarmSocketListener getSwarmSocketListener() {
        return swarmSocketListener;
    }

    public void setSwarmSocketListener(SwarmSocketListener swarmSocketListener) {
        this.swarmSocketListener = swarmSocketListener;
    }

    /**
     * The position arguments are indexes into the bonus list, with the promo row already
     * subtracted.
     */
    public interface ItemActionListener {

        void onDetailsClick(int position);

        void onActionBtnClick(int position);

        void onDepositBtnClick();

        void onApplyAction(String promoCode);
    }

    /**
     * The click listeners are set once per holder and read the position only at click time, so a
     * recycled holder reports the row it currently shows.
     */
    private class MainHolder extends RecyclerView.ViewHolder {

        private TextView txtName;
        private TextView txtDateRange;
        private TextView txtDuration;
        private TextView txtWageringReq;
        private TextView txtAmount;
        private TextView txtAction;
        private TextView txtDeposit;

        public MainHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtDateRange = itemView.findViewById(R.id.txt_date_range);
            txtDuration = itemView.findViewById(R.id.txt_days_count);
            txtWageringReq = itemView.findViewById(R.id.txt_wagering_req);
            txtName = itemView.findViewById(R.id.txt_name);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtAction = itemView.findViewById(R.id.txt_action);
            txtDeposit = itemView.findViewById(R.id.txt_action_deposit);
            itemView.findViewById(R.id.img_info).setOnClickListener(v -> {
                // Layout position minus the promo row. Anything below zero, such as a holder with
                // no position, is ignored.
                int position = getLayoutPosition() - 1;
                if (position >= 0 && itemActionListener != null) {
                    itemActionListener.onDetailsClick(position);
                }
            });
            txtAction.setOnClickListener(v -> {
                int position = getLayoutPosition() - 1;
                if (position >= 0 && itemActionListener != null) {
                    itemActionListener.onActionBtnClick(position);
                }
            });
            // The deposit action carries no position; it is the same for every bonus row.
            txtDeposit.setOnClickListener(v -> {
                if (itemActionListener != null) {
                    itemActionListener.onDepositBtnClick();
                }
            });
        }

        public void setupStyleByType(int type) {
        }
    }

    private class PromoCodeHolder extends RecyclerView.ViewHolder {

        /**
         * The field whose text is sent when the apply button is pressed.
         */
        private EditText txtPromoCode;

        public PromoCodeHolder(@NonNull View itemView) {
            super(itemView);
            txtPromoCode = itemView.findViewById(R.id.txt_code);
            itemView.findViewById(R.id.btn_apply).setOnClickListener(v -> {
                // A non-empty code goes to the item listener. Empty input, or no item listener
                // set, sends the promo_code_error_message string to the socket listener instead.
                if (!TextUtils.isEmpty(txtPromoCode.getText().toString()) && itemActionListener != null) {
                    itemActionListener.onApplyAction(txtPromoCode.getText().toString());
                } else {
                    if (swarmSocketListener != null) {
                        swarmSocketListener.swarmBackendError(txtPromoCode.getContext().getResources().getString(R.string.promo_code_error_message));
                    }
                }
            });
        }
    }
}
