/*
 * Shows extra profile fields in a read-only layout and an editable layout, both built outside and
 * injected through setters before the view exists, and turns edits into an update request.
 * onViewCreated places the two layouts in their containers. editAdditionalFragment switches to
 * edit mode with a password field, and donePersonalDetails validates the fields named in tagList
 * and passes {"user_info": {...}} to the listener. updateSuccess copies edited values into the
 * read-only views, while closePersonalDetails discards edits by copying the read-only or saved
 * values back. Views are looked up by tags equal to each AdditionalViewItems tag, and
 * "country_code" uses a SpinnerFieldView instead of a TitleWithSubtitleView.
 */
package com.renbevia.common.profile.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renbevia.appconfigmanager.countries.CountryManager;
import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.UpdateUserListener;
import com.renbevia.common.profile.model.AdditionalViewItems;
import com.renbevia.common.profile.views.SpinnerFieldView;
import com.renbevia.common.profile.views.TitleWithSubtitleView;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.DialogUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.List;

public class AdditionalFragment extends Fragment {

    /**
     * Only stored and returned here, for the caller's own use.
     */
    private String title;

    private LinearLayout mainLayout;
    private LinearLayout editableLayout;
    private LinearLayout mainContainer;
    private LinearLayout editableContainer;

    private TextInputLayout passwordLayout;
    private EditText txtPassword;

    private UpdateUserListener updateUserListener;
    /**
     * Set by edit, close and updateSuccess, and read by the host through isEditableModeOpen().
     */
    private boolean isEditableModeOpen = false;
    /**
     * Each tag names a view in both containers and a key in the user-info JSON, and the list order
     * is the order fields are checked and sent.
     */
    private List<AdditionalViewItems> tagList;
    private CountryManager countryManager;

