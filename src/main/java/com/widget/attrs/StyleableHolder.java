package com.widget.attrs;

import com.niuplay.launcher.R;

/**
 * Attribute sets of the launcher's widgets, in the index order that the widgets read them. The
 * attrs are declared in this order in res/values/attrs_widget.xml, so each array is also in
 * ascending id order, as obtainStyledAttributes needs.
 */
public class StyleableHolder {

	/** CustomProgressBar: 0 radius, 1 arc width, 2 arc length, 3 arc colour, 4 start angle, 5 background. */
	public static final int[] ProgressBarAttrs = { R.attr.progressRadius, R.attr.progressArcWidth,
			R.attr.progressArcLength, R.attr.progressArcColor, R.attr.progressStartAngle,
			R.attr.progressBackground };
}
