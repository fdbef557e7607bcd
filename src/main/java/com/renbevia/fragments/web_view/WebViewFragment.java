/*
 * Runs a casino game inside a WebView, surrounded by a strip of three tool check boxes, a bottom
 * bar with balances and optional badge links, and a favourite toggle. When the view is created,
 * the presenter builds the game URL, and initWebView is where a URL gets loaded. Jackpot
 * availability arrives through isHaveJackpot, and balance and top-player updates arrive as
 * messages to the main-thread handler. Checking a tool adds its panel fragment into the web view
 * container and disables the other tools; unchecking it, pressing back or a child detach enables
 * them again. The constraint layout is rebuilt for landscape or portrait when the view is created
 * and on every orientation change.
 */
package com.renbevia.fragments.web_view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renbevia.R;
import com.renbevia.base.Backable;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.config.ConfigUtil;
import com.renbevia.controllers.data.DataController;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.jackpot.JackpotContainerFragment;
import com.renbevia.fragments.jackpot.enums.JackpotContainerType;
import com.renbevia.fragments.jackpot.fragments.JackpotSubDetailsFragment;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.fragments.web_view.enums.CasinoGameViewType;
import com.renbevia.fragments.web_view.presenter.IWebView;
import com.renbevia.fragments.web_view.presenter.WebViewBasePresenter;
import com.renbevia.fragments.web_view.presenter.WebViewPresenter;
import com.renbevia.listeners.OnFragmentDetachListener;
import com.renbevia.models.games.GameItem;
import com.renbevia.models.topPlayerModels.Result;
import com.renbevia.utils.HandlerMessageUtils;

import org.json.JSONException;

