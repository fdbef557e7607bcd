/*
 * Builds one payment system's input fields inside the activity's main_container and turns what the
 * user types into a signed payment request. buildPage() fills the container from the item's fields
 * plus an optional amount field, while buildPage(PaymentSystemConfirmItem) empties it and shows a
 * confirmation step's fields instead. depositOrWithdraw then checks each field view, found by its
 * key as tag, and collects the texts into a map. It fills a PaymentSystemSendModel, signs it with
 * an MD5 hash and passes it to PaymentSystemRequest. One buildPage overload must run before
 * depositOrWithdraw, because mainContainer and paymentSystemFields are null until then.
 */
package com.renbevia.common.cashier.presenters;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.renbevia.common.R;
import com.renbevia.common.cashier.interfaces.PaymentSystemConfirmListener;
import com.renbevia.common.cashier.model.PaymentSystemConfirmField;
import com.renbevia.common.cashier.model.PaymentSystemConfirmItem;
import com.renbevia.common.cashier.model.PaymentSystemField;
import com.renbevia.common.cashier.model.PaymentSystemItem;
import com.renbevia.common.cashier.model.PaymentSystemSendModel;
import com.renbevia.common.cashier.views.BasePaymentFieldView;
import com.renbevia.common.cashier.views.EditTextPaymentField;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.Utils;
import com.renbevia.common.utils.request.PaymentSystemRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentItemPresenter {

    /**
     * Must be an Activity, because both buildPage overloads cast it to look up main_container.
     */
    private Context context;
    private LinearLayout mainContainer;
    private PaymentSystemItem paymentSystemItem;
    private PaymentSystemConfirmListener paymentSystemConfirmListener;
    private List<PaymentSystemField> paymentSystemFields;
    private List<PaymentSystemField> paymentSystemConfirmFields;
    /**
     * Set by the confirmation overload. From then on getFieldValue stops reading the amount view,
     * which removeAllViews has dropped.
     */
    private boolean isPaymentConfirm;

    public PaymentItemPresenter(Context context, PaymentSystemItem paymentSystemItem, PaymentSystemConfirmListener paymentSystemConfirmListener) {
        this.context = context;
        this.paymentSystemItem = paymentSystemItem;
        this.paymentSystemConfirmListener = paymentSystemConfirmListener;
        isPaymentConfirm = false;
    }

    /**
     * Appends one EditTextPaymentField per field of the item, in list order, and then an amount
     * field when the item has one. Nothing is removed first, so each call adds another set.
     */
    public void buildPage() {
        mainContainer = ((Activity) context).findViewById(R.id.main_container);
        paymentSystemFields = paymentSystemItem.getFields();
        for (int i = 0; i < paymentSystemFields.size(); i++) {
            BasePaymentFieldView paymentFieldView = new EditTextPaymentField(context);
            paymentFieldView.setField(paymentSystemFields.get(i));
            paymentFieldView.createView();
            mainContainer.addView(paymentFieldView);
        }

        if (paymentSystemItem.getHasAmount()) {
            // The amount field stays out of paymentSystemFields. isPaymentFieldsValid therefore
            // does not check it, and getFieldValue reads it separately by its "amount" key.
            PaymentSystemField amountField = new PaymentSystemField();
            amountField.setTitle(paymentSystemItem.getAmountFieldTitle());
            amountField.setKey("amount");
            amountField.setType("number");
            EditTextPaymentField paymentFieldView = new EditTextPaymentField(context);
            paymentFieldView.setField(amountField);
            paymentFieldView.createView();
            mainContainer.addView(paymentFieldView);
        }
    }

    /**
     * The confirmation fields replace paymentSystemFields before the container is emptied, so
     * validation and value collection now walk only these.
     */
    public void buildPage(PaymentSystemConfirmItem paymentSystemConfirmItem) {

        paymentSystemFields = getPaymentSystemFieldList(paymentSystemConfirmItem.getFields());

        mainContainer = ((Activity) context).findViewById(R.id.main_container);
        mainContainer.removeAllViews();
        isPaymentConfirm = true;
        for (int i = 0; i < paymentSystemFields.size(); i++) {
            BasePaymentFieldView paymentFieldView = new EditTextPaymentField(context);
            paymentFieldView.setField(paymentSystemFields.get(i));
            paymentFieldView.createView();
            mainContainer.addView(paymentFieldView);
        }
    }

    private List<PaymentSystemField> getPaymentSystemFieldList(List<PaymentSystemConfirmField> paymentSystemConfirmFields) {
        List<PaymentSystemField> paymentSystemFieldList = new ArrayList<>();
        for (int i = 0; i < paymentSystemConfirmFields.size(); i++) {
            PaymentSystemField paymentSystemField = new PaymentSystemField();
            // The key doubles as the title, while value, type and regexp are copied across; an
            // empty input list yields an empty page.
            paymentSystemField.setTitle(paymentSystemConfirmFields.get(i).getKey());
            paymentSystemField.setKey(paymentSystemConfirmFields.get(i).getKey());
            paymentSystemField.setValue(paymentSystemConfirmFields.get(i).getValue());
            paymentSystemField.setType(paymentSystemConfirmFields.get(i).getType());
            paymentSystemField.setRegex(paymentSystemConfirmFields.get(i).getRegexp());
            paymentSystemFieldList.add(paymentSystemField);
        }
        return paymentSystemFieldList;
    }

    /**
     * Does nothing when any field is invalid. Every value the hash reads is set before the hash is
     * built, because the hash text comes from the getters.
     */
    public void depositOrWithdraw(boolean isDeposit, String language) {
        if (isPaymentFieldsValid()) {
            PaymentSystemSendModel paymentSystemSendModel = new PaymentSystemSendModel();
            paymentSystemSendModel.setCommand("send_payment_fields");
            // unique_id from the stored user JSON is read as an int here and again as a string for
            // userId further down.
            paymentSystemSendModel.setUniqueID(UserInformation.getInstance().getUserInformationJson().get("unique_id").getAsInt());
            paymentSystemSendModel.setSiteID(ConfigurationUtils.getInstance().getSiteId());
            paymentSystemSendModel.setFormDate(getFieldValue());
            paymentSystemSendModel.setCurrency(UserInformation.getInstance().getUserInformationJson().get("currency").getAsString());
            paymentSystemSendModel.setLang(language);
            // A new random value is drawn for each request, and it leads the hashed text.
            paymentSystemSendModel.setrCode(Utils.getRandomNumber(99999, 1));
            if (isDeposit) {
                paymentSystemSendModel.setPaymentType("deposit");
            } else {
                paymentSystemSendModel.setPaymentType("withdraw");
                paymentSystemSendModel.setUserIp(Utils.getIPAddress(true));
            }
            paymentSystemSendModel.setPaymentMethod(paymentSystemItem.getPaymentSystemId());

            // Request signature: MD5 of the "|"-joined request values and the shared salt
            String md5 = Utils.getMd5(Integer.toString(paymentSystemSendModel.getrCode())
                    + "|" + Integer.toString(paymentSystemSendModel.getUniqueID())
                    + "|" + "PAYMENT_HASH_SALT_PLACEHOLDER"
                    + "|" + paymentSystemSendModel.getCommand()
                    + "|" + Integer.toString(paymentSystemSendModel.getSiteID())
                    + "|" + paymentSystemSendModel.getCurrency()
                    + "|" + paymentSystemSendModel.getPaymentMethod());

            // For rCode 4711, uniqueID 12, siteID 3, currency EUR and payment method 5, the hashed
            // text is 4711|12|salt|send_payment_fields|3|EUR|5, with the salt literal in third
            // place. The order and the separators are fixed, so changing either changes every
            // hash.
            paymentSystemSendModel.setHashCode(md5);
            paymentSystemSendModel.setHostType("android");
            paymentSystemSendModel.setReturnUrl("casinoandroid");
            paymentSystemSendModel.setUserId(UserInformation.getInstance().getUserInformationJson().get("unique_id").getAsString());
            paymentSystemSendModel.setPasswordHash(UserInformation.getInstance().getAutoToken());

            // The request is given the confirm listener from the constructor and then sends the
            // filled model.
            PaymentSystemRequest paymentSystemRequest = new PaymentSystemRequest(context, null, paymentSystemConfirmListener);
            paymentSystemRequest.sendPaymentSystem(paymentSystemSendModel);
        }

    }

    /**
     * Returns false at the first field whose view reports invalid, so later fields are not
     * checked; with no fields it returns true. Each view is found by its field key as tag and cast
     * to EditTextPaymentField.
     */
    private boolean isPaymentFieldsValid() {
        for (int i = 0; i < paymentSystemFields.size(); i++) {
            EditTextPaymentField paymentFieldView = mainContainer.findViewWithTag(paymentSystemFields.get(i).getKey());
            boolean isValid = paymentFieldView.isFieldValid();
            if (!isValid) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the key-to-text map for formDate; a repeated key keeps the text of its last view. The
     * amount entry is added only on the first page, and only for an item that has an amount.
     */
    private Map<String, String> getFieldValue() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < paymentSystemFields.size(); i++) {
            EditTextPaymentField paymentFieldView = mainContainer.findViewWithTag(paymentSystemFields.get(i).getKey());
            map.put(paymentSystemFields.get(i).getKey(), paymentFieldView.getInputText());
        }
        if (!isPaymentConfirm && paymentSystemItem.getHasAmount()) {
            EditTextPaymentField paymentFieldView = mainContainer.findViewWithTag("amount");
            map.put("amount", paymentFieldView.getInputText());
        }
        return map;
    }

}
