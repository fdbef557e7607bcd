/*
 * Binds a list of AvailableApps to rows of the our_apps_item layout. Each row shows the app name,
 * an icon fetched with Glide, and a button labelled Open or Install depending on whether the app
 * is installed. The list and the click listener are set from outside through setters. A click on
 * the button is reported as the row's layout position, and the receiver looks the app up in its
 * own list.
 */
package com.renbevia.ourappsmodule.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.ourappsmodule.R;
import com.renbevia.ourappsmodule.model.AvailableApps;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class OurAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; null means an empty adapter. setAvailableApps sends no change
     * notification, so rows redraw only when the caller notifies the adapter.
     */
    private List<AvailableApps> availableApps;
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.our_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MainHolder mainHolder = (MainHolder) holder;
        AvailableApps app = availableApps.get(position);
        mainHolder.txtApplicationName.setText(app.getApplicationName());
        // Rows are recycled, so every bind sets the button text and background for both states,
        // not just the installed one.
        mainHolder.setupInstalledItem(app.isAppInstalled());

        // The icon is decoded at 80 dp square, converted with dpToPx, and disk-cached in both
        // source and resized form, so rebinding a recycled row does not refetch it.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(dpToPx(mainHolder.itemView.getContext(), 80));

        Glide.with(mainHolder.itemView.getContext())
                .load(app.getImageUrl())
                .apply(requestOptions)
                .into(mainHolder.imgIcon);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setAvailableApps is called or after it is given null.
        return availableApps != null?availableApps.size():0;
    }

    public void setAvailableApps(List<AvailableApps> availableApps) {
        this.availableApps = availableApps;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView txtApplicationName;
        private Button btnDownloadOrOpenApplication;
        private ImageView imgIcon;

        public MainHolder(@NonNull View itemView) {
            super(itemView);
            txtApplicationName = itemView.findViewById(R.id.txt_app_name);
            btnDownloadOrOpenApplication = itemView.findViewById(R.id.btn_app_install_open);
            imgIcon = itemView.findViewById(R.id.img_app_icon);
            btnDownloadOrOpenApplication.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row is not laid out, for example during
            // removal. Such clicks are dropped.
            int position = getLayoutPosition();
            if (null != onItemClickListener && position != RecyclerView.NO_POSITION){
                onItemClickListener.onItemClick(position);
            }
        }

        public void setupInstalledItem(boolean isAppInstalled){
            if (isAppInstalled){
                btnDownloadOrOpenApplication.setText(R.string.open);
                btnDownloadOrOpenApplication.setBackgroundResource(R.drawable.open_btn_bg);
            }else {
                btnDownloadOrOpenApplication.setText(R.string.install);
                btnDownloadOrOpenApplication.setBackgroundResource(R.drawable.install_btn_bg);
            }

        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Scales by the horizontal physical dpi rather than the logical density, divided by
     * DENSITY_DEFAULT (160). With xdpi 320, 80 dp gives round(80 × 2.0) = 160 px; with xdpi 420.5,
     * round(80 × 2.628125) = 210 px.
     */
    public int dpToPx(Context context, int dp){
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
