/*
 * Handles image loading for one waterfall-list image. The stored view shows the placeholder color
 * while loading and after a cancel or failure. On success, it gets the bitmap and a
 * WaterfallClickListener that reads this object's fields when tapped.
 */
package com.android.launcher.theme.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.view.CustomizeImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class WaterfallImageListener implements ImageLoadingListener {
    final WaterfallListThemeAdapter adapter;
    final CustomizeImageView view;
    final int color;
    final ElemInfoParcelable elemInfo;
    final String thumbUrl;
    final String bigUrl;

    /**
     * The values stay in final fields so the click listener can use them after loading ends.
     */
    WaterfallImageListener(WaterfallListThemeAdapter adapter, CustomizeImageView view, int color, ElemInfoParcelable elemInfo, String thumbUrl, String bigUrl) {
        this.adapter = adapter;
        this.view = view;
        this.color = color;
        this.elemInfo = elemInfo;
        this.thumbUrl = thumbUrl;
        this.bigUrl = bigUrl;
    }

    /**
     * onLoadingStarted, onLoadingCancelled and onLoadingFailed all show the placeholder color on
     * the stored view.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.view.setBackgroundColor(this.color);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.view.setBackgroundColor(this.color);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.view.setBackgroundColor(this.color);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap attaches no click handler, and unlike ThumbImageListener, the placeholder
        // is not repainted here.
        if (loadedImage != null) {
            // The stored view, not the view argument, receives both the bitmap and the handler.
            this.view.setImageBitmap(loadedImage);
            this.view.setOnClickListener(new WaterfallClickListener(this));
        }
    }
}
