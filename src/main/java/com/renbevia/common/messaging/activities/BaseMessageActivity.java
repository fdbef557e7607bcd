package com.renbevia.common.messaging.activities;

import com.renbevia.common.base.UserCommonBaseActivity;
import com.renbevia.common.messaging.presenters.MessagePresenter;

/**
 * Base of the message screens: holds the presenter of the message list.
 */
public abstract class BaseMessageActivity extends UserCommonBaseActivity {

    protected MessagePresenter presenter;
}