public final class WebViewFragment extends CasinoBaseFragment implements IWebView,
        View.OnClickListener,
        OnFragmentDetachListener,
        CasinoBaseFragment.OnBalanceUpdateListener,
        CasinoBaseFragment.OnBonusBalanceUpdateListener,
        OnConfigurationChangeListener,
        CompoundButton.OnCheckedChangeListener,
        Backable {
    /**
     * Argument keys read in onCreate. A GameItem must be stored under GAME_ITEM, because
     * onCreateView and the init methods read gameItem without a null check.
     */
    private static final String GAME_ITEM = "game_item";
    private static final String ARG_PARAM = "param";

    /**
     * Restricted by the CasinoGameViewType annotation and passed unchanged to generateWebViewUrl.
     */
    @CasinoGameViewType
    private String gameMode;

    private ConstraintLayout wvRoot;
    private GameItem gameItem;
    /**
     * Fixed tool ids used by closeTools: 1 is jackpot, 2 is tournament and 3 is recommended.
     */
    private CheckBox cbJackpot, cbTournament, cbRecommended;
    private CheckBox[] cbTools;
    /**
     * bottomViewHeight is set by initBottomView and must be set before either orientation method
     * runs. leftViewWidth is the thickness of the tool strip: its width in landscape and its
     * height in portrait.
     */
    private int bottomViewHeight, leftViewWidth;
    private WebViewPresenter webViewPresenter;
    private WebViewBasePresenter webViewBasePresenter;
    /**
     * Filled by the handler's tournament message and handed to the leaderboard fragment when that
     * fragment is first created.
     */
    private Result topPlayersResult;
    private WebView webView;
    private CheckBox webViewFavoriteCb;
    private TextView balanceTv;
    private TextView bonusBalanceTv;
    private LinearLayout groupAds;
    private LinearLayout llTools;
    private FrameLayout webViewContainer;
    private RelativeLayout clBottom;
    private ImageView camblingCommissionIv;
    private ImageView gamStopIv;
    private ImageView gambleAwareIv;
    private ImageView ibasIv;
    /**
     * Set only by newInstance. When it is null, onDetach skips the notification.
     */
    private TournamentMoreFragment.OnFragmentDetachListener onFragmentDetachListener;
    /**
     * Cached panel fragments. Each is set back to null when its box is unchecked, so the next
     * check creates a fresh instance.
     */
    private JackpotContainerFragment jackpotContainerFragment;
    private WebViewTournamentLeaderboardFragment webViewTournamentLeaderboardFragment;

    /**
     * Keeps the listener on the instance. onDetach later calls it with a null tag.
     */
    public static WebViewFragment newInstance(TournamentMoreFragment.OnFragmentDetachListener onFragmentDetachListener) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.onFragmentDetachListener = onFragmentDetachListener;
        return fragment;
    }

    /**
     * Bound to the main looper, so text and visibility changes made here run on the UI thread
     * whatever thread posted the message. The key is read from the "state_key" extra. Keys 3 and 4
     * come from the balance callbacks in this class; any key without a case goes to the base
     * Handler.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Bundle data = msg.getData();
            int stateKey = data.getInt("state_key");
            switch (stateKey) {
                case 3://update balance
                    String balance = msg.getData().getString("string_value");
                    if (balance != null) {
                        // Appends a space and the user's currency, so "12.50" with currency "EUR"
                        // shows as "12.50 EUR". A null value leaves the text unchanged.
                        balanceTv.setText(balance.concat(" ").concat(getUser().getUserCurrency()));
                    }
                    break;
                case 4: //update bonus balance
                    String bonusBalance = msg.getData().getString("string_value");
                    if (bonusBalance != null) {
                        bonusBalanceTv.setText(bonusBalance.concat(" ").concat(getUser().getUserCurrency()));
                    }
                    break;
                case 7: //tournament available
                    // The tournament box stays hidden until a top-player result arrives. It is
                    // then shown, and the result is kept for the leaderboard panel.
                    cbTournament.setVisibility(View.VISIBLE);
                    topPlayersResult = (Result) data.getSerializable("serializable");
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the back, configuration and balance callbacks before any view exists, so later
        // events reach this fragment.
        setOnBackPressedListener(this);
        setHasOptionsMenu(true);
        addOnConfigurationChangeListener(this);
        // Without arguments, gameItem stays null and onCreateView then fails when it reads the
        // external game id.
        if (getArguments() != null) {
            gameItem = (GameItem) getArguments().getSerializable(GAME_ITEM);
            gameMode = getArguments().getString(ARG_PARAM);
        }
        setOnBalanceUpdateListener(this);
        setOnBonusBalanceUpdateListener(this);
        setOnBackPressedListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        initFindViews(view);

        // The presenters live in fields that outlast a single view, so a recreated view reuses the
        // existing presenters instead of building new ones.
        if (webViewPresenter == null) {
            webViewPresenter = new WebViewPresenter(this, getSwarmLocale());
        }
        if (webViewBasePresenter == null) {
            webViewBasePresenter = new WebViewBasePresenter();
        }

        // Starts building the game URL from the external game id, the game mode and the user's
        // auth token.
        webViewPresenter.generateWebViewUrl(getBetActivity(), gameItem.getExtearnalGameId(), gameMode, getUser().getUserAuthToken());

        leftViewWidth = getResources().getDimensionPixelSize(R.dimen._40dp);
        // Listener registration happens after initFindViews, which fills these fields.
        // hasOpenedTool, openTools and resetTools iterate this array.
        cbTools = new CheckBox[]{cbJackpot, cbTournament, cbRecommended};
        for (CheckBox cb : cbTools)
            cb.setOnCheckedChangeListener(this);

        // initBottomView must come before the orientation call, because both layout methods read
        // the bottomViewHeight it sets.
        initBottomView();
        initFavourite();
        initJackpot();
        initTournament();
        if (isLandscapeOrientation())
            setOrientationLandscape();
        else
            setOrientationPortrait();

        return view;
    }

    private void initFindViews(View view) {
        cbJackpot = view.findViewById(R.id.cb_jackpot);
        cbTournament = view.findViewById(R.id.cb_tournament);
        cbRecommended = view.findViewById(R.id.cb_recommended);
        bonusBalanceTv = view.findViewById(R.id.bonus_balance_tv);
        balanceTv = view.findViewById(R.id.balance_tv);
        // Tapping the balance goes through onClick, which acts only for a logged-in casino user.
        balanceTv.setOnClickListener(this);
        groupAds = view.findViewById(R.id.groupAds);
        camblingCommissionIv = view.findViewById(R.id.cambling_commission_iv);
        gamStopIv = view.findViewById(R.id.gam_stop_iv);
        gambleAwareIv = view.findViewById(R.id.gamble_aware_iv);
        ibasIv = view.findViewById(R.id.ibas_iv);
        webView = view.findViewById(R.id.web_view);
        webViewFavoriteCb = view.findViewById(R.id.web_view_favorite_cb);
        llTools = view.findViewById(R.id.ll_tools);
        clBottom = view.findViewById(R.id.cl_bottom);
        wvRoot = view.findViewById(R.id.wv_root);
        webViewContainer = view.findViewById(R.id.web_view_container);
    }

    /**
     * The bar is 55dp only when the user is logged in and the "haveGamblingCommission" config
     * value parses as true; otherwise it is 32dp. parseBoolean gives false for null or for any
     * text other than "true" in any case, and a JSONException also leaves the flag false.
     */
    private void initBottomView() {
        boolean isUserLogin = UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino);
        boolean showGambleCommissien = false;
        try {
            showGambleCommissien = Boolean.parseBoolean(ConfigUtil.get("haveGamblingCommission"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isUserLogin && showGambleCommissien)
            bottomViewHeight = getBetActivity().getResources().getDimensionPixelSize(R.dimen._55dp);
        else
            bottomViewHeight = getBetActivity().getResources().getDimensionPixelSize(R.dimen._32dp);

        // Both balance views are visible only for a logged-in user and start from the user's
        // stored balance text.
        if (isUserLogin) {
            balanceTv.setVisibility(View.VISIBLE);
            bonusBalanceTv.setVisibility(View.VISIBLE);
            balanceTv.setText(getUser().getUserBalanceAndCurrency());
            bonusBalanceTv.setText(getUser().getUserBonusBalanceAndCurrency());
        } else {
            balanceTv.setVisibility(View.GONE);
            bonusBalanceTv.setVisibility(View.GONE);
        }

        // The badge images get click listeners only when the config flag is set; otherwise their
        // group is hidden.
        if (showGambleCommissien) {
            groupAds.setVisibility(View.VISIBLE);
            camblingCommissionIv.setOnClickListener(this);
            gamStopIv.setOnClickListener(this);
            gambleAwareIv.setOnClickListener(this);
            ibasIv.setOnClickListener(this);
        } else
            groupAds.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops and destroys the WebView and drops the reference, so the game page does not keep
        // loading after detach.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        if (onFragmentDetachListener != null)
            onFragmentDetachListener.onFragmentDetached(null);
        removeConfigurationChangeListener(this);
        setOnBalanceUpdateListener(null);
    }

    @Override
    public void isHaveJackpot(boolean isHaveJackpot) {
        // Runs through runOnUiThread, so the presenter may call it from any thread. It only ever
        // shows the jackpot box and never hides it.
        if (isHaveJackpot)
            getBetActivity().runOnUiThread(() -> cbJackpot.setVisibility(View.VISIBLE));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The intent is built on every click but used only by the four badge branches. Each badge
        // opens its string-resource link with ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (id == R.id.balance_tv) {
            if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino))
                ballanceClicked(getClass().getName());
        } else if (id == R.id.cambling_commission_iv) {
            intent.setData(Uri.parse(getString(R.string.gambling_commission_link)));
            startActivity(intent);
        } else if (id == R.id.gam_stop_iv) {
            intent.setData(Uri.parse(getString(R.string.gam_stop_link)));
            startActivity(intent);
        } else if (id == R.id.gamble_aware_iv) {
            intent.setData(Uri.parse(getString(R.string.gamble_aware_link)));
            startActivity(intent);
        } else if (id == R.id.ibas_iv) {
            intent.setData(Uri.parse(getString(R.string.ibas_link)));
            startActivity(intent);
        }

    }

    @Override
    public void onBalanceUpdated(String balance) {
        // Posts instead of setting text directly, so callers on background threads are safe. Key 3
        // matches the balance case in the handler.
        handler.sendMessage(HandlerMessageUtils.createMessage(balance, 3));
    }

    @Override
    public void onBonusBalanceUpdated(String bonusBalance) {
        // Key 4 matches the bonus balance case in the handler.
        handler.sendMessage(HandlerMessageUtils.createMessage(bonusBalance, 4));
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        if (isLandscape)
            setOrientationLandscape();
        else setOrientationPortrait();
    }

    /**
     * Lays the tools out as a vertical column of width leftViewWidth on the left edge. The game
     * container sits between that column and guideline9, above the bottom bar.
     */
    private void setOrientationLandscape() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llTools.getLayoutParams();
        params.width = leftViewWidth;
        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        llTools.setOrientation(LinearLayout.VERTICAL);
        llTools.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen._8dp);
        llTools.setPadding(padding, 0, padding, 0);
        llTools.setLayoutParams(params);

        ConstraintLayout.LayoutParams paramsBottom = (ConstraintLayout.LayoutParams) clBottom.getLayoutParams();
        paramsBottom.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        paramsBottom.height = bottomViewHeight;
        clBottom.setGravity(Gravity.CENTER_VERTICAL);
        clBottom.setLayoutParams(paramsBottom);

        ConstraintLayout.LayoutParams paramsWvc = (ConstraintLayout.LayoutParams) webViewContainer.getLayoutParams();
        // Container size example: with getHeightPx 2400, leftViewWidth 120, getWidthPx 1080 and
        // bottomViewHeight 165, the width is 2400/2 − 120 = 1080 and the height is 1080 − 165 =
        // 915.
        paramsWvc.width = DataController.getInstance().getHeightPx() / 2 - params.width;
        paramsWvc.height = DataController.getInstance().getWidthPx() - paramsBottom.height;
        webViewContainer.setLayoutParams(paramsWvc);

        // Cloning the current constraints keeps every connection not listed here. applyTo then
        // commits the changed set back to the root.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(wvRoot);
        constraintSet.connect(R.id.ll_tools, ConstraintSet.START, R.id.wv_root, ConstraintSet.START, 0);
        constraintSet.connect(R.id.ll_tools, ConstraintSet.TOP, R.id.wv_root, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.ll_tools, ConstraintSet.BOTTOM, R.id.wv_root, ConstraintSet.BOTTOM, 0);
        // The web view's start margin equals the strip width and its bottom margin equals the bar
        // height, so neither overlaps the game.
        constraintSet.connect(R.id.web_view, ConstraintSet.START, R.id.wv_root, ConstraintSet.START, params.width);
        constraintSet.connect(R.id.web_view, ConstraintSet.END, R.id.wv_root, ConstraintSet.END, 0);
        constraintSet.connect(R.id.web_view, ConstraintSet.TOP, R.id.wv_root, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.web_view, ConstraintSet.BOTTOM, R.id.wv_root, ConstraintSet.BOTTOM, paramsBottom.height);
        constraintSet.connect(R.id.web_view_container, ConstraintSet.BOTTOM, R.id.cl_bottom, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.web_view_container, ConstraintSet.START, R.id.ll_tools, ConstraintSet.END, 0);
        constraintSet.connect(R.id.web_view_container, ConstraintSet.END, R.id.guideline9, ConstraintSet.START, 0);
        constraintSet.connect(R.id.web_view_container, ConstraintSet.TOP, R.id.wv_root, ConstraintSet.TOP, 0);
        constraintSet.applyTo(wvRoot);
    }

    /**
     * Lays the tools out as a full-width row of height leftViewWidth at the top, with the boxes
     * aligned to the end. The game container fills the space below it.
     */
    private void setOrientationPortrait() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llTools.getLayoutParams();
        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        params.height = leftViewWidth;
        llTools.setOrientation(LinearLayout.HORIZONTAL);
        llTools.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen._8dp);
        llTools.setPadding(padding, 0, padding, 0);
        llTools.setLayoutParams(params);

        ConstraintLayout.LayoutParams paramsBottom = (ConstraintLayout.LayoutParams) clBottom.getLayoutParams();
        paramsBottom.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        paramsBottom.height = bottomViewHeight;
        clBottom.setGravity(Gravity.CENTER_VERTICAL);
        clBottom.setLayoutParams(paramsBottom);

        ConstraintLayout.LayoutParams paramsWebViewContainer = (ConstraintLayout.LayoutParams) webViewContainer.getLayoutParams();
        paramsWebViewContainer.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        paramsWebViewContainer.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        webViewContainer.setLayoutParams(paramsWebViewContainer);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(wvRoot);
        constraintSet.connect(R.id.ll_tools, ConstraintSet.START, R.id.wv_root, ConstraintSet.START, 0);
        constraintSet.connect(R.id.ll_tools, ConstraintSet.TOP, R.id.wv_root, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.ll_tools, ConstraintSet.END, R.id.wv_root, ConstraintSet.END, 0);
        // Clears the bottom constraint left over from landscape, so the strip is anchored only to
        // the top and does not stretch.
        constraintSet.clear(R.id.ll_tools, ConstraintSet.BOTTOM);
        // The web view and container are placed below the strip with a top margin of
        // params.height. The container also keeps a bottom margin of bottomViewHeight against the
        // bar.
        constraintSet.connect(R.id.web_view, ConstraintSet.TOP, R.id.ll_tools, ConstraintSet.BOTTOM, params.height);
        constraintSet.connect(R.id.web_view, ConstraintSet.BOTTOM, R.id.wv_root, ConstraintSet.BOTTOM, paramsBottom.height);
        constraintSet.connect(R.id.web_view, ConstraintSet.START, R.id.wv_root, ConstraintSet.START, 0);
        constraintSet.connect(R.id.web_view, ConstraintSet.END, R.id.wv_root, ConstraintSet.END, 0);
        constraintSet.connect(R.id.web_view_container, ConstraintSet.BOTTOM, R.id.cl_bottom, ConstraintSet.TOP, paramsBottom.height);
        constraintSet.connect(R.id.web_view_container, ConstraintSet.START, R.id.wv_root, ConstraintSet.START, 0);
        constraintSet.connect(R.id.web_view_container, ConstraintSet.END, R.id.wv_root, ConstraintSet.END, 0);
        constraintSet.connect(R.id.web_view_container, ConstraintSet.TOP, R.id.ll_tools, ConstraintSet.BOTTOM, params.height);
        constraintSet.applyTo(wvRoot);
    }

    @Override
    public void onFragmentDetached(@Nullable String fragmentTag) {
        // A null tag is ignored; this fragment's own onDetach sends null to its listener. Any
        // other tag unchecks and re-enables every checked tool.
        if (isNull(fragmentTag))
            return;
        resetTools();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(String gameUrl) {
        // The presenter configures the WebView before the URL loads. Third-party cookies are then
        // allowed for this WebView only.
        webViewPresenter.setupWebView(webView);
        webView.loadUrl(gameUrl);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    private void initFavourite() {
        // isFavoriteGame returns non-null when the game is already a favourite. The box is set
        // before the listener is attached, so this initial state does not trigger an add or
        // remove.
        boolean favourite = isFavoriteGame(gameItem.getId()) != null;
        webViewFavoriteCb.setChecked(favourite);
        webViewFavoriteCb.setOnCheckedChangeListener((v, isChecked) -> {
            // Only a state change from a user press updates favourites; a change set by code is
            // ignored.
            if (!v.isPressed())
                return;
            if (isChecked)
                addGameItemToFavorite(gameItem);
            else
                removeGameItemFromFavorite(gameItem);
        });
    }

    @Override
    public void handleUnknownError() {
        goBack();
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The isPressed guard ignores changes made by code, such as resetTools calling
        // setChecked(false). This stops those calls from adding or popping fragments a second
        // time.
        if (!compoundButton.isPressed())
            return;
        int id = compoundButton.getId();
        if (id == R.id.cb_jackpot) {
            if (isChecked) {
                closeTools(1);
                if (jackpotContainerFragment == null)
                    jackpotContainerFragment = JackpotContainerFragment.newInstance(JackpotContainerType.WEB_VIEW, this);
                addFragment(jackpotContainerFragment, R.id.web_view_container);
            } else {
                // Reads the name of the top back-stack entry, so the back stack must hold at least
                // one entry here. If a jackpot details screen is on top, it is popped first, and
                // the second goBack then pops the jackpot container.
                FragmentManager fragmentManager = getBetActivity().getSupportFragmentManager();
                String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
                Fragment topFragment = fragmentManager.findFragmentByTag(tag);
                if (topFragment instanceof JackpotSubDetailsFragment)
                    goBack();
                openTools();
                goBack();
                jackpotContainerFragment = null;
            }
        } else if (id == R.id.cb_tournament) {
            if (isChecked) {
                // Creates the leaderboard once per check with the game id and the cached
                // top-player result, then adds it into the game container.
                closeTools(2);
                if (webViewTournamentLeaderboardFragment == null)
                    webViewTournamentLeaderboardFragment = WebViewTournamentLeaderboardFragment.newInstance(gameItem.getExtearnalGameId(), topPlayersResult);
                addFragment(webViewTournamentLeaderboardFragment, R.id.web_view_container);
            } else {
                openTools();
                goBack();
                webViewTournamentLeaderboardFragment = null;
            }
        } else if (id == R.id.cb_recommended) {
            // The recommended tool has no panel; it only disables or re-enables the other two
            // boxes.
            if (isChecked)
                closeTools(3);
            else openTools();
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches call goBack. With a tool open, the other tools are enabled first and the
        // pop removes the panel.
        if (hasOpenedTool()) {
            openTools();
            goBack();
        } else
            goBack();
    }

    /**
     * Disables the two tools other than the given id, so only one panel can be open at a time. Any
     * id outside 1–3 changes nothing.
     */
    private void closeTools(int excludedId) {
        switch (excludedId) {
            case 1:
                cbTournament.setEnabled(false);
                cbRecommended.setEnabled(false);
                break;
            case 2:
                cbJackpot.setEnabled(false);
                cbRecommended.setEnabled(false);
                break;
            case 3:
                cbJackpot.setEnabled(false);
                cbTournament.setEnabled(false);
                break;
        }
    }

    /**
     * True as soon as any of the three boxes is checked; false if none is.
     */
    private boolean hasOpenedTool() {
        for (CheckBox cb : cbTools) {
            if (cb.isChecked())
                return true;
        }
        return false;
    }

    private void openTools() {
        for (CheckBox cb : cbTools) {
            cb.setEnabled(true);
        }
    }

    /**
     * Unchecks and re-enables only boxes that are checked. A box that is disabled but unchecked
     * stays disabled here.
     */
    private void resetTools() {
        for (CheckBox cb : cbTools) {
            if (cb.isChecked()) {
                cb.setChecked(false);
                cb.setEnabled(true);
            }
        }
    }

    private void initJackpot() {
        // Asks the presenter for jackpot ids for this game and user, passing 0 and 3 through as
        // given.
        webViewPresenter.getJackpotsIdListByGame(getBetActivity(), gameItem.getExtearnalGameId(), getUser(), 0, 3);
    }

    private void initTournament() {
        // Passes the handler, so the top-player result arrives as a message and is handled by its
        // tournament case.
        webViewBasePresenter.getTopPlayerList(getBetActivity(), gameItem.getExtearnalGameId(), handler);
    }
}
