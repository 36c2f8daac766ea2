/*
 * Shows the preview pages of one theme and offers download and delete actions. initData reads the
 * intent's mode and builds an online or local ThemeController from the same parcelable extra. That
 * controller supplies the pager's page count, the head bar's theme name and the toolbar's download
 * binding. toggleFullscreen swaps between the framed layout and an edge-to-edge pager, and back
 * press leaves fullscreen before leaving the screen.
 */
package com.android.launcher.theme.manage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher.net.util.listener.PageStateListener;
import com.android.launcher.net.util.tools.UniversalTipsBasePageHelper;
import com.android.launcher.statistics.base.TrackedActivity;
import com.android.launcher.theme.ThemeLocalInfo;
import com.android.launcher.theme.LocalThemes;
import com.android.launcher.theme.logic.LocalThemePresenter;
import com.android.launcher.theme.logic.OnlineThemePresenter;
import com.android.launcher.theme.logic.info.ThemeController;
import com.android.launcher.theme.logic.info.ThemeInfo;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.view.ProgressRectangleView;
import com.android.launcher.theme.view.ThemeDetailsViewPager;
import com.android.launcher3.IndicatorMarker;
import com.android.launcher3.PageIndicator;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.MessageDialog;
import com.dalnovex.launcher.util.LauncherUtilities;

import java.util.ArrayList;

public class ThemeDetailsActivity extends TrackedActivity implements View.OnClickListener{

	static final String TAG = ThemeDetailsActivity.class.getName();

	private View rootView;
	private ImageView deleteButton;

	ThemeDetailsViewPager viewPager;
	private ThemePreviewPagerAdapter pagerAdapter = null;
	PageIndicator pageIndicator = null;
	private ProgressRectangleView downloadView = null;
	/**
	 * Set once in initData: an OnlineThemePresenter when themeMode is 1, otherwise a
	 * LocalThemePresenter.
	 */
	ThemeController themeController = null;
	UniversalTipsBasePageHelper tipsHelper = null;


	/**
	 * Taken from the key_theme_mode extra with 1 as default, so an intent without it takes the
	 * online path; every other value takes the local path.
	 */
	int themeMode;

	/**
	 * Both start at 1; detailsThemeId keeps 1 for online themes because only the local path reads
	 * a real id.
	 */
	int currentThemeId = 1;
	int detailsThemeId = 1;
	
	boolean fullscreen = false;

	private View headbar = null;
	private View toolbar = null;
	private View walkbar = null;
	
	private int screenWidth = 0;
	private int screenHeight = 0;
	private Resources resources = null;
	private int headbarHeight = 0;
	private int toolbarHeight = 0;
	private int walkerHeight = 0;
	int contentWidth = 0;
	int contentHeight = 0;
	public int paddingLr = 0;
	public int paddingTop = 0;
	

