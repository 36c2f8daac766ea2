/*
 * Groups a row's root view with five image holders, each created in the constructor so every slot
 * starts non-null.
 */
package com.android.launcher.theme.adapter;

import android.view.View;

final class QuintImageViewHolder
{
  public View rootView;
  public ImageHolder[] holders = new ImageHolder[5];
  
  public QuintImageViewHolder()
  {
    int i = 0;
    while (i < this.holders.length)
    {
      this.holders[i] = new ImageHolder();
      i += 1;
    }
  }
}
