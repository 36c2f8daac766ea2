/*
 * Dispatches each broadcast caught by PowerWidget's merged filter to every button whose own filter
 * lists the action. For each match it calls onBroadcast and then refresh with the receiving
 * context.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

class PowerWidgetReceiver extends BroadcastReceiver
{
  final PowerWidget widget;
  
  PowerWidgetReceiver(PowerWidget paramPowerWidget)
  {
    this.widget = paramPowerWidget;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent) {
    String action = paramIntent.getAction();
    Iterator localIterator = this.widget.buttons.values().iterator();
    while (localIterator.hasNext()) {
      PowerButton localPowerButton = (PowerButton)localIterator.next();
      // Only the action is matched, so a button with an empty filter never sees broadcasts.
      if (localPowerButton.getIntentFilter().hasAction(action)) {
    	  localPowerButton.onBroadcast(paramContext, paramIntent);
    	  localPowerButton.refresh(paramContext);
      }
    }
  }
}
