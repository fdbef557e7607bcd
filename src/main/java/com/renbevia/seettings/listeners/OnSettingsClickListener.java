/*
 * Callbacks from the settings list: a tap on the language row, and each switch's new state.
 */
package com.renbevia.seettings.listeners;

public interface OnSettingsClickListener {

    void onLanguageClicked();

    void onItemClickStartGameCheckeChanged(boolean checked);

    void onPlayDemoCheckeChanged(boolean checked);

    void onAudioCheckeChanged(boolean checked);
}
