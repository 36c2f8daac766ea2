package com.launcher.res;

import com.niuplay.launcher.R;

/**
 * Attribute set of UnInstallIcon, in the index order that it reads them. The attrs are declared in
 * this order in res/values/attrs_uninstall.xml, so the array is also in ascending id order.
 */
public class StyleableHolder {

	public static final int[] UnInstallIconAttrs = { R.attr.uninstallCapHeight, R.attr.uninstallBarHeight,
			R.attr.uninstallCapWidth, R.attr.uninstallSmallBarHeight, R.attr.uninstallStrokeWidth,
			R.attr.uninstallLineStrokeWidth, R.attr.uninstallColor, R.attr.uninstallAngle, R.attr.uninstallLabelX,
			R.attr.uninstallTextSize, R.attr.uninstallArcSize, R.attr.uninstallFillSize };
}
