/*
 * Shows a promotion category's posts in a grid. If a PromotionsModel has been set, onCreate asks
 * CMSModelRequest for that category's items, and onResponse stops the host's loader and hands the
 * posts to the adapter. Tapping a card opens PromotionDetailsActivity with the chosen post. The
 * column count follows orientation, chosen when the view is created and again on configuration
 * changes.
 */
package com.renbevia.common.promotions.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.promotions.activities.PromotionDetailsActivity;
import com.renbevia.common.promotions.activities.PromotionsBaseActivity;
import com.renbevia.common.promotions.adapters.PromotionsItemAdapter;
import com.renbevia.common.promotions.listner.PromotionCategoryListner;
import com.renbevia.common.promotions.listner.PromotionItemClickListner;
import com.renbevia.common.promotions.models.PromotionCategoryItem;
import com.renbevia.common.promotions.models.PromotionPost;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.renbevia.common.utils.request.CMSModelRequest;

public class PromotionsMainFragment extends BetCoBaseFragment implements PromotionCategoryListner, PromotionItemClickListner {
    private RecyclerView recyclerView;
    private PromotionsModel promotionsModel;
    private PromotionsItemAdapter promotionsItemAdapter;

    /**
     * The arguments bundle is left empty; the model is supplied through setPromotionsModel
     * instead.
     */
    public static PromotionsMainFragment newInstance() {
        PromotionsMainFragment promotionsMainFragment = new PromotionsMainFragment();
        Bundle bundle = new Bundle();
        promotionsMainFragment.setArguments(bundle);
        return promotionsMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promotionsItemAdapter = new PromotionsItemAdapter( this);
        // setPromotionsModel must be called before onCreate runs, or no request is sent. A
        // fragment recreated by the system starts with this field null, since the model is not
        // kept in the arguments.
        if (promotionsModel != null) {
            // The constructor callback is an empty lambda. This fragment is passed as the
            // PromotionCategoryListner, and its onResponse fills the list.
            CMSModelRequest request = new CMSModelRequest(getSwarmLocale(), item -> {});
            request.getPromotionCategoryItems(promotionsModel.getName(), this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.promotion_recycler_view);

        int orientation = getResources().getConfiguration().orientation;

        // A landscape screen gets a GridLayoutManager with span 2, so posts sit two per row;
        // portrait gets span 1, a single column.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            recyclerView.setLayoutManager(new GridLayoutManager(getContext() , 2));
            recyclerView.setAdapter(promotionsItemAdapter);
            // The adapter was created in onCreate, so posts already received are shown as soon as
            // it is attached.
            promotionsItemAdapter.notifyDataSetChanged();
            Log.e("On Config Change", "LANDSCAPE");
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext() , 1));
            recyclerView.setAdapter(promotionsItemAdapter);
            promotionsItemAdapter.notifyDataSetChanged();
            Log.e("On Config Change", "PORTRAIT");
        }

    }

    public void setPromotionsModel(PromotionsModel promotionsModel) {
        this.promotionsModel = promotionsModel;
    }

    @Override
    public void onResponse(PromotionCategoryItem promotionCategoryItem) {
        // Skipped once the fragment is detached. The host must be a PromotionsBaseActivity because
        // the cast is unchecked.
        if (getActivity() != null){
            ((PromotionsBaseActivity)getActivity()).stopLoader();
            promotionsItemAdapter.setPromotionPostList(promotionCategoryItem.getPromotionPost());
            promotionsItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(PromotionPost promotionPost) {
        Intent promotionDetailsIntent  = new Intent(getContext(), PromotionDetailsActivity.class);
        // The post is passed as a Parcelable extra under the key that PromotionDetailsActivity
        // reads back in onCreate.
        promotionDetailsIntent.putExtra(PromotionDetailsActivity.PROMOTION_ITEM_DETAILS,promotionPost);
        startActivity(promotionDetailsIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            recyclerView.setLayoutManager(new GridLayoutManager(getContext() , 2));
            recyclerView.setAdapter(promotionsItemAdapter);
            promotionsItemAdapter.notifyDataSetChanged();
            Log.e("On Config Change", "LANDSCAPE");
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext() , 1));
            recyclerView.setAdapter(promotionsItemAdapter);
            promotionsItemAdapter.notifyDataSetChanged();
            Log.e("On Config Change", "PORTRAIT");
        }
    }
}
