/*
 * Shows and hides a loading overlay and a retry overlay inside a host view, and reports changes to
 * a PageStateListener. bindView (or attach) inflates both ViewStubs and must run before any
 * visibility call, because those calls use the stubs. Showing loading arms a 20-second timeout
 * message (17185). If it fires, onLoadTimeout swaps to the retry overlay and calls onLoadFailed.
 * The retry button posts 17188, which leads to onRetryClicked showing loading again and calling
 * onRetry, so the cycle can repeat.
 */
package com.android.launcher.net.util.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.android.launcher.net.util.listener.PageStateListener;
import com.niuplay.launcher.R;

/**
 * 这个助手是处理全局的加载与失败界面类<br>
 * 各种Activity 与加载与失败效果的时候初始化此类的各种方法即可
 * 
 */
public class UniversalTipsBasePageHelper {

	public static final String TAG = UniversalTipsBasePageHelper.class
            .getName();

	// 用户布局的root view
	protected View hostView = null;

	private ViewStub loadingStub;
	// loading界面的root
	private View loadingView;
	private ViewStub retryStub;
	// 重试界面的root
	private View retryView;

	// context
	protected Context context = null;

	PageStateListener listener = null;
	// 是否激活本helper
	protected boolean active = true;
	// 本助手传达消息的处理Handler
	Handler handler = null;
	{
		handler = new TipsHandler(this);
	}

	public UniversalTipsBasePageHelper(Context context) {
		this.context = context;
		Log.d(TAG, "UniversalTipsBasePageHelper mContext = " + this.context);
	}

	/**
	 * 通用ui处理类进来的挂靠对应的activity状态回调和对应的界面
	 */
	public void attach(Bundle savedInstanceState, View view, PageStateListener listener) {
		// bindView runs before setListener, so the initial hides done while binding do not notify
		// this listener on a first attach.
		bindView(savedInstanceState, view);
		setListener(listener);
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setListener(PageStateListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * 这个函数帮用户传入对的activity的界面，进行初始化的工作<br>
	 */
	public void bindView(Bundle savedInstanceState, View rootView) {
		this.hostView = rootView;
		initRetryPage();
		initLoadingPage();
	}

	public void reset() {

	}

	/**
	 * 初始化 加载对应的布局对应的界面<br>
	 * 
	 */
	private void initLoadingPage() {
		loadingStub = (ViewStub) hostView.findViewById(R.id.vsLoadingPage);
		loadingView = loadingStub.inflate();
		// 去掉加载中的选中框,防止加载中可以操作界面
		loadingView.setOnTouchListener(new LoadingTouchBlocker(this));
		
		//设置加载框不可见
		setLoadingVisible(false);
	}

	private void initRetryPage() {
		retryStub = (ViewStub) hostView.findViewById(R.id.vsRetryPage);
		retryView = retryStub.inflate();
		
		// 去掉加载中的选中框,防止加载中可以操作界面
		retryView.setOnTouchListener(new RetryTouchBlocker(this));

		Button btn = null;

		btn = (Button) hostView.findViewById(R.id.csl_network_setting_btn);
		btn.setOnClickListener(new NetworkSettingClickListener(this));

		btn = (Button) hostView.findViewById(R.id.csl_network_retry_btn);
		btn.setOnClickListener(new RetryClickListener(this));

		setRetryVisible(false);
	}

	/**
	 * 设置loading的可见性<br>
	 * 
	 * @param visible
	 *            true可以见，否则隐藏
	 */
	public void setLoadingVisible(boolean visible) {
		// Each show queues another timeout message; the hide branch removes every queued 17185 at
		// once.
		if (visible) {
			// 发送加载超时消息
			handler.sendEmptyMessageDelayed(17185,
					20000);
			// Visibility goes through the stub; after inflation a ViewStub forwards setVisibility
			// to the view it inflated.
			loadingStub.setVisibility(View.VISIBLE);
		} else {
			// 取消加载超时消息
			handler.removeMessages(17185);
			loadingStub.setVisibility(View.GONE);
		}
		// 是否设置回调
		if (null != listener) {
			listener.onLoadingChanged(visible);
		}
	}


	/**
	 * 设置retry的可见性<br>
	 * 
	 * @param visible
	 *            true可以见，否则隐藏
	 */
	public void setRetryVisible(boolean visible) {
		if (visible) {			
			retryStub.setVisibility(View.VISIBLE);
		} else {
			retryStub.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理加载超时的消息（打开retryScreen, 关闭waitingScreen）<br>
	 * 调用listener的失败接口
	 */
	protected void onLoadTimeout(Message msg) {
		handler.removeMessages(17185);
		setLoadingVisible(false);
		setRetryVisible(true);
		if (null != listener) {
			listener.onLoadFailed();
		}
	}

	/**
	 * 处理用户点击重试的回调
	 */
	protected void onRetryClicked(Message msg) {
		setRetryVisible(false);
		// Showing loading again arms a new 20-second timeout, so a retry that never completes ends
		// up back on the retry page.
		setLoadingVisible(true);
		if (null != listener) {
			listener.onRetry();
		}
	}
}
