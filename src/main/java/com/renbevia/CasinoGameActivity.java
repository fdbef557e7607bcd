/*
 * Runs the casino screen: a pager of tab pages driven by a bottom navigation bar, a panel that
 * slides up over the tabs and can be dragged down to close, a loader, and toolbar titles that show
 * the user's balance. At creation it hides the system bars, finds views, stores the screen size,
 * fills the user from intent extras and builds a MainPresenter. The presenter's calls come back
 * through the view methods here, such as openLobby, drawViewPagerAdapter and updateJackpot. The
 * hasTournament flag is shared state that shifts every tab index after the first, and page
 * refreshes need the pager adapter from drawViewPagerAdapter to exist first.
 */
package com.renbevia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.b.betcobasemodule.views.creator.SnackbarFactory;
import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.base.Backable;
import com.renbevia.base.BaseCasinoGameActivity;
import com.renbevia.base.OnNetworkStateChangeListener;
import com.renbevia.common.BalanceUpdateListener;
import com.renbevia.common.BonusBalanceUpdateListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.cashier.fragments.CashierFragment;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.common.registration.model.UserInformation;
import com.renbevia.config.ConfigUtil;
import com.renbevia.controllers.data.DataController;
import com.renbevia.enums.ActionBarTitleType;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.fragments.web_view.WebViewFragment;
import com.renbevia.models.User;
import com.renbevia.presenter.IMainView;
import com.renbevia.presenter.MainPresenter;
import com.renbevia.utils.ActionBarUtils;
import com.renbevia.utils.Loader;
import com.renbevia.utils.views.PrefsUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.json.JSONException;

