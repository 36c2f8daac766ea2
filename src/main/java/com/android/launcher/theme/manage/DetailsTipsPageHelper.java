/*
 * Tips-page helper for ThemeDetailsActivity, built on UniversalTipsBasePageHelper from the given
 * context and holding the activity it was created for.
 */
package com.android.launcher.theme.manage;

import android.content.Context;
import android.os.Message;

import com.android.launcher.net.util.tools.UniversalTipsBasePageHelper;

class DetailsTipsPageHelper extends UniversalTipsBasePageHelper
{
  DetailsTipsPageHelper( final ThemeDetailsActivity activity, 
                         final Context context )
  {
    super( context );
    this.activity = activity;
  }

  @SuppressWarnings( "unused" )
  @Override
  protected void onLoadTimeout( final Message msg )
  {
  }

  final private ThemeDetailsActivity activity;
}
