/*
 * Click listener with an empty onClick; attaching it makes a view clickable while a click does
 * nothing.
 */
package com.android.launcher.theme.manage;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
  NoOpClickListener( final ThemeDetailsActivity activity )
  {
    super( );
    this.activity = activity;
  }

  @Override
  public void onClick( final View view )
  {
  }

  private final ThemeDetailsActivity activity;
}
