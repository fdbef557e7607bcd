/*
 * Shows the account panel: for a logged-in casino user it fills in the name, id and both balances
 * and keeps them current through the base class's balance callbacks. AccountPresenter builds the
 * menu and hands it back through drawAccountMenuItemsAdapter, which places it in an
 * AccountRecyclerAdapter. That adapter reports taps back here as logout, login, settings, our-apps
 * or no-internet events. The close icon and the back key both hide the dialog panel,
 * OnDialogPanelClosed then calls goBack, and onDetach shows the view pager again and tells the
 * detach listener.
 */
package com.renbevia.fragments.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.base.Backable;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.fragments.account.adapter.AccountRecyclerAdapter;
import com.renbevia.fragments.account.listeners.OnAccountItemClickListener;
import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.fragments.account.presenter.AccountPresenter;
import com.renbevia.fragments.account.presenter.IAccountView;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.renbevia.login.LoginFrom;
import com.renbevia.ourappsmodule.OurAppsManager;
import com.renbevia.seettings.SettingsCasinoActivity;
import com.renbevia.seettings.manager.SettingsManager;

import java.util.List;

public class AccountFragment extends CasinoBaseFragment implements CasinoBaseFragment.OnDialogContainerCloseListener,
        Backable, CasinoBaseFragment.OnBalanceUpdateListener, CasinoBaseFragment.OnBonusBalanceUpdateListener,
        IAccountView, OnAccountItemClickListener {

    /**
     * Request code passed to startActivityForResult when SettingsCasinoActivity is opened from the
     * settings row.
     */
    public static final int LANGUAGE_REQUEST_CODE = 21;
    private AccountPresenter presenter;
    private RecyclerView accountMenuRv;
    private TextView accountName, accountId, accountBalance, accountBonusBalance;
    private ImageView accountClose, accountImage;
    /**
     * Set only by newInstance; a fragment the system re-creates through the no-argument
     * constructor keeps it null, which onDetach allows for.
     */
    private OnFragmentDetachListener onFragmentDetachListener;

    /**
     * The listener goes into a field rather than the arguments bundle, so it is lost if the
     * fragment is re-created.
     */
    public static AccountFragment newInstance(OnFragmentDetachListener onFragmentDetachListener) {
        AccountFragment fragment = new AccountFragment();
        fragment.onFragmentDetachListener = onFragmentDetachListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called, where the host's menu items are cleared while
        // this panel is shown.
        setHasOptionsMenu(true);
        // Registers this fragment with the base class so onBalanceUpdated and
        // onBonusBalanceUpdated receive new balance strings.
        setOnBalanceUpdateListener(this);
        setOnBonusBalanceUpdateListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is made once and kept when the view is re-created.
        if (presenter == null) {
            presenter = new AccountPresenter(this);
        }
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        initFindViews(view);
        // Runs after initFindViews because the presenter answers through
        // drawAccountMenuItemsAdapter, which sets the adapter on accountMenuRv.
        presenter.drawAccountMenuItems(getBetActivity());
        setOnDialogContainerCloseListener(this);
        setOnBackPressedListener(this);
        return view;
    }

    private void initFindViews(View view) {
        accountMenuRv = view.findViewById(R.id.account_menu_rv);
        accountName = view.findViewById(R.id.account_name);
        accountId = view.findViewById(R.id.account_id);
        accountBalance = view.findViewById(R.id.account_balance);
        accountClose = view.findViewById(R.id.account_close);
        accountImage = view.findViewById(R.id.account_image);
        accountBonusBalance = view.findViewById(R.id.account_bonus_balance);
    }

    @Override
    public void onResume() {
        super.onResume();
        // NON is the page type given for the toolbar title while the account panel is open.
        setToolbarTitle(CasinoPageType.NON);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        // Removes every menu item so the toolbar shows no actions over this panel.
        menu.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a logged-in casino user gets the image, name, id, balances and balance tap;
        // otherwise these views keep their layout defaults. The id line is the R.string.id text, a
        // space and the user id, for example "<id> 12345".
        if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
            accountImage.setVisibility(View.VISIBLE);
            accountName.setText(getUser().getUserName());
            accountId.setText(getResources().getString(R.string.id).concat(" ")
                    .concat(String.valueOf(getUser().getUserId())));
            setBalanceOnTextView(getUser().getUserBalanceAndCurrency());
            setBonusBalanceOnTextView(getUser().getUserBonusBalanceAndCurrency());
            // Hides the panel first, then starts the balance flow, passing this class's name.
            accountBalance.setOnClickListener((v) -> {
                hideDialogPanel();
                ballanceClicked(this.getClass().getName());
            });
        }

        // Not fixed size, since group rows in this list change height as they expand and collapse.
        accountMenuRv.setHasFixedSize(false);
        accountMenuRv.setLayoutManager(new LinearLayoutManager(getBetActivity()));
        accountClose.setOnClickListener((v) -> hideDialogPanel());
    }

    private void setBalanceOnTextView(String balance) {
        accountBalance.setText(balance);
    }

    private void setBonusBalanceOnTextView(String bonusBalance) {
        accountBonusBalance.setText(bonusBalance);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Shows the view pager again once this panel is gone.
        showViewPager(true);
        if (!isNull(onFragmentDetachListener)) {
            // The detach listener is called with null.
            onFragmentDetachListener.onFragmentDetached(null);
        }
    }

    @Override
    public void OnDialogPanelClosed() {
        goBack();
    }

    @Override
    public void onBackPressed() {
        // Back hides the dialog panel instead of the default back handling.
        hideDialogPanel();
    }

    @Override
    public void onBalanceUpdated(String balance) {
        setBalanceOnTextView(balance);
    }

    @Override
    public void onBonusBalanceUpdated(String bonusBalance) {
        setBonusBalanceOnTextView(bonusBalance);
    }

    @Override
    public void drawAccountMenuItemsAdapter(List<AccountMenuItem> items) {
        // The login flag lets the adapter label and act on the last log-out row as either log out
        // or log in.
        AccountRecyclerAdapter adapter = new AccountRecyclerAdapter<>(getBetActivity(),
                items,
                UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino));
        adapter.setOnAccountItemClickListener(this);
        accountMenuRv.setAdapter(adapter);
    }

    @Override
    public void onLogOutClicked() {
        // Turns off the start-game-on-item-click setting before logging out, and shows the loader
        // before logOut runs.
        SettingsManager.setStartGameOnItemClick(getBetActivity(), false);
        showLoader();
        logOut();
    }

    @Override
    public void onLoginClicked() {
        hideDialogPanel();
        signIn(getBetActivity(), false, LoginFrom.CASINO);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onSettingsClicked() {
        hideDialogPanel();
        Intent intent = new Intent(getBetActivity(), SettingsCasinoActivity.class);
        // Started for a result with LANGUAGE_REQUEST_CODE after the panel is hidden.
        startActivityForResult(intent, LANGUAGE_REQUEST_CODE);
    }

    @Override
    public void noInternetClicked() {
        hideDialogPanel();
    }

    @Override
    public void onOurAppsClicked() {
        // getContext() is null once the fragment is not attached, so the apps screen is opened
        // only while attached.
        OurAppsManager manager = new OurAppsManager(true);
        Context context = getContext();
        if (context != null) {
            manager.openOurApps(context);
        }
    }
}
