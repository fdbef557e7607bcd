/*
 * Shows one game's details (image, name, provider, category buttons and description) and opens the
 * game in a full-screen web view in real or fun mode. The game comes from the fragment arguments
 * under KEY_GAME_ITEM. The presenter turns its categories into buttons and decides play button
 * visibility, calling back drawCatButtons and changePlayButtonsMode. A MotionLayout root sits at
 * its end state in portrait and its start state in landscape. The fragment registers for
 * configuration changes in onCreate and unregisters in onDetach, where it also reports to the
 * result listener given to newInstance.
 */
package com.renbevia.fragments.game_details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.renbevia.R;
import com.renbevia.base.OnConfigurationChangeListener;
import com.renbevia.common.UserCommonManager;
import com.renbevia.common.commonModel.UserCommonType;
import com.renbevia.config.ConfigUtil;
import com.renbevia.enums.CasinoPageType;
import com.renbevia.enums.ResultListenerPath;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.game_details.presenter.GameDetailsPresenter;
import com.renbevia.fragments.game_details.presenter.IGameDetailsView;
import com.renbevia.fragments.listeners.OnGameClickListener;
import com.renbevia.fragments.tournament.tournament_more.TournamentMoreFragment;
import com.renbevia.fragments.web_view.WebViewFragment;
import com.renbevia.listeners.OnFragmentResultListener;
import com.renbevia.login.LoginFrom;
import com.renbevia.models.games.GameItem;
import com.renbevia.seettings.manager.SettingsManager;
import com.renbevia.utils.FlowLayout;
import com.renbevia.utils.GlideUtils;

import java.util.List;

import org.json.JSONException;

