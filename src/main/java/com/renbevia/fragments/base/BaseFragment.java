/*
 * Base fragment that binds itself to its host activity and forwards the
 * OnCommunicationChangeListener operations (loader, back navigation, keyboard, network and
 * back-press listeners, sign-in) to that activity. The host reference is captured in onAttach when
 * the context is a BaseCasinoAppActivity, and subclasses can overwrite it through setBetActivity.
 * Every forwarding method except isNull dereferences the stored activity without a check, so none
 * of them may run before onAttach has set it.
 */
package com.renbevia.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.base.Backable;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.base.OnCommunicationChangeListener;
import com.renbevia.base.OnKeyPressedListener;
import com.renbevia.base.OnNetworkStateChangeListener;
import com.renbevia.login.LoginFrom;

public abstract class BaseFragment<T extends BaseCasinoAppActivity> extends BetCoBaseFragment implements OnCommunicationChangeListener {

    /**
     * The host, typed as the subclass's activity; it is set in onAttach or setBetActivity and
     * never cleared in this class.
     */
    private T activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The test is against BaseCasinoAppActivity rather than T, and the cast to T is erased to
        // that bound, so a narrower mismatch does not fail here but at the first T-typed use.
        if (context instanceof BaseCasinoAppActivity) {
            activity = (T) context;
        }
        // Every attach switches the host window to fullscreen; this needs the field to have been
        // set by the check above.
        getBetActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    public void setBetActivity(T activity) {
        this.activity = activity;
    }

    public T getBetActivity() {
        return activity;
    }

    @Override
    public boolean isLandscapeOrientation() {
        return getBetActivity().isLandscapeOrientation();
    }

    @Override
    public void goBack() {
        getBetActivity().goBack();
    }

    @Override
    public void showLoader() {
        getBetActivity().showLoader();
    }

    @Override
    public void hideLoader() {
        getBetActivity().hideLoader();
    }

    @Override
    public void setOnNetworkStateChangeListener(OnNetworkStateChangeListener onNetworkStateChangeListener) {
        getBetActivity().setOnNetworkStateChangeListener(onNetworkStateChangeListener);
    }

    @Override
    public OnNetworkStateChangeListener getOnNetworkStateChangeListener() {
        return getBetActivity().getOnNetworkStateChangeListener();
    }

    @Override
    public void setOnBackPressedListener(Backable onBackPressedListener) {
        getBetActivity().setOnBackPressedListener(onBackPressedListener);
    }

    /**
     * Registration lives in the activity, not the fragment, so each add should be paired with a
     * remove of the same instance.
     */
    public void addOnKeyPressedListener(@NonNull OnKeyPressedListener listener) {
        getBetActivity().addOnKeyPressedListener(listener);
    }

    public void removeOnKeyPressedListener(@NonNull OnKeyPressedListener listener) {
        getBetActivity().removeOnKeyPressedListener(listener);
    }


    @Override
    public Backable getOnBackPressedListener() {
        return getBetActivity().getOnBackPressedListener();
    }

    @Override
    public void hideKeyboard() {
        getBetActivity().hideKeyboard();
    }

    @Override
    public <E> boolean isNull(E e) {
        // With no host attached this reports true whatever e is; CasinoBaseFavoriteFragment relies
        // on this to skip its listener calls.
        if (getBetActivity() == null) {
            return true;
        }
        return getBetActivity().isNull(e);
    }

    @Override
    public void finishBetActivity() {
        getBetActivity().finishBetActivity();
    }

    /**
     * The activity argument is passed through as given and may differ from the stored host that
     * performs the call.
     */
    @Override
    public void signIn(Activity activity, boolean isWithDialog, @LoginFrom int from) {
        getBetActivity().signIn(activity, isWithDialog, from);
    }
}
