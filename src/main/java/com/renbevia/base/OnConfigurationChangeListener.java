/*
 * Callback that gets only whether the new orientation is landscape.
 */
package com.renbevia.base;

public interface OnConfigurationChangeListener {

    void onConfigurationChanged(boolean isLandscape);
}
