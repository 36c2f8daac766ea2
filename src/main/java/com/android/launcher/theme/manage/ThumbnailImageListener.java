package com.android.launcher.theme.manage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Load callbacks for local theme previews. The two-argument a() shows the loading tip, and every
 * other callback hides it again.
 */
class ThumbnailImageListener implements com.nostra13.universalimageloader.core.e.a_2
{
  ThumbnailImageListener( final ThemePagerAdapter adapter,
                          final ImageView imageView )
  {
    super( );
    this.adapter = adapter;
    this.imageView = imageView;
  }

  @Override
  public void a( final String imageKey, final View view )
  {
    imageView.setScaleType( ImageView.ScaleType.CENTER );
    adapter.activity.tipsHelper.setLoadingVisible( true );
  }

  @Override
  public void a( final String imageKey, 
                 final View view,
                 final com.nostra13.universalimageloader.core.a.b_2 failReason )
  {
    imageView.setScaleType( ImageView.ScaleType.CENTER );
    adapter.activity.tipsHelper.setLoadingVisible( false );
  }

  @Override
  public void a( final String imageKey, 
                 final View view,
                 final Bitmap loadedImage )
  {
    adapter.activity.tipsHelper.setLoadingVisible( false );

    // A null bitmap leaves the view centered and not clickable. A loaded one is stretched with
    // FIT_XY, and tapping it toggles fullscreen.
    if ( null != loadedImage )
    {
      imageView.setScaleType( ImageView.ScaleType.FIT_XY );
      imageView.setImageBitmap( loadedImage );
      com.nostra13.universalimageloader.core.c.b_2.a( imageView, 500 );

      imageView.setOnClickListener( new ThumbnailClickListener( this ) );
    }
  }

  @Override
  public void b( final String imageKey, final View view ) 
  {
    imageView.setScaleType( ImageView.ScaleType.CENTER );
    adapter.activity.tipsHelper.setLoadingVisible( false );
  }

  final ThemePagerAdapter adapter;
  final ImageView imageView;
}
