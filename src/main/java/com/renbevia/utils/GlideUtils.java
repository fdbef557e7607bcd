package com.renbevia.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renbevia.R;

/**
 * Loads pictures from the network into views; a missing address shows the placeholder.
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    /**
     * The picture cropped to the view, with rounded corners of the given radius in pixels.
     */
    public static void setIcon(ImageView imageView, @Nullable String url, int cornerRadius) {
        setIcon(imageView, url, cornerRadius, true);
    }

    /**
     * As above; centerCrop false fits the whole picture into the view instead of cropping it.
     */
    public static void setIcon(ImageView imageView, @Nullable String url, int cornerRadius, boolean centerCrop) {
        if (url == null || url.isEmpty()) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(R.drawable.game_placeholder);
            return;
        }
        Glide.with(imageView)
                .load(url)
                .placeholder(R.drawable.game_placeholder)
                .error(R.drawable.game_placeholder)
                .transform(centerCrop ? new CenterCrop() : new FitCenter(), new RoundedCorners(Math.max(1, cornerRadius)))
                .into(imageView);
    }

    /**
     * The picture as the view's background, cropped to the view and faded in (the caller reloads
     * it on rotation, so the orientation needs no other handling here).
     */
    public static void setBackgroundWithAnimation(View view, String url, boolean isLandscape) {
        Glide.with(view)
                .load(url)
                .centerCrop()
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        view.setBackground(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setAlpha(0f);
                        view.setBackground(resource);
                        view.animate().alpha(1f).setDuration(300).start();
                    }
                });
    }
}
