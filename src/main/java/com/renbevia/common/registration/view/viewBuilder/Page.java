/*
 * Builds one registration page as a ScrollView holding a vertical column of field views made by
 * FieldBuilderManager. It then answers two things for that page: whether its input passes, and
 * what each field's user value is. buildPage must run first, because it sets the context, the view
 * list and the root view that the other methods use. isValidCurrentPage also sets showError, which
 * callers read through getShowError after a failed check.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.renbevia.common.R;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.model.PageDto;
import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.registration.utils.FieldDataType;

import java.util.List;

public class Page {

    private Context context;
    private ScrollView scrollView;
    private List<BaseFieldView> baseFieldViewList;
    /**
     * Null unless the last isValidCurrentPage call failed on a confirm mismatch.
     */
    private String showError;

    Page() {

    }

    /**
     * The fields are built with the column's context, which is the context passed in; returning
     * this lets construction and building be chained.
     */
    Page buildPage(@NonNull Context context, @NonNull PageDto page, SystemHideListener systemHideListener) {
        scrollView = new ScrollView(context);
        this.context = context;
        final LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rootLinearLayout = new LinearLayout(context);
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setLayoutParams(scrollParam);
        FieldBuilderManager fieldBuilderManager = new FieldBuilderManager();

        baseFieldViewList = fieldBuilderManager.buildFields(rootLinearLayout.getContext(), page.getPageFields(), systemHideListener);

        // Views are added in field order, so the page shows them top to bottom as listed.
        for (int i = 0; i < baseFieldViewList.size(); i++) {
            rootLinearLayout.addView(baseFieldViewList.get(i));
        }
        scrollView.addView(rootLinearLayout);

        return this;
    }


    /**
     * Null until buildPage has run.
     */
    public View getRootView() {
        return scrollView;
    }

    /**
     * Checks fields in order and stops at the first failure, putting the error style on the
     * failing field. Each check starts with no error message. Confirm fields are compared against
     * every PASSWORD or EMAIL field on the same page.
     */
    boolean isValidCurrentPage() {
        showError = null;
        for (int i = 0; i < baseFieldViewList.size(); i++) {
            // Each view keeps this flag through its own checks, such as the text watchers in
            // EditTextWithIcon. A failure here leaves showError null, so only the view's own error
            // is shown.
            if (!baseFieldViewList.get(i).getIsFieldValid()) {
                baseFieldViewList.get(i).setErrorStyle();
                return false;
            }
            // A confirm field is compared only after it has passed its own check, but the PASSWORD
            // fields it is compared with may not have been checked yet.
            if (ConvertJsonToFieldDataType.convertFieldDataType(baseFieldViewList.get(i).getField().getFieldDataType()) == FieldDataType.CONFIRM_PASSWORD) {
                for (int j = 0; j < baseFieldViewList.size(); j++) {
                    if (ConvertJsonToFieldDataType.convertFieldDataType(baseFieldViewList.get(j).getField().getFieldDataType()) == FieldDataType.PASSWORD) {
                        // For example, confirm text abc against password abd fails, styles both
                        // fields and sets pass_not_equal_msg; with several PASSWORD fields, the
                        // confirm text must equal each of them.
                        if (!baseFieldViewList.get(i).getInputText().equals(baseFieldViewList.get(j).getInputText())) {
                            showError = context.getString(R.string.pass_not_equal_msg);
                            baseFieldViewList.get(i).setErrorStyle();
                            baseFieldViewList.get(j).setErrorStyle();
                            return false;
                        }
                    }
                }
            }
            if (ConvertJsonToFieldDataType.convertFieldDataType(baseFieldViewList.get(i).getField().getFieldDataType()) == FieldDataType.CONFIRM_EMAIl) {
                for (int j = 0; j < baseFieldViewList.size(); j++) {
                    if (ConvertJsonToFieldDataType.convertFieldDataType(baseFieldViewList.get(j).getField().getFieldDataType()) == FieldDataType.EMAIL) {
                        if (!baseFieldViewList.get(i).getInputText().equals(baseFieldViewList.get(j).getInputText())) {

                            showError = context.getString(R.string.emails_not_equal);
                            baseFieldViewList.get(i).setErrorStyle();
                            baseFieldViewList.get(j).setErrorStyle();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Overwrites each field model's user value with the view's current input, in list order; it
     * runs no validation itself.
     */
    void buildUserValue() {
        for (int i = 0; i < baseFieldViewList.size(); i++) {
            baseFieldViewList.get(i).getField().setFieldUserProvidedValue(baseFieldViewList.get(i).getInputText());
        }
    }

    List<BaseFieldView> getBaseFieldViewList() {
        return baseFieldViewList;
    }

    String getShowError() {
        return showError;
    }
}
