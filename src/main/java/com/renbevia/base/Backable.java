package com.renbevia.base;

/**
 * A fragment that handles the back press itself while it is on top of the back stack.
 */
public interface Backable {

    void onBackPressed();
}
