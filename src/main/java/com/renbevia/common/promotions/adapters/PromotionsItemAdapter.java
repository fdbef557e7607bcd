/*
 * Binds PromotionPost items to card rows in a RecyclerView: each row shows the HTML-rendered
 * title, the date and a Glide-loaded image. A tap hands the post at that position to the listener
 * given at construction. Holders read the list set by setPromotionPostList directly, so rows
 * reflect whatever list was set last.
 */
package com.renbevia.common.promotions.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.promotions.listner.PromotionItemClickListner;
import com.renbevia.common.promotions.models.PromotionPost;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PromotionsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PromotionPost> promotionPostList;
    private PromotionItemClickListner promotionItemClickListner;
    private  RequestOptions requestOptions;

    public PromotionsItemAdapter( PromotionItemClickListner promotionItemClickListner) {
        this.promotionItemClickListner = promotionItemClickListner;
        // Built once and reused for every bind: it center-crops the image, then rounds its corners
        // with a 16-pixel radius.
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(16));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  new MainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MainHolder mainHolder  = (MainHolder) holder;
        // The title may carry HTML markup and is rendered into the info view, while the date is
        // shown as plain text.
        mainHolder.txtPromotionInfo.setText(Html.fromHtml(promotionPostList.get(position).getTitle()));
        mainHolder.txtPromotionDate.setText(promotionPostList.get(position).getDate());


        // Glide is tied to the row's context. Loading into a recycled ImageView replaces the
        // request left from its previous row.
        Glide
                .with(mainHolder.imgPromotion.getContext())
                .load(promotionPostList.get(position).getImage())
                .apply(requestOptions)
                .into(mainHolder.imgPromotion);



    }

    @Override
    public int getItemCount() {
        // Reports zero rows until a list is set, so onBindViewHolder is not reached with a null
        // list.
        return promotionPostList != null ? promotionPostList.size() : 0 ;
    }

    /**
     * Only the reference is stored. The caller must then call notifyDataSetChanged, as
     * PromotionsMainFragment does, for the rows to update.
     */
    public void setPromotionPostList(List<PromotionPost> promotionPostList) {
        this.promotionPostList = promotionPostList;
    }

    class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtPromotionInfo;
        private ImageView imgPromotion;
        private TextView txtPromotionDate;

        private MainHolder(@NonNull View itemView) {
            super(itemView);
            txtPromotionInfo = itemView.findViewById(R.id.txt_info);
            imgPromotion = itemView.findViewById(R.id.img_icon);
            txtPromotionDate = itemView.findViewById(R.id.txt_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while a row is being removed or a data change awaits layout,
            // so such taps are dropped instead of indexing the list.
            if (promotionItemClickListner != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                promotionItemClickListner.itemClick(promotionPostList.get(getAdapterPosition()));
            }
        }
    }
}
