/*
 * Handles image loading for one banner image. It paints a placeholder color on its stored view
 * when loading starts, is cancelled or fails. Once a bitmap arrives, it shows the image and makes
 * the view clickable. The click listener it installs receives this object and reads its adapter,
 * element record and the thumbnail and large URLs to decide which screen to open.
 */
package com.android.launcher.theme.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.view.CustomizeImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThemeImageListener implements ImageLoadingListener {
    final ImageLoopAdapter adapter;
    final CustomizeImageView view;
    final int color;
    final ElemInfoParcelable elemInfo;
    final String thumbUrl;
    final String bigUrl;

    /**
     * All six values are kept in final fields because ThemeItemClickListener reads them later,
     * after loading has finished.
     */
    ThemeImageListener(ImageLoopAdapter adapter, CustomizeImageView view, int color, ElemInfoParcelable elemInfo, String thumbUrl, String bigUrl) {
        this.adapter = adapter;
        this.view = view;
        this.color = color;
        this.elemInfo = elemInfo;
        this.thumbUrl = thumbUrl;
        this.bigUrl = bigUrl;
    }

    /**
     * onLoadingStarted, onLoadingCancelled and onLoadingFailed all paint the placeholder color onto
     * the stored view, not onto the view argument.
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
        // A null bitmap leaves the view as it is and attaches no click handler.
        if (loadedImage != null) {
            ((ImageView) view).setImageBitmap(loadedImage);
            // The handler is attached only after a bitmap was set, so the wallpaper branch of the
            // click always finds a drawable to read.
            view.setOnClickListener(new ThemeItemClickListener(this));
        }
    }
}
