package com.renbevia.common.registration.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.common.profile.activities.PrivacyPolicyActivity;
import com.renbevia.common.profile.activities.TermsAndConditionActivity;
import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.registration.utils.FieldDataType;

/**
 * Opened from a registration checkbox's link with the field's data type: shows the privacy policy
 * for a privacy checkbox and the terms and conditions otherwise, on their CMS screens.
 */
public class CmsItemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FieldDataType fieldDataType = ConvertJsonToFieldDataType.convertFieldDataType(getIntent().getIntExtra("fieldDataType", 0));
        Class<?> screen = fieldDataType == FieldDataType.PRIVACY_POLICY ? PrivacyPolicyActivity.class : TermsAndConditionActivity.class;
        startActivity(new Intent(this, screen));
        finish();
    }
}
