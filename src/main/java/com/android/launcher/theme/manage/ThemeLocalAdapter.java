/*
 * Binds local themes to grid cells: each cell shows the theme's name, its first preview image
 * loaded through the shared ImageLoader, and a mark when the theme matches the fragment's
 * selectedTheme. getPreviewUrl supplies the cache key and getPreviewStream the data, both from the
 * same preview-list entry, and buildDisplayOptions carries the opener to the loader. Binding the
 * selected row also writes its position into fragment.selectedIndex, which
 * ThemeLocalFragment.updateSelection uses to clear the old mark.
 */
package com.android.launcher.theme.manage;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher.theme.ThemeImageDownloader;
import com.android.launcher.theme.ThemeLocalInfo;
import com.android.launcher.theme.ThemeResources;
import com.niuplay.launcher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Grid adapter over fragment.themes. Rows reuse ThemeViewHolder tags, and each row's selection mark is
 * recomputed on every bind.
 */
class ThemeLocalAdapter extends BaseAdapter
{
  ThemeLocalAdapter( final ThemeLocalFragment fragment )
  {
    super( );
    this.fragment = fragment;
  }

  @Override
  public int getCount( )
  {
    return fragment.themes.size( );
  }

  @Override
  public Object getItem( final int pos )
  {
    return fragment.themes.get( pos );
  }

  @Override
  public long getItemId( final int pos )
  {
    // Ids are plain positions, so an id does not follow its theme when the list is reloaded in a
    // different order.
    return pos;
  }

  @Override
  public View getView( final int pos,
                       final View view,
                       final ViewGroup viewGroup )
  {
    final ThemeLocalInfo theme = fragment.themes.get( pos );
    ThemeViewHolder viewHolder;
    View convertView = view;

    if ( null == convertView )
    {
      // Inflated without a parent; the holder with the three child views is stored as the view's
      // tag so recycled rows skip findViewById.
      convertView = LayoutInflater.from( fragment.getActivity( ) )
                          .inflate( R.layout.theme_local_theme_item, null );
      viewHolder = new ThemeViewHolder( fragment );
      viewHolder.thumbnail = (ImageView) convertView
                                     .findViewById( R.id.thumbnail );
      viewHolder.nameView = (TextView) convertView.findViewById( R.id.theme_name );
      viewHolder.selectedMark = (ImageView) convertView
                                        .findViewById( R.id.theme_selected_view );

      convertView.setTag( viewHolder );
    }
    else
    {
      viewHolder = (ThemeViewHolder) convertView.getTag( );
    }

    // 缩略图
    viewHolder.thumbnail.setMaxWidth( fragment.thumbWidth );
    viewHolder.thumbnail.setMaxHeight( fragment.thumbHeight );
    // The lambda captures this theme's resources, so a recycled cell showing a new theme gets a
    // fresh opener; both helpers return null when the theme has no usable preview entry.
    ImageLoader.getInstance( ).displayImage(  getPreviewUrl( theme.resources ),
                 viewHolder.thumbnail,
                 buildDisplayOptions( () -> getPreviewStream( theme.resources ) ) );

    // 主题名称
    viewHolder.nameView.setText( theme.name );

    // 是否选择
    if ( fragment.selectedTheme != null && fragment.selectedTheme.id == theme.id )
    {
      // Example: with the saved theme at position 4, binding row 4 sets selectedIndex to 4;
      // unmarking a row leaves selectedIndex unchanged.
      fragment.selectedIndex = pos;
      viewHolder.selectedMark.setVisibility( View.VISIBLE );
    }
    else
    {
      // Needed because a recycled view may still carry the mark from the row it showed before.
      viewHolder.selectedMark.setVisibility( View.GONE );
    }

    return convertView;
  }

  /**
   * Opens the drawable named by the first entry of launcher_theme_array_preview_list; returns null
   * when the resources, the array or that first entry is missing.
   */
  private InputStream getPreviewStream( final ThemeResources res )
  {
    if ( null != res )
    {
      final String[] previewList = res.getStringArray( "launcher_theme_array_preview_list" );
      if ( null != previewList && previewList.length > 0 && null != previewList[0] )
      {
        return res.openRawDrawable( previewList[0] );
      }
    }

    return null;
  }

  /**
   * Builds the key from the same first entry: the inputstream:// prefix, theme id, then resource
   * id. Returns null under the same conditions as getPreviewStream.
   */
  private String getPreviewUrl( final ThemeResources res )
  {
    if ( null != res )
    {
      final String[] previewList = res.getStringArray( "launcher_theme_array_preview_list" );
      if ( null != previewList && previewList.length > 0 && null != previewList[0] )
      {
        return ThemeImageDownloader.INPUTSTREAM + res.getThemeId( ) + res.getResourceId( previewList[0] );
      }
    }

    return null;
  }

  /**
   * Each bind passes a fresh opener, which the loader calls only when the image is in no cache.
   */
  private DisplayImageOptions buildDisplayOptions( final Callable<InputStream> in )
  {
    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving thumbnail memory; with
    // both caches on, a decoded thumbnail is reused on later binds of the same key.
    return new DisplayImageOptions.Builder( ).cacheInMemory( true )
                     .cacheOnDisk( true )
                     .displayer( new FadeInBitmapDisplayer( 200 ) )
                     .showImageOnLoading( R.drawable.theme_local_item_default_img )
                     .bitmapConfig( Bitmap.Config.RGB_565 )
                     .extraForDownloader( in )
                     .build( );
  }

  /**
   * Owner whose themes, selectedTheme, selectedIndex and thumb sizes this adapter reads and
   * writes.
   */
  final ThemeLocalFragment fragment;

}
