/*
 * A form row with a text label at the start and a horizontal Yes/No radio pair at the end, laid
 * out in a RelativeLayout. createView builds every child view and sets up the isFieldValid
 * observable, so the setters must not be called before it. getInputText and the two state getters
 * report which button is checked, and the setters let a caller preset the choice, as
 * NotificationsSettingsPage does from stored user data.
 */
package com.renbevia.common.profile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.utils.ViewUtils;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class CheckBoxYesNoField extends BaseView {
    private RadioGroup radioGroup;
    private RadioButton radioButtonYes;
    private RadioButton radioButtonNo;
    private TextView fieldText;

    public CheckBoxYesNoField(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    @Override
    public void createView() {
        setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout parentRatioLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        parentRatioLayout.setLayoutParams(layoutParams);
        parentRatioLayout.setPadding(0, ViewUtils.dpToPx(getContext(), 16), 0, ViewUtils.dpToPx(getContext(), 16));

        radioGroup = new RadioGroup(getContext());
        // RelativeLayout rules refer to siblings by id, so the group needs a generated id before
        // the label can be placed with START_OF it.
        radioGroup.setId(View.generateViewId());
        RelativeLayout.LayoutParams radioParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The radio pair is pinned to the end edge and centred vertically, while the label fills
        // the space at the start.
        radioParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        radioParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        radioGroup.setLayoutParams(radioParams);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setPadding(0, 0, 0, 0);

        radioButtonYes = new RadioButton(getContext());
        radioButtonYes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        radioButtonYes.setText(getContext().getResources().getString(R.string.yes));
        radioButtonYes.setAllCaps(true);
        radioButtonYes.setTextColor(getContext().getResources().getColor(R.color.myTextPrimaryColorDark));
        radioButtonYes.setPadding(0, 0, ViewUtils.dpToPx(getContext(), 10), 0);

        radioButtonNo = new RadioButton(getContext());
        radioButtonNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        radioButtonNo.setText(getContext().getResources().getString(R.string.no));
        radioButtonNo.setAllCaps(true);
        radioButtonNo.setTextColor(getContext().getResources().getColor(R.color.myTextPrimaryColorDark));
        radioButtonNo.setPadding(0, 0, 0, 0);

        fieldText = new TextView(getContext());
        RelativeLayout.LayoutParams fieldTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        fieldTextParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        radioParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The label ends where the radio group starts, so long label text wraps instead of running
        // under the buttons.
        fieldTextParams.addRule(RelativeLayout.START_OF, radioGroup.getId());
        fieldText.setLayoutParams(fieldTextParams);
        fieldText.setTextColor(getContext().getResources().getColor(R.color.myTextPrimaryColorDark));
        fieldText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        fieldText.setPadding(0, 0, 0, 0);

        // Re-evaluated when the label text changes and when a button is toggled. It emits true
        // only for a non-empty label with one button checked.
        isFieldValid = Observable.combineLatest(RxTextView.textChanges(fieldText), RxRadioGroup.checkedChanges(radioGroup),
                (s, checkedId) -> s.length() != 0 && isValidField());

        // Both buttons share one RadioGroup, so checking one unchecks the other.
        radioGroup.addView(radioButtonYes);
        radioGroup.addView(radioButtonNo);

        parentRatioLayout.addView(fieldText);
        parentRatioLayout.addView(radioGroup);
        addView(parentRatioLayout);
    }

    public boolean isValidField() {
        // RadioGroup reports -1 when neither button is checked, so the field is valid only after a
        // choice is made.
        return radioGroup.getCheckedRadioButtonId() != -1;
    }

    @Override
    public Object getInputText() {
        // Returns a Boolean that is false both when No is checked and when nothing is checked.
        // isValidField tells these cases apart.
        return radioButtonYes.isChecked();
    }

    /**
     * Returns false rather than failing when createView has not yet built the button.
     */
    public boolean getRadioButtonYesState() {
        return (radioButtonYes != null) && radioButtonYes.isChecked();
    }

    public void setRadioButtonYesChecked(boolean checked) {
        // Unlike the getters, this needs createView to have run, because the button field is null
        // until then.
        this.radioButtonYes.setChecked(checked);
    }

    public boolean getRadioButtonNoState() {
        return (radioButtonNo != null) && radioButtonNo.isChecked();
    }

    public void setRadioButtonNoChecked(boolean checked) {
        this.radioButtonNo.setChecked(checked);
    }

    public void setFieldText(String title) {
        this.fieldText.setText(title);
    }
}
