package com.renbevia.common.twofactorauthenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.common.R;

/**
 * Collects a password and returns it to the caller under "pass_extra" with RESULT_OK. The back
 * button returns no intent.
 */
public class TwoFactorAuthenticatorPasswordActivity extends AppCompatActivity {

    private EditText txtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor_authenticator_password);

        txtPass = findViewById(R.id.txt_pass);

        ((TextView) findViewById(R.id.page_title)).setText(getResources().getString(R.string.two_factor_authenticator));

        ((ImageView) findViewById(R.id.back_button)).setOnClickListener(view -> onBackPressed());

        // An empty field still returns RESULT_OK, with "" as the extra.
        findViewById(R.id.btn_verify).setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("pass_extra", txtPass.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }
}
