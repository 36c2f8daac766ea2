package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The row of apps below the pages, the same on every page.
 */
public class Hotseat extends FrameLayout {

	private HotseatCellLayout layout;

	public Hotseat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		layout = (HotseatCellLayout) findViewById(com.niuplay.launcher.R.id.layout);
		CellLayoutSpec spec = LauncherAppState.getInstance().getDeviceProfile().getHotseatLayoutSpec();
		layout.initGrid((int) spec.cellCount, 1);
	}

	public HotseatCellLayout getLayout() {
		return layout;
	}
}
