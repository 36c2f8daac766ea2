/*
 * Supplies the preview pages of ThemeDetailsActivity, reading the page count, mode and image
 * sources from the activity's themeController each time they are needed. instantiateItem creates a
 * sized ImageView, starts an asynchronous load through the ImageLoader singleton and adds the view
 * to the container; destroyItem removes it and drops its image. The returned view is also the page
 * key, so isViewFromObject is an identity check. getItemPosition makes every notifyDataSetChanged
 * rebuild all pages.
 */
package com.android.launcher.theme.manage;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher.image.ImageOptions;
import com.android.launcher.theme.ThemeImageDownloader;
import com.android.launcher.theme.logic.LocalThemePresenter;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Pager of theme preview images for the details screen. The page count comes from getImageCount(),
 * and each page is an ImageView that is also its own key object.
 */
public class ThemePreviewPagerAdapter extends PagerAdapter
{
  /**
   * Keeps only the activity and no page state, so a replaced controller is seen on the next call.
   */
  public ThemePreviewPagerAdapter( final ThemeDetailsActivity activity )
  {
    super( );

    this.activity = activity;
  }

  @Override
  public void destroyItem( final ViewGroup container,
                           final int position, 
                           final Object object )
  {
    Log.e( ThemeDetailsActivity.TAG, 
           "ViewPagerAdapter destroyItem position =" + position );

    // Destroy requests with null theme info or a position outside 0 to getImageCount()-1 are only
    // logged. For example, with 3 pages, position 3 is ignored.
    if ( null == activity.themeController.getThemeInfo( ) 
        || position < 0 
        || activity.themeController.getImageCount() <= 0 
        || position > activity.themeController.getImageCount() - 1 )
    {
      Log.e( ThemeDetailsActivity.TAG, 
             "ViewPagerAdapter destroyItem invalid! position =" + position );
      return;
    }

    // The cast holds because instantiateItem returns the ImageView itself as the key.
    final ImageView thumbImg = (ImageView) object;
    container.removeView( ( View ) object );
    // Dropping the drawable and drawing cache lets the preview bitmap be freed once the page
    // leaves.
    thumbImg.setImageDrawable( null );
    thumbImg.destroyDrawingCache( );
    Log.e( ThemeDetailsActivity.TAG,
           "ViewPagerAdapter destroyItem remain container.getChildCount( ) = " + container.getChildCount( ) );
  }

  @Override
  public Object instantiateItem( final ViewGroup container, final int position )
  {
    // Stays null for an invalid position, so no view is added and null is returned as the key.
    ImageView image = null;
    Log.e( ThemeDetailsActivity.TAG,
           "ViewPagerAdapter instantiateItem position =" + position );
    // For a position outside the page range no view is added and null is returned.
    if ( position < 0 
        || position > activity.themeController.getImageCount() - 1 )
    {
      Log.e( ThemeDetailsActivity.TAG,
             "ViewPagerAdapter instantiateItem position invalid! position = " + position 
             + "Image length = "
             + activity.themeController.getImageCount() );
    }
    else
    {
      // A new view is made for each page; nothing is reused between pages.
      image = new ImageView( activity );
      // CENTER shows the image unscaled, either cropped by the view or with space around it.
      image.setScaleType( ImageView.ScaleType.CENTER );

      // Sized before it is added, so the pager lays it out at its final size.
      applyLayout( image );

      // This only starts the load; the listener receives the image later.
      loadImage( image, position );

      container.addView( image );

      Log.e( ThemeDetailsActivity.TAG,
             "ViewPagerAdapter instantiateItem have container.getChildCount( ) = " + container.getChildCount( ) ); 
    }

    return image;
  }

  @Override
  public int getCount( )
  {
    // Zero pages while no controller is set.
    return ( null == this.activity.themeController ) 
               ? 0 : this.activity.themeController.getImageCount( );
  }

  @Override
  public boolean isViewFromObject( final View view, final Object object )
  {
    // Identity works because each page's key is its own view.
    return view == object;
  }

  private void loadImage( final ImageView image, final int position )
  {
    // getThemeMode() selects the source. 0 loads from the local theme package and 1 from the online
    // item's picture list; any other value leaves the page empty.
    switch ( activity.themeController.getThemeMode( ) )
    {
      // local theme
      case 0 :
      {
        // The key joins the inputstream:// prefix, the theme id and the preview resource id. For
        // example, theme 12 and resource 345 give "inputstream://12345".
        final int themeId = ((LocalThemePresenter) activity.themeController ).getLocalThemeInfo( ).id;
        final int resId = ((LocalThemePresenter) activity.themeController ).getPreviewResourceId( position );

        final String url = ThemeImageDownloader.INPUTSTREAM + themeId + resId;
        // The options from buildDisplayOptions carry the stream opener, and ThumbnailImageListener
        // receives this adapter and the view.
        ImageLoader.getInstance( ).displayImage(  url, 
                     image,
                     buildDisplayOptions( position ),
                     new ThumbnailImageListener( this, image ) );
        break;
      }

      // online theme
      case 1 :
      {
        // Assumes elemPic has at least getImageCount() entries, since position ranges over that
        // count.
        ImageLoader.getInstance( ).displayImage( ((ElemInfoParcelable) activity.themeController.getThemeInfo( )).elemPic[position],
                     image,
                     ImageOptions.DETAIL_OPTIONS,
                     new DetailImageListener( this, image ) );
        break;
      }
      default :
        break;
    }
  }

  @Override
  public int getItemPosition( final Object item )
  {
    // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
    // ones.
    return PagerAdapter.POSITION_NONE;
  }

  /**
   * Sets horizontal padding: none in fullscreen, paddingLr on both sides otherwise.
   */
  private void applyLayout( final ImageView image )
  {
    // A fresh LayoutParams for each page, so pages never share one instance.
    ViewGroup.LayoutParams lp = new ViewPager.LayoutParams( );
    // In fullscreen the page fills the pager; otherwise it takes contentWidth by contentHeight
    // from the activity.
    if ( activity.fullscreen )
    {
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      image.setPadding( 0, 0, 0, 0 );
    }
    else
    {
      lp.width = activity.contentWidth;
      lp.height = activity.contentHeight;
      image.setPadding( activity.paddingLr, 0, activity.paddingLr, 0 );
    }
    image.setLayoutParams( lp );
    // Asks for a new layout pass so the new params take effect.
    image.requestLayout( );
  }

  /**
   * Opens the preview stream for pos each time the loader finds it in no cache; requires a
   * LocalThemePresenter.
   */
  private DisplayImageOptions buildDisplayOptions( final int pos )
  {
    // Memory and disk caching keep a returning page from being decoded again. RGB_565 uses 2 bytes
    // per pixel instead of the 4 of ARGB_8888, which halves bitmap memory but drops alpha. The
    // lambda captures pos, so each page's opener reads its own preview.
    return new DisplayImageOptions.Builder( ).cacheInMemory( true )
                     .cacheOnDisk( true )
                     .bitmapConfig( Bitmap.Config.RGB_565 )
                     .extraForDownloader( (Callable<InputStream>) () -> ( ( LocalThemePresenter) activity.themeController ).openPreviewStream( pos ) )
                     .build( );
  }

  ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams( );
  /**
   * All other state is read through the activity.
   */
  final ThemeDetailsActivity activity;
}
