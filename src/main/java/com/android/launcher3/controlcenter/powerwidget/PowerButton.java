/*
 * Base for each control-center tile. A subclass supplies updateState, which sets the fields
 * ButtonHandler reads, plus onToggle and onLongPress. refresh stores the context, calls
 * updateState, then posts message 0 so ButtonHandler applies icon and enabled state on its Looper.
 * PowerWidget reads getIntentFilter and getObservedUris to route broadcasts and setting changes
 * back to refresh. The wifi and mobile-data tiles also get a spinning loading view.
 */
package com.android.launcher3.controlcenter.powerwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.niuplay.launcher.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PowerButton {
	private static final PorterDuff.Mode blendMode = PorterDuff.Mode.SCREEN;
	protected String name = "unknown";
	protected Context context;
	/**
	 * The value 7 disables the tile in ButtonHandler; other values keep it enabled.
	 */
	protected int state;
	protected View view;
	protected Drawable icon;
	protected void refresh(Context paramContext) {
		// Stored before updateState so subclasses can use this.context inside it.
		context = paramContext;
		updateState(paramContext);
		postUpdate();
	}
	
	/**
	 * Hook for subclasses. PowerWidgetReceiver calls it before refresh when this button's filter
	 * has the broadcast's action.
	 */
	protected void onBroadcast(Context paramContext, Intent paramIntent) {
	}
	
	protected void postUpdate() {
		handler.sendEmptyMessage(0);
	}
	
	private RotateAnimation loadingAnimation;
	
	protected void onSettingChanged(ContentResolver paramContentResolver, Uri paramUri) {
	}
	
	View.OnClickListener clickListener;
	View.OnLongClickListener longClickListener;
	
	private Handler handler = new ButtonHandler(this);
	private View.OnClickListener clickDispatcher = new ButtonClickListener(this);
	private View.OnLongClickListener longClickDispatcher = new ButtonLongClickListener(this);
	private ImageView loadingView;
	ImageView iconView;

	/**
	 * The default has no actions, so PowerWidgetReceiver never routes a broadcast to the button.
	 */
	protected IntentFilter getIntentFilter() {
		return new IntentFilter();
	}
	protected List<Uri> getObservedUris() {
		return new ArrayList();
	}
	
	protected void bindView(View view) {
		this.view = view;
		if (this.view != null) {
			// Overwrites any tag the caller set; the stub check below reads this name back.
			this.view.setTag(this.name);
			this.view.setOnClickListener(this.clickDispatcher);
			this.view.setOnLongClickListener(this.longClickDispatcher);
			this.iconView = (ImageView) this.view.findViewById(R.id.power_widget_button_image);
			String viewTag = (String) view.getTag();
			if ((viewTag.equals("toggleWifi")) || (viewTag.equals("toggleMobileData"))) {
				// A ViewStub inflates only once and then leaves the hierarchy, so each bind needs
				// a freshly inflated view.
				ViewStub loadingStub = (ViewStub) this.view.findViewById(R.id.power_widget_loading_stub);
				this.loadingView = ((ImageView) loadingStub.inflate());
				this.loadingView.setVisibility(View.GONE);
			}
		} else {
			// Unbinding clears iconView, but loadingView keeps its last value.
			this.iconView = null;
		}
	}
	
	void setClickListener(View.OnClickListener paramOnClickListener) {
		this.clickListener = paramOnClickListener;
	}
	
	void setLongClickListener(View.OnLongClickListener paramOnLongClickListener) {
		this.longClickListener = paramOnLongClickListener;
	}
	
	private void initAnimation() {
		// Relative to itself, so it spins about its centre. One turn takes 500 ms, repeated
		// forever.
		this.loadingAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.loadingAnimation.setDuration(500L);
		this.loadingAnimation.setRepeatCount(Animation.INFINITE);
	}
	
	public void startLoading() {
		// Tiles without a loading view ignore both startLoading and stopLoading.
		if (this.loadingView != null) {
			this.loadingView.setVisibility(View.VISIBLE);
			if (this.loadingAnimation == null)
				initAnimation();
			this.loadingView.setAnimation(this.loadingAnimation);
			this.loadingAnimation.startNow();
		}

	}
	public void stopLoading() {
		if (this.loadingView != null) {
			if (this.loadingAnimation != null)
				this.loadingAnimation.cancel();
			this.loadingView.setAnimation(null);
			this.loadingView.setVisibility(View.GONE);
		}
	}

	protected abstract boolean onLongPress(Context paramContext);
	protected abstract void onToggle(Context paramContext);
	protected abstract void updateState(Context paramContext);
}
