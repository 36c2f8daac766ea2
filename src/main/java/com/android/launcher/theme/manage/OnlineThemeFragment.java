/*
 * Shows online themes in a pull-to-refresh list that is fetched page by page over the network.
 * onAttach creates the tips helper, which onCreateView needs before it inflates the layout and
 * sends the first request. requestThemes asks for the current pageIndex, and the result callbacks
 * clear requesting and switch the loading and retry indicators. A non-empty page is appended to
 * the adapter and advances pageIndex, while an empty one marks the last page and shows a no-data
 * tip once. Tip requests go through the handler as message 4132 to toggleToast, which slides
 * loadingToast in or out.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher.net.NetworkUtil;
import com.android.launcher.net.util.listener.PageStateListener;
import com.android.launcher.net.util.tools.UniversalTipsBasePageHelper;
import com.android.launcher.proto.BeautyGroup;
import com.android.launcher.net.request.BeautyInfoController;
import com.android.launcher.net.request.BeautyInfoListener;
import com.android.launcher.theme.adapter.WaterfallListThemeAdapter;
import com.android.launcher.theme.parcelable.GroupInfosParcelable;
import com.android.launcher.theme.pulltorefresh.Mode;
import com.android.launcher.theme.pulltorefresh.PullToRefreshListView;
import com.android.launcher3.LauncherApplication;
import com.niuplay.launcher.R;

import java.lang.ref.WeakReference;

/**
 * 在线主题
 */
public class OnlineThemeFragment extends Fragment {
    protected static final String TAG = OnlineThemeFragment.class.getName();

    private View rootView = null;
    private PullToRefreshListView listView;

    /** 是否首次加载 */
    boolean loaded = false;
    /**
     * Created in onAttach; onCreateView and onDestroyView dereference it, so they rely on onAttach
     * having run first.
     */
    private UniversalTipsBasePageHelper pageHelper = null;
    /**
     * Starts at 1 and grows only when a response holds at least one group, so a failed or empty
     * answer leaves the next request on the same page.
     */
    private int pageIndex = 1;

    private GroupInfosParcelable groupInfos = new GroupInfosParcelable();
    WaterfallListThemeAdapter adapter = null;

    private WeakReference<ThemeManagerActivity> activityRef = null;

    TextView loadingToast = null;

    Resources resources = null;

    boolean noDataShown = false;

    /**
     * A page request is on its way. The end of the list asks for the next page only once it has been
     * answered, so a page is not requested and appended twice.
     */
    boolean requesting = false;

    Handler handler = new FragmentHandler(this);

    private BeautyInfoListener netListener = new ThemeRequestListener(this);
    PageStateListener pageListener = new OnlineFragmentCallback(this);

    /**
     * 页面正在加载提示应显示或隐藏
     * 
     * @param show
     */
    final void showLoadingTip(boolean show, String text) {
        sendTipMessage(show, text, 0);
    }

    /**
     * 向主线程发送一条提示请求
     * 
     * @param show
     * @param text
     *            提示消息文本内容
     * @param delay
     *            多久之后
     */
    private void sendTipMessage(boolean show, String text, int delay) {
        Message msg = Message.obtain();
        // Show and hide requests share this what code, which lets a show request cancel pending
        // hides.
        msg.what = 4132;
        msg.arg1 = (show ? 1 : 0);
        msg.obj = text;
        if (show) {
            // Only a show request clears queued tip messages; a hide request is queued behind
            // whatever is already pending.
            handler.removeMessages(4132);
            if (delay != 0) {
                handler.sendMessageDelayed(msg, delay);
            } else {
                handler.sendMessage(msg);
            }
        } else {
            if (delay != 0) {
                handler.sendMessageDelayed(msg, delay);
            } else {
                // A hide with no delay is still postponed by 2500 ms, so the tip stays readable
                // for a moment.
                handler.sendMessageDelayed(msg, 2500);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.theme_online_theme_fragment, container, false);
        // The helper is attached before the views are built, and initViews runs before
        // requestThemes, so adapter and listView exist when answers arrive.
        pageHelper.attach(savedInstanceState, rootView, pageListener);
        initResources();
        // Set before the first request; onThemeListReceived clears it once any non-null answer
        // arrives.
        loaded = true;
        requestThemes(true);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        activityRef = new WeakReference<ThemeManagerActivity>((ThemeManagerActivity) activity);
        pageHelper = new ThemeTipsHelper(this, activity);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        pageHelper.reset();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * 初始主题资源
     */
    private void initResources() {
        resources = getActivity().getResources();
        initViews();
    }

    private void initViews() {
        adapter = new WaterfallListThemeAdapter(getActivity(), groupInfos);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.waterfalllistview);
        listView.setMode(Mode.PULL_FROM_START);

        ListView lv = listView.getRefreshableView();
        listView.setAdapter(adapter);
        lv.setRecyclerListener(new ScrapRecyclerListener(this));
        listView.setOnScrollListener(new LoadMoreScrollListener(this));

        loadingToast = (TextView) rootView.findViewById(R.id.loading_toast);
        // Default text; toggleToast overwrites it whenever a tip message carries a string.
        loadingToast.setText(R.string.theme_online_wallpaper_listview_loading_tips);
        loadingToast.setVisibility(View.GONE);
    }

    final void reload() {
        requestThemes(false);
    }

    /**
     * 发送网络请求主题列表
     */
    void requestThemes(boolean refresh) {
        // A first load passes true and shows the full-page loading indicator, while reload passes
        // false and leaves it hidden.
        pageHelper.setLoadingVisible(refresh);

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Set only when a request is really sent; without a network, message 17665 is posted
            // instead and requesting keeps its value.
            requesting = true;
            // Only pageIndex changes between calls; every other argument is fixed.
            new BeautyInfoController(netListener, "1.0", 10, 1000, 20, pageIndex, 0, 2).send();
        } else {
            handler.sendEmptyMessage(17665);
        }
    }

