/*
 * Binds account menu items as two row kinds, simple and group, chosen by isGroupType. A group row
 * (other than account_settings) holds a nested RecyclerView backed by a new AccountRecyclerAdapter
 * over its children with the same click listener and sign-in flag, so child rows bind and click
 * like top-level ones. Tapping a group row expands or collapses that nested list by animating the
 * height of its holder layout. Tapping a simple row reports log out, log in or our apps to the
 * listener, or opens the item's web URL or deep link with ACTION_VIEW. After a tap the row is
 * disabled for 150 ms.
 */
package com.renbevia.fragments.account.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.common.utils.Utils;
import com.renbevia.fragments.account.listeners.OnAccountItemClickListener;
import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.utils.AccountResUtil;
import com.renbevia.utils.ConnectivityUtils;

import java.util.List;

public class AccountRecyclerAdapter<T extends AccountMenuItem> extends RecyclerView.Adapter<AccountRecyclerAdapter.AccountViewHolder> {

    /**
     * View type tags; they only need to differ, and any type other than SIMPLE inflates a group
     * row.
     */
    private static final int SIMPLE = 968;
    private static final int GROUP = 748;
    private Context context;
    private List<T> menuItemList;
    private LayoutInflater inflater;
    private OnAccountItemClickListener onAccountItemClickListener;
    /**
     * Decides whether the log-out row reads and acts as log out or log in; passed on unchanged to
     * nested adapters.
     */
    private boolean isSignedIn;

