/*
 * Wraps one block of rules text in a RecyclerView adapter that has exactly one row. That row's
 * text view shows the string given to the constructor.
 */
package com.renbevia.fragments.tournament.rules.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;

public class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.ViewHolder> {

    /**
     * Set once in the constructor; to change the text, a new adapter has to be created.
     */
    private String textRules;

    public RulesAdapter(final String textRules) {
        this.textRules = textRules;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rules_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        viewHolder.rulesDiscriptionTv.setText(textRules);
    }

    @Override
    public int getItemCount() {
        // Always reports one row, even when the rules text is empty.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView rulesDiscriptionTv;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            rulesDiscriptionTv = itemView.findViewById(R.id.rules_discription_tv);
        }
    }
}
