/*
 * Drives a multi-page sign-in and registration form by turning each PageDto into a Page view,
 * tracking which page is shown, and reporting page changes and errors through PageInfoListener.
 * buildPages must run first, because navigation, signIn and registrationDone all read pageViewList
 * at currentPageNumber. On submit, only the current page is validated; then every field on every
 * page is collected into a Gson JsonObject and sent through the SwarmSocket singleton. Successful
 * responses go to the login or registration listener, and socket or backend errors go to
 * showError.
 */
package com.renbevia.common.registration.view.viewBuilder;

import android.content.Context;
import android.text.TextUtils;

import com.renbevia.common.registration.listener.LoginResponseListener;
import com.renbevia.common.registration.listener.PageInfoListener;
import com.renbevia.common.registration.listener.RegistrationDoneListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.model.PageDto;
import com.renbevia.common.registration.utils.CmsVersionUtil;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.registration.utils.ConvertJsonToFieldDataType;
import com.renbevia.common.registration.utils.FieldDataType;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.Utils;
import com.renbevia.common.utils.swarmPacket.ValidateRecaptchaPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.BackendErrorModelWithDetails;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginPacket;
import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;
import com.renbevia.network.network.swarm.model.authentication.registration.RegistrationPacket;
import com.renbevia.network.network.swarm.model.authentication.registration.RegistrationResponse;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewManager {
    /**
     * Source DTOs, kept index-aligned with pageViewList so the same index gives a page's title and
     * its view.
     */
    private List<PageDto> pageDtoList;
    private Context context;
    /**
     * Zero-based index shared by pageDtoList and pageViewList; page changes are only reported to
     * the listener while it is within 0..size-1.
     */
    private int currentPageNumber;
    private PageInfoListener pageInfoListener;
    private List<Page> pageViewList;
    private RegistrationDoneListener registrationDoneListener;
    private LoginResponseListener loginResponseListener;
    private SystemHideListener systemHideListener;

    /**
     * The page-info, registration and login listeners may be null, since every call to them is
     * guarded; the page index starts at the first page.
     */
    public PageViewManager(List<PageDto> pageDtoList,
                           Context context,
                           PageInfoListener pageInfoListener,
                           RegistrationDoneListener registrationDoneListener,
                           LoginResponseListener loginResponseListener,
                           SystemHideListener systemHideListener
    ) {
        this.pageDtoList = pageDtoList;
        this.context = context;
        this.pageInfoListener = pageInfoListener;
        this.registrationDoneListener = registrationDoneListener;
        this.loginResponseListener = loginResponseListener;
        this.systemHideListener = systemHideListener;
        pageViewList = new ArrayList<>();
        currentPageNumber = 0;
    }

    /**
     * Builds one Page per DTO in list order, so index i in both lists is the same page; call it
     * once, because a second call appends a second set of pages after the first.
     */
    public void buildPages() {
        for (int i = 0; i<pageDtoList.size(); i++){
            Page page = new Page();
            pageViewList.add(page.buildPage(context,pageDtoList.get(i),systemHideListener));
        }

        if(pageInfoListener != null){
            pageInfoListener.onPagesCreated(pageViewList);
            // The first page is reported with the first-page flag true, and as the last page when
            // it is the only one. pageDtoList must not be empty here, or get(0) throws.
            pageInfoListener.onPageChanged(currentPageNumber, pageDtoList.get(currentPageNumber).getPageTitle(),pageDtoList.size() == 1, true);
        }

    }

    /**
     * Advances only when the current page validates and a PageInfoListener is set; e.g. with 3
     * pages at index 1, a valid page moves to index 2, reported as last because 2 == 3 - 1, and
     * never as first.
     */
    public void nextPageClick(){
        if (pageViewList.get(currentPageNumber).isValidCurrentPage()) {
            if(pageInfoListener != null){
                currentPageNumber++;
                if (currentPageNumber <= pageDtoList.size() - 1) {
                    String title = pageDtoList.get(currentPageNumber).getPageTitle();
                    pageInfoListener.onPageChanged(currentPageNumber, title, currentPageNumber == (pageDtoList.size() - 1),false);
                }
            }
        }


    }


    /**
     * Steps back without validating the current page, and decrements even when no listener is set;
     * e.g. moving from index 1 to 0 reports the first-page flag true, while the last-page flag is
     * always false here.
     */
    public void previousPageClick(){
        currentPageNumber--;
        if(pageInfoListener != null){
            if(currentPageNumber >= 0 && currentPageNumber <= pageDtoList.size() - 1){
                String title = pageDtoList.get(currentPageNumber).getPageTitle();
                pageInfoListener.onPageChanged(currentPageNumber, title, false, currentPageNumber == 0);
            }
        }
    }

    /**
     * Validation covers only the current page; if it passes, all pages' fields are merged into one
     * flat object keyed by each field's service key, where a later field with the same key
     * replaces an earlier one.
     */
    public void signIn(){
        if (pageViewList.get(currentPageNumber).isValidCurrentPage()) {
            JsonObject jsonObject = new JsonObject();
            for (int i = 0; i<pageViewList.size(); i++){
                pageViewList.get(i).buildUserValue();
                for (int j = 0; j<pageViewList.get(i).getBaseFieldViewList().size(); j++){
                    // Each value is cast to String, so sign-in fields must hold String values or
                    // null.
                    jsonObject.addProperty(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldServiceKey(), (String) pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldUserProvidedValue());
                }
            }
            jsonObject.addProperty("encrypted_token", true);
            sendJsonForSignIn(jsonObject);
        }else {
            if(pageInfoListener != null){
                // The error text is taken from the page currently shown, not from other pages.
                pageInfoListener.showError(pageViewList.get(currentPageNumber).getShowError());
            }
        }
    }



    /**
     * Builds the user_info object from site_id and language, then adds every field by the runtime
     * type of its value. Boolean, Double and String values are added; values of any other type,
     * and null, are left out.
     */
    public void registrationDone(){
        if(pageViewList.get(currentPageNumber).isValidCurrentPage()){
            JsonObject mainJson = new JsonObject();
            JsonObject userJson = new JsonObject();
            userJson.addProperty("site_id", ConfigurationUtils.getInstance().getSiteId());
            userJson.addProperty("language",ConfigurationUtils.getInstance().getLanguage());
            try {
                // getBoolean throws JSONException when the key is missing or not a boolean; that
                // is caught and printed, so ignore_username is then simply omitted.
                if (ConfigUtils.getInstance().getMainJson().getBoolean("isPhoneNumberUsedAsUserName")){
                    userJson.addProperty("ignore_username","1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i<pageViewList.size(); i++){
                pageViewList.get(i).buildUserValue();
                for (int j = 0; j<pageViewList.get(i).getBaseFieldViewList().size(); j++){
                    // Checkboxes contribute only when they are terms-and-conditions fields, and
                    // send the CMS version instead of the checked state; other checkboxes add
                    // nothing.
                    if(pageViewList.get(i).getBaseFieldViewList().get(j) instanceof CheckBoxField){
                        if(ConvertJsonToFieldDataType.convertFieldDataType(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldDataType()) == FieldDataType.TERMS_AND_CONDITION){
                            userJson.addProperty(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldServiceKey(), CmsVersionUtil.getInstance().getCmsVersion());

                        }
                    }else {

                        if(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldUserProvidedValue() instanceof  Boolean){
                            userJson.addProperty(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldServiceKey(),(Boolean)pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldUserProvidedValue());

                        }
                        if(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldUserProvidedValue() instanceof  Double){
                            userJson.addProperty(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldServiceKey(),(Double)pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldUserProvidedValue());

                        }
                        if(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldUserProvidedValue() instanceof  String){
                            userJson.addProperty(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldServiceKey(),(String)pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldUserProvidedValue());
                            try {
                                // The config flag is read again for each String field; when it is
                                // set, the value of the field keyed "phone" is also sent as
                                // "username".
                                if (ConfigUtils.getInstance().getMainJson().getBoolean("isPhoneNumberUsedAsUserName")){
                                    if(pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldServiceKey().equals("phone")){
                                        userJson.addProperty("username",(String)pageViewList.get(i).getBaseFieldViewList().get(j).getField().getFieldUserProvidedValue());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            }
            sendJsonForRegistration(userJson);
        }else {
            if(pageInfoListener != null){
                pageInfoListener.showError(pageViewList.get(currentPageNumber).getShowError());
            }
        }
    }

    /**
     * Nothing is sent, and no error is shown, when no partner registration key is configured.
     */
    private void sendJsonForRegistration(JsonObject jsonObject) {
        JsonObject params = new JsonObject();
        String partnerRegistrationKey = ConfigurationUtils.getInstance().getPartnerRegistrationKey();
        // Registration is only sent when a partner registration key is configured
        if (!TextUtils.isEmpty(partnerRegistrationKey)) {
            // m_hash is the MD5 of "SESSION" + session id + partner key; e.g. session "abc" and
            // key "k" hash the string "SESSIONabck".
            jsonObject.addProperty("m_hash", Utils.getMd5("SESSION"+ConfigurationUtils.getInstance().getSessionId()+partnerRegistrationKey));

            // The collected fields go under user_info rather than at the top level, unlike the
            // flat sign-in params.
            params.add("user_info",jsonObject);
            RegistrationPacket packet = new RegistrationPacket();
            packet.setParams(params);
            SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<RegistrationResponse>, DefaultErrorPacket, BackendErrorModelWithDetails>() {
                @Override
                public void publishEvent(ResponsePacket<RegistrationResponse> response) {
                    // Only code 0 reaches the registration listener; responses with other codes
                    // are dropped without showing an error.
                    if(response.getCode()==0){
                        if(registrationDoneListener != null){
                            registrationDoneListener.registrationDoneListener(response.getData());
                        }
                    }
                }
                @Override
                public void onSwarmError(DefaultErrorPacket e) {
                    if(pageInfoListener != null ){
                        pageInfoListener.showError(e.getMessage());

                    }
                }

                @Override
                public void onBackendError(BackendErrorModelWithDetails e) {
                    if(pageInfoListener != null ){
                        // Registration backend errors carry their text in data.details.message,
                        // while sign-in passes data.details directly.
                        pageInfoListener.showError(e.getData().getDetails().getMessage());

                    }
                }
            });
        }
    }


    /**
     * The recaptcha validation and the login packet are both sent asynchronously; the login is
     * sent right after and does not wait for the recaptcha response.
     */
    private void sendJsonForSignIn(JsonObject jsonObject){
        recaptchaCall(ConfigurationUtils.getInstance().getSessionId());
        LoginPacket packet = new LoginPacket();
        packet.setParams(jsonObject);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<LoginResponse>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<LoginResponse> response) {
                if(response.getCode() == 0 ){
                    if(loginResponseListener != null){
                        loginResponseListener.loginResponseListener(response.getData());
                    }
                }
            }
            @Override
            public void onSwarmError(DefaultErrorPacket e) {
                if(pageInfoListener != null ){
                    pageInfoListener.showError(e.getMessage());

                }
            }

            @Override
            public void onBackendError(BackendErrorModel e) {
                if(pageInfoListener != null ){
                    pageInfoListener.showError(e.getData().getDetails());

                }
            }
        });
    }

    /**
     * Sends the same session-based m_hash as registration; without a partner key the params are an
     * empty object but the packet is still sent.
     */
    private void recaptchaCall(String sessionId) {
        JsonObject jsonObject = new JsonObject();
        String partnerRegistrationKey = ConfigurationUtils.getInstance().getPartnerRegistrationKey();
        if (!TextUtils.isEmpty(partnerRegistrationKey)) {
            jsonObject.addProperty("m_hash", Utils.getMd5("SESSION" + sessionId + partnerRegistrationKey));
        }


        ValidateRecaptchaPacket packet = new ValidateRecaptchaPacket(ValidateRecaptchaPacket.ValidateRecaptchaCommand.VALIDATE_RECAPTCHA);
        packet.setParams(jsonObject);
        SwarmSocket.getInstance().send(packet, new OnEventListener<ResponsePacket<JSONObject>, DefaultErrorPacket, BackendErrorModel>() {
            // Every callback only delegates to the OnEventListener defaults, so this method does
            // not use the recaptcha result.
            @Override
            public void publishEvent(ResponsePacket<JSONObject> response) {
                super.publishEvent(response);
            }

            @Override
            public void onSwarmError(DefaultErrorPacket e) {
                super.onSwarmError(e);
            }

            @Override
            public void onBackendError(BackendErrorModel e) {
                super.onBackendError(e);
            }
        });

    }


}
