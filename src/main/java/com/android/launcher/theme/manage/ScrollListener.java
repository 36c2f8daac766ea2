package com.android.launcher.theme.manage;

import android.widget.AbsListView;

import com.niuplay.launcher.R;

/**
 * Drives paging of the online wallpaper list. Every scroll event goes to the adapter first, and
 * reaching the end loads more.
 */
class ScrollListener implements AbsListView.OnScrollListener
{
  ScrollListener( final ThemeOnlineWallpaperFragment fragment )
  {
    super( );
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged( final AbsListView view, 
                                    final int scrollState )
  {
    // adapter must be set before the list can scroll.
    fragment.adapter.onScrollStateChanged( view , scrollState );

    switch ( scrollState )
    {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :  // 屏幕暂停滚动
      {
        // Refreshes only when scrolling stops with the last row visible, no "no data" message
        // shown and no request unanswered. For example, count 20 with last visible 19 triggers a
        // loading tip and a refresh.
        final int count = view.getCount( );
        if ( view.getLastVisiblePosition( ) == count - 1 && !fragment.noDataShown && !fragment.requesting )
        {
          fragment.showMessage( true, fragment.resources.getString( R.string.theme_online_wallpaper_listview_loading_tips ) );
          fragment.refresh( );
        }
        break;
      }
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :  // 触摸滚动
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_FLING : // 滚动做惯性滚动
        break;
      default :
        break;
    }
  }

  @Override
  public void onScroll( final AbsListView view,
                        final int firstVisibleItem,
                        final int visibleItemCount, 
                        final int totalItemCount )
  {
    fragment.adapter.onScroll( view, firstVisibleItem, visibleItemCount, totalItemCount );
  }

  private final ThemeOnlineWallpaperFragment fragment;
}