public final class GameDetailsFragment extends CasinoBaseFragment
        implements View.OnClickListener, IGameDetailsView, OnConfigurationChangeListener,
        OnGameClickListener, TournamentMoreFragment.OnFragmentDetachListener {

    private Button playGameBtn;
    private MotionLayout root;
    private FlowLayout categoryTypesLayout;
    private Button playGameFreeBtn;

    private GameItem gameItem;
    private ImageView gameImageIv;
    private TextView nameGameTv;
    private TextView namePartnerTv;
    private TextView infoGameTv;
    /**
     * Bundle key for the play mode string, "real" or "fun", passed to the web view.
     */
    private static final String ARG_PARAM = "param";

    /**
     * Bundle key for the serialized GameItem, used in this fragment's arguments and in the web
     * view's.
     */
    private static final String KEY_GAME_ITEM = "game_item";
    private GameDetailsPresenter presenter;
    /**
     * This field and resultListenerPath are set only by newInstance and are not saved to a bundle;
     * onDetach checks the listener for null before using it.
     */
    private OnFragmentResultListener onFragmentResultListener;
    private ResultListenerPath resultListenerPath;

    /**
     * Sets no arguments; callers attach a bundle with the GameItem under KEY_GAME_ITEM, as
     * onGameClicked does.
     */
    public static GameDetailsFragment newInstance(OnFragmentResultListener onFragmentResultListener, ResultListenerPath resultListenerPath) {
        GameDetailsFragment fragment = new GameDetailsFragment();
        fragment.onFragmentResultListener = onFragmentResultListener;
        fragment.resultListenerPath = resultListenerPath;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which builds the favorite checkbox.
        setHasOptionsMenu(true);
        hideViewPager(true);
        // Paired with removeConfigurationChangeListener in onDetach.
        addOnConfigurationChangeListener(this);
        setToolbarTitle(CasinoPageType.NON_HAS_BACK);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, not only at creation.
        setToolbarTitle(CasinoPageType.NON_HAS_BACK);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_game_details, container, false);
        initFindViews(view);

        // The presenter is created only the first time the view is built and is kept when the view
        // is rebuilt.
        if (presenter == null) {
            presenter = new GameDetailsPresenter(this);
        }
        playGameBtn.setOnClickListener(this);
        playGameFreeBtn.setOnClickListener(this);

        if (getArguments() != null) {
            // If there are no arguments, gameItem stays null, and the options menu and
            // changePlayButtonsMode need it.
            gameItem = (GameItem) getArguments().getSerializable(KEY_GAME_ITEM);
            initView(gameItem);
        }

        // A duration of 1 makes portrait jump almost at once to the end state instead of
        // animating. Landscape stays at the start state, as in startTransition.
        if (!isLandscapeOrientation()) {
            root.setTransitionDuration(1);
            root.transitionToEnd();
        }

        // With the start-on-click setting, the game opens in real mode as soon as the view is
        // built. This still needs a connection and a logged-in user.
        if (SettingsManager.isStartGameOnItemClick(getBetActivity())) {
            onPlayClicked(true);
        }

        return view;
    }


    private void initFindViews(View view) {
        playGameBtn = view.findViewById(R.id.play_game_btn);
        root = view.findViewById(R.id.root_game_details);
        categoryTypesLayout = view.findViewById(R.id.category_types_layout);
        playGameFreeBtn = view.findViewById(R.id.play_game_free_btn);
        nameGameTv = view.findViewById(R.id.name_game_tv);
        namePartnerTv = view.findViewById(R.id.name_partner_tv);
        infoGameTv = view.findViewById(R.id.info_game_tv);
        gameImageIv = view.findViewById(R.id.game_image_iv);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_game_details, menu);
        // The favorite item's action view must be a CheckBox, or the cast throws.
        CheckBox checkboxMenuItem = (CheckBox) menu.findItem(R.id.favorite).getActionView();
        checkboxMenuItem.setButtonDrawable(R.drawable.favorite_checkbox);
        int padding = getResources().getDimensionPixelSize(R.dimen._8dp);
        checkboxMenuItem.setPadding(padding, padding, padding, padding);

        // gameItem must already be set from the arguments; a non-null result from isFavoriteGame
        // means the game is a favorite.
        boolean isFavoriteGameItem = isFavoriteGame(gameItem.getId()) != null;

        checkboxMenuItem.setChecked(isFavoriteGameItem);

        checkboxMenuItem.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a change made by a user tap, while the button is pressed, updates favorites.
            // Programmatic setChecked calls are ignored.
            if (!buttonView.isPressed()) return;
            if (isChecked) {
                addGameItemToFavorite(gameItem);
            } else {
                removeGameItemFromFavorite(gameItem);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow goes back instead of using the default handling.
        if (id == android.R.id.home) {
            goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Buttons are appended to whatever the layout already holds.
     */
    @Override
    public void drawCatButtons(List<Button> buttons) {
        for (Button catButton : buttons) {
            categoryTypesLayout.addView(catButton);
        }
    }

    @Override
    public void changePlayButtonsMode(int visibility) {
        // The fun mode is applied first, then both buttons get the given visibility; Play free
        // stays gone for a game without a fun mode.
        setGameFunMode(gameItem.getTypes().getFunMode());
        playGameBtn.setVisibility(visibility);
        if (playGameFreeBtn.getVisibility() == View.VISIBLE) {
            playGameFreeBtn.setVisibility(visibility);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_game_btn) {
            onPlayClicked(true);
        } else if (id == R.id.play_game_free_btn) {
            onPlayClicked(false);
        }
    }


    @SuppressLint("ResourceType")
    private void onPlayClicked(boolean isRealMode) {
        // Without a connection the click does nothing.
        if (!presenter.isConnected(getBetActivity())) {
            return;
        }

        // This fragment is handed to the web view as its listener.
        WebViewFragment webViewFragment = WebViewFragment.newInstance(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GAME_ITEM, gameItem);

        // Real mode needs a logged-in casino user, or the login flow starts and no game opens. Fun
        // mode needs no login.
        if (isRealMode) {

            if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
                bundle.putString(ARG_PARAM, "real");
                webViewFragment.setArguments(bundle);
                addFragment(webViewFragment, R.id.full_screen_container);
            } else {
                signIn(getBetActivity(), true, LoginFrom.CASINO);
            }

        } else {
            bundle.putString(ARG_PARAM, "fun");
            webViewFragment.setArguments(bundle);
            addFragment(webViewFragment, R.id.full_screen_container);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The result path given to newInstance is reported on every detach while a listener is
        // set.
        if (!isNull(onFragmentResultListener)) {
            onFragmentResultListener.onFragmentResult(resultListenerPath);
        }
        removeConfigurationChangeListener(this);
    }


    @SuppressLint("ResourceType")
    @Override
    public void onGameClicked(GameItem gameItem) {
        // A game clicked from here replaces this screen in main_container and keeps the same
        // result listener and path.
        GameDetailsFragment gameDetailsFragment = newInstance(onFragmentResultListener, resultListenerPath);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GAME_ITEM, gameItem);
        gameDetailsFragment.setArguments(bundle);
        replaceFragment(gameDetailsFragment, R.id.main_container);
    }

    private void initView(@NonNull GameItem item) {
        // The image is loaded only when the presenter finds a valid icon URL, with corners rounded
        // by the _6dp dimension.
        String validIconUrl = presenter.getValidIcon(item);
        if (validIconUrl != null) {
            int radius = getBetActivity().getResources().getDimensionPixelSize(R.dimen._6dp);
            GlideUtils.setIcon(gameImageIv, validIconUrl, radius);
        }
        nameGameTv.setText(item.getName());
        namePartnerTv.setText(item.getProviderTitle());
        presenter.drawCats(getBetActivity().getApplication(), item.getCats());

        infoGameTv.setText(item.getDescription());

        // setGameRealMode reads the gameItem field, so the field must be set before initView runs,
        // as onCreateView does.
        setGameRealMode();
        setGameFunMode(item.getTypes().getFunMode());
        try {
            // The verification-based button mode applies only when the haveUserVerification config
            // value parses as true and the user is logged in. A JSONException from reading the
            // config is only printed.
            if (Boolean.parseBoolean(ConfigUtil.get("haveUserVerification"))
                    && UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
                presenter.changePlayButtonsMode(getUser().isVerified(), isLandscapeOrientation());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(boolean isLandScape) {
        // Moves the layout to match the new orientation, then lets the presenter recompute the
        // buttons for a logged-in user.
        startTransition(isLandScape);
        if (UserCommonManager.isUserLogeIn(getBetActivity(), UserCommonType.Casino)) {
            presenter.changePlayButtonsMode(getUser().isVerified(), isLandscapeOrientation());
        }
    }

    @Override
    public void onFragmentDetached(@Nullable String tag) {
        // When the web view closes, the start-on-click setting also leaves this screen; otherwise
        // only the toolbar title is restored.
        if (SettingsManager.isStartGameOnItemClick(getBetActivity())) {
            goBack();
        } else {
            setToolbarTitle(CasinoPageType.NON_HAS_BACK);
        }
    }

    private void setGameRealMode() {
        // A real mode of 1 makes Play clickable in full colour. Any other value keeps it visible
        // but unclickable and dimmed.
        if (gameItem.getTypes().getRealMode() == 1) {
            playGameBtn.setClickable(true);
            playGameBtn.setTextColor(getResources().getColor(R.color.white_or_black_90));
        } else {
            playGameBtn.setClickable(false);
            playGameBtn.setTextColor(getResources().getColor(R.color.white_or_black_50));
        }

    }

    private void setGameFunMode(int isFunMode) {
        // A fun mode of 1 shows Play free, and any other value removes it from the layout;
        // changePlayButtonsMode relies on this visibility.
        if (isFunMode == 1) {
            playGameFreeBtn.setVisibility(View.VISIBLE);
        } else {
            playGameFreeBtn.setVisibility(View.GONE);
        }
    }

    private void startTransition(boolean isLandScape) {
        // Landscape uses the start state and portrait the end state.
        if (isLandScape) {
            root.transitionToStart();
        } else {
            root.transitionToEnd();
        }
    }


}
