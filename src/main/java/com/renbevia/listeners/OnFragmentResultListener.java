package com.renbevia.listeners;

import androidx.annotation.Nullable;

/**
 * Gets the result a child fragment hands back when it is done.
 */
public interface OnFragmentResultListener<T> {

    void onFragmentResult(@Nullable T result);
}
