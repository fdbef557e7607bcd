/*
 * Shows only each system's name; the list and the deposit flag are set from outside. A tap turns
 * the tapped PaymentSystemItem into JSON with Gson and starts PaymentFormActivity with it and the
 * flag, and the form parses it back. Any field the form needs must therefore survive that Gson
 * round trip.
 */
package com.renbevia.common.cashier.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.activities.PaymentFormActivity;
import com.renbevia.common.cashier.model.PaymentSystemItem;
import com.google.gson.Gson;

import java.util.List;

/**
 * The payment systems of the deposit or withdraw list. A row opens the payment form of its system.
 */
public class PaymentSystemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PaymentSystemItem> paymentSystemItemList;
    /**
     * Defaults to false, so unless setFromDeposit(true) is called the form opens as a withdrawal.
     */
    private boolean isFromDeposit;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_system_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MainHolder) holder).txtName.setText(paymentSystemItemList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return paymentSystemItemList != null ? paymentSystemItemList.size() : 0;
    }

    private class MainHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        MainHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_payment_system_name);
            // The form is started from the row view's context, so the adapter keeps no context of
            // its own.
            itemView.setOnClickListener(v -> {
                int pos = getLayoutPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    Intent intent = new Intent(v.getContext(), PaymentFormActivity.class);
                    intent.putExtra(PaymentFormActivity.EXTRA_PAYMENT_SYSTEM_ITEM, new Gson().toJson(paymentSystemItemList.get(pos)));
                    intent.putExtra(PaymentFormActivity.EXTRA_IS_DEPOSIT, isFromDeposit);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setPaymentSystemItemList(List<PaymentSystemItem> paymentSystemItemList) {
        this.paymentSystemItemList = paymentSystemItemList;
    }

    public void setFromDeposit(boolean fromDeposit) {
        isFromDeposit = fromDeposit;
    }
}
