/*
 * setData fills an owned list. Each row's view type comes from its title key: three keys get the
 * switch layout and every other row gets the simple one. Binding dispatches on the item class.
 * Settings rows report switch changes and language taps to the OnSettingsClickListener, while
 * account menu rows start a view intent themselves. setVolumeChecked edits the model and rebinds
 * the changed row, which is how outside volume changes reach the sound switch.
 */
package com.renbevia.seettings.adapters;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.seettings.listeners.OnSettingsClickListener;
import com.renbevia.seettings.model.SettingsItem;
import com.renbevia.seettings.model.SettingsResponseItem;
import com.renbevia.utils.AccountResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings list: switch rows (start game on click, sound, play demo), the language row, and
 * the account_settings rows of the account menu, which open their web page or deep link.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsHolder> {

    /**
     * Matched against SettingsResponseItem.getTitleKey(); the same key also picks the row's icon.
     */
    public static final String START_GAME_KEY = "on_item_click_start_game";
    public static final String AUDIO_KEY = "audio";
    public static final String LANGUAGE_KEY = "app_language";
    public static final String PLAY_DEMO_KEY = "play_demo";

    /**
     * View types for getItemViewType; a switch row inflates the layout that holds the switch.
     */
    private static final int SWITCH_ROW = 1;
    private static final int SIMPLE_ROW = 2;

    private final OnSettingsClickListener listener;
    /**
     * An owned copy: setData copies, so later changes to the caller's list do not show.
     */
    private final List<SettingsItem> items = new ArrayList<>();

    public SettingsAdapter(OnSettingsClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list clears the rows; the whole list is redrawn either way.
     */
    public void setData(List<? extends SettingsItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Sets the sound switch without telling the listener. */
    public void setVolumeChecked(boolean checked) {
        // Only rows whose state differs are changed and rebound. Rebinding runs bindSetting, which
        // detaches the switch listener before setting the state, so no callback fires.
        for (int i = 0; i < items.size(); i++) {
            SettingsItem item = items.get(i);
            if (item instanceof SettingsResponseItem && AUDIO_KEY.equals(((SettingsResponseItem) item).getTitleKey())) {
                if (((SettingsResponseItem) item).isChecked() != checked) {
                    ((SettingsResponseItem) item).setChecked(checked);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Only settings items with one of the three switch keys qualify; account menu items never do.
     */
    private static boolean isSwitch(SettingsItem item) {
        if (!(item instanceof SettingsResponseItem)) {
            return false;
        }
        String key = ((SettingsResponseItem) item).getTitleKey();
        return START_GAME_KEY.equals(key) || AUDIO_KEY.equals(key) || PLAY_DEMO_KEY.equals(key);
    }

    @Override
    public int getItemViewType(int position) {
        return isSwitch(items.get(position)) ? SWITCH_ROW : SIMPLE_ROW;
    }

    @NonNull
    @Override
    public SettingsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == SWITCH_ROW ? R.layout.item_settings_switch : R.layout.item_settings_simple;
        return new SettingsHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsHolder holder, int position) {
        SettingsItem item = items.get(position);
        // Any other SettingsItem subclass is left unbound.
        if (item instanceof SettingsResponseItem) {
            bindSetting(holder, (SettingsResponseItem) item);
        } else if (item instanceof AccountMenuItem) {
            bindMenuItem(holder, (AccountMenuItem) item);
        }
    }

    private void bindSetting(SettingsHolder holder, SettingsResponseItem item) {
        String key = item.getTitleKey();
        // A key with no icon gives 0, and setIcon then leaves the image as it was.
        setIcon(holder, AccountResUtil.getIconResId(key));
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // The description line is hidden when it is empty or null.
        holder.description.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        holder.itemView.setEnabled(item.isEnable());
        // switchView is null when the inflated layout has no switch view.
        if (holder.switchView != null) {
            // Cleared before setChecked, because otherwise a recycled row would report the new
            // state through the previous item's listener.
            holder.switchView.setOnCheckedChangeListener(null);
            holder.switchView.setChecked(item.isChecked());
            holder.switchView.setEnabled(item.isEnable());
            holder.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The model changes first, so a later rebind shows the state the user chose.
                item.setChecked(isChecked);
                if (START_GAME_KEY.equals(key)) {
                    listener.onItemClickStartGameCheckeChanged(isChecked);
                } else if (AUDIO_KEY.equals(key)) {
                    listener.onAudioCheckeChanged(isChecked);
                } else if (PLAY_DEMO_KEY.equals(key)) {
                    listener.onPlayDemoCheckeChanged(isChecked);
                }
            });
            // A tap on the row toggles the switch, which goes through the listener above.
            holder.itemView.setOnClickListener(v -> holder.switchView.toggle());
        } else {
            // Only the language row reacts to taps; the null clears any listener left by an
            // earlier binding of this holder.
            holder.itemView.setOnClickListener(LANGUAGE_KEY.equals(key) ? v -> listener.onLanguageClicked() : null);
        }
    }

    private void bindMenuItem(SettingsHolder holder, AccountMenuItem item) {
        setIcon(holder, AccountResUtil.getIconResId(item.getKey()));
        // Uses the localized title for the menu key, or the raw key when none is found.
        String title = AccountResUtil.getTitle(holder.itemView.getContext(), item.getKey());
        holder.title.setText(title != null ? title : item.getKey());
        holder.description.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // As in the account menu: the web page first, else the deep link.
            String link = !TextUtils.isEmpty(item.getWebPageUrl()) ? item.getWebPageUrl() : item.getDeepLink();
            if (!TextUtils.isEmpty(link)) {
                // With both addresses empty the tap does nothing; otherwise ACTION_VIEW lets the
                // system pick the app for the URI.
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    private static void setIcon(SettingsHolder holder, int resId) {
        if (resId != 0) {
            holder.icon.setImageResource(resId);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row views; switchView is null in rows without a switch.
     */
    static class SettingsHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;
        final SwitchCompat switchView;

        SettingsHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.settings_item_iv);
            title = itemView.findViewById(R.id.settings_item_title_tv);
            description = itemView.findViewById(R.id.settings_item_description_tv);
            switchView = itemView.findViewById(R.id.settings_item_switch);
        }
    }
}
