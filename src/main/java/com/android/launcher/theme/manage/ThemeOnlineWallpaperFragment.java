/*
 * Shows online wallpaper groups in a pinned-header list and fetches them page by page over the
 * network. loadWallpaperList sends a BeautyInfoController request for pageIndex and sets
 * requesting. handleWallpaperList, handleLoadFailed and handleLoadEnded take the outcome, clear
 * requesting and update the tips page. A non-empty response is merged into groupInfos, appended to
 * the adapter and advances pageIndex. Short notices in loadingToast are scheduled as handler
 * messages and animated in or out by toggleToast.
 */
package com.android.launcher.theme.manage;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.launcher.net.NetworkUtil;
import com.android.launcher.net.util.listener.PageStateListener;
import com.android.launcher.net.util.tools.UniversalTipsBasePageHelper;
import com.android.launcher.proto.BeautyGroup;
import com.android.launcher.net.request.BeautyInfoController;
import com.android.launcher.net.request.BeautyInfoListener;
import com.android.launcher.theme.adapter.WallpaperListAdapter;
import com.android.launcher.theme.parcelable.GroupInfosParcelable;
import com.android.launcher.theme.pinnedheadlistview.PinnedHeaderListView;
import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;

import java.lang.ref.WeakReference;

public class ThemeOnlineWallpaperFragment extends Fragment {

	static final String TAG = ThemeOnlineWallpaperFragment.class.getName();

	private PinnedHeaderListView listView;
	private View rootView;
	WallpaperListAdapter adapter = null;

	/**
	 * Set when the view is created and cleared when handleWallpaperList receives a non-null
	 * message.
	 */
	boolean loaded = false;

	private UniversalTipsBasePageHelper tipsHelper = null;

	/**
	 * Page requested next; starts at 1 and grows only after a non-empty response.
	 */
	private int pageIndex = 1;

	/**
	 * Accumulates every received page and is the data the adapter is built with.
	 */
	private GroupInfosParcelable groupInfos = new GroupInfosParcelable();

	private WeakReference<ThemeManagerActivity> activityRef = null;
	TextView loadingToast = null;
	Resources resources = null;
	/**
	 * Set the first time a response has no groups and never cleared here, so the no-data notice
	 * appears at most once per fragment instance.
	 */
	boolean noDataShown = false;
	/**
	 * A page request is on its way. The end of the list asks for the next page only once it has been
	 * answered, so a page is not requested and appended twice.
	 */
	boolean requesting = false;
	Handler handler = new WeakHandler(this);

	private BeautyInfoListener loadCallback = new WallpaperRequestListener(this);

	PageStateListener listener = new WallpaperPageStateListener(this);;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.d(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.theme_online_wallpaper_fragment, container, false);

		// tipsHelper is created in onAttach, which Android calls before onCreateView.
		tipsHelper.attach(savedInstanceState, rootView, listener);
		initResources();
		loaded = true;
		loadWallpaperList(true);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");

