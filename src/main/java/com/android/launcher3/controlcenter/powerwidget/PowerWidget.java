/*
 * Lays out the control-center toggle row. setupButtons first calls rebuild to tear down any
 * previous set. It then creates a PowerButton by reflection for each id in a fixed list and binds
 * one inflated tile per button in list order. Last it registers one broadcast receiver for the
 * union of the buttons' filter actions and one settings observer for the union of their Uris; both
 * hand each event back to the matching buttons. buttons is keyed by id, while activeButtonIds
 * keeps the display order.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.niuplay.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PowerWidget extends LinearLayout {
	private static final LinearLayout.LayoutParams buttonLayoutParams;
	/**
	 * Maps a tile id to its class; createButton needs a public no-argument constructor to
	 * instantiate it.
	 */
	private static final HashMap<String, Class<? extends PowerButton>> buttonTypes;
	private final ArrayList<String> activeButtonIds;
	final HashMap<String, PowerButton> buttons;
	private View.OnClickListener globalClickListener;
	private View.OnLongClickListener globalLongClickListener;
	private LayoutInflater inflater;
	/**
	 * Created on the constructing thread and given to SettingsObserver, so setting changes arrive
	 * on that thread's Looper.
	 */
	private Handler handler;
	private SettingsObserver observer;
	private PowerWidgetReceiver receiver;
	Context context;
	
	static {
		buttonTypes = new HashMap<>();
	}
	
	static {
		// Weight 1.0 makes the buttons share the row width equally. This one params object is
		// reused for every button view.
		buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		PowerWidget.buttonTypes.put("toggleWifi", WifiToggleWidget.class);
		PowerWidget.buttonTypes.put("toggleSound", SoundButton.class);
		PowerWidget.buttonTypes.put("toggleMobileData", MobileDataButton.class);
		PowerWidget.buttonTypes.put("toggleAirplane", AirplaneButton.class);
		PowerWidget.buttonTypes.put("toggleFlashlight", FlashlightButton.class);
		PowerWidget.buttonTypes.put("toggleCamera", CameraButton.class);
	}
	
	public PowerWidget(Context context, AttributeSet set) {
		super(context, set);
		this.buttons = new HashMap<>();
		this.activeButtonIds = new ArrayList<>();
		this.receiver = null;
		this.observer = null;
		this.context = context;
		this.handler = new Handler();
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}
	
	private boolean createButton(final String buttonId) {
		boolean bool = true;
		// Unknown ids give false; an id already in buttons gives true without making a second
		// instance.
		if (!PowerWidget.buttonTypes.containsKey(buttonId)) {
			bool = false;
		} else if (this.buttons.containsKey(buttonId)) {
			bool = true;
		} else {
			try {
				// Any exception from reflection or the constructor is logged, and the id is left
				// out.
				PowerButton button = PowerWidget.buttonTypes.get(buttonId).newInstance();
				button.setClickListener(globalClickListener);
				button.setLongClickListener(globalLongClickListener);
				buttons.put(buttonId, button);
			} catch (Exception localException) {
				Log.e("PowerWidget", "Error loading button: " + buttonId, localException);
				bool = false;
			}
		}
		return bool;
	}

	private IntentFilter getMergedBroadcastIntentFilter() {
		// Only actions are copied, each once; categories or data in a button's filter are not
		// carried over.
		IntentFilter merged = new IntentFilter();
		Iterator buttonIterator = this.buttons.values().iterator();
		while (buttonIterator.hasNext()) {
			IntentFilter filter = ((PowerButton) buttonIterator.next()).getIntentFilter();
			int i = filter.countActions();
			for (int j = 0; j < i; j++) {
				String action = filter.getAction(j);
				if (merged.hasAction(action)) {
					continue;
				}
				merged.addAction(action);
			}
		}
		return merged;
	}

	private void addButtonViews() {
		removeAllViews();
		Iterator<String> localIterator = this.activeButtonIds.iterator();
		while (localIterator.hasNext()) {
			String buttonId = localIterator.next();
			PowerButton button = this.buttons.get(buttonId);
			if (button == null)
				continue;
			// A fresh view is needed on every pass, since bindView inflates the loading stub
			// inside it.
			View buttonView = inflater.inflate(R.layout.power_widget_button, null, false);
			// bindView replaces this tag with the button's own name.
			buttonView.setTag(buttonId);
			button.bindView(buttonView);
			addView(buttonView, buttonLayoutParams);
		}
	}

	private void clearButtons() {
		Iterator buttonIterator = this.buttons.values().iterator();
		while (buttonIterator.hasNext()) {
			PowerButton button = (PowerButton) buttonIterator.next();
			// bindView(null) drops the button's view and icon view before the map is emptied.
			button.bindView(null);
		}
		this.buttons.clear();
		this.activeButtonIds.clear();
	}

	private void ensureReceiver() {
		if (this.receiver == null) {
			this.receiver = new PowerWidgetReceiver(this);
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for an unregistered receiver, so both
	 * fields are reset to null: a second call does nothing, and ensureReceiver makes a new one.
	 */
	public void unregister() {
		if (this.receiver != null) { 
			this.context.unregisterReceiver(this.receiver);
			this.receiver = null;
		}

		if (this.observer != null) {
			this.observer.unregister();
			this.observer = null;
		}
	}

	/**
	 * Skips duplicates so SettingsObserver registers each Uri once.
	 */
	final List<Uri> getAllObservedUris() {
		ArrayList<Uri> localArrayList = new ArrayList<>();
		Iterator buttonIterator = this.buttons.values().iterator();
		while (buttonIterator.hasNext()) {
			Iterator uriIterator = ((PowerButton) buttonIterator.next()).getObservedUris().iterator();
			while (uriIterator.hasNext()) {
				Uri localUri = (Uri) uriIterator.next();
				if (localArrayList.contains(localUri))
					continue;
				localArrayList.add(localUri);
			}
		}
		return localArrayList;
	}
	
	public void rebuild() {
		// Leaves no views, no registrations and no buttons; setupButtons calls it before building
		// a new set.
		removeAllViews();
		unregister();
		clearButtons();
	}

	public void register() {
		IntentFilter localIntentFilter = getMergedBroadcastIntentFilter();
		// this.receiver must be non-null, which setupButtons ensures by calling ensureReceiver
		// first. Each call makes a fresh observer.
		this.context.registerReceiver(this.receiver, localIntentFilter);
		this.observer = new SettingsObserver(this, this.handler);
		this.observer.register();
	}

	public void refreshButtons() {
		// Iterates in HashMap order, so buttons refresh in no fixed sequence.
		Iterator buttonIterator = this.buttons.values().iterator();
		while (buttonIterator.hasNext()) {
			((PowerButton) buttonIterator.next()).refresh(this.context);
		}
	}

	public void setGlobalButtonOnClickListener(View.OnClickListener clickListener) {
		// Kept so that buttons created later by createButton get it too; it survives rebuild.
		this.globalClickListener = clickListener;
		Iterator localIterator = this.buttons.values().iterator();
		while (localIterator.hasNext()) {
			((PowerButton) localIterator.next()).setClickListener(clickListener);
		}
	}

	public void setGlobalButtonOnLongClickListener(
			View.OnLongClickListener l) {
		this.globalLongClickListener = l;
		Iterator localIterator = this.buttons.values().iterator();
		while (localIterator.hasNext()) {
			((PowerButton) localIterator.next()).setLongClickListener(l);
		}
	}

	public void setupButtons() {
		rebuild();
		// Only these five ids are created; toggleAirplane stays in buttonTypes without being set
		// up here.
		String[] buttonIds = "toggleWifi|toggleMobileData|toggleSound|toggleFlashlight|toggleCamera".split("\\|");
		int j = buttonIds.length;
		for (int i = 0; i < j; i++) {
			String buttonKey = buttonIds[i];
			boolean isCreateButton = createButton(buttonKey);
			// Failed ids are logged and left out, so the row simply has fewer tiles.
			if (isCreateButton)
				this.activeButtonIds.add(buttonKey);
			else {
				Log.e("PowerWidget", "Error setting up button: "
						+ buttonKey);
			}
		}
		addButtonViews();
		ensureReceiver();
		register();
	}
}