	/**
	 * ThemeDetailsCallback has empty methods, so loading, failure and retry events from the tips
	 * page have no effect on this screen.
	 */
	PageStateListener tipsListener = new ThemeDetailsCallback(this);
	private OnPageChangeListener pageChangeListener = new PreviewPageChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "ThemeDetailsActivity onCreate ");
		// Window features have to be requested before setContentView, which Android enforces by
		// throwing otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.theme_details_activity, null);

		// The tips helper attaches to the inflated rootView, so it runs after inflation and before
		// that view becomes the content.
		initTips(savedInstanceState);		
		setContentView(rootView);
		
		// initData must run first because the pager and the toolbar both use themeController.
		// Without one, initToolbar closes the screen.
		initViews();
	}
	@Override
	protected void onDestroy()
	{
		pageIndicator.removeAllMarkers(true);

		Log.e(TAG, "onDestroy ViewPagerAdapter mViewPager ChildCount( ) = " + viewPager.getChildCount());

		// Passes every child to the adapter's destroyItem until none remain; if a removal shifts
		// later children down, the inner pass skips some of them and the outer loop runs another
		// pass.
		while (viewPager.getChildCount() > 0) {
			for (int i = 0; i < viewPager.getChildCount(); i++) {
				pagerAdapter.destroyItem(viewPager, i, viewPager.getChildAt(i));
			}
			viewPager.destroyDrawingCache();
		}
		Log.e(TAG, "onDestroy 2 ViewPagerAdapter mViewPager ChildCount( ) = " + viewPager.getChildCount());
		tipsHelper.reset();
		// Only the online presenter holds a download binding to release; a local presenter gets no
		// teardown here.
		if (themeController instanceof OnlineThemePresenter) {
			((OnlineThemePresenter) themeController).unbindDownload();
		}

		super.onDestroy();
	}
	@Override
	public void onBackPressed()
	{
		if (fullscreen) {
			toggleFullscreen();
		}
		else {
			super.onBackPressed();
		}
	}

	private void initTips(Bundle savedInstanceState) {
		tipsHelper = new DetailsTipsPageHelper(this, this);
		tipsHelper.attach(savedInstanceState, rootView, tipsListener);
	}

	private void initViews() {

		initData();

		initViewPager();

		initToolbar();
		initHeadbar();

	}
	/**
	 * The pager's framed layout params, saved when entering fullscreen and put back when leaving;
	 * null until the first toggle.
	 */
	RelativeLayout.LayoutParams savedLayoutParams = null;

	private void initData() {
		Intent intent = this.getIntent();
		themeMode = intent.getIntExtra("key_theme_mode", 1);
		if (1 == themeMode) {
			// The same extra key carries an ElemInfoParcelable for online themes and a
			// ThemeLocalInfo for local ones; a value of the other type fails the cast with
			// ClassCastException.
			themeController = new OnlineThemePresenter(this, (ElemInfoParcelable) intent.getParcelableExtra("key_theme_elem_info"));

		}
		else {
			themeController = new LocalThemePresenter(this, (ThemeLocalInfo) intent.getParcelableExtra("key_theme_elem_info"));
			detailsThemeId = ((LocalThemePresenter) themeController).getLocalThemeInfo().id;
		}

		// Id of the saved launcher theme, compared with detailsThemeId for the delete button's
		// visibility and the delete dialog's wording.
		currentThemeId = LocalThemes.getInstance(getApplication()).loadSavedTheme().id;
		Log.d(TAG, "mDetailsThemeId " + detailsThemeId + " mCurrentLauncherThemeId = " + currentThemeId);

		resources = getResources();
		screenWidth = LauncherUtilities.getScreenWidth(this);
		screenHeight = LauncherUtilities.getScreenHeight(this);

		headbarHeight = resources.getDimensionPixelOffset(R.dimen.theme_headbar_height);
		toolbarHeight = resources.getDimensionPixelOffset(R.dimen.theme_toolbar_height);
		paddingLr = resources.getDimensionPixelOffset(R.dimen.details_padding_lr);		
		paddingTop = resources.getDimensionPixelOffset(R.dimen.details_padding_top);
		walkerHeight = resources.getDimensionPixelOffset(R.dimen.theme_detail_walker_layout_height);
		
		// Example: a 1080-pixel-wide screen with paddingLr 40 gives 1080 - 2 * 40 = 1000.
		contentWidth = screenWidth - 2 * paddingLr;
		// Example: screen height 1920 minus head bar 144, toolbar 160, walker 48 and top padding
		// 32 leaves 1536 pixels.
		contentHeight = screenHeight - headbarHeight -  toolbarHeight - walkerHeight - paddingTop;

	}

	private void initViewPager() {

		viewPager = (ThemeDetailsViewPager) rootView.findViewById(R.id.viewPager);
		walkbar = rootView.findViewById(R.id.walkbar);
		pagerAdapter = new ThemePreviewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Three pages are kept on each side of the current one, so up to seven children exist and
		// toggleFullscreen's padding loops reach all of them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(pageChangeListener);

		pageIndicator = (PageIndicator) rootView.findViewById(R.id.page_indicator);
		pageIndicator.removeAllMarkers(true);
		ArrayList<IndicatorMarker> indicatorMarkers = new ArrayList<IndicatorMarker>();;

		if (themeController != null) {
			for (int i = 0; i < themeController.getPageCount(); i++) {

				indicatorMarkers.add(new IndicatorMarker(R.drawable.csl_walker_light, R.drawable.csl_walker));
			}
			pageIndicator.addMarkers(indicatorMarkers, true, false);
			pageIndicator.setContentDescription("");
		}
		viewPager.setCurrentItem(0);
	}
	private void initHeadbar() {

		headbar = rootView.findViewById(R.id.headbar);
		ImageView backpressBtn = (ImageView) rootView.findViewById(R.id.headbar_backpress_btn);
		TextView themeNameView = (TextView) rootView.findViewById(R.id.headbar_btn_theme_elem_name);

		backpressBtn.setOnClickListener(this);
		headbar.setVisibility(View.VISIBLE);

		if (themeController != null) {

			ThemeInfo themeInfo = themeController.getThemeInfo();
			// A missing info object, or one of an unknown type, falls back to the default theme
			// name.
			if (themeInfo == null) {
				themeNameView.setText(getResources().getString(R.string.theme_default_name));
			}
			else if (themeInfo instanceof ElemInfoParcelable) {
				themeNameView.setText(((ElemInfoParcelable) themeInfo).elemName);
			}
			else if (themeInfo instanceof ThemeLocalInfo) {

				themeNameView.setText(((ThemeLocalInfo) themeInfo).name);

			}
			else {
				themeNameView.setText(getResources().getString(R.string.theme_default_name));
			}

		}

		deleteButton = (ImageView) findViewById(R.id.toolbar_delete_btn);

		if (1 == themeMode) {

		}
		else {//MODE_LOCAL

			// Only mode 0 gets a click listener, and only when the theme id is not 1.
			if (0 == themeMode && detailsThemeId != 1) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(this);
			}
		}

		// Example: with saved theme 3, local theme 5 keeps the button visible, while theme 3
		// itself or theme 1 hides it.
		if (1 != themeMode) {

			if (currentThemeId != detailsThemeId && detailsThemeId != 1) {
				deleteButton.setVisibility(View.VISIBLE);
			}
			else {
				deleteButton.setVisibility(View.GONE);
			}
		}

	}

	private void initToolbar() {

		toolbar = rootView.findViewById(R.id.toolbar);

		downloadView = (ProgressRectangleView) rootView.findViewById(R.id.toolbar_btn_theme_download);

		if (themeController == null) {
			finish();
			return;
		}
		themeController.bindDownload(getIntent(), downloadView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Routed through onBackPressed so the fullscreen rule applies to the head bar's back
		// button as well.
		case R.id.headbar_backpress_btn:
			ThemeDetailsActivity.this.onBackPressed();
			break;

		case R.id.toolbar_delete_btn:
			showDeleteDialog();

			break;
		}
	}
	/**
	 * Each call flips fullscreen: entering saves the pager's params, stretches it to MATCH_PARENT,
	 * zeroes child padding and hides the three bars; leaving restores the saved params, puts back
	 * side padding paddingLr and shows the bars. Every pager child must be an ImageView, or the
	 * cast throws.
	 */
	final void toggleFullscreen() {
		if (!fullscreen) {
			fullscreen = true;
			savedLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

			for (int i = 0; i < viewPager.getChildCount(); i++) {
				ImageView view = (ImageView) viewPager.getChildAt(i);
				view.setPadding(0, 0, 0, 0);
			}

			headbar.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
			walkbar.setVisibility(View.GONE);
		}
		else {
			fullscreen = false;
			if (savedLayoutParams != null) {
				viewPager.setLayoutParams(savedLayoutParams);
			}

			for (int i = 0; i < viewPager.getChildCount(); i++) {
				ImageView view = (ImageView) viewPager.getChildAt(i);
				view.setPadding(paddingLr, 0, paddingLr, 0);
			}


			headbar.setVisibility(View.VISIBLE);
			toolbar.setVisibility(View.VISIBLE);
			walkbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a confirm dialog whose message depends on whether the shown theme is the saved one;
	 * confirming goes to DeleteClickListener, cancelling to NoOpClickListener.
	 */
	public void showDeleteDialog() {

		MessageDialog dialog = new MessageDialog(this, Gravity.CENTER , true);
		dialog.setCanceledOnTouchOutside(true);
		if (currentThemeId == detailsThemeId) {
			dialog.setMessage(R.string.delete_current_theme_message);
		}
		else {
			dialog.setMessage(R.string.delete_theme_message);
		}
		// Either button closes the dialog after its listener has run.
		dialog.setConfirmButton(R.string.delete_theme_confirm, new DeleteClickListener(this));
		dialog.setCancelButton(R.string.delete_theme_cancel,  new NoOpClickListener(this));
		// Once the activity is finishing, the dialog is skipped and only logged, since its window
		// may be going away.
		if (!isFinishing()) {
			dialog.show();
		}
		else {
			Log.d(TAG, "context = " + this + " activity is finish !");
		}
	}

}
