/*
 * Holds a list and a click listener set from outside, and either may be null: a null list counts
 * as zero rows and a null listener ignores taps. Binding formats each row's fields, and the
 * holder's click handler looks up the History at the tapped position in that same list.
 * setHistoryList does not notify, so callers must call notifyDataSetChanged themselves.
 */
package com.renbevia.common.cashier.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.HistoryItemClickListener;
import com.renbevia.common.cashier.model.History;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Balance history rows: date, operation, amount and balance after it. A row tap goes to the
 * HistoryItemClickListener.
 */
public class HistoryMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<History> historyList;
    private HistoryItemClickListener historyItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainHolder myHolder = (MainHolder) holder;
        History history = historyList.get(position);
        // A new formatter on each bind, in the device locale, with a 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        // dateTime is in seconds and Date takes milliseconds, so 1700000000 becomes 1700000000000;
        // the long literal keeps the product from overflowing int.
        myHolder.txtDate.setText(dateFormat.format(new Date(history.getDateTime() * 1000L)));
        myHolder.txtOperation.setText(history.getOperationName());
        // String.valueOf of a double always shows a decimal, so 10 prints as 10.0.
        myHolder.txtAmount.setText(String.valueOf(history.getAmount()));
        myHolder.txtBalance.setText(String.valueOf(history.getBalance()));
    }

    @Override
    public int getItemCount() {
        return historyList != null ? historyList.size() : 0;
    }

    private class MainHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtOperation, txtAmount, txtBalance;

        MainHolder(@NonNull View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_history_date);
            txtOperation = itemView.findViewById(R.id.txt_history_operation);
            txtAmount = itemView.findViewById(R.id.txt_history_amount);
            txtBalance = itemView.findViewById(R.id.txt_history_balance);
            itemView.setOnClickListener(v -> {
                // The position is read at tap time; NO_POSITION during a layout change drops the
                // tap.
                int pos = getLayoutPosition();
                if (pos != RecyclerView.NO_POSITION && historyItemClickListener != null) {
                    historyItemClickListener.onItemClick(historyList.get(pos));
                }
            });
        }
    }

    /**
     * Stores the reference itself and does not notify.
     */
    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
    }

    public void setHistoryItemClickListener(HistoryItemClickListener historyItemClickListener) {
        this.historyItemClickListener = historyItemClickListener;
    }
}
