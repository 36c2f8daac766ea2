/*
 * Starts the airplane-mode settings intent handed over by AirplaneButton. It uses the context
 * given to onToggle and adds the default category and the new-task flag just before launch.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.content.Intent;

class AirplaneSettingsRunnable implements Runnable {
	final AirplaneButton owner;
	final Intent intent;
	final Context context;

	AirplaneSettingsRunnable(AirplaneButton button, Intent intent, Context paramContext) {
		this.owner = button;
		this.intent = intent;
		this.context = paramContext;
	}

	public void run() {
		this.intent.addCategory("android.intent.category.DEFAULT");
		// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
		this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(this.intent);
	}
}
