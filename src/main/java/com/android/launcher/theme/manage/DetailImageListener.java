package com.android.launcher.theme.manage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Load callbacks for online previews. The two-argument a() shows the loading tip, and every other
 * callback hides it again.
 */
class DetailImageListener implements com.nostra13.universalimageloader.core.e.a_2
{
  DetailImageListener( final ThemePagerAdapter adapter, 
                       final ImageView imageView )
  {
    super( );
    this.adapter = adapter;
    this.imageView = imageView;
  }

  @Override
  public void a( final String imageKey, final View view )
  {
    adapter.activity.tipsHelper.setLoadingVisible( true );
    imageView.setScaleType( ImageView.ScaleType.CENTER );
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
    // Only a non-null bitmap switches the view to FIT_XY and makes it tappable for fullscreen.
    // Otherwise the centered view stays with no click action.
    if ( null != loadedImage )
    {
      imageView.setScaleType( ImageView.ScaleType.FIT_XY );
      imageView.setImageBitmap( loadedImage );
      com.nostra13.universalimageloader.core.c.b_2.a( imageView, 500 );

      imageView.setOnClickListener( new ImageClickListener( this ) );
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