    /**
     * The arguments bundle is empty, and the layouts, tags, listener and country manager are
     * supplied only through the setters.
     */
    public static AdditionalFragment newInstance() {
        AdditionalFragment additionalFragment = new AdditionalFragment();
        Bundle args = new Bundle();
        additionalFragment.setArguments(args);
        return additionalFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_additional, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without both injected layouts this returns before the containers and password views are
        // looked up, so the edit, close, done and success methods need the setters called first.
        if (mainLayout == null || editableLayout == null) return;

        mainContainer = view.findViewById(R.id.main_container);
        // A recreated view gets the same injected layouts, so each is taken from its old parent first.
        if (mainLayout.getParent() != null) {
            ((ViewGroup) mainLayout.getParent()).removeView(mainLayout);
        }
        mainContainer.addView(mainLayout);

        editableContainer = view.findViewById(R.id.editable_container);
        if (editableLayout.getParent() != null) {
            ((ViewGroup) editableLayout.getParent()).removeView(editableLayout);
        }
        editableContainer.addView(editableLayout);

        passwordLayout = view.findViewById(R.id.lay_password);
        txtPassword = view.findViewById(R.id.txt_password);

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setMainLayout(LinearLayout linearLayout) {
        mainLayout = linearLayout;

    }


    public void setEditableLayout(LinearLayout linearLayout) {
        editableLayout = linearLayout;

    }

    /**
     * Edit mode hides the read-only container and shows the editable one together with the
     * password field.
     */
    public void editAdditionalFragment() {
        mainContainer.setVisibility(View.GONE);
        editableContainer.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        isEditableModeOpen = true;

    }

    /**
     * Discards edits. Say the read-only view shows "John" and the user typed "Jon": the loop
     * copies "John" back into the editable field and clears the password.
     */
    public void closePersonalDetails() {
        mainContainer.setVisibility(View.VISIBLE);
        editableContainer.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        txtPassword.setText("");
        isEditableModeOpen = false;

        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).getTag().equals("country_code")) {
                SpinnerFieldView spinnerFieldView = editableContainer.findViewWithTag(tagList.get(i).getTag());
                // The country comes from the saved user info, not from the screen, so the spinner
                // returns to the stored country code's position.
                String selectedCountryCode = UserInformation.getInstance().getUserInformationJson().get(tagList.get(i).getTag()).getAsString();
                spinnerFieldView.setSelectedItem(countryManager.getCountryPositionByCountryCode(selectedCountryCode));
            } else {
                TitleWithSubtitleView viewWithSubtitle = mainContainer.findViewWithTag(tagList.get(i).getTag());
                TitleWithSubtitleView editableViewWithSubtitle = editableContainer.findViewWithTag(tagList.get(i).getTag());
                editableViewWithSubtitle.setEditableText(viewWithSubtitle.getSubTitle());
            }
        }
    }

    public void donePersonalDetails() {
        // The password is checked first, and if it is empty only a dialog appears and no field is
        // validated.
        if (TextUtils.isEmpty(txtPassword.getText())) {
            Context context = getContext();
            if (context != null) {
                DialogUtils.showConfirmationDialog(context, "", getString(R.string.fill_password_msg), null, null);
            }
        } else {
            JsonObject paramsJsonObject = new JsonObject();
            JsonObject userInfo = new JsonObject();
            boolean error = false;

            if (tagList != null && !tagList.isEmpty()) {
                for (int i = 0; i < tagList.size(); i++) {
                    if (tagList.get(i).getTag().equals("country_code")) {
                        SpinnerFieldView spinnerFieldView = editableContainer.findViewWithTag(tagList.get(i).getTag());
                        // The stored value is the country code of the CountryManager item at the
                        // spinner's index, not the text shown.
                        userInfo.addProperty(tagList.get(i).getTag(), countryManager.returnCountryItemByPosition(spinnerFieldView.getSelectedItemIndex()).getCountyCode());
                        continue;
                    }

                    TitleWithSubtitleView viewWithSubtitle = editableContainer.findViewWithTag(tagList.get(i).getTag());
                    // With no context, the mandatory check is skipped and the field's text is
                    // added as it is.
                    Context context = getContext();
                    if (context != null) {
                        // An empty mandatory field gets the "required" text in the lose_negative
                        // colour and fails the form, while a filled mandatory field gets
                        // invalid_field in white, replacing an earlier "required" mark.
                        if (viewWithSubtitle.getText().isEmpty() && tagList.get(i).isMandatory()) {
                            viewWithSubtitle.setErrorText(getString(R.string.required), ContextCompat.getColor(context, R.color.lose_negative));
                            viewWithSubtitle.setErrorText(getString(R.string.required), ContextCompat.getColor(context, R.color.lose_negative));
                            error = true;
                        } else if (tagList.get(i).isMandatory()) {
                            viewWithSubtitle.setErrorText(getString(R.string.invalid_field), ContextCompat.getColor(context, R.color.white));
                            viewWithSubtitle.setErrorText(getString(R.string.invalid_field), ContextCompat.getColor(context, R.color.white));
                        }
                    }
                    // Once one field fails, later fields are no longer added. Say tags are
                    // [first_name (mandatory, empty), city]: first_name is marked, city is skipped
                    // and the method returns below.
                    if (!error) {
                        userInfo.addProperty(tagList.get(i).getTag(), viewWithSubtitle.getText());
                    }
                }
            }
            if (error) {
                return;
            }
            // The password is added last, inside user_info, so the payload is {"user_info": {...,
            // "password": "..."}}.
            userInfo.addProperty("password", txtPassword.getText().toString());
            paramsJsonObject.add("user_info", userInfo);
            // Without a listener the built request is dropped and no message is shown.
            if (updateUserListener != null) {
                updateUserListener.updateUser(paramsJsonObject);
            }
        }
    }

    public boolean isEditableModeOpen() {
        return isEditableModeOpen;
    }

    public void setUpdateUserListener(UpdateUserListener updateUserListener) {
        this.updateUserListener = updateUserListener;
    }

    public void setTagList(List<AdditionalViewItems> tagList) {
        this.tagList = tagList;
    }

    /**
     * The flag takes the caller's value before the activity check, so it is updated even if the
     * fragment is detached and nothing else runs.
     */
    public void updateSuccess(boolean isEditableModeOpened) {
        isEditableModeOpen = isEditableModeOpened;
        Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(() -> {
            DialogUtils.showConfirmationDialog(activity, "", getString(R.string.update_successful), null, null);
            mainContainer.setVisibility(View.VISIBLE);
            editableContainer.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            txtPassword.setText("");

            // Copies each edited value into the read-only view, so a later closePersonalDetails
            // restores these new values.
            for (int i = 0; i < tagList.size(); i++) {
                if (tagList.get(i).getTag().equals("country_code")) {
                    SpinnerFieldView spinnerFieldView = editableContainer.findViewWithTag(tagList.get(i).getTag());
                    TitleWithSubtitleView viewWithSubtitle = mainContainer.findViewWithTag(tagList.get(i).getTag());
                    // The read-only view shows the spinner's display text, while
                    // donePersonalDetails sent the country code.
                    viewWithSubtitle.setSubTitle(spinnerFieldView.getInputText().toString());
                    viewWithSubtitle.setSubTitleVisibility(true);
                } else {
                    TitleWithSubtitleView viewWithSubtitleEditable = editableContainer.findViewWithTag(tagList.get(i).getTag());
                    TitleWithSubtitleView viewWithSubtitle = mainContainer.findViewWithTag(tagList.get(i).getTag());
                    viewWithSubtitle.setSubTitle(viewWithSubtitleEditable.getText());
                }
            }
        });
    }

    /**
     * Shows errorMsg under the error title on the UI thread, and shows nothing if the fragment has
     * no activity.
     */
    public void showError(String errorMsg) {
        Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(() -> DialogUtils.showConfirmationDialog(activity, getString(R.string.error), errorMsg, null, null));
    }


    public void setCountryManager(CountryManager countryManager) {
        this.countryManager = countryManager;
    }
}