    void onLoadStateChanged(boolean state) {
    }

    protected void onReset() {
    }

    /**
     * 处理错误消息
     */
    protected void onErrorMessage(Message msg) {
        // Error and failure end the same way: the request is no longer pending, the retry control
        // appears and the tip is hidden.
        requesting = false;
        pageHelper.setLoadingVisible(false);
        pageHelper.setRetryVisible(true);
        hideLoadingTip();
    }

    /**
     * 请求失败
     * 
     * @param msg
     */
    protected void onFailureMessage(Message msg) {
        requesting = false;
        pageHelper.setLoadingVisible(false);
        pageHelper.setRetryVisible(true);
        hideLoadingTip();
    }

    /**
     * 收到主题列表信息
     * 
     * @param msg
     */
    protected void onThemeListReceived(Message msg) {
        requesting = false;
        pageHelper.setLoadingVisible(false);
        pageHelper.setRetryVisible(false);
        hideLoadingTip();

        // A null message changes only the flag and the indicators above.
        if (null != msg) {
            loaded = false;

            BeautyGroup szGroupElems = (BeautyGroup) msg.obj;
            // A fresh container per answer, so the adapter is handed only this page's groups while
            // groupInfos is updated from the same copy.
            GroupInfosParcelable mGroupInfosParcelable = new GroupInfosParcelable();
            if (null != szGroupElems) {
                Log.d(TAG, "ProcessMsgRspThemeInfoList " + "mGroupInfosParcelable copyFromElemInfo ");
                mGroupInfosParcelable.copyFrom(szGroupElems, true);
                groupInfos.copyFrom(mGroupInfosParcelable);
            }

            // A null response and a response with a null or empty groups array both fall through
            // to the no-data branch.
            if (szGroupElems != null && (szGroupElems.groups != null)
                    && (0 < szGroupElems.groups.length)) {
                pageIndex++;

                Log.d(TAG, "mGroupInfosParcelable mLstGroupItem size = " + groupInfos.groupItems.size());

                adapter.addDataToListView(mGroupInfosParcelable);
            } else if (!noDataShown) {// 暂无数据
                noDataShown = true;
                adapter.setLastPageLoaded();
                // hideLoadingTip above queued a hide at 2500 ms; this show removes it and appears
                // at 2000 ms, and the hide queued next fires at 3500 ms, so the tip stays for
                // about 1.5 s.
                sendTipMessage(true, resources.getString(R.string.load_no_data), 2000);
                sendTipMessage(false, null, 3500);
            }
        }
    }

    protected void hideLoadingTip() {
        // listView is null until initViews has run, so no hide is queued before the views exist.
        if (null != listView) {
            showLoadingTip(false, null);
        }
    }

    /**
     * 显示或隐藏页面加载提示
     * 
     * @param msg
     */
    protected void toggleToast(Message msg) {
        if (msg != null) {
            if (msg.obj != null) {
                // The text is replaced before the visibility checks, so a show request for an
                // already visible toast still changes its text.
                loadingToast.setText((String) msg.obj);
            }
            // A show while visible, or a hide while not visible, starts no animation.
            if (loadingToast.getVisibility() == View.VISIBLE && 1 == msg.arg1)
                return;
            if (loadingToast.getVisibility() != View.VISIBLE && 1 != msg.arg1)
                return;

            // arg1 of 1 means show; any other value hides.
            if (1 == msg.arg1) {
                Animation anim = AnimationUtils.loadAnimation(LauncherApplication.getInstance(),
                        R.anim.slide_in_from_bottom);
                anim.setDuration(200);
                anim.setAnimationListener(new ToastShowAnimationListener(this));
                loadingToast.startAnimation(anim);
            } else {
                Animation anim = AnimationUtils.loadAnimation(LauncherApplication.getInstance(),
                        R.anim.slide_out_to_bottom);
                anim.setDuration(200);
                anim.setAnimationListener(new ToastHideAnimationListener(this));
                loadingToast.startAnimation(anim);
            }

        }
    }

}
