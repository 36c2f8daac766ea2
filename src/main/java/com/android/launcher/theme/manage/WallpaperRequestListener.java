/*
 * Each callback of the request logs what it received, takes a pooled Message, sets one of three
 * codes and posts it on ThemeOnlineWallpaperFragment's handler. A network error or a failed
 * request sends its error text. A success sends the result group. The fragment and its handler
 * must exist for as long as the request can call back, because every callback dereferences them.
 */
package com.android.launcher.theme.manage;

import android.os.Message;
import android.util.Log;

import com.android.launcher.net.request.BeautyInfoListener;
import com.android.launcher.proto.BeautyGroup;

/**
 * Relays results of the beauty info request to the fragment's handler so the fragment reacts on
 * the handler's thread. The message codes must match the cases in WeakHandler.
 */
class WallpaperRequestListener implements BeautyInfoListener
{
  WallpaperRequestListener( final ThemeOnlineWallpaperFragment fragment )
  {
    super( );
    this.fragment = fragment;
  }

  @Override
  public void onError( final int errCode, final String errorMsg )
  {
    Log.e( "ReqBeautyInfoListener", "onNetError errCode :" + errCode
        + " errorMsg :" + errorMsg );

    // 17664 reaches WeakHandler as handleLoadFailed, with the error text in obj.
    Message msg = Message.obtain( );
    msg.what = 17664;
    msg.obj = errorMsg;
    this.fragment.handler.sendMessage( msg );
  }

  @Override
  public void onSuccess( final BeautyGroup szGroupElems, final String msg )
  {
    // Integer.valueOf boxes the count so that the nested ternary yields a single Object for the
    // concatenation. The log says which of the group and its groups array is null rather than
    // failing on it.
    Log.e( "ReqBeautyInfoListener", "onReqSucceed szGroupElems.len = "
        + ( szGroupElems == null ? "szGroupElems == null !" :  ( szGroupElems.groups == null ? "szGroupElems.groups == null !" : Integer.valueOf( szGroupElems.groups.length ) ) ) );

    // szGroupElems may be null and is passed on as is, so handleWallpaperList must accept null.
    Message newMsg = Message.obtain( );
    newMsg.what = 17666;
    newMsg.obj = szGroupElems;
    this.fragment.handler.sendMessage( newMsg );
  }

  @Override
  public void onFailure( final int statusCode, final String errorMsg )
  {
    Log.e( "ReqBeautyInfoListener", "onReqFailed statusCode :" + statusCode
        + " errorMsg: " + errorMsg );
    // 17665 maps to handleLoadEnded.
    Message msg = Message.obtain( );
    msg.what = 17665;
    msg.obj = errorMsg;
    this.fragment.handler.sendMessage( msg );
  }

  /**
   * Only this fragment's handler is used.
   */
  private final ThemeOnlineWallpaperFragment fragment;
}
