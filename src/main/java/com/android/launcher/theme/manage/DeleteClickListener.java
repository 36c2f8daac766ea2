/*
 * Deletes the theme shown in ThemeDetailsActivity when clicked. If that theme is the applied one,
 * the default theme is saved first so the saved theme no longer names the theme being removed.
 * Then the file at the presenter's theme path is deleted and the activity is closed.
 */
package com.android.launcher.theme.manage;

import android.view.View;

import com.android.launcher.theme.LocalThemes;
import com.android.launcher.theme.logic.LocalThemePresenter;

import java.io.File;

class DeleteClickListener implements View.OnClickListener
{

  DeleteClickListener( final ThemeDetailsActivity activity )
  {
    super( );
    this.activity = activity;
  }

  @Override
  public void onClick( final View view )
  {
    // 如果删除的主题为当前主题
    if ( activity.currentThemeId == activity.detailsThemeId )
    {
      // 切换为默认主题
      final LocalThemes themeManager = LocalThemes.getInstance( activity.getApplication( ) );
      themeManager.saveTheme( themeManager.createDefaultTheme( ) );
    }

    // 删除文件
    final String path = ((LocalThemePresenter) activity.themeController).getLocalThemeInfo( ).path;
    final File file = new File( path );
    file.delete( );

    activity.finish( );
  }

  private final ThemeDetailsActivity activity;

}
