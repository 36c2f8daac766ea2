/*
 * Shows the installed themes in a grid and marks the saved one. onCreate makes the empty list and
 * gets LocalThemes, and onCreateView wires the grid, adapter and item listener and sizes the
 * thumbnails. Each onResume re-marks visible cells with updateSelection, starts a ThemeLoadTask to
 * reload the list, then reads the saved theme. The package-private fields are shared with the
 * adapter, the load task and the click listener.
 */
package com.android.launcher.theme.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.launcher.theme.ThemeLocalInfo;
import com.android.launcher.theme.LocalThemes;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;

import java.util.ArrayList;

public class ThemeLocalFragment extends Fragment
{
  @Override
  public void onCreate( final Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    themes = new ArrayList<ThemeLocalInfo>( );
    themeManager = LocalThemes.getInstance( getActivity( ) );
  }

  @Override
  public void onResume( )
  {
    super.onResume( );

    // 更新选择状态
    updateSelection( );
    loadTask = new ThemeLoadTask( this );
    loadTask.execute( new String[] { "" } );
    // Assigned before the task's result can arrive, because onPostExecute runs on this main thread
    // only after onResume returns; a rebind caused by that result sees the new saved theme.
    selectedTheme = LocalThemes.getInstance( getActivity( ) ).loadSavedTheme( );
  }

  @Override
  public View onCreateView( final LayoutInflater inflater,
                            final ViewGroup container,
                            final Bundle savedInstanceState )
  {
    final View view = inflater.inflate( R.layout.theme_manager_theme_fragment,
                                        container,
                                        false );
    gridView = (GridView) view.findViewById( R.id.gridview );
    adapter = new ThemeLocalAdapter( this );
    gridView.setAdapter( adapter );
    gridView.setOnItemClickListener( itemClickListener );

    // configure thumbnail size
    thumbWidth = LauncherUtilities.getScreenWidth( getActivity( ) ) / 3 - 1;
    // On a 1080 by 1920 screen this gives 359 by 639 pixels: one third of each side, less one.
    thumbHeight = LauncherUtilities.getScreenHeight( getActivity( ) ) / 3  - 1;
    return view;
  }

  /**
   * Moves the mark among visible cells without rebinding. It returns early when the grid is empty
   * or the saved theme is not listed; on the first resume both hold, since the list and
   * selectedTheme start unset.
   */
  private void updateSelection( )
  {
    // 获取GridView中的item数目
    final int itemCount = gridView.getCount( );
    if ( 0 == itemCount )
    {
      return;
    }

    // 获取当前主题对应的item
    final int savedThemeIndex = findSelectedIndex( );
    if ( -1 == savedThemeIndex )
    {
      return;
    }

    // 取消上次选择
    if ( -1 != selectedIndex && selectedIndex < itemCount )
    {
      // Children are the visible cells only, so an item's child index starts at the first visible
      // position.
      final View lastSelectedView = gridView.getChildAt( selectedIndex - gridView.getFirstVisiblePosition( ) );
      // getChildAt returns null for an index outside the visible children, so off-screen cells are
      // skipped and get their mark when getView binds them.
      if ( null != lastSelectedView )
      {
        final ThemeViewHolder viewHolder = (ThemeViewHolder) lastSelectedView.getTag( );
        if ( null != viewHolder )
        {
          viewHolder.selectedMark.setVisibility( View.GONE );
        }
      }
    }

    // 标记当前选择
    if ( savedThemeIndex < itemCount )
    {
      // Example: first visible position 6 and saved index 8 give child 2; selectedIndex changes
      // only when that cell is on screen.
      final View view = gridView.getChildAt( savedThemeIndex - gridView.getFirstVisiblePosition( ) );
      if ( null != view )
      {
        final ThemeViewHolder viewHolder = (ThemeViewHolder) view.getTag( );
        if ( null != viewHolder )
        {
          selectedIndex = savedThemeIndex;
          viewHolder.selectedMark.setVisibility( View.VISIBLE );
        }
      }
    }
  }

  /**
   * Linear scan returning the first position whose id equals selectedTheme's, or -1 for a null or
   * empty list, no saved theme, or no match.
   */
  private int findSelectedIndex( )
  {
    if ( null == themes || 0 == themes.size( ) ||
          null == selectedTheme )
    {
      return -1;
    }

    final int themeCount = themes.size( );
    for ( int index = 0; index < themeCount; ++index )
    {
      final ThemeLocalInfo themeInfo = themes.get( index );
      if ( themeInfo.id == selectedTheme.id )
      {
        return index;
      }
    }

    return -1;
  }

  private GridView gridView;
  ArrayList<ThemeLocalInfo> themes;
  ThemeLocalInfo selectedTheme;
  LocalThemes themeManager;
  private ThemeLoadTask loadTask;
  ThemeLocalAdapter adapter;
  int selectedIndex = -1;
  int thumbWidth = 0;
  int thumbHeight = 0;

  private AdapterView.OnItemClickListener itemClickListener = new ThemeItemClickListener( this );
}
