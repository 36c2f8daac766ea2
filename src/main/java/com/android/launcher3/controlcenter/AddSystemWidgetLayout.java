/*
 * Shows the installed app widget providers in a list, with icons from LauncherAppState's icon
 * cache. The list is found in onFinishInflate and filled only by loadWidgets, which therefore must
 * come after inflation; picks go to SystemWidgetClickListener.
 */
package com.android.launcher3.controlcenter;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.niuplay.launcher.R;

import java.util.ArrayList;

/**
 * The list of the app widgets installed on the device; a pick closes the center and the launcher
 * binds and places the widget.
 */
public class AddSystemWidgetLayout extends LinearLayout {

	WidgetListAdapter adapter;
	/** Binds and places the widget picked. */
	Launcher host;
	private ListView list;

	public AddSystemWidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		host = Launcher.getInstance();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		list = (ListView) findViewById(R.id.system_widget_list);
		list.setOnItemClickListener(new SystemWidgetClickListener(this));
		// A click listener on the background takes taps on the panel so they do not reach the
		// center's close listener.
		setOnClickListener(new NoopWidgetClickListener(this));
	}

	/** Lists the providers installed now (when the panel is shown). */
	void loadWidgets() {
		// Read again on each call, so a provider installed since the last showing appears.
		ArrayList<AppWidgetProviderInfo> providers = new ArrayList<AppWidgetProviderInfo>(
				AppWidgetManager.getInstance(getContext()).getInstalledProviders());
		adapter = new WidgetListAdapter(getContext(), providers,
				LauncherAppState.getInstance().getIconCache());
		list.setAdapter(adapter);
	}
}
