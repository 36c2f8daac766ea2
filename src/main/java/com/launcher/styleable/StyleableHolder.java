package com.launcher.styleable;

import com.niuplay.launcher.R;

/**
 * Attribute sets of default_workspace.xml, in the index order that DBHelper reads them. The attrs
 * are declared in this order in res/values/attrs.xml, so each array is also in ascending id order.
 */
public class StyleableHolder {

	public static final int[] Favorite = { R.attr.className, R.attr.packageName, R.attr.container,
			R.attr.screen, R.attr.x, R.attr.y, R.attr.spanX, R.attr.spanY, R.attr.icon, R.attr.title,
			R.attr.uri };

	public static final int[] Include = { R.attr.workspace };

	public static final int[] Extra = { R.attr.key, R.attr.value };
}
