package com.common.res;

import com.niuplay.launcher.R;

/**
 * Attribute set of CustomizeImageView, in the index order that it reads them (index 0, the height
 * to width ratio). The attr is declared in res/values/attrs_online.xml.
 */
public class StyleableHolder {

	public static final int[] CustomizeImageView = { R.attr.onlineImageRatio };
}
