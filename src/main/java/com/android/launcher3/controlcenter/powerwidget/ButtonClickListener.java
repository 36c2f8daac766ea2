/*
 * Routes a tile click. Rapid repeats are dropped. Otherwise the button toggles and refreshes at
 * once so its icon follows, the icon view's own click fires, and last the widget-wide listener
 * gets the tile view.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.view.View;

import com.dalnovex.launcher.util.LauncherUtilities;

class ButtonClickListener implements View.OnClickListener
{
  final PowerButton button;
  
  ButtonClickListener(PowerButton button)
  {
    this.button = button;
  }
  
  public void onClick(View paramView) {
	if (LauncherUtilities.isRapidClick())
		return;
	
    this.button.onToggle(paramView.getContext());
    this.button.refresh(paramView.getContext());
    
    this.button.iconView.performClick();
    if (this.button.clickListener != null)
    	this.button.clickListener.onClick(paramView);
  }
}
