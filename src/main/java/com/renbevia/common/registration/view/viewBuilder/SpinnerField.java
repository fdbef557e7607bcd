/*
 * Builds a labelled dropdown from the base class's field descriptor: a caption from the
 * placeholder resource, a themed Spinner and a 1 dp divider, stacked vertically. The field type
 * picks the items: countries from a CountryManager filtered by the available and restricted lists,
 * gender labels from the field map, or a plain list for any other type. Reading the value maps the
 * selected position back to a country code, a gender key or the item text. For country fields,
 * each selection after the first one reports the calling code to the CountryCodeListener.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renbevia.appconfigmanager.countries.Country;
import com.renbevia.appconfigmanager.countries.CountryManager;
import com.renbevia.common.R;
import com.renbevia.common.registration.listener.CountryCodeListener;
import com.renbevia.common.registration.utils.ConvertJsonToData;
import com.renbevia.common.registration.utils.FieldType;
import com.renbevia.common.registration.utils.ModelToListParser;

import java.util.List;

public class SpinnerField extends BaseFieldView {

    private Spinner spinner;
    private ArrayAdapter<String> spinnerArrayAdapter;
    private CountryManager countryManager;
    private CountryCodeListener countryCodeListener;
    private ModelToListParser mapToListHelper;
    /**
     * The first onItemSelected callback is ignored, including the one Spinner raises for its
     * initial selection, so only later changes notify the country-code listener.
     */
    private boolean isFirstSelected = true;


    public SpinnerField(Context context) {
        super(context);
    }

    public void setCountryCodeListener(CountryCodeListener countryCodeListener) {
        this.countryCodeListener = countryCodeListener;
    }

    @SuppressLint("CheckResult")
    @Override
    public void createView() {
        // With no field descriptor nothing is built; spinner stays null, so getInputText and
        // getCountrySpinnerDefValue cannot be used.
        if (field != null) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(328), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layout.setLayoutParams(layoutParams);

            final TextView spinnerNameTV = new TextView(getContext());
            final String fieldPlaceHolder = getResources().getString(getResources().getIdentifier(field.getFieldPlaceholder(), "string", getContext().getPackageName()));
            spinnerNameTV.setText(fieldPlaceHolder);
            spinnerNameTV.setTextColor(getContext().getResources().getColor(R.color.myTextPrimaryColorDark));
            spinnerNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.size_12_sp));
            spinnerNameTV.setPadding((int) getContext().getResources().getDimension(R.dimen.size_5_dp), 0, 0, 0);

            final View divider = new View(getContext());

            divider.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.size_1_dp));
            // layoutParams is reassigned here, but the outer layout already holds the earlier
            // instance, so this new 328×1 dp size applies only to the divider.
            layoutParams = new LinearLayout.LayoutParams(dpToPx(328), dpToPx(1));
            divider.setLayoutParams(layoutParams);
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.myTextPrimaryColorDark));
            divider.setPadding((int) getContext().getResources().getDimension(R.dimen.size_5_dp), 0, 0, 0);


            spinner = new Spinner(new ContextThemeWrapper(getContext(), R.style.RegistrationDarkSpinner));
            spinner.setDropDownWidth(dpToPx(328));
            List<String> adapteritems = null;

            // For country fields, the adapter is built from the manager's name list, so a spinner
            // position indexes the same country in returnCountryItemByPosition.
            if (ConvertJsonToData.convertFieldType(field.getFieldType()) == FieldType.COUNTRY) {

                countryManager = new CountryManager(getContext(), field.getAvailableCountryList(), field.getRestrictedCountryList());
                adapteritems = countryManager.getCountyNameList();

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        if (isFirstSelected) {
                            isFirstSelected = false;
                        } else {
                            final Country country = countryManager.returnCountryItemByPosition(position);
                            if (countryCodeListener != null) {
                                countryCodeListener.onCountryClickListener(country.getCallingCode());
                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
            } else if (ConvertJsonToData.convertFieldType(field.getFieldType()) == FieldType.GENDER) {
                // The parser is kept in a field because getInputText later turns the selected
                // position back into its map key.
                mapToListHelper = new ModelToListParser(field.getFieldMap());
                adapteritems = mapToListHelper.getValue();
            } else {
                adapteritems = field.getSelectItemList();
            }

            spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, adapteritems);
            spinner.setAdapter(spinnerArrayAdapter);
            // mutate() gives this spinner its own copy of the drawable, so the color filter does
            // not tint other views that share the same background resource.
            spinner.getBackground().mutate().setColorFilter(getResources().getColor(R.color.myToolBarBackground), PorterDuff.Mode.SRC_ATOP);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                spinner.getPopupBackground().mutate().setColorFilter(getResources().getColor(R.color.myWindowBackground), PorterDuff.Mode.SRC_ATOP);
                // The dropdown is shifted 100 pixels down from the spinner's top edge.
                spinner.setDropDownVerticalOffset(100);
            }

            if (!TextUtils.isEmpty(field.getFieldDefaultValue())) {
                // The default value is read as an item index, not as a label. "2" selects the
                // third item, and non-numeric text throws NumberFormatException.
                spinner.setSelection(Integer.parseInt(field.getFieldDefaultValue()));
            }

            layout.addView(spinnerNameTV);
            layout.addView(spinner);
            layout.addView(divider);

            // A spinner always counts as valid, and errorMessage holds the raw value from the
            // field rather than a resolved string resource.
            isFieldValid = true;
            errorMessage = field.getErrorMessage();
            addView(layout);
            super.createView();
        }
    }


    /**
     * Gives the calling code of the selected country, for example to fill in a phone field. For
     * any other field type it returns an empty string.
     */
    public String getCountrySpinnerDefValue() {
        if (ConvertJsonToData.convertFieldType(field.getFieldType()) == FieldType.COUNTRY) {
            return countryManager.returnCountryItemByPosition(spinner.getSelectedItemPosition()).getCallingCode();
        } else {
            return "";
        }
    }


    /**
     * The returned value depends on the type: the country code for countries, the map key for
     * genders, and otherwise the visible text of the selected item.
     */
    @Override
    public Object getInputText() {
        if (ConvertJsonToData.convertFieldType(field.getFieldType()) == FieldType.COUNTRY) {
            return countryManager.returnCountryItemByPosition(spinner.getSelectedItemPosition()).getCountyCode();
        } else if (ConvertJsonToData.convertFieldType(field.getFieldType()) == FieldType.GENDER) {
            return mapToListHelper.getKeyByPosition(spinner.getSelectedItemPosition());
        } else {
            return spinner.getSelectedItem().toString();
        }

    }
}