public final class CasinoGameActivity extends BaseCasinoGameActivity implements
		IMainView, View.OnTouchListener, OnNetworkStateChangeListener,
		SnackbarFactory.SnackBarCallBack,BalanceUpdateListener,BonusBalanceUpdateListener
{
	/**
	 * Used as the length of both the open and the close slide of the dialog panel.
	 */
	public static final int DIALOG_PANEL_SWIPE_DURATION = 250;// Millis
	/**
	 * Preference key that onActivityResult sets to true before recreate() and onCreate reads and
	 * clears, so the swarm reconnect runs once for each recreate.
	 */
	public static final String MUST_RECREATE = "must_recreate";
	/**
	 * Starts true until the presenter reports otherwise through hasTournament(boolean); with it
	 * the cashier page has index 3, without it index 2.
	 */
	private boolean hasTournament = true;

	private ViewPager tabsViewPager;
	private BottomNavigationView bottomNavigationView;
	private FrameLayout dialogContainer;
	private MainPresenter presenter;
	/**
	 * Offset between the panel's top and the finger's raw y, taken on ACTION_DOWN so the grab
	 * point stays under the finger while dragging.
	 */
	private float dY;
	private Loader loadingView;
	private Toolbar toolbar;
	private ConstraintLayout root;
	/**
	 * Screen height in pixels from setDisplaySizes, used for the drag alpha and for the halfway
	 * point that decides open or close.
	 */
	private int deviceHeight;
	/**
	 * Stays null until drawViewPagerAdapter runs, and updateBottomNavigationTab reads it.
	 */
	private BottomNavigationViewPagerAdapter bottomNavigationViewPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casino_game);
		hideSystemUI();
		initFindViews();
		setSupportActionBar(toolbar);
		// Must run before any panel drag or close, since onTouch uses deviceHeight and
		// hideDialogPanel uses the stored height.
		setDisplaySizes();
		if (PrefsUtils.getBooleanValue(this, MUST_RECREATE)) {
			connectToSwarm();
			PrefsUtils.putValue(this, MUST_RECREATE, false);
		}
		toolbar.setClickable(true);
		setOnNetworkStateChangeListener(this);

		if (getSupportActionBar() != null)
		{
			getSupportActionBar()
					.setHomeAsUpIndicator(getResources()
							.getDrawable(R.drawable.back_ic));
		}
		if (presenter == null)
		{
			presenter = new MainPresenter(this, this);
		}
		presenter.hasTournament();
		// Registers this activity so new balance and bonus values reach balanceUpdate and
		// updateBonusBalance.
		UserInformation.getInstance().setBalanceUpdate(this);
		UserInformation.getInstance().setBonusBalanceUpdateListener(this);
		presenter.configureOpenAppInOneClick(this);
		// Runs before openLobby, so the pages see the user filled from the intent extras.
		setUserInfo();
		presenter.openLobby();
		presenter.connectToJackpot();
		presenter.getJackpotList();
		addSnackbarCallBack(this);
		System.out.println("HK_SWARM_LOCALCE: "+getSwarmLocale());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes the cashier page on each resume; with a tournament that is index 3, otherwise
		// 2.
		updateBottomNavigationTab(hasTournament ? 3 : 2);
	}

	private void hideSystemUI()
	{
		// Immersive sticky mode hides the status and navigation bars, while the layout flags let
		// the content extend under them.
		getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
		final View decorView = getWindow().getDecorView();
		// When the system clears the fullscreen flag, for example after the user reveals the bars,
		// the same flags are set again so the screen goes back to fullscreen.
		decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
			if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initFindViews()
	{
		toolbar = findViewById(R.id.toolbar);
		loadingView = findViewById(R.id.loading_view);
		tabsViewPager = findViewById(R.id.tabs_view_pager);
		// Swiping between tabs is disabled
		tabsViewPager.setOnTouchListener((v, event) -> true);
		bottomNavigationView = findViewById(
				R.id.bottom_navigation_view);
		dialogContainer = findViewById(R.id.dialog_container);
		// Every touch on the panel goes to onTouch, which drags it.
		dialogContainer.setOnTouchListener(this);
		root = findViewById(R.id.root);
	}

	/**
	 * Copies the user only when USER_TOKEN is present. USER_ID goes through Long.parseLong, which
	 * throws NumberFormatException on non-numeric text, and missing string extras are stored as
	 * null.
	 */
	private void setUserInfo()
	{
		final Intent intent = getIntent();
		if (intent.getStringExtra("USER_TOKEN") != null) {
			final User user = getCasinoUser();
			if (intent.getStringExtra("USER_ID") != null) {
				user.setUserId(Long.parseLong(intent.getStringExtra("USER_ID")));
			}
			user.setUserName(intent.getStringExtra("USER_NAME"));
			user.setUserAuthToken(intent.getStringExtra("USER_TOKEN"));
			user.setUserBalance(intent.getStringExtra("USER_BALANCE"));
			user.setUserBonusBalance(intent.getStringExtra("USER_BONUS_BALANCE"));
			user.setUserCurrency(intent.getStringExtra("USER_CURRENCY"));
			user.setVerified(intent.getBooleanExtra("USER_VERIFY", false));
		}
	}

	private void setDisplaySizes()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DataController.getInstance().setWidthPx(dm.widthPixels);
		DataController.getInstance().setHeightPx(dm.heightPixels);
		deviceHeight = dm.heightPixels;
	}

	private void setListeners()
	{
		bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
			int id = item.getItemId();
			int order = item.getOrder();
			// Without a tournament the menu still counts its slot, so every item after the first
			// maps one page lower: an item with order 3 opens page 2, and order 0 stays 0.
			if (!hasTournament && order != 0) order -= 1;
			if (id == R.id.action_casino)
			{
				tabsViewPager.setCurrentItem(order);
				return true;
			}
			else if (id == R.id.action_tournament)
			{
				tabsViewPager.setCurrentItem(order);
				return true;
			}
			else if (id == R.id.action_winners)
			{
				tabsViewPager.setCurrentItem(order);
				return true;
			}
			else if (id == R.id.action_cashier)
			{
				tabsViewPager.setCurrentItem(order);
				return true;
			}
			else if (id == R.id.action_favorites)
			{
				tabsViewPager.setCurrentItem(order);
				// Only the favorites tab also refreshes its page when it is chosen.
				updateBottomNavigationTab(order);
				return true;
			}
			// Returning false for an unknown id leaves the item unselected.
			return false;
		});
	}

	private void updateBottomNavigationTab(int order) {
		// Calls the page's update listener only when one is set; the order must be a valid page
		// index.
		if (bottomNavigationViewPagerAdapter.getItem(order).getOnPageUpdateListener() != null) {
			bottomNavigationViewPagerAdapter.getItem(order).getOnPageUpdateListener().onUpdate();
		}
	}

	@Override
	@SuppressWarnings("all")
	public void drawViewPagerAdapter(List<Fragment> fragments)
	{
		bottomNavigationViewPagerAdapter = new BottomNavigationViewPagerAdapter(
				getSupportFragmentManager(), fragments);
		// Keeping every page offscreen-alive lets update listeners reach pages that are not
		// visible.
		tabsViewPager.setOffscreenPageLimit(fragments.size());
		tabsViewPager.setAdapter(bottomNavigationViewPagerAdapter);
		// Refreshes the cashier page again two seconds after the pages are attached.
		new Handler().postDelayed(() -> updateBottomNavigationTab(hasTournament ? 3 : 2), 2000);
	}

	@Override
	public void hasTournament(boolean hasTournament)
	{
		// Changes the index mapping used by the navigation listener, onResume and
		// updateFragmentsAfterLoginLogout.
		this.hasTournament = hasTournament;
	}

	@Override
	public void openLobby()
	{
		// Runs on the UI thread because it touches views, and sets the navigation listener only
		// after the tabs are drawn.
		runOnUiThread(() -> {
			presenter.drawTabViewPager(getBaseContext(),
					bottomNavigationView);
			setListeners();
		});
	}

	@Override public void onBackPressed() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final int backStackEntryCount = fragmentManager.getBackStackEntryCount();
		// The fragment back stack wins over the tabs: on any other tab the first comes back, and
		// on the first tab a logged-in user's task is sent to the background while a guest closes
		// the screen.
		if (backStackEntryCount > 0) {
			final String backStackEntryName = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName();
			// Looks up the fragment whose tag equals the top entry's name; if there is none, null
			// fails the instanceof test and the stack is popped.
			final Fragment fragment = fragmentManager.findFragmentByTag(backStackEntryName);
			if (fragment instanceof Backable) {
				getOnBackPressedListener().onBackPressed();
			} else {
				goBack();
			}
		}
		else {
			if (tabsViewPager.getCurrentItem() != 0) {
				tabsViewPager.setCurrentItem(0);
				bottomNavigationView.getMenu().getItem(0).setChecked(true);
			}
			else {
				if (UserCommonManager.isUserLogeIn(this, UserCommonType.Casino)) {
					moveTaskToBack(true);
				}
				else {
					super.onBackPressed();
					finish();
				}
			}
		}
	}

	@Override public void goBack() {
		getSupportFragmentManager().popBackStack();
	}

	@SuppressLint("ResourceType")
	@Override
	public void onBalanceClickListener(@Nullable String tag)
	{
		if (tag != null)
		{
			// A tag from WebViewFragment opens the cashier full screen over the content; any other
			// non-null tag selects the cashier tab, and a null tag does nothing.
			if (!isNull(tag) && tag.equals(WebViewFragment.class.getName()))
			{
				addFragment(CashierFragment.newInstance(true), R.id.full_screen_container);
			}
			else
			{
				bottomNavigationView.setSelectedItemId(R.id.action_cashier);
			}
		}
	}

	@Override
	public void hideActionBar()
	{
		buildEmptyTitleOnToolbar(false);
	}

	@Override
	public void setToolbarTitle(ActionBarTitleType titleType, String title)
	{
		buildTitleOnToolbar(titleType, title);
	}

	@Override
	public void setToolbarTitle(@CasinoPageType int type)
	{
		runOnUiThread(() -> {
			// NON clears the title without a back button, NON_HAS_BACK clears it with one, and any
			// other type shows the user's balance title.
			if (type == CasinoPageType.NON)
			{
				buildEmptyTitleOnToolbar(false);
			}
			else if (type == CasinoPageType.NON_HAS_BACK)
			{
				buildEmptyTitleOnToolbar(true);
			}
			else
			{
				buildUserTitleOnToolbar();
			}
		});
	}

	@Override public void showViewPager(boolean bottomNavigationViewVisibility)
	{
		// The flag only controls whether the bottom bar changes too; the pager is always shown.
		if (bottomNavigationViewVisibility) {
			bottomNavigationView.setVisibility(View.VISIBLE);
		}
		tabsViewPager.setVisibility(View.VISIBLE);
	}

	@Override public void hideViewPager(boolean bottomNavigationViewVisibility)
	{
		if (bottomNavigationViewVisibility) {
			bottomNavigationView.setVisibility(View.GONE);
		}
		tabsViewPager.setVisibility(View.GONE);
	}

	@Override
	public void showDialogPanel()
	{
		dialogContainer.setVisibility(View.VISIBLE);
		// Sliding to y 0 moves the panel to the top, and with the alpha option the tabs fade out
		// once it arrives.
		dialogContainer.animate().y(0).withEndAction(() -> {
			if (isWithAlphaAnimation()) {
				tabsViewPager.setAlpha(0f);
			}
		}).setDuration(DIALOG_PANEL_SWIPE_DURATION)
				.start();
		// Alpha goes back to full at once, since a drag may have lowered it.
		dialogContainer.setAlpha(1f);
	}

	@Override public void hideDialogPanel() {
		// Kept visible during the slide down so it can be seen; at the end it is hidden, the close
		// listener is told and the alpha option is cleared.
		dialogContainer.setVisibility(View.VISIBLE);
		// Moving to the screen height puts the panel just below the bottom edge.
		dialogContainer.animate().y(DataController.getInstance().getHeightPx()).withEndAction(() -> {
			if (isWithAlphaAnimation()) {
				tabsViewPager.setAlpha(1f);
			}
			dialogContainer.setVisibility(View.GONE);
			if (getOnDialogContainerCloseLIstener() != null) {
				getOnDialogContainerCloseLIstener().OnDialogPanelClosed();
			}
			setWithAlphaAnimation(false);
		}).setDuration(DIALOG_PANEL_SWIPE_DURATION)
				.start();
	}

	@Override public void addFragmentAsDialog(Fragment fragment, boolean withAlphaAnimation)
	{
		super.addFragmentAsDialog(fragment, withAlphaAnimation);
		// The pager is shown but fully transparent, so a drag can fade it in.
		if (withAlphaAnimation) {
			tabsViewPager.setAlpha(0f);
			tabsViewPager.setVisibility(View.VISIBLE);
		}
		showDialogPanel();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean gestureConsumed;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// For example, a panel at y 0 grabbed at raw y 300 gives dY = -300.
				dY = v.getY() - event.getRawY();
				gestureConsumed = true;
				break;
			case MotionEvent.ACTION_MOVE:
				float newY = event.getRawY() + dY;
				// Moves that would put the panel above the top of the screen are ignored.
				if (event.getRawY() + dY >= 0)
				{
					// With deviceHeight 2000 and newY 500 the panel alpha is 0.75 and the pager
					// alpha 0.25, so one fades as the other appears.
					float alplha = (deviceHeight - newY) / deviceHeight;
					dialogContainer.setAlpha(alplha);
					if (isWithAlphaAnimation()) {
						tabsViewPager.setAlpha(1- alplha);
					}
					// A zero duration moves the panel at once, tracking the finger.
					dialogContainer.animate().y(newY)
							.setDuration(0).start();
				}
				gestureConsumed = true;
				break;
			case MotionEvent.ACTION_UP:
				// With deviceHeight 2000 a release at y 900 is below 1000 and reopens the panel;
				// at 1200 it closes.
				if (event.getRawY() + dY < deviceHeight / 2)
				{
					showDialogPanel();
				}
				else
				{
					hideDialogPanel();
				}
				gestureConsumed = true;
				break;
			default:
				// Other actions, such as cancel, are not consumed.
				gestureConsumed = false;
		}
		return gestureConsumed;
	}

	@Override
	public void addFragment(Fragment fragment, int recourseId)
	{
		super.addFragment(fragment, recourseId);
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean state)
	{
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(state);
		}
	}

	private static final int SHOW_LOADER_KEY = 1;
	private static final int HIDE_LOADER_KEY = 2;

	/**
	 * Bound to the main looper, so showLoader and hideLoader can be called from any thread and the
	 * loader starts and ends on the UI thread in message order.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override public void handleMessage(@NonNull Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == SHOW_LOADER_KEY) {
				loadingView.start();
			}
			else if (msg.what == HIDE_LOADER_KEY) {
				loadingView.end();
			}
		}
	};

	@Override
	public void showLoader()
	{
		handler.sendEmptyMessage(SHOW_LOADER_KEY);
	}

	@Override
	public void hideLoader()
	{
		handler.sendEmptyMessage(HIDE_LOADER_KEY);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Tells listeners whether the screen is now landscape.
		notifyConfigurationStateToAll(isLandscapeOrientation());
	}

	@Override
	public void unSubscribeSuccessed()
	{
		// Login and logout unsubscribe from the jackpot, and this callback then subscribes again.
		presenter.subscribeToJackpot();
	}

	@Override
	public void logOut()
	{
		// The cleanup runs on the UI thread after logout completes: tournament state reset, pages
		// refreshed, jackpot subscription cycled, toolbar cleared, user fields emptied with id 0,
		// loader and panel closed.
		UserCommonManager.logOut(this, () ->
		{
			runOnUiThread(() ->
			{
				DataController.getInstance().getTournamentManager().reset();
				updateFragmentsAfterLoginLogout();
				disconnectToJecpot();
				setToolbarTitle(CasinoPageType.NON);
				User user = getCasinoUser();
				user.setUserAuthToken(null);
				user.setUserId(0L);
				user.setUserName(null);
				user.setUserBalance(null);
				user.setUserBonusBalance(null);
				user.setUserCurrency(null);
				hideLoader();
				hideDialogPanel();
			});
		});
	}

	@Override
	public void onLoginSuccess()
	{
		updateFragmentsAfterLoginLogout();
		disconnectToJecpot();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == RESULT_OK) {
				// Only a successful result with must_update_key set stores the flag and rebuilds
				// the activity, so the new onCreate reconnects.
				if (data.getBooleanExtra("must_update_key", false)) {
					PrefsUtils.putValue(this, MUST_RECREATE, true);
					recreate();
				}
			}
		}
	}

	private void updateFragmentsAfterLoginLogout()
	{
		// Page 0 is always refreshed; with a tournament pages 1 and 3, without it page 2, so the
		// cashier page is refreshed either way.
		updateBottomNavigationTab(0);
		if (hasTournament)
		{
			updateBottomNavigationTab(1);
			updateBottomNavigationTab(3);
		}
		else
		{
			updateBottomNavigationTab(2);
		}
	}

	private void buildTitleOnToolbar(ActionBarTitleType titleType, String title)
	{
		// Has no default branch, so any other title type leaves the toolbar unchanged.
		switch (titleType)
		{
			case TITLE:
				ActionBarUtils.setActionBarTitleAndColorAndSize(this, ActionBarTitleType.TITLE, title);
				break;
			case TITLE_WITH_SUBTITLE:
				ActionBarUtils.setActionBarTitleAndColorAndSize(this, ActionBarTitleType.TITLE_WITH_SUBTITLE, title);
				break;
			case SUBTITLE:
				ActionBarUtils.setActionBarTitleAndColorAndSize(this, ActionBarTitleType.SUBTITLE, title);
				break;
		}
	}

	private void buildTitleAndSubTitleOnToolbar(String title, String subTitle)
	{
		ActionBarUtils.setActionBarTitleAndSubTitleColorsSizes(this, title, subTitle);
	}

	private void buildEmptyTitleOnToolbar(boolean state)
	{
		ActionBarUtils.setActionBarEmptyTitlesAndHomeButtonState(this, state);
	}

	private void buildUserTitleOnToolbar()
	{
		// A logged-in user's balance with currency becomes the title and the bonus with currency
		// the subtitle; guests get an empty title.
		if (UserCommonManager.isUserLogeIn(this,UserCommonType.Casino))
		{
			User user = getCasinoUser();
			buildTitleAndSubTitleOnToolbar(user.getUserBalanceAndCurrency(), user.getUserBonusBalanceAndCurrency());
		}
		else
		{
			buildEmptyTitleOnToolbar(false);
		}
	}

	private void disconnectToJecpot() {presenter.unSubscribeToJackpot();}

	@Override
	public void onNetworkStateChange(boolean state)
	{
		// Online, the jackpot connection and subscription are set up again; offline, a running
		// loader is stopped.
		if (state)
		{
			presenter.connectToJackpot();
			presenter.subscribeToJackpot();
		}
		else if (loadingView.isStarting())
		{
			loadingView.end();
		}
	}

	@Override
	public void updateJackpot()
	{
		// Nothing is sent when no jackpot listener is set.
		if (!isNull(getOnJackpotUpdateListener())) {
			if (getOnJackpotUpdateListener() != null) {
				getOnJackpotUpdateListener().onJackpotUpdated();
			}
		}
	}

	@Override
	public void onShown()
	{
		// INVISIBLE hides the bar while the snackbar shows but keeps its layout space.
		bottomNavigationView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDismissed()
	{
		bottomNavigationView.setVisibility(View.VISIBLE);
	}

	@Override public void balanceUpdate(String balance, String casinoBalance) {
		// If reading the config throws JSONException, this initial value is the one stored.
		String shownBalance = "";
		LogUtils.d("balanceUpdate: " + casinoBalance + " balance: " + balance);
		try {
			// Boolean.parseBoolean gives false for null or any text other than true in any case,
			// so then the casino balance is shown.
			if (Boolean.parseBoolean(ConfigUtil.get("haveMainBalance"))) {
				shownBalance = balance;
			}
			else {
				shownBalance = casinoBalance;
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		getCasinoUser().setUserBalance(shownBalance);
		// The casino page type shows balance and bonus in the toolbar when the user is logged in,
		// so the new value appears there at once.
		setToolbarTitle(CasinoPageType.CASINO);
		if (getOnBalanceUpdateListener() != null) {
			LogUtils.d("balanceUpdate: getOnBalanceUpdateListener.onBalanceUpdated: " + shownBalance);
			getOnBalanceUpdateListener().onBalanceUpdated(shownBalance);
		}
		else {
			LogUtils.d("balanceUpdate: getOnBalanceUpdateListener isNull");
		}
	}

	/**
	 * The bonus is stored as String.valueOf(double), so 12.5 becomes "12.5" and 3 becomes "3.0".
	 */
	@Override public void updateBonusBalance(double bonusBalance) {
		LogUtils.d("updateBonusBalance: " + bonusBalance);
		getCasinoUser().setUserBonusBalance(String.valueOf(bonusBalance));
		if (getOnBonusBalanceUpdateListener() != null) {
			getOnBonusBalanceUpdateListener().onBonusBalanceUpdated(String.valueOf(bonusBalance));
		}
		else {
			LogUtils.d("updateBonusBalance: getOnBonusBalanceUpdateListener isNull");
		}
	}
}
