/*
 * Labeled dropdown field. createView stacks a title, a Spinner filled from itemList and a 1dp
 * underline inside a 72dp vertical layout, and the accessors read or change the selection.
 * createView reads the title and the isFromAdditionalFragment flag, so their setters must be
 * called before it. The selection accessors need the spinner that createView creates.
 */
package com.renbevia.common.profile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.utils.ViewUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.List;

public class SpinnerFieldView extends BaseView {

    private String title = "";
    public boolean isFromAdditionalFragment = false;

    private Spinner spinner;
    /**
     * The single-argument constructor leaves this null, yet createView hands it to the adapter as
     * its data.
     */
    private List<String> itemList;

    public SpinnerFieldView(Context context) {
        super(context);
    }

    public SpinnerFieldView(Context context, List<String> itemList) {
        super(context);
        this.itemList = itemList;
    }

    @SuppressLint("CheckResult")
    @Override
    public void createView() {
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(getContext(), 72));
        mainLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.setLayoutParams(mainLayoutParams);

        TextView txtFieldName = new TextView(getContext());
        txtFieldName.setText(title);
        txtFieldName.setTextColor(getContext().getResources().getColor(R.color.white_or_black));
        txtFieldName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txtFieldName.setPadding(0, 0, 0, 0);

        View view = new View(getContext());
        view.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.size_1_dp));
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(getContext(),1)));
        view.setBackgroundColor(getContext().getResources().getColor(R.color.myTextPrimaryColorDark));
        view.setPadding((int) getContext().getResources().getDimension(R.dimen.size_5_dp), 0, 0, ((int) getContext().getResources().getDimension(R.dimen.size_5_dp)));

        // isFieldValid emits true whenever the title text is non-empty. The subscription below
        // ignores what it emits.
        isFieldValid = RxTextView.textChanges(txtFieldName).map(text -> text.length() != 0);
        isFieldValid.subscribe(isValid -> {

        });

        spinner = new Spinner(new ContextThemeWrapper(getContext(), R.style.RegistrationDarkSpinner));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, itemList);
        spinner.setAdapter(adapter);
        spinner.getBackground().mutate().setColorFilter(getResources().getColor(R.color.myToolBarBackground), PorterDuff.Mode.SRC_ATOP);
        // The popup background color and the 4dp drop-down offset are applied only on API 16 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.getPopupBackground().mutate().setColorFilter(getResources().getColor(R.color.myWindowBackground), PorterDuff.Mode.SRC_ATOP);
            spinner.setDropDownVerticalOffset(ViewUtils.dpToPx(getContext(), 4));
        }
        spinner.setSelection(0);

        mainLayout.addView(txtFieldName);
        mainLayout.addView(spinner);
        mainLayout.addView(view);

        addView(mainLayout);
        // When the field is flagged as coming from the additional fragment, the base class's
        // createView is skipped.
        if (!isFromAdditionalFragment) {
            super.createView();
        }
    }

    public void setFromAdditionalFragment(boolean fromAdditionalFragment) {
        isFromAdditionalFragment = fromAdditionalFragment;
    }

    @Override
    public Object getInputText() {
        // Returns the text of the selected entry, so createView must have run first.
        return spinner.getSelectedItem().toString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Looks the index up by text, not by position, so duplicate entries map to the first match.
     * With items A, B, A and the third one selected, this returns 0. Text that is not in itemList
     * gives -1.
     */
    public int getSelectedItemIndex() {
        return itemList.indexOf((String) getInputText());
    }

    public void setSelectedItem(int index) {
        spinner.setSelection(index);
    }
}