		// The host must be a ThemeManagerActivity, or this cast throws ClassCastException.
		activityRef = new WeakReference<ThemeManagerActivity>((ThemeManagerActivity) activity);
		tipsHelper = new FragmentTipsPageHelper(this, activity);
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}

	@Override
	public void onDestroyView() {

		tipsHelper.reset();
		super.onDestroyView();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initResources() {

		resources = getActivity().getResources();

		initViews();
	}

	private void initViews() {

		adapter = new WallpaperListAdapter(getActivity(), groupInfos);

		listView = (PinnedHeaderListView) rootView.findViewById(R.id.waterfalllistview);
		final View pinnedHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.theme_item_online_wallpaper_header, listView, false);
		listView.setPinnedHeaderView(pinnedHeaderView);

		listView.setAdapter(adapter);

		listView.setRecyclerListener(new ScrapHeapListener(this));

		listView.setOnScrollListener(new ScrollListener(this));
		loadingToast = (TextView) rootView.findViewById(R.id.loading_toast);
		loadingToast.setText(R.string.theme_online_wallpaper_listview_loading_tips);
		loadingToast.setVisibility(View.GONE);

	}

	/**
	 * Same request as the first load, but without showing the loading tip.
	 */
	final void refresh() {
		loadWallpaperList(false);
	}

	void loadWallpaperList(boolean loading) {
		tipsHelper.setLoadingVisible(loading);
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			requesting = true;
			Log.d(TAG, "getThemeInfoList mCurPageIndex = " + pageIndex + " pageSize = " + 4);
			new BeautyInfoController(loadCallback, "1.0" ,
							20, 0,
							4, pageIndex, 0, 1).send();
		}
		else {
			// With no network, requesting is left as it was and 17665 is posted to the handler
			// instead of sending anything.
			handler.sendEmptyMessage(17665);
		}
	}

	void setPageVisible(boolean visible) {

	}

	protected void onEmptyAction() {

	}

	/**
	 * Clears requesting, hides the loading tip, shows retry and schedules the notice to hide;
	 * handleLoadEnded does the same.
	 */
	protected void handleLoadFailed(Message msg) {

		requesting = false;
		tipsHelper.setLoadingVisible(false);
		tipsHelper.setRetryVisible(true);
		clearMessage();
	}
	protected void handleLoadEnded(Message msg) {

		requesting = false;
		tipsHelper.setLoadingVisible(false);
		tipsHelper.setRetryVisible(true);
		clearMessage();
	}
	protected void handleWallpaperList(Message msg) {

		requesting = false;
		tipsHelper.setLoadingVisible(false);
		tipsHelper.setRetryVisible(false);

		clearMessage();
				
		// A null message only resets the request state above.
		if (msg != null) {
			loaded = false;
			BeautyGroup group = (BeautyGroup) msg.obj;
			GroupInfosParcelable groupInfosParcelable = new GroupInfosParcelable();

			if (group != null) {
				Log.d(TAG, "ProcessMsgRspThemeInfoList mGroupInfosParcelable copyFromElemInfo ");
				groupInfosParcelable.copyFrom(group, true);
				groupInfos.copyFrom(groupInfosParcelable);
			}

			// Only advance the page when the response carried items; otherwise show the "no data" tip once
			if (group != null && group.groups != null && group.groups.length > 0) {
				// Example: pageIndex 1 and a response with three groups make it 2, so the next
				// request asks for page 2.
				pageIndex++;

				Log.d(TAG, "mGroupInfosParcelable mLstGroupItem size = " + groupInfos.groupItems.size());

				adapter.addData(groupInfosParcelable);

			}
			else if (!noDataShown) {
				noDataShown = true;
				// Trace: clearMessage has just queued a hide for 2500 ms; this show removes it and
				// posts a show at 2000 ms, and the next line hides the notice at 3500 ms, so it
				// stays about 1.5 seconds.
				showMessageDelayed(true, resources.getString(R.string.load_no_data), 2000);
				showMessageDelayed(false, null, 3500);
			}
		}
	}

	/**
	 * Does nothing before initViews has found the list view.
	 */
	protected void clearMessage() {
		if (listView != null) {
			showMessage(false, null);
		}
	}

	final void showMessage(boolean show, String message) {
		showMessageDelayed(show, message, 0);
	}

	/**
	 * Posts message code 4132 with arg1 1 for show or 0 for hide and the text in obj. A show first
	 * removes every pending 4132, so the newest show wins; a hide is queued behind the others, and
	 * a hide with delay 0 still waits 2500 ms.
	 */
	private void showMessageDelayed(boolean show, String message, int delay) {
		Message msg = Message.obtain();
		msg.what = 4132;
		msg.arg1 = show ? 1 : 0;
		msg.obj = message;
		if (show) {
			handler.removeMessages(4132);
			if (delay != 0) {
				handler.sendMessageDelayed(msg, delay);
			}
			else {
				handler.sendMessage(msg);
			}
		}
		else {
			if (delay != 0) {
				handler.sendMessageDelayed(msg, delay);
			}
			else {
				handler.sendMessageDelayed(msg, 2500L);
			}
		}
	}
	/**
	 * Applies the text even when the state does not change, then returns if the notice is already
	 * shown for a show or already hidden for a hide; otherwise it plays a 200 ms slide in or out.
	 */
	protected void toggleToast(Message msg) {
		if (msg != null) {
			if (msg.obj != null) {
				loadingToast.setText((String) msg.obj);
			}

			if ((loadingToast.getVisibility() == View.VISIBLE && 1 == msg.arg1)
					|| (loadingToast.getVisibility() != View.VISIBLE && 1 != msg.arg1)) {
				return;
			}
			if (1 == msg.arg1) {

				Animation slideInAnimation = AnimationUtils.loadAnimation(LauncherApplication.getInstance(),
						R.anim.slide_in_from_bottom);
				slideInAnimation.setDuration(200);
				slideInAnimation.setAnimationListener(new SlideInAnimationListener(this));
				loadingToast.startAnimation(slideInAnimation);

			}
			else {
				final Animation slideOutAnimation = AnimationUtils.loadAnimation(LauncherApplication.getInstance(),
						R.anim.slide_out_to_bottom);
				slideOutAnimation.setDuration(200);
				slideOutAnimation.setAnimationListener(new SlideOutAnimationListener(this));
				loadingToast.startAnimation(slideOutAnimation);
			}
		}
	}

}
