/*
 * Builds a paged registration form from a remotely fetched screen model and relays its events to
 * the caller. The constructor fires the model request at once, and `onResponse` later creates the
 * `PageViewManager` and builds the pages. After that, it stores the version of the general terms
 * page via `CmsVersionUtil`. Page creation, page changes and errors go to the
 * `ViewChangeListener`. Registration and login results go to listeners set afterwards through the
 * setters. Until a usable model arrives, `pageViewManager` stays null.
 */
package com.renbevia.common.registration.presenter;

import android.content.Context;

import com.renbevia.common.registration.listener.LoginResponseListener;
import com.renbevia.common.registration.listener.PageInfoListener;
import com.renbevia.common.registration.listener.RegistrationDoneListener;
import com.renbevia.common.registration.listener.RegistrationResponseListener;
import com.renbevia.common.registration.listener.SystemHideListener;
import com.renbevia.common.registration.listener.ViewChangeListener;
import com.renbevia.common.registration.model.RegistrationModel;
import com.renbevia.common.registration.utils.CmsVersionUtil;
import com.renbevia.common.registration.view.viewBuilder.Page;
import com.renbevia.common.registration.view.viewBuilder.PageViewManager;
import com.renbevia.common.utils.request.CMSModelRequest;
import com.renbevia.common.utils.request.RegistrationRequest;
import com.renbevia.network.network.swarm.model.authentication.login.LoginResponse;
import com.renbevia.network.network.swarm.model.authentication.registration.RegistrationResponse;

import java.util.List;

public class RegistrationPresenter implements PageInfoListener, RegistrationResponseListener,
        RegistrationDoneListener, LoginResponseListener {

    private PageViewManager pageViewManager;
    private Context context;
    private ViewChangeListener viewChangeListener;
    private SystemHideListener systemHideListener;
    private String language;
    private RegistrationDoneListener registrationDoneListener;
    private LoginResponseListener loginResponseListener;


    /**
     * The fields are assigned before the request is sent because `onResponse` reads `context` and
     * `systemHideListener` when it builds the pages. The presenter registers itself as the
     * response listener.
     */
    public RegistrationPresenter(Context context, ViewChangeListener viewChangeListener, String registrationScreenUrl,
                                 SystemHideListener systemHideListener, String language) {
        this.context = context;
        this.viewChangeListener = viewChangeListener;
        this.systemHideListener = systemHideListener;
        this.language = language;
        RegistrationRequest registrationRequest = new RegistrationRequest(this);
        registrationRequest.getRegistrationModel(registrationScreenUrl);
    }

    @Override
    public void onResponse(RegistrationModel registrationModel) {
        // If either the model or its registration data is null, nothing is built,
        // `pageViewManager` stays null, and no CMS version request is made.
        if (registrationModel != null && registrationModel.getRegistrationData() != null) {
            // The presenter passes itself in three listener roles, so page events, registration
            // completion and login responses from the manager all come back through this class.
            pageViewManager = new PageViewManager(registrationModel.getRegistrationData().getPageDtos(), context,
                    this, this, this, systemHideListener);
            pageViewManager.buildPages();
            // The terms version is fetched only after a model has been built successfully.
            cmsVersionRequest();
        }

    }

    /**
     * Fetches the general terms and conditions CMS page in the stored language and saves its page
     * version in the `CmsVersionUtil` singleton when the response arrives.
     */
    public void cmsVersionRequest() {
        CMSModelRequest cmsModelRequest = new CMSModelRequest(language,
                cmsModel -> CmsVersionUtil.getInstance().setCmsVersion(cmsModel.getPage().getVersion()));
        cmsModelRequest.getCMSModel("general-terms-and-conditions", true);
    }

    /**
     * Events are dropped silently when no view listener was given.
     */
    @Override
    public void onPagesCreated(List<Page> pages) {
        if (viewChangeListener != null) {
            viewChangeListener.onViewCreated(pages);
        }
    }


    @Override
    public void onPageChanged(int itemPosition, String pageTitle, boolean isLastPage, boolean isFirstPage) {
        if (viewChangeListener != null) {
            viewChangeListener.onPageChangeListener(itemPosition, pageTitle, isLastPage, isFirstPage);
        }
    }

    @Override
    public void showError(String errorMessage) {
        if (viewChangeListener != null) {
            viewChangeListener.showError(errorMessage);
        }
    }

    /**
     * Does nothing until the pages exist.
     */
    public void nextPageClicked() {
        if (pageViewManager != null) {
            pageViewManager.nextPageClick();
        }
    }

    /**
     * Has no null check, so `pageViewManager` must already exist, meaning a usable model has
     * arrived.
     */
    public void signInClicked(){
        pageViewManager.signIn();
    }

    public void previousPageClicked() {
        if (pageViewManager != null) {
            pageViewManager.previousPageClick();
        }
    }

    /**
     * Like `signInClicked`, this needs the pages to be built first.
     */
    public void  registrationDone(){
        pageViewManager.registrationDone();
    }

    /**
     * Results from the manager are forwarded only if a listener was set through
     * `setRegistrationDoneListener`; otherwise they are discarded.
     */
    @Override
    public void registrationDoneListener(RegistrationResponse registrationResponse) {
        if (registrationDoneListener!=null){
            registrationDoneListener.registrationDoneListener(registrationResponse);
        }
    }

    /**
     * Can be called after construction, because results arrive only later through the manager.
     */
    public void setRegistrationDoneListener(RegistrationDoneListener registrationDoneListener) {
        this.registrationDoneListener = registrationDoneListener;
    }

    /**
     * Forwards login results from the manager, or drops them if no listener is set.
     */
    @Override
    public void loginResponseListener(LoginResponse loginResponse) {
        if (loginResponseListener!=null){
            loginResponseListener.loginResponseListener(loginResponse);
        }
    }

    public void setLoginResponseListener(LoginResponseListener loginResponseListener) {
        this.loginResponseListener = loginResponseListener;
    }
}
