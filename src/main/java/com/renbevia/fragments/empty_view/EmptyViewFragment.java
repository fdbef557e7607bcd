/*
 * Placeholder screen with a title, a description, an icon and one button, whose contents come from
 * the factory method and are bound to the views in onCreateView. The button runs a listener if one
 * was set, and otherwise starts sign-in from the casino. The MotionLayout shows its end state in
 * portrait and its start state in landscape, both on creation and when onConfigurationChanged
 * reports a rotation. The fragment is registered as the back-press listener from onCreate until
 * onDetach.
 */
package com.renbevia.fragments.empty_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.renbevia.R;
import com.renbevia.base.Backable;
import com.renbevia.base.BaseCasinoAppActivity;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.fragments.base.BaseFragment;
import com.renbevia.login.LoginFrom;

public final class EmptyViewFragment extends BaseFragment<BaseCasinoAppActivity> implements Backable, OnConfigurationChangeListener {
    private MotionLayout root;
    /**
     * These are empty by default, so the no-argument factory keeps the layout's button text and
     * uses the sign-in title.
     */
    private String title = "";
    private String description = "";
    private String btnText = "";

    private TextView tvEmptyTitle;
    private TextView tvEmptyDescription;
    private Button btnSignIn;
    private ImageView ivIcon;

    private OnEmptyViewBtnClickListener onEmptyViewBtnClickListener;
    /**
     * Zero when unset; setIcon treats zero as no icon and keeps the layout's image.
     */
    @DrawableRes
    private int icon;

    /**
     * The values go straight into fields, not into an argument Bundle.
     */
    public static EmptyViewFragment newInstance(@NonNull String title, @NonNull String description, @NonNull String btnText, @DrawableRes int icon) {
        EmptyViewFragment emptyViewFragment = new EmptyViewFragment();
        emptyViewFragment.title = title;
        emptyViewFragment.description = description;
        emptyViewFragment.btnText = btnText;
        emptyViewFragment.icon = icon;
        return emptyViewFragment;
    }

    public static EmptyViewFragment newInstance() {
        return new EmptyViewFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnBackPressedListener(this);
    }

    public void setOnEmptyViewBtnClickListener(OnEmptyViewBtnClickListener onEmptyViewBtnClickListener) {
        this.onEmptyViewBtnClickListener = onEmptyViewBtnClickListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setOnBackPressedListener(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local root is the inflated view, while this.root is the MotionLayout that
        // initFindViews finds inside it. initFindViews must run before any setter below touches a
        // view.
        View root = inflater.inflate(R.layout.fragment_empty_view, container, false);
        initFindViews(root);
        initListeners();
        // The given title is shown only when the description is non-empty; otherwise the
        // sign_in_to_play string is shown.
        if (description != null && !description.isEmpty()) setTitle(title);
        else setTitle(getString(R.string.sign_in_to_play));
        setDescription(description);
        setIcon(icon);
        if (btnText != null && !btnText.isEmpty()) btnSignIn.setText(btnText);
        // Portrait uses the end state, the same choice onConfigurationChanged makes.
        if (!isLandscapeOrientation()) this.root.transitionToEnd();
        return root;
    }

    private void initListeners() {
        // The listener field is read at click time, so a listener set after the view exists still
        // takes effect.
        btnSignIn.setOnClickListener((view) -> {
            if (onEmptyViewBtnClickListener == null) {
                signIn(getBetActivity(), false, LoginFrom.CASINO);
            } else {
                onEmptyViewBtnClickListener.onEmptyViewBtnClicked();
            }
        });
    }

    private void initFindViews(View root) {
        btnSignIn = root.findViewById(R.id.btn_sign_in);
        this.root = root.findViewById(R.id.root_cashier);
        tvEmptyDescription = root.findViewById(R.id.tv_empty_description);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvEmptyTitle = root.findViewById(R.id.tv_empty_title);
    }

    /**
     * Registered in onCreate; it does nothing when called.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * This and the other setters need onCreateView to have run, because the views are null before
     * then.
     */
    public void setTitle(String title) {
        tvEmptyTitle.setText(title);
    }

    public void setDescription(String description) {
        tvEmptyDescription.setText(description);
    }

    public void setIcon(@DrawableRes int drawableRes) {
        if (drawableRes == 0) return;
        ivIcon.setImageResource(drawableRes);
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        if (isLandscape) {
            this.root.transitionToStart();
        } else {
            this.root.transitionToEnd();
        }
    }

    public interface OnEmptyViewBtnClickListener {
        void onEmptyViewBtnClicked();
    }
}
