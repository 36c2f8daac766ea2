/*
 * Click listener for a loaded local preview image; each click toggles fullscreen on the activity
 * reached through ThumbnailImageListener's adapter.
 */
package com.android.launcher.theme.manage;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener
{
  ThumbnailClickListener( final ThumbnailImageListener listener )
  {
    super( );
    this.listener = listener;
  }

  @Override
  public void onClick( final View view )
  {
    listener.adapter.activity.toggleFullscreen( );
  }

  final ThumbnailImageListener listener;
}
