/*
 * Shows a list of withdrawal requests as RecyclerView rows and lets the user cancel a request
 * whose status is 0 or 2. The owner must call setStatusItemList and setContext; the list is read
 * on every bind, and the context is used as an Activity to post the cancel result to the UI
 * thread. A click on a row's status icon goes through MainHolder to cancelWithdraw, which sends a
 * cancel packet over the shared SwarmSocket and, on success, rewrites that list entry and rebinds
 * only its row.
 */
package com.renbevia.common.cashier.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.model.StatusItem;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.swarmPacket.WithdrawCancelPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WithdrawStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set through setContext. cancelWithdraw casts it to Activity, and while it is null a
     * successful cancel is not shown in the list.
     */
    Context context;
    /**
     * Held by reference, so the caller's list and the adapter share it. A null list gives zero
     * rows, so onBindViewHolder never runs against it.
     */
    List<StatusItem> statusItemList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainHolder myHolder = (MainHolder) holder;

        if (statusItemList != null) {
            if (statusItemList.get(position).getPaymentSystemName() != null) {
                myHolder.paymentSystemService.setText(statusItemList.get(position).getPaymentSystemName());
            }
            myHolder.paymentAmount.setText(String.valueOf(statusItemList.get(position).getAmount()));
            // Formats day/month/year and 24-hour time in the device locale and default time zone.
            // One formatter feeds both date views, so they always show the same text.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            // getDate is in seconds. The L suffix makes the product long, so a value such as 90
            // becomes 90000 ms, and large second counts do not overflow int.
            Date date = new Date(statusItemList.get(position).getDate() * 1000L);
            dateFormat.setTimeZone(TimeZone.getDefault());
            myHolder.paymentDate.setText(dateFormat.format(date));
            myHolder.paymentDateSecond.setText(dateFormat.format(date));
            // The currency comes from the logged-in user's JSON, not from the item, so every row
            // shows the same unit. User information with a currency entry must already be loaded.
            myHolder.paymentAmountType.setText(UserInformation.getInstance().getUserInformationJson().get("currency").getAsString());
            myHolder.paymentStatus.setText(statusItemList.get(position).getName());
            String id = "ID: " + statusItemList.get(position).getId();
            myHolder.paymentId.setText(id);

            // Statuses 0 and 2 get the cancel icon, and these are exactly the statuses the click
            // handler in MainHolder acts on. Statuses -1 and -2 get the reject icon.
            if (statusItemList.get(position).getStatus() == 0 || statusItemList.get(position).getStatus() == 2) {
                myHolder.paymentCancelButton.setImageResource(R.drawable.ic_withdraw_cancel);
            }
            if (statusItemList.get(position).getStatus() == -2 || statusItemList.get(position).getStatus() == -1) {
                myHolder.paymentCancelButton.setImageResource(R.drawable.ic_withdraw_reject);
            }

            // Rows without payment info show only the first date view. Rows with it show the
            // "Voucher Code:" line and move the date to the second view, so exactly one date view
            // is visible.
            if (TextUtils.isEmpty(statusItemList.get(position).getPaymentInfo())) {
                myHolder.paymentDate.setVisibility(View.VISIBLE);
                myHolder.paymentDateSecond.setVisibility(View.GONE);
                myHolder.paymentInfo.setVisibility(View.GONE);
            } else {
                String text = "Voucher Code:" + statusItemList.get(position).getPaymentInfo();
                myHolder.paymentInfo.setText(text);
                myHolder.paymentDate.setVisibility(View.GONE);
                myHolder.paymentDateSecond.setVisibility(View.VISIBLE);
                myHolder.paymentInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Until setStatusItemList is called the list is null, so the adapter reports no rows.
        return statusItemList != null ? statusItemList.size() : 0;
    }

    /**
     * The holder is an inner class, not static, so its click handler can reach the adapter's list
     * and cancelWithdraw through getAdapter.
     */
    private class MainHolder extends RecyclerView.ViewHolder {
        TextView paymentSystemService, paymentDate, paymentStatus, paymentAmountType, paymentAmount, paymentId, paymentDateSecond, paymentInfo;
        ImageView paymentCancelButton;

        MainHolder(@NonNull View itemView) {
            super(itemView);
            paymentSystemService = itemView.findViewById(R.id.txt_payment_system_service);
            paymentDate = itemView.findViewById(R.id.txt_payment_date);
            paymentStatus = itemView.findViewById(R.id.txt_payment_status);
            paymentAmountType = itemView.findViewById(R.id.txt_payment_amount_type);
            paymentAmount = itemView.findViewById(R.id.txt_payment_amount);
            paymentCancelButton = itemView.findViewById(R.id.img_payment_status);
            paymentId = itemView.findViewById(R.id.txt_payment_id);
            paymentDateSecond = itemView.findViewById(R.id.txt_payment_date_second);
            paymentInfo = itemView.findViewById(R.id.txt_payment_info);
            paymentCancelButton.setOnClickListener(v -> {
                // The layout position can be NO_POSITION while a layout pass is pending. The guard
                // then skips the click instead of indexing with -1.
                int pos = getLayoutPosition();

                if (pos != RecyclerView.NO_POSITION) {
                    // The status is checked again at click time, so a row already switched to -1
                    // by an earlier successful cancel cannot be cancelled again.
                    if (getAdapter().statusItemList.get(pos).getStatus() == 0 || getAdapter().statusItemList.get(pos).getStatus() == 2) {
                        getAdapter().cancelWithdraw(getAdapter().statusItemList.get(pos), pos);
                    }
                }

            });
        }

        private WithdrawStatusAdapter getAdapter() {
            return WithdrawStatusAdapter.this;
        }
    }

    /**
     * Sends a single-field request {"id": item id}. The position is captured now and reused in the
     * callback, so the list must not be reordered before the reply arrives.
     */
    private void cancelWithdraw(StatusItem statusItem, int position) {
        JsonObject params = new JsonObject();
        params.addProperty("id", statusItem.getId());

        WithdrawCancelPacket withdrawCancelPacket = new WithdrawCancelPacket();
        withdrawCancelPacket.setParams(params);
        SwarmSocket.getInstance().send(withdrawCancelPacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> data) {
                // The socket reply is not assumed to be on the main thread, so the list change and
                // notifyItemChanged are posted to the Activity's UI thread.
                if (context != null) {
                    ((Activity) context).runOnUiThread(() -> {
                        // Status -1 and the rejected label make the rebind draw the reject icon,
                        // and later clicks on this row are ignored.
                        statusItemList.get(position).setStatus(-1);
                        statusItemList.get(position).setName(context.getString(R.string.rejected));
                        notifyItemChanged(position);
                    });
                }
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {

            }

            @Override
            public void onBackendError(BackendErrorModel backendError) {

            }
        });
    }

    public void setStatusItemList(List<StatusItem> statusItemList) {
        this.statusItemList = statusItemList;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
