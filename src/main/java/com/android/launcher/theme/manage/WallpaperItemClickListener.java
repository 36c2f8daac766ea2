/*
 * Opens WallpaperChooseActivity for the tapped wallpaper, passing the URI at that grid position as
 * the intent data; position 0 carries the Uri.EMPTY entry the fragment adds in onCreate.
 */
package com.android.launcher.theme.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.launcher.theme.wallpaper.WallpaperChooseActivity;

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
    final Intent intent = new Intent( fragment.getActivity( ), WallpaperChooseActivity.class );
    intent.setData( fragment.wallpaperUris.get( pos ) );
    intent.putExtra( "mode_wallpaper",
                     101 );
    // Launched from the host activity, so the result for request code 8224 is delivered to the
    // activity rather than the fragment.
    fragment.getActivity( ).startActivityForResult( intent, 
                                                    8224 );
  }

  final ThemeWallpaperFragment fragment;
}
