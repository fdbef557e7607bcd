/*
 * Builds a two-tab profile details screen from a page JSON and keeps the edited values in step
 * with the server. buildPage reads the "pages" array and makes a read-only personal tab and an
 * additional tab that holds both an editable and a read-only layout. It wires them into a
 * ViewPager with a TabLayout and reports tab switches to the change listener. Field values come
 * from the user information JSON taken at construction. Building the editable layout fills tagList
 * and creates the country manager, and both are handed to the additional fragment. updateUser
 * sends the edited values over the socket and passes the result back to that fragment.
 */
package com.renbevia.common.profile.views;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.appconfigmanager.countries.CountryManager;
import com.renbevia.common.R;
import com.renbevia.common.profile.adapters.FragmentPagerAdapter;
import com.renbevia.common.profile.fragments.AdditionalFragment;
import com.renbevia.common.profile.fragments.PersonalFragment;
import com.renbevia.common.profile.listeners.OnItemClickListener;
import com.renbevia.common.profile.listeners.PersonalDetailsChangeListener;
import com.renbevia.common.profile.listeners.UpdateUserListener;
import com.renbevia.common.profile.model.AdditionalViewItems;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.utils.ViewUtils;
import com.renbevia.common.utils.swarmPacket.UpdateUserInfoPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsPage extends BasePage implements UpdateUserListener {

    /**
     * User profile JSON taken from the UserInformation singleton in the constructor. Each item's
     * "id" in the page JSON is used as a key into it, and a JSON null value is shown as an empty
     * or default value.
     */
    private JsonObject profileDetailsJson;
    /**
     * Set only when a page of the additional type is built. Because of that, every caller here
     * checks it for null first.
     */
    private AdditionalFragment additionalFragment;
    /**
     * Shared with the additional fragment. initEditableView adds one (id, mandatory) entry for
     * each editable field it registers, and nothing here clears the list.
     */
    private List<AdditionalViewItems> tagList;
    /**
     * Stays null until initEditableView meets a "country_code" item. Read-only country rows are
     * mapped to names only after that has happened.
     */
    private CountryManager countryManager;

    private PersonalDetailsChangeListener personalDetailsChangeListener;

    public PersonalDetailsPage(OnItemClickListener clickListener, PersonalDetailsChangeListener personalDetailsChangeListener) {
        super(clickListener);
        profileDetailsJson = UserInformation.getInstance().getUserInformationJson();
        this.personalDetailsChangeListener = personalDetailsChangeListener;
        tagList = new ArrayList<>();
    }

    @Override
    public PersonalDetailsPage buildPage(@NonNull Context context, @NonNull JSONObject pageJson) {
        // The context is cast to Activity and FragmentActivity, so it must be one. Its layout must
        // contain main_container holding tabLayout and viewpager.
        LinearLayout linearLayout = ((Activity) context).findViewById(R.id.main_container);
        TabLayout tabLayout = linearLayout.findViewById(R.id.tabLayout);

        final ViewPager viewPager = linearLayout.findViewById(R.id.viewpager);

        JSONArray pages = null;

        try {
            // A missing "pages" key makes getJSONArray throw. The exception is caught and
            // buildPage returns null instead of this page.
            pages = pageJson.getJSONArray("pages");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (pages == null) {
            return null;
        }

        List<Fragment> fragmentList = new ArrayList<>();

        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = null;
            try {
                page = pages.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (page != null) {

                // Type strings are matched case-insensitively. The additional tab matches the
                // literal "additonal_tab" exactly as it is spelled below.
                if ("personal_tab".equalsIgnoreCase(page.optString("type"))) {
                    PersonalFragment personalFragment = PersonalFragment.newInstance();
                    String title = page.optString("title", "INVALID_FIELD");
                    // The title is a string resource name looked up at runtime. getIdentifier
                    // returns 0 when no string of that name exists, and getString cannot resolve
                    // 0.
                    int stringId = context.getResources().getIdentifier(title, "string", context.getPackageName());
                    personalFragment.setTitle(context.getString(stringId));
                    LinearLayout personalLayout = buildLayout(page, context, false);
                    personalFragment.setLayout(personalLayout);
                    fragmentList.add(personalFragment);
                } else if ("additonal_tab".equalsIgnoreCase(page.optString("type"))) {
                    additionalFragment = AdditionalFragment.newInstance();
                    String title = page.optString("title", "INVALID_FIELD");
                    int titleStringId = context.getResources().getIdentifier(title, "string", context.getPackageName());
                    String pageTitle = context.getString(titleStringId);
                    additionalFragment.setTitle(pageTitle);
                    additionalFragment.setEditableLayout(buildLayout(page, context, true));
                    additionalFragment.setMainLayout(buildLayout(page, context, false));
                    // Registers this page as the fragment's update listener. This is how the
                    // fragment reaches updateUser.
                    additionalFragment.setUpdateUserListener(this);
                    additionalFragment.setTagList(tagList);
                    additionalFragment.setCountryManager(countryManager);
                    fragmentList.add(additionalFragment);
                }
            }
        }

        // The adapter keeps fragmentList order, so each tab index equals the fragment's position
        // in the "pages" array, counting only recognised types.
        viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragmentList));

        // setupWithViewPager creates one tab per adapter page. The loop below then replaces each
        // tab's text with the title stored in the fragment.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i<fragmentList.size(); i++) {
            if (fragmentList.get(i) instanceof PersonalFragment) {
                tabLayout.getTabAt(i).setText(((PersonalFragment)fragmentList.get(i)).getTitle());
            }
            if (fragmentList.get(i) instanceof AdditionalFragment) {
                tabLayout.getTabAt(i).setText(((AdditionalFragment)fragmentList.get(i)).getTitle());
            }
        }

        // Selection is handled by index, not by fragment type. Position 0 is treated as the
        // personal tab and position 1 as the additional tab, so this only holds when the pages
        // JSON lists them in that order.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch(i){
                    case 0:
                        if (personalDetailsChangeListener!=null) {
                            personalDetailsChangeListener.openPersonalPage();
                        }
                        Log.d("selectedPage", "personal");
                        break;
                    case 1:
                        if (additionalFragment!=null && personalDetailsChangeListener!=null) {
                            // Passes the fragment's current edit-mode flag along with the switch
                            // to the additional page.
                            personalDetailsChangeListener.openAdditionalPage(additionalFragment.isEditableModeOpen());
                        }
                        Log.d("selectedPage", "additional");
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return this;
    }

    /**
     * Turns each entry of the page's "groups" into a GroupItem with an empty title, stacked in a
     * new LinearLayout. In read-only mode each item is followed by a 1dp divider, including the
     * last one. Editable mode adds the fields with no dividers.
     */
    private LinearLayout buildLayout(JSONObject page, Context context, boolean isEditable) {
        JSONArray groupsJson = null;

        try {
            groupsJson = page.getJSONArray("groups");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LinearLayout linearLayout = new LinearLayout(context);

        for (int i = 0; i < groupsJson.length(); i++) {
            JSONObject groupJson = null;

            try {
                groupJson = groupsJson.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONArray groupItemsJson = null;

            try {
                groupItemsJson = groupJson.getJSONArray("group_items");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            List<View> viewList = new ArrayList<>();

            for (int j = 0; j < groupItemsJson.length(); j++) {
                JSONObject group_item = null;
                try {
                    group_item = (JSONObject) groupItemsJson.get(j);
                } catch (JSONException e) {
                    // The message is only read, so an index that cannot be fetched leaves
                    // group_item null and that item is skipped.
                    e.getMessage();
                }

                if (group_item != null) {
                    // Divider added after each item in the read-only layout
                    View view = new View(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 1)));
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.white_or_black_10));

                    if (isEditable) {
                        // Editable rows come from initEditableView, which also registers the field
                        // in tagList and may create countryManager.
                        viewList.add(initEditableView(context, group_item, false));
                    } else {
                        viewList.add(initViewByType(context, group_item, false));
                        viewList.add(view);
                    }
                }
            }

            // createView has to run before the group is added, so the group lays out its children
            // first.
            GroupItem groupItem = new GroupItem(context, viewList, "");
            groupItem.createView();
            linearLayout.addView(groupItem);
        }

        return linearLayout;
    }

    @Override
    protected View initViewByType(Context context, JSONObject group_item, boolean isDoubleView) {

        String type = group_item.optString("type", "text_view");

        View view = null;
        switch (type) {
            case "view_with_subtitle": {
                TitleWithSubtitleView item = new TitleWithSubtitleView(context);

                String title = group_item.optString("title", "INVALID_FIELD");
                int stringId = context.getResources().getIdentifier(title, "string", context.getPackageName());
                item.setTitle(context.getString(stringId));

                String id = group_item.optString("id", "");
                if (!TextUtils.isEmpty(id)) {
                    // Gender is shown as female only for the exact value "F". Any other value, or
                    // a JSON null, is shown as male.
                    if (id.equals("gender")) {
                        if (!profileDetailsJson.get(id).isJsonNull()) {
                            if (profileDetailsJson.get(id).getAsString().equals("F")) {
                                item.setSubTitle(context.getString(R.string.female));
                            } else {
                                item.setSubTitle(context.getString(R.string.male));
                            }
                        } else {
                            item.setSubTitle(context.getString(R.string.male));
                        }



                    } else if (id.equals("country_code") && countryManager !=null) {
                        // Maps the stored code to a list position, then takes the name at that
                        // position. For example, a code at position 3 shows
                        // getCountyNameList().get(3), and -1 hides the subtitle.
                        if (!profileDetailsJson.get(id).isJsonNull()) {

                            List<String> values = countryManager.getCountyNameList();

                            if(countryManager.getCountryPositionByCountryCode(profileDetailsJson.get(id).getAsString()) != -1){
                                item.setSubTitle(values.get(countryManager.getCountryPositionByCountryCode(profileDetailsJson.get(id).getAsString())));
                            }else {
                                item.setSubTitleVisibility(false);
                            }
                            // The view is tagged with its id only when a value exists, so untagged
                            // rows are the ones with null data.
                            item.setTag(id);
                        } else {
                            item.setSubTitle("");
                        }
                    } else {
                        if (!profileDetailsJson.get(id).isJsonNull()) {
                            item.setSubTitle(profileDetailsJson.get(id).getAsString());
                            item.setTag(id);
                        } else {
                            item.setSubTitle("");
                        }
                    }
                }

                view = item;

            }
            break;
        }
        return view;
    }

    /**
     * Builds one editable field for the additional tab. A "country_code" item becomes a spinner
     * backed by a new CountryManager, which replaces countryManager. Any other id becomes a
     * TitleWithSubtitleView in edit mode, and an empty id yields null.
     */
    private View initEditableView(Context context, JSONObject itemJsonObject, boolean isDoubleView) {
        String type = itemJsonObject.optString("type", "text_view");
        String id = itemJsonObject.optString("id", "");

        boolean isMandatory = itemJsonObject.optBoolean("isMandatory", false);

        View view = null;
        switch (type) {
            case "view_with_subtitle": {

                if (!TextUtils.isEmpty(id)) {
                    if (!id.equals("country_code")) {
                        TitleWithSubtitleView item = new TitleWithSubtitleView(context, true);
                        // The hint is the raw "title" string from the JSON. It is not resolved as
                        // a resource name the way the read-only rows are.
                        item.setHint(itemJsonObject.optString("title", context.getString(R.string.invalid_field)));

                        String inputType = itemJsonObject.optString("input_type", "");

                        // "number" selects a numeric keyboard. "text", a missing value or any
                        // other value falls back to plain text.
                        switch (inputType) {
                            case "text": {
                                item.setTextInputType(InputType.TYPE_CLASS_TEXT);
                            }
                            break;
                            case "number": {
                                item.setTextInputType(InputType.TYPE_CLASS_NUMBER);
                            }
                            break;
                            default: {
                                item.setTextInputType(InputType.TYPE_CLASS_TEXT);
                            }
                        }

                        // Only fields with a non-null stored value are tagged and added to
                        // tagList. A null-valued field is shown empty and is not listed for the
                        // fragment.
                        if (!profileDetailsJson.get(id).isJsonNull()) {
                            item.setEditableText(profileDetailsJson.get(id).getAsString());
                            item.setTag(id);
                            if (isMandatory) {
                                // Mandatory fields show the "required" text in white.
                                item.setErrorText(context.getString(R.string.required), ContextCompat.getColor(context, R.color.white));
                            }
                            tagList.add(new AdditionalViewItems(id, isMandatory));
                        } else {
                            item.setSubTitle("");
                        }
                        view = item;
                    } else {
                        Gson gson = new Gson();

                        // Gson parses the JSON arrays into a raw List. The JSON strings come back
                        // as Java String elements.
                        List<String> availableCountryList = gson.fromJson(itemJsonObject.optJSONArray("availableCountryList").toString(), List.class);
                        List<String> restrictedCountryList = gson.fromJson(itemJsonObject.optJSONArray("restrictedCountryList").toString(), List.class);

                        countryManager = new CountryManager(context, availableCountryList, restrictedCountryList);

                        SpinnerFieldView spinnerFieldView = new SpinnerFieldView(context, countryManager.getCountyNameList());
                        spinnerFieldView.setTitle(itemJsonObject.optString("title", ""));
                        spinnerFieldView.setFromAdditionalFragment(true);
                        spinnerFieldView.createView();
                        spinnerFieldView.setTag(id);
                        // Unlike text fields, the country spinner is tagged and listed in tagList
                        // whether or not a stored value exists.
                        tagList.add(new AdditionalViewItems(id, isMandatory));

                        if (!profileDetailsJson.get(id).isJsonNull()) {
                            // The selected index comes from the country code lookup. When the code
                            // is not found, that method returns -1, and -1 is passed on here
                            // unchanged.
                            spinnerFieldView.setSelectedItem(countryManager.getCountryPositionByCountryCode(profileDetailsJson.get(id).getAsString()));
                        }

                        view = spinnerFieldView;

                    }
                }
                break;
            }
        }

        return view;
    }

    /**
     * Forwards the start of editing to the additional fragment. When no additional tab was built,
     * it does nothing.
     */
    public void editPersonalDetails() {
        if (additionalFragment != null) {
            additionalFragment.editAdditionalFragment();
        }
    }

    public void closePersonalDetails() {
        if (additionalFragment != null) {
            additionalFragment.closePersonalDetails();
        }
    }

    public void donePersonalDetails() {
        if (additionalFragment != null) {
            additionalFragment.donePersonalDetails();
        }
    }

    /**
     * Wraps the fragment's edited params in an UpdateUserInfoPacket and sends it over the shared
     * socket. The callbacks use additionalFragment without a null check; buildPage registers this
     * page as update listener only on that fragment.
     */
    @Override
    public void updateUser(JsonObject params) {
        UpdateUserInfoPacket packet = new UpdateUserInfoPacket();
        packet.setParams(params);

        SwarmSocket.getInstance().send(packet,
                new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {

                    @Override
                    public void publishEvent(ResponsePacket<JsonObject> data) {
                        if (personalDetailsChangeListener!=null) {
                            // On success the listener is told the additional page is back in
                            // non-edit mode, and then the fragment is told the update succeeded.
                            personalDetailsChangeListener.openAdditionalPage(false);
                        }
                        additionalFragment.updateSuccess(false);
                    }

                    @Override
                    public void onSwarmError(DefaultErrorPacket data) {
                        additionalFragment.showError(data.getMessage());
                    }

                    @Override
                    public void onBackendError(BackendErrorModel data) {
                        // A backend error shows the details text carried inside the error model's
                        // data.
                        additionalFragment.showError(data.getData().getDetails());

                    }
                });
    }
}
