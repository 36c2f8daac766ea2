/*
 * Fills the add-widget panel's list with two MenuItems, the weather widget and the system widgets,
 * each carrying a Runnable that WidgetItemClickListener receives along with this layout. The host
 * is taken from Launcher.getInstance() at construction, so a Launcher must exist by then, and the
 * runnables reach it through this package-private field.
 */
package com.android.launcher3.controlcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.launcher.theme.ThemeManager;
import com.android.launcher3.Launcher;
import com.niuplay.launcher.R;

import java.util.ArrayList;

/**
 * The add-widget panel: the launcher's own weather widget, and the entry to the system widgets.
 */
public class AddInternalWidgetLayout extends LinearLayout {

	/** Places the widgets. */
	Launcher host;

	public AddInternalWidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		host = Launcher.getInstance();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		// The weather entry runs CloseWidgetPanelRunnable, and its follow-up
		// AddInternalWidgetRunnable asks the host to add the widget.
		items.add(new MenuItem(context.getString(R.string.internal_widget_weather),
				ThemeManager.getInstance(context).getCurrentTheme(context)
						.getDrawable("launcher_theme_image_weather_sunny"),
				new CloseWidgetPanelRunnable(this)));
		items.add(new MenuItem(context.getString(R.string.internal_widget_system),
				ThemeManager.getInstance(context).getCurrentTheme(context)
						.getDrawable("launcher_theme_image_cc_menu_widget"),
				new ShowSystemWidgetRunnable(this)));
		ListView list = (ListView) findViewById(R.id.internal_widget_list);
		list.setAdapter(new MenuItemAdapter(context, items));
		list.setOnItemClickListener(new WidgetItemClickListener(this));
		// Taps on the panel stay here instead of closing the center behind it.
		setClickable(true);
	}
}
