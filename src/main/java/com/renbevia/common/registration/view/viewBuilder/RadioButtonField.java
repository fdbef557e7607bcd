/*
 * Builds a radio button field: a title, taken from the placeholder string resource or else the
 * field title, above a horizontal RadioGroup with one button per label from ModelToListParser. A
 * button's index in the group is the position handed back to the parser, so getInputText maps the
 * checked button to its key. isFieldValid is set from the default in createView and becomes true
 * on any check; setErrorStyle restyles the title until then.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.registration.utils.ModelToListParser;

/**
 * A titled group of radio buttons, one per entry of the field map (value sent -> label). The
 * default value is the position checked at start. A required field is valid once one is checked.
 */
public class RadioButtonField extends BaseFieldView {

    private RadioGroup radioGroup;
    private TextView titleView;
    private ModelToListParser mapToListHelper;

    public RadioButtonField(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    @Override
    public void createView() {
        if (field != null) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(328), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(field.getErrorMessage())) {
                errorMessage = getResources().getString(getResources().getIdentifier(field.getErrorMessage(), "string", getContext().getPackageName()));
            }

            titleView = new TextView(getContext());
            titleView.setTextAppearance(getContext().getApplicationContext(), R.style.hintStyle);
            if (!TextUtils.isEmpty(field.getFieldPlaceholder())) {
                // The placeholder names a string resource; setText with the looked-up id shows
                // that resource's text.
                titleView.setText(getResources().getIdentifier(field.getFieldPlaceholder(), "string", getContext().getPackageName()));
            } else {
                titleView.setText(field.getFieldTitle());
            }

            radioGroup = new RadioGroup(getContext());
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);
            mapToListHelper = new ModelToListParser(field.getFieldMap());
            for (String label : mapToListHelper.getValue()) {
                RadioButton radioButton = new RadioButton(new ContextThemeWrapper(getContext(), R.style.checkBoxStyle));
                // Each button needs its own id, both for check() and for finding the checked
                // button by id.
                radioButton.setId(generateViewId());
                radioButton.setText(label);
                radioButton.setTextColor(getResources().getColor(R.color.myTextPrimaryColorDark));
                radioGroup.addView(radioButton);
            }
            if (!TextUtils.isEmpty(field.getFieldDefaultValue())) {
                // The default value is an index, not a key: "1" with three labels checks the
                // second button, and an index out of range leaves none checked.
                int position = Integer.parseInt(field.getFieldDefaultValue());
                if (position >= 0 && position < radioGroup.getChildCount()) {
                    radioGroup.check(radioGroup.getChildAt(position).getId());
                }
            }
            // Set by hand because the default check above happens before the listener is attached
            // and so calls no listener.
            isFieldValid = !field.getIsRequired() || radioGroup.getCheckedRadioButtonId() != -1;
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // A user can't uncheck a button in a radio group, so any change leaves one
                // checked.
                isFieldValid = true;
                titleView.setTextAppearance(getContext().getApplicationContext(), R.style.hintStyle);
            });

            layout.addView(titleView);
            layout.addView(radioGroup);
            addView(layout);
            super.createView();
        }
    }

    private int checkedPosition() {
        // The checked id is turned into its child index; with nothing checked the id is -1, for
        // which findViewById returns null and indexOfChild gives -1.
        return radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
    }

    /**
     * The map key of the checked button, or "" when none is checked.
     */
    @Override
    public Object getInputText() {
        return mapToListHelper.getKeyByPosition(checkedPosition());
    }

    @Override
    protected void setErrorStyle() {
        titleView.setTextAppearance(getContext().getApplicationContext(), R.style.EditTextError);
    }
}
