/*
 * Groups the selected mark, thumbnail and name views of one local theme row; the fields are
 * package-visible and start out null.
 */
package com.android.launcher.theme.manage;

import android.widget.ImageView;
import android.widget.TextView;

 /**
  * Per-row view cache stored as the row's tag.
  */
 class ThemeViewHolder
  {
    ThemeViewHolder( final ThemeLocalFragment fragment )
    {
      super( );
      this.fragment = fragment;
    }

    ImageView selectedMark;
    ImageView thumbnail;
    TextView nameView;

    private final ThemeLocalFragment fragment; 
  }
