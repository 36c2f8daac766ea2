package com.android.launcher.theme.manage;

import com.android.launcher.net.util.listener.PageStateListener;

/**
 * Forwards page state events from the tips page to the fragment.
 */
class ThemeFragmentListener implements PageStateListener
{
  ThemeFragmentListener( final ThemeOnlineWallpaperFragment fragment )
  {
    super( );
    this.fragment = fragment;
  }

  @Override
  public void onLoadingChanged( final boolean visible )
  {
    fragment.loadThemeList( visible );
  }

  @Override
  public void onLoadFailed( )
  {
    fragment.onEmptyAction( );
  }

  @Override
  public void onRetry( )
  {
    // Retry passes the fragment's current loaded flag to setPageVisible.
    fragment.setPageVisible( fragment.loaded );
  }

  private final ThemeOnlineWallpaperFragment fragment;
}
