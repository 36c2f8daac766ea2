/*
 * Routes the three events of the tips page to ThemeOnlineWallpaperFragment. The loading state
 * toggles the page's visibility, a failed load runs the fragment's empty action, and a retry
 * reloads the wallpaper list.
 */
package com.android.launcher.theme.manage;

import com.android.launcher.net.util.listener.PageStateListener;

/**
 * Forwards page state events from the tips page to the fragment.
 */
class WallpaperPageStateListener implements PageStateListener
{
  WallpaperPageStateListener( final ThemeOnlineWallpaperFragment fragment )
  {
    super( );
    this.fragment = fragment;
  }

  @Override
  public void onLoadingChanged( final boolean visible )
  {
    fragment.setPageVisible( visible );
  }

  @Override
  public void onLoadFailed( )
  {
    fragment.onEmptyAction( );
  }

  @Override
  public void onRetry( )
  {
    // Retry reloads with the fragment's current loaded flag.
    fragment.loadWallpaperList( fragment.loaded );
  }

  /**
   * Read on every event; the listener keeps no state of its own.
   */
  private final ThemeOnlineWallpaperFragment fragment;
}
