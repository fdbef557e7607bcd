package com.renbevia.common.twofactorauthenticator;

import com.renbevia.common.profile.activities.BaseActivity;

/**
 * Base of the two-factor screens: full screen with a loader, as the profile screens.
 */
public class TwoFactorAuthenticatorBaseActivity extends BaseActivity {
}