    /**
     * Arrow rotations in degrees: 0 while collapsed, 180 while expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    public void setOnAccountItemClickListener(OnAccountItemClickListener onAccountItemClickListener) {
        this.onAccountItemClickListener = onAccountItemClickListener;
    }

    /**
     * The list is held as given, not copied; a null list gives zero rows.
     */
    public AccountRecyclerAdapter(Context context, List<T> accountMenuItems, boolean isSignedIn) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.menuItemList = accountMenuItems;
        this.isSignedIn = isSignedIn;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == SIMPLE) {
            view = inflater.inflate(R.layout.layout_item_account_menu_simple, parent, false);
            return new SimpleItemHolder(view);
        } else {
            view = inflater.inflate(R.layout.layout_item_account_menu_group, parent, false);
            return new GroupItemsHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AccountRecyclerAdapter.AccountViewHolder holder, int position) {
        // getItemViewType and this method both branch on isGroupType, so each cast below matches
        // the holder made for that position.
        AccountMenuItem item = menuItemList.get(position);

        String key = item.getKey();

        // A resId of 0 means no icon, and the layout's default image is left in place.
        @DrawableRes
        int resId = AccountResUtil.getIconResId(key);
        String title = AccountResUtil.getTitle(context, key);

        if (item.isGroupType()) {
            if (resId != 0) {
                ((GroupItemsHolder) holder).simpleMenuItemIv.setImageDrawable(ContextCompat.getDrawable(context, resId));
            }

            if (title != null) {
                ((GroupItemsHolder) holder).simpleMenuItemTitleTv.setText(title);
            }

            // The account_settings group row keeps default colors, shows no arrow and gets no
            // child adapter; onClick treats it as a plain settings button. Other group rows turn
            // grey, show the arrow and get a child list.
            if (!key.equalsIgnoreCase("account_settings")) {
                ((GroupItemsHolder) holder).simpleMenuItemIv.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), PorterDuff.Mode.MULTIPLY);
                ((GroupItemsHolder) holder).simpleMenuItemTitleTv.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                ((GroupItemsHolder) holder).simpleMenuItemArrowIv.setVisibility(View.VISIBLE);
                // A new child adapter is made on each bind, sharing this adapter's listener and
                // sign-in flag.
                AccountRecyclerAdapter accountRecyclerAdapter = new AccountRecyclerAdapter<>(context,
                        item.getChildItemsList(), isSignedIn);
                accountRecyclerAdapter.setOnAccountItemClickListener(onAccountItemClickListener);
                ((GroupItemsHolder) holder).accountMenuChildItemsRv.setAdapter(accountRecyclerAdapter);
            }
        } else {
            if (resId != 0) {
                ((SimpleItemHolder) holder).simpleMenuItemIv.setImageDrawable(ContextCompat.getDrawable(context, resId));
            }

            if (title != null) {
                ((SimpleItemHolder) holder).simpleMenuItemTitleTv.setText(title);
            }
            ((SimpleItemHolder) holder).simpleMenuItemIv.setColorFilter(ContextCompat.getColor(context, R.color.white_or_black_70), PorterDuff.Mode.MULTIPLY);
            ((SimpleItemHolder) holder).simpleMenuItemTitleTv.setTextColor(ContextCompat.getColor(context, R.color.white_or_black_70));

            // Only the last row with key account_log_out is relabelled: with 5 items whose last
            // key is account_log_out, position 4 shows the log-out string when signed in and the
            // log-in string otherwise; the key elsewhere keeps the AccountResUtil title.
            if (position == getItemCount() - 1 && item.getKey().equalsIgnoreCase("account_log_out")) {
                String name = context.getString(R.string.account_log_out);
                if (!isSignedIn) {
                    name = context.getString(R.string.account_log_in);
                }
                ((SimpleItemHolder) holder).simpleMenuItemTitleTv.setText(name);
            }
        }
    }

    @Override
    public int getItemCount() {
        return menuItemList != null ? menuItemList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        AccountMenuItem menuItem = menuItemList.get(position);
        return menuItem.isGroupType() ? GROUP : SIMPLE;
    }

    /**
     * Common base so onCreateViewHolder can return either holder kind.
     */
    abstract class AccountViewHolder extends RecyclerView.ViewHolder {
        AccountViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class GroupItemsHolder extends AccountViewHolder implements View.OnClickListener {

        RecyclerView accountMenuChildItemsRv;
        ConstraintLayout childItemsHolderLayout;
        /**
         * Whether this holder's child list is shown; expand sets it and collapse clears it.
         */
        boolean isChildRecyclerOpened;
        ImageView simpleMenuItemArrowIv;
        ImageView simpleMenuItemIv;
        TextView simpleMenuItemTitleTv;
        ConstraintLayout simpleItem;

        private GroupItemsHolder(View itemView) {
            super(itemView);
            initGroupItemsFindViews(itemView);
            // The nested list needs its own layout manager before its adapter can lay out rows.
            accountMenuChildItemsRv.setLayoutManager(new LinearLayoutManager(context));
            simpleItem.setOnClickListener(GroupItemsHolder.this);
            isChildRecyclerOpened = false;
        }

        private void initGroupItemsFindViews(View view) {
            accountMenuChildItemsRv = view.findViewById(R.id.account_menu_child_items_rv);
            simpleItem = view.findViewById(R.id.included_simple_layout);
            simpleMenuItemArrowIv = view.findViewById(R.id.simple_menu_item_arrow_iv);
            childItemsHolderLayout = view.findViewById(R.id.child_items_holder_layout);
            simpleMenuItemIv = view.findViewById(R.id.simple_menu_item_iv);
            simpleMenuItemTitleTv = view.findViewById(R.id.simple_menu_item_title_tv);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.included_simple_layout) {
                int position = getAdapterPosition();
                // The settings group row only reports onSettingsClicked; every other group row
                // toggles its child list.
                if (menuItemList.get(position).getKey().equalsIgnoreCase("account_settings") &&
                        onAccountItemClickListener != null) {
                    onAccountItemClickListener.onSettingsClicked();
                } else {
                    // Disabled for 150 ms, the length of the expand animation, so a quick second
                    // tap cannot start another toggle.
                    simpleItem.setEnabled(false);
                    if (!isChildRecyclerOpened) {
                        int itemCount = menuItemList.get(position).getChildItemsList().size();
                        // 48dp per child row plus 18dp padding
                        int extensionHeight = itemCount * 48 + 18;
                        // For 3 children the height is 3 * 48 + 18 = 162 dp, which Utils.dpToPx
                        // turns into pixels for the animator.
                        expand((int) Utils.dpToPx(context, extensionHeight));
                    } else {
                        collapse();
                    }
                    simpleItem.postDelayed(() -> simpleItem.setEnabled(true), 150L);
                }
            }
        }

        private void expand(int extensionHeight) {
            // The arrow turns to 180 degrees over the same 150 ms as the height grows.
            simpleMenuItemArrowIv.animate().rotation(ROTATED_POSITION).setDuration(150).start();
            ValueAnimator anim = slideAnimator(0, extensionHeight);
            anim.setDuration(150);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible when the animation starts so the growth from height 0 is seen.
                    childItemsHolderLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
            // The flag flips at once rather than at animation end, so the next tap is decided by
            // the last action asked for.
            isChildRecyclerOpened = true;
        }

        private void collapse() {
            simpleMenuItemArrowIv.animate().rotation(INITIAL_POSITION).setDuration(150).start();
            // Starts from the current measured height, so the collapse works from whatever height
            // the layout has.
            int startingHeight = childItemsHolderLayout.getHeight();
            ValueAnimator anim = slideAnimator(startingHeight, 0);
            anim.setDuration(300);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden only at the end so the child rows stay visible while shrinking.
                    childItemsHolderLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
            isChildRecyclerOpened = false;
        }

        /**
         * Each animation frame writes the animated int into the holder layout's height and sets
         * the params again, which makes the layout measure at the new height.
         */
        private ValueAnimator slideAnimator(int start, int end) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(valueAnimator -> {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = childItemsHolderLayout.getLayoutParams();
                layoutParams.height = value;
                childItemsHolderLayout.setLayoutParams(layoutParams);
                childItemsHolderLayout.invalidate();
            });
            return animator;
        }
    }

    class SimpleItemHolder extends AccountViewHolder implements View.OnClickListener {
        ConstraintLayout simpleItem;
        ImageView simpleMenuItemIv;
        TextView simpleMenuItemTitleTv;

        private SimpleItemHolder(View itemView) {
            super(itemView);
            initSimpleItemFindViews(itemView);
            simpleItem.setOnClickListener(SimpleItemHolder.this);
        }

        private void initSimpleItemFindViews(View view) {
            simpleItem = view.findViewById(R.id.simple_item);
            simpleMenuItemIv = view.findViewById(R.id.simple_menu_item_iv);
            simpleMenuItemTitleTv = view.findViewById(R.id.simple_menu_item_title_tv);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The connectivity check comes first: with no connection any tap only reports
            // noInternetClicked and the row is not disabled.
            if (!ConnectivityUtils.isConnected(context)) {
                if (onAccountItemClickListener != null) {
                    onAccountItemClickListener.noInternetClicked();
                }
                return;
            }
            if (id == R.id.simple_item) {
                simpleItem.setEnabled(false);
                int position = getAdapterPosition();
                // The log-out row is matched as in onBindViewHolder: last position and key
                // account_log_out.
                if (position == menuItemList.size() - 1 &&
                        menuItemList.get(position).getKey().equalsIgnoreCase("account_log_out")) {
                    // Signed in reports log out; otherwise log in.
                    if (isSignedIn && onAccountItemClickListener != null) {
                        onAccountItemClickListener.onLogOutClicked();
                    } else {
                        onAccountItemClickListener.onLoginClicked();
                    }
                } else if (menuItemList.get(position).getKey().equalsIgnoreCase("account_our_apps")) {
                    onAccountItemClickListener.onOurAppsClicked();
                } else {
                    // A web URL takes priority; the deep link is used only when the URL is null
                    // and the deep link is not empty, and with neither nothing opens.
                    if (menuItemList.get(position).getWebPageUrl() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(menuItemList.get(position).getWebPageUrl()));
                        context.startActivity(intent);
                    } else if (!menuItemList.get(position).getDeepLink().equals("")) {
                        Intent appLinkIntent = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(menuItemList.get(position).getDeepLink()));
                        context.startActivity(appLinkIntent);
                    }
                }
                // Re-enabled after 150 ms whichever branch ran, so repeated taps inside that
                // window are ignored.
                simpleItem.postDelayed(() -> simpleItem.setEnabled(true), 150L);
            }
        }
    }
}
