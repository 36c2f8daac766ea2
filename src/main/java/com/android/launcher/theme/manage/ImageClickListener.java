/*
 * Click listener for a loaded online preview image; each click toggles fullscreen on the activity
 * reached through DetailImageListener's adapter.
 */
package com.android.launcher.theme.manage;

import android.view.View;

class ImageClickListener implements View.OnClickListener 
{
  ImageClickListener( final DetailImageListener listener ) 
  {
    super( );
    this.listener  = listener;
  }

  @Override
  public void onClick( final View view )
  {
    listener.adapter.activity.toggleFullscreen( );
  }

  final DetailImageListener listener;
}
