/*
 * Base for profile pages that turns JSON field descriptions into Android views. Subclasses build a
 * page from a JSON config in buildPage and can call initViewByType for each field. That method
 * picks a widget by the field's "type", fills it from the field's keys, Android string resources
 * and, for some types, the UserInformation profile. Afterwards it makes the view clickable only
 * when an "action_deep_link" is given, and the click sends that link to the OnItemClickListener
 * supplied at construction.
 */
package com.renbevia.common.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renbevia.common.R;
import com.renbevia.common.cashier.views.EditTextWithButtonView;
import com.renbevia.common.cashier.views.SwitchView;
import com.renbevia.common.cashier.views.WalletInfoItem;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.view.viewBuilder.CustomEditText;
import com.renbevia.common.utils.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePage {

    /**
     * Receives the "action_deep_link" value when a view built by initViewByType is tapped.
     */
    protected OnItemClickListener onItemClickListener;

    public BasePage(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public abstract BasePage buildPage(@NonNull Context context, @NonNull JSONObject jo);

    /**
     * Returns the view for one field, or null when "type" matches none of the cases. isDoubleView
     * switches most types to tighter horizontal spacing, for example zero side padding for
     * text_view instead of 18dp.
     */
    protected View initViewByType(Context context, JSONObject fieldInfo, boolean isDoubleView) {
        // A missing or empty "action_deep_link" both give false, which later leaves the view
        // neither clickable nor focusable.
        boolean hasDeepLink = !TextUtils.isEmpty(fieldInfo.optString("action_deep_link", ""));
        // A field with no "type" key is built as a plain text_view.
        String type = fieldInfo.optString("type", "text_view");
        View view = null;
        switch (type) {
            case "text_view":
            {
                TextView tv = new TextView(context);
                view =  tv;
                // "title" holds a string resource name, looked up in the app's package;
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws
                // Resources.NotFoundException.
                tv.setText(context.getString(
                        context.getResources().getIdentifier(fieldInfo.optString("title", ""),
                                "string", context.getPackageName())));
                tv.setTag(fieldInfo.optString("tag", ""));
                tv.setTextColor(Color.WHITE);
                // This setTextSize overload takes scaled sp units, so the default "text_size" of
                // 16 means 16sp.
                tv.setTextSize(fieldInfo.optInt("text_size", 16));
                if (!isDoubleView) {
                    tv.setPadding(ViewUtils.dpToPx(context, 18),
                            ViewUtils.dpToPx(context, 20),
                            ViewUtils.dpToPx(context, 18),
                            ViewUtils.dpToPx(context, 16));
                } else {
                    tv.setPadding(0,
                            ViewUtils.dpToPx(context, 20),
                            0,
                            ViewUtils.dpToPx(context, 20));
                }
                // These true values are overwritten after the switch by hasDeepLink, so a
                // text_view without a deep link ends up not clickable.
                tv.setClickable(true);
                tv.setFocusable(true);
                break;

            }
            case "edit_text":
            {
                TextInputLayout etHolder =  new TextInputLayout(new ContextThemeWrapper(
                        context, R.style.EditText));

                etHolder.setHintTextAppearance(R.style.hintStyleForPassword);
                // The hint, like most titles here, is a string resource name rather than literal
                // text.
                etHolder.setHint(context.getString(context.getResources().
                        getIdentifier(fieldInfo.optString("hint", ""), "string", context.getPackageName())));
                CustomEditText editText = new CustomEditText(new ContextThemeWrapper(
                        context, R.style.EditText));
                editText.setTag(fieldInfo.optString("tag", ""));
                editText.setTextColor(Color.WHITE);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


                String value_type;
                value_type = fieldInfo.optString("value_type", "");
                // Matched case-insensitively, so "Number" and "NUMBER" also choose the numeric
                // keyboard; any other value keeps the default input type.
                switch (value_type.toLowerCase()) {

                    case "number":
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "password":
                        // The password variation masks the input, and the layout's toggle lets the
                        // user reveal it.
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        editText.setLines(1);
                        etHolder.setPasswordVisibilityToggleEnabled(true);
                        etHolder.setPasswordVisibilityToggleTintList(
                                ContextCompat.getColorStateList(context, R.color.white_or_black));
                        break;
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are set on the inner edit text, not on the TextInputLayout holder.
                if (!isDoubleView) {

                    lp.setMargins(ViewUtils.dpToPx(context, 16),
                            ViewUtils.dpToPx(context, 20),
                            ViewUtils.dpToPx(context, 16),
                            ViewUtils.dpToPx(context, 4));
                } else {
                    lp.setMargins(ViewUtils.dpToPx(context, 0),
                            ViewUtils.dpToPx(context, 4),
                            0,
                            0);
                }
                editText.setLayoutParams(lp);
                etHolder.addView(editText);

                // The holder, not the edit text, is returned, so callers must look the edit text
                // up by its tag inside it.
                view = etHolder;

                break;
            }

            case "email_view":
            {
                TitleWithSubtitleView emailView = new TitleWithSubtitleView(context);
                view = emailView;
                // Here "title" and "subtitle" are used as literal text, not resource names; a
                // subtitle of "42" is shown as "Id: 42".
                emailView.setTitle(fieldInfo.optString("title", "INVALID_FIELD"));
                emailView.setSubTitle("Id: " + fieldInfo.optString("subtitle", "INVALID_FIELD"));
                // These padding values are raw pixels, not dp.
                emailView.setPadding(0, 24, 0, 24);
                emailView.setTag(fieldInfo.optString("tag", ""));
                break;
            }

            case "wallet_view":
            {
                WalletFieldView walletFieldView = new WalletFieldView(context);
                view = walletFieldView;
                // "title" is shown as the amount and "subtitle" as the currency, both as literal
                // text.
                walletFieldView.setAmount(fieldInfo.optString("title", "INVALID_FIELD"));
                walletFieldView.setCurrency(fieldInfo.optString("subtitle", "INVALID_FIELD"));
                walletFieldView.setTag(fieldInfo.optString("tag", ""));
                break;
            }

            case "text_with_icon_view":
            {
                // Reads "unread_count" from the stored profile, so the profile must already be
                // loaded; true is passed to the view when the count is nonzero.
                boolean isEmptyMessage = UserInformation.getInstance().getUserInformationJson().get("unread_count").getAsInt() == 0;
                TextWithIconFieldView textWithIconFieldView = new TextWithIconFieldView(context,
                        !isEmptyMessage);
                view = textWithIconFieldView;
                textWithIconFieldView.setFieldName(context.getString(context.getResources()
                        .getIdentifier(fieldInfo.optString("title", "INVALID_FIELD"),
                                "string", context.getPackageName())));
                // The subtitle is literal text, while the title goes through a resource lookup.
                textWithIconFieldView.setSomeInfo(
                        fieldInfo.optString("subtitle", "INVALID_FIELD"));
                textWithIconFieldView.setTag(fieldInfo.optString("tag", ""));

                break;
            }

            case "check_box_yes_no":
            {
                CheckBoxYesNoField field = new CheckBoxYesNoField(context);
                view = field;

                // createView runs before setFieldText here, whereas the spinner case sets its
                // title before createView; keep each order when editing.
                field.createView();
                field.setFieldText(context.getString(context.getResources()
                        .getIdentifier(fieldInfo.optString("title", ""),"string", context.getPackageName())));
                field.setTag(fieldInfo.optString("tag", ""));

                break;
            }

            case "spinner_view":
            {
                List<String> values = new ArrayList<>();
                // Each entry's "title" is a string resource name; a missing "values" array gives
                // an empty list of options.
                JSONArray jaValues = fieldInfo.optJSONArray("values");
                if (jaValues != null) {
                    for (int j = 0; j < jaValues.length(); j++) {
                        try {
                            JSONObject jo = (JSONObject) jaValues.get(j);
                            values.add(context.getString(context.getResources().
                                    getIdentifier(jo.optString("title"),
                                            "string", context.getPackageName())));
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }
                }

                SpinnerFieldView spinnerField = new SpinnerFieldView(context, values);
                view = spinnerField;
                spinnerField.setTitle(context.getString(context.getResources()
                        .getIdentifier(fieldInfo.optString("title", ""),
                                "string", context.getPackageName())));
                spinnerField.createView();
                spinnerField.setTag(fieldInfo.optString("tag", ""));

                break;
            }

            case "text_view_warning":
            {
                 String txtToSet = context.getString(context.getResources().
                        getIdentifier(fieldInfo.optString("title", "INVALID_FIELD"),
                                "string", context.getPackageName()));
                Drawable myIcon = context.getResources().getDrawable(android.R.drawable.stat_sys_warning);
                // The margin is in pixels: the warning icon's intrinsic width plus 10.
                int margin = myIcon.getIntrinsicWidth() + 10;

                TextWithWarningIconFieldView textWithWarningIconFieldView = new TextWithWarningIconFieldView(context);
                view = textWithWarningIconFieldView;
                textWithWarningIconFieldView.getImgIcon().setBackgroundDrawable(myIcon);
                SpannableString spannableString = new SpannableString(txtToSet);
                // The span covers the whole text, with 2 and the computed margin as its arguments.
                spannableString.setSpan(new MyLeadingMarginSpan2(2, margin), 0, spannableString.length(), 0);
                textWithWarningIconFieldView.getTxtFieldName().setText(spannableString);
                textWithWarningIconFieldView.getTxtFieldName().setTextColor(Color.WHITE);
                int textSize = fieldInfo.optInt("text_size", 16);
                textWithWarningIconFieldView.getTxtFieldName().setTextSize(textSize);

                // Left and bottom padding are in dp, while the 40 and 20 values are raw pixels.
                if (!isDoubleView) {
                    textWithWarningIconFieldView.setPadding(ViewUtils.dpToPx(context, 16),
                            40, 20, ViewUtils.dpToPx(context, 16));
                } else {
                    textWithWarningIconFieldView.setPadding(0, 40, 0, 40);
                }
                textWithWarningIconFieldView.setTag(fieldInfo.optString("tag", ""));
                break;
            }

            case "wallet_info_view":
            {
                String title = context.getString(context.getResources().
                        getIdentifier(fieldInfo.optString("title", "INVALID_FIELD"),
                                "string", context.getPackageName()));

                WalletInfoItem walletInfoItem = new WalletInfoItem(context);

                view = walletInfoItem;
                walletInfoItem.setTitle(title);
                walletInfoItem.setTag(fieldInfo.optString("tag", ""));
                String amount;
                // A nonempty "id" names a profile key whose value is shown as the amount, for
                // example "balance"; it takes precedence over the total tag.
                String id = fieldInfo.optString("id");

                if (!TextUtils.isEmpty(id)) {
                    amount = UserInformation.getInstance().getUserInformationJson().get(id).getAsString();
                    walletInfoItem.setAmount(amount);
                } else if(fieldInfo.optString("tag", "").equals("wallet_info_total")) {
                    // The total is balance plus casino_balance as BigDecimal, so 10.50 and 2.25
                    // give "12.75" with no floating-point rounding. When neither id nor this tag
                    // applies, no amount is set.
                    amount = UserInformation.getInstance().getUserInformationJson().get("balance").getAsBigDecimal()
                            .add(UserInformation.getInstance().getUserInformationJson()
                                    .get("casino_balance").getAsBigDecimal()).toString();
                    walletInfoItem.setAmount(amount);
                }

                // The currency always comes from the profile's "currency" key, whatever branch set
                // the amount.
                walletInfoItem.setTxtCurrency(UserInformation.getInstance().getUserInformationJson().get("currency").getAsString());

                break;
            }

            case "view_with_subtitle":
            {
                TitleWithSubtitleView titleWithSubtitleView = new TitleWithSubtitleView(context);
                // Only the title is set, as literal text; padding is in raw pixels.
                titleWithSubtitleView.setTitle(fieldInfo.optString("title", "INVALID_FIELD"));
                titleWithSubtitleView.setPadding(24, 0, 0, 16);
                view = titleWithSubtitleView;
                titleWithSubtitleView.setTag(fieldInfo.optString("tag", ""));
                break;
            }

            case "switch_view":
            {
                // Both switch labels are string resource names from "title_1" and "title_2".
                String title_1 = context.getString(context.getResources().
                        getIdentifier(fieldInfo.optString("title_1", "INVALID_FIELD"),
                                "string", context.getPackageName()));

                String title_2 = context.getString(context.getResources().
                        getIdentifier(fieldInfo.optString("title_2", "INVALID_FIELD"),
                                "string", context.getPackageName()));

                SwitchView switchView = new SwitchView(context);

                view = switchView;
                switchView.setTitle1(title_1);
                switchView.setTitle2(title_2);

                switchView.setTag(fieldInfo.optString("tag", ""));

                break;
            }
            case "edit_text_with_button_view":
                String title = context.getString(context.getResources().
                        getIdentifier(fieldInfo.optString("title", "INVALID_FIELD"),
                                "string", context.getPackageName()));
                // The subtitle is literal text, while the title and button text are resource
                // names.
                String subtitle = fieldInfo.optString("subtitle", "INVALID_FIELD");
                String btnText = context.getString(context.getResources().
                        getIdentifier(fieldInfo.optString("btn_text", "INVALID_FIELD"),
                                "string", context.getPackageName()));

                EditTextWithButtonView editTextWithBtnInputView = new EditTextWithButtonView(context);

                view = editTextWithBtnInputView;
                editTextWithBtnInputView.setTitle(title);
                editTextWithBtnInputView.setSubTitle(subtitle);
                editTextWithBtnInputView.setBtnText(btnText);

                editTextWithBtnInputView.setTag(fieldInfo.optString("tag", ""));

                break;
        }

        // edit_text is left out, so its TextInputLayout keeps its own background and focus
        // handling and never gets a deep-link click.
        if (view != null && !"edit_text".equalsIgnoreCase(type)) {
            if (hasDeepLink) {

                // Resolves the theme's selectableItemBackground so a tappable view gives touch
                // feedback; the TypedArray is recycled once the id has been read.
                TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
                int resource = attributes.getResourceId(0, 0);
                view.setBackgroundResource(resource);
                attributes.recycle();
                // The link is read again when clicked and handed to the listener passed to the
                // constructor.
                view.setOnClickListener(v -> onItemClickListener.onItemClick(fieldInfo.optString("action_deep_link")));
            }
            // Runs whether or not there is a deep link, so any focusable or clickable state set
            // inside the switch is replaced here.
            view.setFocusable(hasDeepLink);
            view.setClickable(hasDeepLink);
        }
        return view;
    }
}
