/*
 * Tips-page helper for ThemeOnlineWallpaperFragment, built on UniversalTipsBasePageHelper from the
 * given context and holding the fragment it serves.
 */
package com.android.launcher.theme.manage;

import android.content.Context;

import com.android.launcher.net.util.tools.UniversalTipsBasePageHelper;

class FragmentTipsPageHelper extends UniversalTipsBasePageHelper
{
  FragmentTipsPageHelper( final ThemeOnlineWallpaperFragment fragment, 
                          final Context context )
  {
    super( context );
    this.fragment = fragment;
  }

  private final ThemeOnlineWallpaperFragment fragment;
}
