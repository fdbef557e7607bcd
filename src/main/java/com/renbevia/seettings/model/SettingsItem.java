package com.renbevia.seettings.model;

/**
 * Common parent of the items of the account menu and the settings list, both read from config.
 */
public class SettingsItem {
}
