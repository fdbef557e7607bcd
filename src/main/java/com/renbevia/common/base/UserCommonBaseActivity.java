package com.renbevia.common.base;

import com.b.betcobasemodule.BetCoBaseActivity;

/**
 * Base of the user module's screens. It hosts BetCoBaseFragments and gives getSwarmLocale, the
 * language sent to the back end, through BetCoBaseActivity.
 */
public class UserCommonBaseActivity extends BetCoBaseActivity {
}
