package com.android.launcher.theme.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the wallpaper chooser for the tapped cell.
 */
class WallpaperItemClickListener implements AdapterView.OnItemClickListener
{
  WallpaperItemClickListener( final ThemeWallpaperFragment fragment )
  {
    super( );
    this.fragment = fragment;
  }

  @Override
  public void onItemClick( final AdapterView<?> parent, 
                           final View view,
                           final int pos, 
                           final long id )
  {
    // WallpaperChooseActivity, named so that this grid does not need its class to build.
    final Intent intent = new Intent( ).setClassName( fragment.getActivity( ),
                                                     "com.android.launcher.theme.wallpaper.WallpaperChooseActivity" );
    // pos indexes wallpaperUris directly, so position 0 sends Uri.EMPTY as the data.
    intent.setData( fragment.wallpaperUris.get( pos ) );
    intent.putExtra( "mode_wallpaper",
                     101 );
    // The result returns to the host activity with request code 8224, the same code the theme grid
    // uses.
    fragment.getActivity( ).startActivityForResult( intent, 
                                                    8224 );
  }

  final ThemeWallpaperFragment fragment;
}
