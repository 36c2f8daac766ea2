/*
 * Opens the screen for a tapped theme-list image, choosing by the element type stored in the
 * ThemeImageListener that created it; it holds no state besides that listener.
 */
package com.android.launcher.theme.adapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher.theme.manage.ThemeDetailsActivity;
import com.android.launcher.theme.manage.ThemeManagerActivity;
import com.android.launcher.theme.wallpaper.WallpaperChooseActivity;

class ThemeItemClickListener implements View.OnClickListener {
    final ThemeImageListener listener;

    ThemeItemClickListener(ThemeImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // 1 opens the theme details, 2 opens the wallpaper chooser
        switch (this.listener.elemInfo.elemType) {
            case 1:
                intent = new Intent(this.listener.adapter.context, ThemeDetailsActivity.class);
                // CLEAR_TOP closes the activities above an existing ThemeDetailsActivity in the
                // task rather than stacking another one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_theme_mode", 1);
                intent.putExtra("key_theme_elem_info", this.listener.elemInfo);
                ((ThemeManagerActivity) this.listener.adapter.context).startActivityForResult(intent, 8224);
                return;
            case 2:
                // The bitmap reaches WallpaperChooseActivity through a static field instead of the
                // intent, which needs the clicked view to be an ImageView holding a
                // BitmapDrawable, or the casts throw.
                WallpaperChooseActivity.sharedBitmap = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
                intent = new Intent(this.listener.adapter.context, WallpaperChooseActivity.class);
                intent.putExtra("mode_wallpaper_url_thumb", this.listener.thumbUrl);
                intent.putExtra("mode_wallpaper_url_big", this.listener.bigUrl);
                intent.putExtra("mode_wallpaper", 102);
                this.listener.adapter.context.startActivity(intent);
                return;
            // Any other element type ignores the tap.
            default:
                return;
        }
    }
}
