/*
 * Holds the image view for one slot of a multi-image row holder.
 */
package com.android.launcher.theme.adapter;

import android.widget.ImageView;

final class ImageHolder
{
  ImageView image;
}
