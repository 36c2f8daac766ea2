/*
 * Routes message codes to ThemeOnlineWallpaperFragment handlers on the thread that created the
 * handler. The fragment is held weakly so queued messages do not keep it alive; once it is
 * collected, each message is logged and dropped.
 */
package com.android.launcher.theme.manage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler
{
  /**
   * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
   * built on a thread that has one, normally the main thread.
   */
  WeakHandler( final ThemeOnlineWallpaperFragment fragment )
  {
    super( );
    fragmentRef = new WeakReference<ThemeOnlineWallpaperFragment>( fragment );
  }

  @Override
  public void handleMessage( final Message msg )
  {
    final ThemeOnlineWallpaperFragment fragment = fragmentRef.get( );

    if ( null == fragment )
    {
      Log.d( ThemeOnlineWallpaperFragment.TAG, "handleMessage  null == theFragment " );
      return;
    }

    // Codes 17664 to 17666 come from WallpaperRequestListener. 4132 shows the loading toast, and unknown
    // codes are ignored.
    switch ( msg.what )
    {
      case 4132 :
      {
        fragment.toggleToast( msg );
        break;
      }
      case 17664 :
      {
        fragment.handleLoadFailed( msg );
        break;
      }
      case 17665 :
      {
        fragment.handleLoadEnded( msg );
        break;
      }
      case 17666 :
      {
        fragment.handleWallpaperList( msg );
        break;
      }
      default :
        break;
    }
  }

  private WeakReference<ThemeOnlineWallpaperFragment> fragmentRef;
}
