/*
 * Holds one launchable activity's display label and component, plus the SortLogic instance that
 * created it.
 */
package com.android.launcher3.sort;

import android.content.ComponentName;

class AppEntry {
	final SortLogic owner;
	String label;
	ComponentName component;
	
	public AppEntry(SortLogic owner, String label, ComponentName component) {
		super();
		this.owner = owner;
		this.label = label;
		this.component = component;
	}	
}
