/*
 * Sets up the messages screen: it loads the layout and title, wires the back and new-message
 * buttons, then creates a MessagePresenter with this activity as both arguments and stores it in
 * the inherited presenter field. The new-message button opens NewMessageActivity.
 */
package com.renbevia.common.messaging.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.messaging.presenters.MessagePresenter;
import com.renbevia.common.profile.listeners.OnViewChangeListener;

public class MessageActivity extends BaseMessageActivity implements OnViewChangeListener {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getResources().getString(R.string.messages));
        // onBackPressed gives the same result here as the system back key.
        findViewById(R.id.back_button).setOnClickListener((View v) -> {
            onBackPressed();
        });
        findViewById(R.id.btn_new_message).setOnClickListener((View v) -> {
            openNewMessageActivity();
        });
        presenter = new MessagePresenter(this, this);
    }

    /**
     * Starts NewMessageActivity with no extras, leaving this screen on the back stack so that
     * returning from it lands here.
     */
    private void openNewMessageActivity() {
        Intent intent = new Intent(this, NewMessageActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPageChangeListener(int index, String rootId, boolean isVirtual, boolean isMainPage) {

    }

    @Override
    public void onViewCreated(boolean isViewCreated) {

    }

    @Override
    public void showError(String message) {

    }


}
