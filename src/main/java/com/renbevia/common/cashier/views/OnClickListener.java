package com.renbevia.common.cashier.views;

import android.view.View;

/**
 * The click listener ActionButton takes. Inside a View subclass the simple name also means the
 * inherited View.OnClickListener, so this one is a View.OnClickListener too.
 */
public interface OnClickListener extends View.OnClickListener {
}
