/*
 * Turns a page's list of field descriptions into field views in the same order, picking the view
 * class from each field's type and calling setField before createView on each. Some views are
 * linked as they are built. The COUNTRY spinner is remembered so that a later PHONE_NUMBER field
 * can take its default country and listen for country changes. That phone field is remembered in
 * turn so that a later SMS_VERIFICATION_FIELD can be tied to it. The page's last field, if it is
 * EDIT_TEXT or PASSWORD, gets the DONE keyboard action.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;

import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.model.PageField;
import com.renbevia.common.registration.utils.ConvertJsonToData;
import com.renbevia.common.registration.utils.FieldType;
import com.renbevia.common.registration.view.RegistrationActivity;

import java.util.ArrayList;
import java.util.List;

public class FieldBuilderManager {

    /**
     * The PHONE_NUMBER view built most recently; an SMS_VERIFICATION_FIELD needs it to be set.
     */
    private PhoneNumberField phoneNumberField;
    /**
     * The COUNTRY spinner built most recently; it starts null, so a PHONE_NUMBER field needs a
     * COUNTRY field earlier in the same list.
     */
    private SpinnerField spinnerField = null;
    /**
     * Holds every view this manager builds; buildFields returns this list itself.
     */
    private List<BaseFieldView> baseFieldViewList = new ArrayList<>();

    FieldBuilderManager() {

    }

    /**
     * An empty list gives null rather than an empty list. The casts on the last field rely on
     * buildCurrentField making an EditTextField for EDIT_TEXT and an EditTextWithIcon for
     * PASSWORD.
     */
    List<BaseFieldView> buildFields(@NonNull Context context, @NonNull List<PageField> pageFields, SystemHideListener systemHideListener) {

        if (!pageFields.isEmpty()) {
            for (int i = 0; i < pageFields.size(); i++) {
                PageField field = pageFields.get(i);
                BaseFieldView fieldView = buildCurrentField(field, context, systemHideListener);
                baseFieldViewList.add(fieldView);
                // Only the last field is switched to DONE, which calls systemHideListener when
                // pressed; fields of other types are left as built.
                if (i == pageFields.size() - 1) {
                    if (ConvertJsonToData.convertFieldType(pageFields.get(i).getFieldType()) == FieldType.EDIT_TEXT) {
                        ((EditTextField) baseFieldViewList.get(i)).setImOption(EditorInfo.IME_ACTION_DONE, systemHideListener);
                    }
                    if (ConvertJsonToData.convertFieldType(pageFields.get(i).getFieldType()) == FieldType.PASSWORD) {
                        ((EditTextWithIcon) baseFieldViewList.get(i)).setImOption(EditorInfo.IME_ACTION_DONE, systemHideListener);
                    }
                }
            }
            return baseFieldViewList;

        }
        return null;
    }

    /**
     * Types with no case here leave the result null. EMAIL and NUMBER share EditTextField with
     * EDIT_TEXT, and PICKER shares EditTextWithIcon with PASSWORD; each view reads the type again
     * from its field.
     */
    private BaseFieldView buildCurrentField(PageField field, Context context, SystemHideListener systemHideListener) {
        BaseFieldView baseFieldView = null;
        FieldType fieldType = ConvertJsonToData.convertFieldType(field.getFieldType());
        switch (fieldType) {
            case EDIT_TEXT:
                baseFieldView = new EditTextField(context, systemHideListener);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case PASSWORD:
                baseFieldView = new EditTextWithIcon(context, systemHideListener);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case EMAIL:
                baseFieldView = new EditTextField(context, systemHideListener);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case NUMBER:
                baseFieldView = new EditTextField(context, systemHideListener);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case PHONE_NUMBER:
                // The spinner's current default value seeds the phone field, and the phone field
                // is registered to hear later country changes.
                phoneNumberField = new PhoneNumberField(context, spinnerField.getCountrySpinnerDefValue());
                spinnerField.setCountryCodeListener(phoneNumberField);
                baseFieldView = phoneNumberField;
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case PICKER:
                baseFieldView = new EditTextWithIcon(context, systemHideListener);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case GENDER:
                baseFieldView = new SpinnerField(context);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case COUNTRY:
                spinnerField = new SpinnerField(context);
                baseFieldView = spinnerField;
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case CURRENCY:
                baseFieldView = new SpinnerField(context);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case SMS_VERIFICATION_FIELD:
                // Needs a PHONE_NUMBER field earlier in the list, and the context must be a
                // RegistrationActivity, which receives this field's view-change events; the SMS
                // field becomes the phone field's pattern listener.
                SmsVerificationField smsVerificationField = new SmsVerificationField(context, phoneNumberField);
                smsVerificationField.setViewChangeListener((RegistrationActivity) context);
                phoneNumberField.setPhoneNumberPatterListener(smsVerificationField);
                baseFieldView = smsVerificationField;
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case CHECK_BOX_FIELD:
                baseFieldView = new CheckBoxField(context);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
            case ADJUSTMENT:
                baseFieldView = new RadioButtonField(context);
                baseFieldView.setField(field);
                baseFieldView.createView();
                break;
        }
        return baseFieldView;
    }
}
