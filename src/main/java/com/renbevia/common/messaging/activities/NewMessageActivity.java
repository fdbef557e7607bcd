/*
 * Lets the user write a message with a subject and body and send it as a SendNewMessagePacket
 * through the SwarmSocket singleton. The toolbar icon button, switched here to a send icon, and
 * the separate send button both call sendMessage. sendMessage shows the loader first. Each outcome
 * shown (empty field, swarm error, backend error, success) hides the loader again through
 * showError or showSuccessful, which then open a dialog. On success, the dialog's listener goes
 * back to the previous screen.
 */
package com.renbevia.common.messaging.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renbevia.common.R;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.SendNewMessagePacket;
import com.renbevia.common.views.LoaderView;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

public class NewMessageActivity extends BaseMessageActivity {

    /**
     * Set in onCreate and read by sendMessage, so sending can only work after onCreate has run.
     */
    private TextInputEditText messageSubject;
    private TextInputEditText messageText;
    private LoaderView loader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        messageSubject = findViewById(R.id.txt_message_subject);
        messageText = findViewById(R.id.txt_message_text);
        findViewById(R.id.back_button).setOnClickListener((View v) -> {
            onBackPressed();
        });
        ((TextView) findViewById(R.id.page_title)).setText(getString(R.string.new_message));
        // This reuses the same view id as the new-message button on the messages list, here acting
        // as a second send button.
        ImageView btn_new_message = findViewById(R.id.btn_new_message);
        btn_new_message.setImageResource(R.drawable.ic_send_message);
        btn_new_message.setOnClickListener((View v) -> {
            sendMessage();
        });
        findViewById(R.id.btn_send_message).setOnClickListener((View v) -> {
            sendMessage();
        });

        // startLoader and stopLoader check for null, so a layout without loader_lay just skips the
        // spinner.
        loader = findViewById(R.id.loader_lay);
    }

    private void sendMessage() {
        String subject = messageSubject.getText().toString();
        String message = messageText.getText().toString();
        // The loader starts before validation, so the empty-field branch must stop it too, which
        // showError does.
        startLoader();
        // TextUtils.isEmpty is true only for null or zero length. A subject made only of spaces
        // therefore passes and is sent.
        if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(message)) {
            JsonObject params = new JsonObject();
            params.addProperty("subject", subject);
            params.addProperty("body", message);
            SendNewMessagePacket sendMessagePacket = new SendNewMessagePacket();
            sendMessagePacket.setParams(params);
            // showError and showSuccessful post through runOnUiThread, so these callbacks work from
            // any thread.
            SwarmSocket.getInstance().send(sendMessagePacket, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
                @Override
                public void publishEvent(ResponsePacket<JsonObject> packet) {
                    showSuccessful();
                }

                @Override
                public void onSwarmError(DefaultErrorPacket errorPacket) {
                    showError(errorPacket.getMessage());
                }

                @Override
                public void onBackendError(BackendErrorModel backendErrorModel) {
                    showError(backendErrorModel.getData().getDetails());
                }
            });
        } else {
            showError(getString(R.string.fill_all_fields));
        }
    }

    /**
     * Runs through runOnUiThread, so socket callbacks on any thread can call it. It hides the
     * loader, then shows an error dialog with the given text and null for both trailing arguments.
     */
    private void showError(String error) {
        runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showConfirmationDialog(NewMessageActivity.this,
                    getString(R.string.error),
                    error, null, null);
        });
    }

    /**
     * The success dialog's listener calls onBackPressed, which closes this screen after the user
     * responds.
     */
    private void showSuccessful() {
        runOnUiThread(() -> {
            stopLoader();
            DialogUtils.showConfirmationDialog(NewMessageActivity.this,
                    getString(R.string.successful_key),
                    getString(R.string.message_send_key), null, v -> onBackPressed());
        });

    }

    public void startLoader() {
        if (loader != null) {
            loader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE takes the loader out of layout rather than only hiding it.
     */
    public void stopLoader() {
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }
}
