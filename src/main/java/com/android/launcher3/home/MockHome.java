/*
 * Calls finish right after super.onCreate, so each launch closes before it shows any content.
 */
package com.android.launcher3.home;

import android.app.Activity;
import android.os.Bundle;

/**
 * 模拟桌面
 * 启动后立即结束，切换默认桌面时临时启用，用于弹出系统的桌面选择
 *
 */
public class MockHome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
	
}
