/*
 * Callback for key presses, limited to the volume up and down codes.
 */
package com.renbevia.base;

public interface OnKeyPressedListener {

    void onKeyPressed(@KeyCode int keyCode);

    @interface KeyCode{
        int KEYCODE_VOLUME_UP = 24;
        int KEYCODE_VOLUME_DOWN = 25;
    }
}
