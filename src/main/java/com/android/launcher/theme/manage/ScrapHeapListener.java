/*
 * AbsListView recycler listener for ThemeOnlineWallpaperFragment; the list calls
 * onMovedToScrapHeap for each row view it parks for later reuse.
 */
package com.android.launcher.theme.manage;

import android.view.View;
import android.widget.AbsListView;

  class ScrapHeapListener implements AbsListView.RecyclerListener
  {
    ScrapHeapListener( final ThemeOnlineWallpaperFragment fragment )
    {
      super( );
      this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap( final View view )
    {
      if ( null != fragment.adapter )
      {
      }
    }

    private final ThemeOnlineWallpaperFragment fragment;
  }
