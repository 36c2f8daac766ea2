/*
 * Image-loader callbacks for one online preview page of ThemePreviewPagerAdapter, driving the
 * activity's shared tipsHelper and the page's ImageView. While loading, and after a failure or
 * cancel, the view is centered so the placeholder keeps its natural size. A non-null bitmap is
 * stretched to the view, faded in over 500 ms and given an ImageClickListener that toggles
 * fullscreen.
 */
package com.android.launcher.theme.manage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Load callbacks for online previews. onLoadingStarted() shows the loading tip, and every other
 * callback hides it again.
 */
class DetailImageListener implements ImageLoadingListener
{
  DetailImageListener( final ThemePreviewPagerAdapter adapter, 
                       final ImageView imageView )
  {
    super( );
    this.adapter = adapter;
    this.imageView = imageView;
  }

  @Override
  public void onLoadingStarted( final String imageKey, final View view )
  {
    adapter.activity.tipsHelper.setLoadingVisible( true );
    imageView.setScaleType( ImageView.ScaleType.CENTER );
  }

  @Override
  public void onLoadingFailed( final String imageKey, 
                 final View view,
                 final FailReason failReason )
  {
    imageView.setScaleType( ImageView.ScaleType.CENTER );
    adapter.activity.tipsHelper.setLoadingVisible( false );
  }

  @Override
  public void onLoadingComplete( final String imageKey, 
                 final View view,
                 final Bitmap loadedImage )
  {
    adapter.activity.tipsHelper.setLoadingVisible( false );
    if ( null != loadedImage )
    {
      // FIT_XY scales the bitmap to the view's bounds without keeping its aspect ratio.
      imageView.setScaleType( ImageView.ScaleType.FIT_XY );
      imageView.setImageBitmap( loadedImage );
      FadeInBitmapDisplayer.animate( imageView, 500 );

      // Attached only after a bitmap arrives, so a failed, cancelled or null load leaves the page
      // without the fullscreen toggle.
      imageView.setOnClickListener( new ImageClickListener( this ) );
    }
  }

  @Override
  public void onLoadingCancelled( final String imageKey, final View view )
  {
    imageView.setScaleType( ImageView.ScaleType.CENTER );
    adapter.activity.tipsHelper.setLoadingVisible( false );
  }

  /**
   * Package-private so ImageClickListener can reach the activity through it.
   */
  final ThemePreviewPagerAdapter adapter;
  final ImageView imageView;
}
