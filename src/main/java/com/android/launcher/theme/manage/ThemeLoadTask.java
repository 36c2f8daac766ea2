package com.android.launcher.theme.manage;

import android.os.AsyncTask;

import com.android.launcher.theme.ThemeLocalInfo;

import java.util.ArrayList;

/**
 * Raw AsyncTask whose parameters and result are cast by hand. Callers must pass String[], and the
 * result is always a Boolean.
 */
class ThemeLoadTask extends AsyncTask
{
  ThemeLoadTask( final ThemeLocalFragment fragment )
  {
    super( );
    this.fragment = fragment;
  }

  @Override
  protected Object doInBackground( final Object[] param )
  {
    return loadThemes( (String[])param );
  }

  @Override
  protected void onPostExecute( final Object result )
  {
    handleResult( (Boolean)result );
  }

  /**
   * Runs in a worker thread; reloads the themes and reports whether the list changed.
   */
  protected Boolean loadThemes( final String... params )
  {
    boolean changed = false;
    fragment.themeManager.loadThemes( fragment.themes );
    final ArrayList<ThemeLocalInfo> themes = fragment.themeManager.getThemes( );
    // The list counts as changed if its size differs or any id differs at the same index, so a
    // reorder is a change too.
    if ( fragment.themes.size( ) != themes.size( ) )
    {
      changed = true;
    }
    else
    {
      for ( int index = 0; index < themes.size( ); ++index )
      {
        if ( fragment.themes.get( index ).id != themes.get( index ).id )
        {
          changed = true;
          break;
        }
      }
    }

    // The fragment's list is replaced by the manager's list whether or not it changed, on the main
    // thread (handleResult), where the grid reads it.
    loaded = themes;

    return changed;
  }

  /**
   * Runs on the main thread; the grid is redrawn only when the list changed.
   */
  protected void handleResult( final Boolean changed )
  {
    fragment.themes = loaded;
    // 判断主题列表是否变化
    if ( changed )
    {
      // 更新结果显示
      fragment.adapter.notifyDataSetChanged( );
    }
  }

  final ThemeLocalFragment fragment;
  private ArrayList<ThemeLocalInfo> loaded;
}
