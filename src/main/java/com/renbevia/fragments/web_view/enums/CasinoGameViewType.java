package com.renbevia.fragments.web_view.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Game play mode sent as openType: real money or fun (free) play.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({CasinoGameViewType.REAL, CasinoGameViewType.FUN})
public @interface CasinoGameViewType {
    String REAL = "real";
    String FUN = "fun";
}
