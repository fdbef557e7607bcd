/*
 * Shows two titles with a swap control. Each tap on the switch image swaps the two texts and flips
 * isFirstSelected, so the flag tracks which title is in the first slot.
 */
package com.renbevia.common.cashier.views;

import android.content.Context;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.profile.views.BaseView;

public class SwitchView extends BaseView{
    private TextView txtTitle1;
    private TextView txtTitle2;
    /**
     * True while the first slot shows its starting title. With titles A and B, one tap shows B and
     * A and sets false; a second tap restores both.
     */
    private boolean isFirstSelected = true;

    public SwitchView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.switch_view, this);
        txtTitle1 =  findViewById(R.id.txt_title_1);
        txtTitle2 = findViewById(R.id.txt_title_2);
        // The swap uses the current texts, so titles set after some taps are swapped in the same
        // way.
        findViewById(R.id.img_switch).setOnClickListener(v -> {
            String title1 = txtTitle1.getText().toString();
            String title2 = txtTitle2.getText().toString();
            txtTitle1.setText(title2);
            txtTitle2.setText(title1);
            isFirstSelected = !isFirstSelected;
        });
    }

    /**
     * Setting a title does not reset isFirstSelected, even after taps have swapped the texts.
     */
    public void setTitle1(String title1) {
        txtTitle1.setText(title1);
    }

    public void setTitle2(String title2) {
        this.txtTitle2.setText(title2);
    }

    public String getTitle1() {
        return txtTitle1.getText().toString();
    }

    public String getTitle2() {
        return txtTitle2.getText().toString();
    }

    public boolean isFirstSelected() {
        return isFirstSelected;
    }
}
