/*
 * Shows wallpaper thumbnails in a grid whose items are the URIs in wallpaperUris. onCreate seeds
 * the list with Uri.EMPTY at position 0, onCreateView attaches a WallpaperAdapter and a
 * WallpaperItemClickListener and sizes thumbnails, and each onResume runs a new ListRefreshTask.
 * The two option builders give the image loader the same cache and display settings, one of them
 * adding a stream opener for the current wallpaper.
 */
package com.android.launcher.theme.manage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.launcher.theme.LocalThemes;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ThemeWallpaperFragment extends Fragment
{
  @Override
  public void onCreate( final Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    wallpaperUris = new ArrayList<Uri>( );
    // emptyUri is already set here, since field initializers run when the fragment is constructed,
    // before onCreate; the click listener passes this entry as the data for position 0.
    wallpaperUris.add( 0, emptyUri );

    themeManager = LocalThemes.getInstance( getActivity( ) );
  }

  @Override
  public View onCreateView( final LayoutInflater inflater,
                            final ViewGroup container,
                            final Bundle savedInstanceState )
  {
    final View view = inflater.inflate( R.layout.theme_manager_wallpaper_fragment,
                                        container,
                                        false );
    gridView = (GridView) view.findViewById( R.id.gridview );
    adapter = new WallpaperAdapter( this );
    gridView.setAdapter( adapter );
    gridView.setOnItemClickListener( clickListener );

    // configure thumbnail size
    thumbWidth = LauncherUtilities.getScreenWidth( getActivity( ) ) / 2 - 1;
    // On a 1080 by 1920 screen this gives 539 by 479 pixels: half the width and a quarter of the
    // height, less one each.
    thumbHeight = LauncherUtilities.getScreenHeight( getActivity( ) ) / 4 - 1;
    return view;
  }

  @Override
  public void onResume( )
  {
    super.onResume( );
    loadTask = new ListRefreshTask( this );
    loadTask.execute( new String[] { "" } );
  }

  /**
   * Same as defaultOptions plus the current wallpaper stream, opened anew each time the loader
   * finds the image in no cache.
   */
  final DisplayImageOptions currentThemeOptions( )
  {
    // The method reference's receiver is looked up when these options are built;
    // getWallpaperStream itself runs only when the loader calls the Callable.
    return new DisplayImageOptions.Builder( ).cacheInMemory( true )
                     .cacheOnDisk( true )
                     .bitmapConfig( Bitmap.Config.RGB_565 )
                     .displayer( new FadeInBitmapDisplayer( 200 ) )
                     .showImageOnLoading( R.drawable.theme_local_item_default_img )
                     .extraForDownloader( (Callable<InputStream>) LocalThemes.getInstance( getActivity( ) )::getWallpaperStream )
                     .build( );
  }

  /**
   * Each call builds a new options object with the same cache, bitmap and display settings as
   * currentThemeOptions but no downloader extra.
   */
  final DisplayImageOptions defaultOptions( )
  {
    return new DisplayImageOptions.Builder( ).cacheInMemory( true )
                     .cacheOnDisk( true )
                     .bitmapConfig( Bitmap.Config.RGB_565 )
                     .displayer( new FadeInBitmapDisplayer( 200 ) )
                     .showImageOnLoading( R.drawable.theme_local_item_default_img )
                     .build( );
  }

  ArrayList<Uri> wallpaperUris;
  LocalThemes themeManager;
  WallpaperAdapter adapter;
  private GridView gridView;
  int thumbWidth = 0;
  int thumbHeight = 0;
  final Uri emptyUri = Uri.EMPTY;
  private AdapterView.OnItemClickListener clickListener = new WallpaperItemClickListener( this );
  private ListRefreshTask loadTask;
  int selectedIndex = -1;
}
