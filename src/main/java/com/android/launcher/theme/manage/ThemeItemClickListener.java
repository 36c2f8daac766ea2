/*
 * Opens ThemeDetailsActivity for the tapped local theme. The grid position indexes fragment.themes
 * directly, matching ThemeLocalAdapter, and the theme travels as the key_theme_elem_info extra
 * with key_theme_mode 0.
 */
package com.android.launcher.theme.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.launcher.theme.ThemeLocalInfo;

class ThemeItemClickListener implements AdapterView.OnItemClickListener
{
  ThemeItemClickListener( final ThemeLocalFragment fragment )
  {
    super( );
    this.fragment = fragment;
  }

  @Override
  public void onItemClick( final AdapterView<?> parent, 
                           final View view,
                           final int pos, 
                           final long id )
  {
    final ThemeLocalInfo themeInfo = fragment.themes.get( pos );
    final Intent intent = new Intent( fragment.getActivity( ), ThemeDetailsActivity.class );
    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
    intent.putExtra( "key_theme_mode", 0 );
    intent.putExtra( "key_theme_elem_info", themeInfo );
    // Started from the host activity, not the fragment, so the result for request code 8224 goes
    // to the activity's onActivityResult.
    fragment.getActivity( ).startActivityForResult( intent, 
                                                    8224 );
  }

  final ThemeLocalFragment fragment;
}
