/*
 * Watches, as one ContentObserver, every Uri that PowerWidget's buttons report. On a change it
 * calls onSettingChanged and refresh, with the widget's context, on each button that lists that
 * Uri.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.Iterator;

class SettingsObserver extends ContentObserver
{
  final PowerWidget widget;
  
  public SettingsObserver(PowerWidget paramPowerWidget, Handler paramHandler)
  {
    // Change callbacks run on this Handler's thread.
    super(paramHandler);
    this.widget = paramPowerWidget;
  }
  
  public void onChange(boolean paramBoolean, Uri paramUri) {
    ContentResolver localContentResolver = this.widget.context.getContentResolver();
    Iterator localIterator = this.widget.buttons.values().iterator();
    while (localIterator.hasNext()) {
      PowerButton localPowerButton = (PowerButton)localIterator.next();
      // Matching uses Uri equality, so a button must return the same Uri it was registered with.
      if (localPowerButton.getObservedUris().contains(paramUri)) {
    	  localPowerButton.onSettingChanged(localContentResolver, paramUri);
    	  localPowerButton.refresh(this.widget.context);
      }
    }
  }
  
  public void register() {
    ContentResolver localContentResolver = this.widget.context.getContentResolver();
    Iterator localIterator = this.widget.getAllObservedUris().iterator();
    while (localIterator.hasNext())
      localContentResolver.registerContentObserver((Uri)localIterator.next(), false, this);
  }
  
  public void unregister() {
    // Removes every registration of this observer at once.
    this.widget.context.getContentResolver().unregisterContentObserver(this);
  }
}
