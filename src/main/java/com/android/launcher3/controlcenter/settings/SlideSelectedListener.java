/*
 * Saves each spinner selection as the screen animation type; the position index is itself the
 * stored value.
 */
package com.android.launcher3.controlcenter.settings;

import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.launcher.util.LauncherPrefs;

class SlideSelectedListener implements AdapterView.OnItemSelectedListener{
	
	final LauncherSettings settings;
	
	SlideSelectedListener(LauncherSettings settings){
		this.settings = settings;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		LauncherPrefs.setScreenAnimType(position);
	}

	/**
	 * Nothing is stored when the selection is cleared, so the previous type stays.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	

}
