/*
 * Shows a settings list and applies the user's changes. The list is built from two sources: the
 * top-level items, then child items picked by whether the casino user is logged in. The adapter
 * calls back into this fragment when a switch changes or the language row is clicked. Switch
 * changes are saved through SettingsManager, and the audio switch also sets or mutes the device
 * music volume. Language choice goes through a dialog that reports true or false to the listener
 * passed to newInstance. That listener receives null on detach, and every key press re-syncs the
 * audio switch with the real volume.
 */
package com.renbevia.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.base.OnKeyPressedListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.config.ConfigManager;
import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.fragments.base.BaseFragment;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.seettings.SettingsCasinoActivity;
import com.renbevia.seettings.adapters.SettingsAdapter;
import com.renbevia.seettings.listeners.OnSettingsClickListener;
import com.renbevia.seettings.manager.SettingsManager;
import com.renbevia.seettings.model.SettingsItem;
import com.renbevia.seettings.model.SettingsResponseItem;
import com.renbevia.seettings.model.language.LanguageResponseItem;
import com.renbevia.seettings.presenter.SettingsPresenter;
import com.renbevia.utils.AudioUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * Acts as the adapter's click listener and as the key listener added in onCreate and removed in
 * onDetach.
 */
public final class SettingsFragment extends BaseFragment<SettingsCasinoActivity> implements OnSettingsClickListener, OnKeyPressedListener {

    private SettingsPresenter presenter;
    private RecyclerView rvSettings;
    private OnFragmentResultListener<Boolean> onFragmentResultListener;
    private SettingsAdapter adapter;
    private ImageView backIv;

    /**
     * The result listener is set on a field here, not in an arguments Bundle, so an instance made
     * any other way has no listener.
     */
    public static SettingsFragment newInstance(OnFragmentResultListener<Boolean> onFragmentResultListener) {
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.onFragmentResultListener = onFragmentResultListener;
        return settingsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for key presses so onKeyPressed can keep the audio switch in step with
        // hardware volume changes.
        addOnKeyPressedListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        initFindViews(view);
        backIv.setOnClickListener(v -> goBack());
        // The presenter survives view recreation on the same fragment instance, so it is built
        // only once.
        if (presenter == null) {
            presenter = new SettingsPresenter();
        }
        adapter = new SettingsAdapter(this);
        rvSettings.setAdapter(adapter);
        rvSettings.setLayoutManager(new LinearLayoutManager(getBetActivity()));
        // Top-level items come first in the final list, and the login-dependent children are
        // appended after them.
        List<SettingsResponseItem> settings = presenter.getSettingsInteractor().getSettings(getBetActivity());
        List<AccountMenuItem> settingsLogin = null;
        try {
            // If reading the child items throws JSONException, settingsLogin stays null and only
            // the top-level items are shown.
            settingsLogin = presenter.getSettingsInteractor().getSettingsChildItems(UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copying into a list typed as SettingsItem lets both element types share one list, which
        // compiles only because both are assignable to SettingsItem.
        List<SettingsItem> allSettings = new ArrayList<>(settings);
        if (settingsLogin != null) {
            allSettings.addAll(settingsLogin);
        }

        adapter.setData(allSettings);
        return view;
    }

    private void initFindViews(View view) {
        rvSettings = view.findViewById(R.id.rv_settings);
        backIv = view.findViewById(R.id.back_iv);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null here is distinct from the true or false sent by the language dialog, so the
        // listener can tell a plain close from a language decision.
        if (onFragmentResultListener != null) {
            onFragmentResultListener.onFragmentResult(null);
        }
        removeOnKeyPressedListener(this);
    }

    @Override
    public void onLanguageClicked() {
        LanguageResponseItem[] availableLanguages = null;
        try {
            availableLanguages = ConfigManager.getAvailableLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the languages cannot be read, no dialog is shown and no result is sent.
        if (availableLanguages == null) return;
        String lang = getLocalePref();
        // The match against the stored locale ignores case, so a stored "EN" selects an "en"
        // entry. If nothing matches, the first language is preselected.
        int selectedLangIndex = 0;
        for (int i = 0; i < availableLanguages.length; i++) {
            if (availableLanguages[i].getJsonMemberShort().equalsIgnoreCase(lang)) {
                selectedLangIndex = i;
                break;
            }
        }

        String[] languages = new String[availableLanguages.length];
        for (int i = 0; i < availableLanguages.length; i++) {
            languages[i] = availableLanguages[i].getFull();
        }
        // Lambdas need effectively final values. The one-element array lets the choice callback
        // record the tapped row for the OK handler, while the temp copy keeps the starting index
        // for comparison.
        int selectedLangIndexTemp = selectedLangIndex;
        int[] finalSelectedLangIndex = {selectedLangIndex};
        LanguageResponseItem[] finalAvailableLanguages = availableLanguages;

        new AlertDialog.Builder(getBetActivity())
                .setTitle(getString(R.string.select_langauge))
                .setSingleChoiceItems(languages, selectedLangIndex, (dialog, which) -> finalSelectedLangIndex[0] = which)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Only a different row changes anything. With a start at 2 and a pick of 0,
                    // the short code of item 0 is lowercased and saved, the activity is recreated,
                    // and true is reported. Picking 0 and then going back to 2 reports false.
                    if (finalSelectedLangIndex[0] != selectedLangIndexTemp) {
                        setNewLocale(finalAvailableLanguages[finalSelectedLangIndex[0]].getJsonMemberShort().toLowerCase(), false);
                        Objects.requireNonNull(getBetActivity()).recreate();
                        onFragmentResultListener.onFragmentResult(true);
                    } else {
                        onFragmentResultListener.onFragmentResult(false);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onItemClickStartGameCheckeChanged(boolean checked) {
        SettingsManager.setStartGameOnItemClick(getBetActivity(), checked);
    }

    @Override
    public void onPlayDemoCheckeChanged(boolean checked) {
        SettingsManager.setPlayDemo(getBetActivity(), checked);
    }

    @Override
    public void onAudioCheckeChanged(boolean checked) {
        // The stored flag is the inverse of the switch: checked means not muted.
        SettingsManager.setMuted(getBetActivity(), !checked);
        if (checked) {
            int deviceDefVolume = SettingsManager.getDeviceDefVolume(getBetActivity());
            // A stored volume of 0 becomes 4, so turning audio on never sets the stream to
            // silence. A stored 7 stays 7.
            deviceDefVolume = deviceDefVolume == 0 ? 4 : deviceDefVolume;
            AudioUtils.setMusicStreamVolume(getBetActivity(), deviceDefVolume);
        } else {
            AudioUtils.muteMusicStreamVolume(getBetActivity());
        }
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // The switch shows off at volume 0 or 1 and on at 2 or more, so a level of 1 counts as
        // muted.
        if (AudioUtils.getMusicStremVolume(getBetActivity()) <= 1) {
            adapter.setVolumeChecked(false);
        } else {
            adapter.setVolumeChecked(true);
        }
    }
}
