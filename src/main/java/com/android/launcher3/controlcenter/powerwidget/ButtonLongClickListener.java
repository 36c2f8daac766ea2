/*
 * Calls the widget-wide long-click listener only when the button's onLongPress reports the press
 * handled. AirplaneButton, CameraButton, FlashlightButton, MobileDataButton and SoundButton all
 * return false, so for them it never runs.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.view.View;

class ButtonLongClickListener implements View.OnLongClickListener
{
  final PowerButton button;
  
  ButtonLongClickListener(PowerButton button)
  {
    this.button = button;
  }
  
  public boolean onLongClick(View paramView) {
    boolean handled = this.button.onLongPress(paramView.getContext());
    if ((handled) && (this.button.longClickListener != null))
      this.button.longClickListener.onLongClick(paramView);
    return handled;
  }
}
