/*
 * Hosts the folder pager: a title strip and a pager holding one Folder view per folder in the
 * launcher model. openFolder marks the folder opened, fills the pager, sets a blurred screen
 * capture behind it and starts the open animations. closeFolder runs the reverse, with
 * CloseFolderListener and FolderScaleListener receiving the animation callbacks. The workspace,
 * page indicator and hotseat shrink to 85 percent about center, while this layout grows from 0
 * around origin.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.BlurManager;

import java.util.ArrayList;
import java.util.List;

public class FolderRootLayout extends LinearLayout {

    Launcher launcher;
    private Context context;
    private IntegrateFolderTitleStrip titleStrip;
    private FolderViewPager folderPager;
    private Workspace workspace;
    DragLayer dragLayer;
    private DragController dragController;
    /**
     * Holds the workspace page that was current when the folder opened; restoreFolderPage returns
     * to it for hotseat folders.
     */
    private int openFolderPageIndex;
    private BitmapDrawable background;
    private ArrayList<ScaleAnimation> openAnimations;
    private ArrayList<ScaleAnimation> closeAnimations;
    /**
     * Holds the Folder views shown as pager pages. openFolder clears it and populateFolders
     * refills it, so each open starts from an empty list.
     */
    private List<View> folderViews = new ArrayList<View>();
    /**
     * Window-space pivot for the shrink animations: half the drag layer's width and height, read
     * once at construction.
     */
    int[] center = new int[2];
    /**
     * Pivot for this layout's own scale. It is the point given to openFolder, or the folder's
     * position location after restoreFolderPage runs for a workspace folder.
     */
    int[] origin = new int[2];
    View backgroundView;

    public FolderRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FolderRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FolderRootLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        launcher = Launcher.getInstance();
        workspace = launcher.getWorkspace();
        dragLayer = launcher.getDragLayer();
        dragController = launcher.getDragController();
        center[0] = dragLayer.getWidth() / 2;
        center[1] = dragLayer.getHeight() / 2;
        // Opening shrinks the launcher views from 1 to 0.85 and closing grows them back, each over
        // 200 ms.
        openAnimations = createScaleAnimations(1f, 0.85f, center, 200);
        closeAnimations = createScaleAnimations(0.85f, 1f, center, 200);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleStrip = (IntegrateFolderTitleStrip) findViewById(R.id.tab);
        folderPager = (FolderViewPager) findViewById(R.id.vpager);
        // Reserves LauncherApplication.bottomPadding pixels at the pager's bottom.
        folderPager.setPadding(0,0,0,LauncherApplication.bottomPadding);
    }

    private void populateFolders(Folder folder, FolderInfo folderInfo) {
        List<FolderInfo> folderInfoList = launcher.getModel().getFolderInfos();
        Log.i("FolderRootLayout", "folderInfoList = " + folderInfoList.size());
        // The first page shown is the index of the entry whose id matches folderInfo. With folders
        // A, B, C and B opened, the pager starts at 1; with no match it stays 0.
        int startPage = 0;
        for (int i = 0; i < folderInfoList.size(); i++) {
            if (folderInfoList.get(i).id == folderInfo.id) {
                startPage = i;
            }
            FolderIcon icon = folderInfoList.get(i).getFolderIcon();
            // Entries without a FolderIcon are logged and get no page.
            if (icon == null) {
                Log.e("FolderRootLayout", "jdoe initViewPaper()_aFolderIcon为空i=" + i + ";id=" + folderInfoList.get(i).id);
            } else {
                Folder folderView = icon.getFolder();
                folderView.setOnClickListener(new FolderClickListener(this));
                folderViews.add(folderView);
            }
        }
        FolderPagerAdapter folderPagerAdapter = new FolderPagerAdapter(folderViews);
        folderPager.setAdapter(folderPagerAdapter);
        titleStrip.setFolderInfoList(folderInfoList);
        titleStrip.setViewPager(folderPager);
        folderPager.setCurrentItem(startPage);
    }

    public Folder getOpenFolderView() {
        if (folderViews != null) {
            Log.d("FolderRootLayout", "mViewList getOpenFolderView mViewList size  = " + folderViews.size());
        }
        // Returns the first page whose folder info is marked opened, or null when none is,
        // including when no pages have been built.
        for (int i = 0; i < folderViews.size(); i++) {
            Folder folder = (Folder) folderViews.get(i);
            Log.d("FolderRootLayout", "mViewList getOpenFolderView mViewList i  = " + i + " folder = " + folder);
            if (null != folder) {
                Log.d("FolderRootLayout", " folder.mInfo.opened = " + folder.info.opened);
                if (folder.info.opened) {
                    return folder;
                }
            }
        }
        return null;
    }

    public int getOpenFoderPageIndex() {
        return openFolderPageIndex;
    }

    public void setOpenFoderPageIndex(int index) {
        openFolderPageIndex = index;
    }

    public void restoreFolderPage(Folder folder) {
        // For a hotseat folder, the page saved by openFolder is restored. Otherwise the folder's
        // own screen is shown and origin moves to the location of its position. Neither page
        // change animates.
        if (folder.info.container == ItemInfo.CONTAINER_HOTSEAT) {
            workspace.setCurrentPage(getOpenFoderPageIndex(), false);
        } else {
            workspace.setCurrentPage(workspace.getPageIndexForScreen(folder.info.screen), false);
            origin = launcher.getLocationForPosition(folder.info.position);

        }
    }

    public boolean handleBack(boolean animate) {
        // Returns true only when the title strip had a folder open and was asked to close it, so
        // callers can tell whether back was consumed.
        if (titleStrip != null && titleStrip.isFolderOpen()) {
            titleStrip.close(animate);
            return true;
        }
        return false;
    }

    public void openFolder(FolderIcon folderIcon, View backgroundView, int[] origin) {
        this.backgroundView = backgroundView;
        this.origin = origin;
        Folder folder = folderIcon.getFolder();
        FolderInfo info = folderIcon.getFolderInfo();
        openFolderPageIndex = workspace.getCurrentPage();
        info.opened = true;
        // The opened flag is also set on the model entry with the same id and on its icon's
        // Folder, which is what getOpenFolderView checks. The loop stops at the first match.
        List<FolderInfo> folders = Launcher.getInstance().getModel().getFolderInfos();
        if (folders != null) {
            for (int i = 0; i < folders.size(); i++) {
                FolderInfo folderInfo = folders.get(i);
                if (folderInfo.id == info.id) {
                    folderInfo.opened = true;
                    FolderIcon icon = folderInfo.getFolderIcon();
                    icon.getFolder().info.opened = true;
                    Log.d("FolderRootLayout", "1 openFolder folder = " + icon.getFolder() + " info opened == true");
                    break;
                }
            }
        }
        folderViews.clear();
        titleStrip.setDragController(dragController);
        titleStrip.setDragLayer(dragLayer);
        // The backdrop is a blurred screen capture from BlurManager, wrapped as a drawable for
        // backgroundView.
        background = new BitmapDrawable(getResources(), BlurManager.getInstance(launcher).getBlurScreen(center, 0.85f));
        backgroundView.setBackground(background);
        populateFolders(folder, info);
        // The contains check keeps the folder from being added as a drop target twice across
        // repeated opens.
        if (!dragController.getDropTargets().contains(folder)) {
            dragController.addDropTarget(folder);
        }
        folder.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        dragLayer.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        fadeInBackground();
        animateIcons();
        animateScale(0f, 1f, this.origin, 200, true);
    }

    private void fadeInBackground() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        backgroundView.startAnimation(fadeIn);
    }

    /**
     * Returns three animations in a fixed order that callers index by: workspace, page indicator,
     * hotseat. Absolute pivots are in each view's own coordinates, so the window-space pivot is
     * shifted by the view's window location. With pivot (540, 960) and the hotseat at (0, 1700),
     * the hotseat pivot becomes (540, -740).
     */
    private ArrayList<ScaleAnimation> createScaleAnimations(float fromScale, float toScale, int[] pivot, int duration) {
        ArrayList<ScaleAnimation> animations = new ArrayList<ScaleAnimation>();

        ScaleAnimation workspaceAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, pivot[0], pivot[1]);
        workspaceAnimation.setDuration(duration);
        // setFillAfter keeps the final scale after the animation ends instead of snapping back.
        workspaceAnimation.setFillAfter(true);
        animations.add(workspaceAnimation);

        int[] pageIndicatorPivot = new int[2];
        launcher.getPageIndicator().getLocationInWindow(pageIndicatorPivot);
        ScaleAnimation pageIndicatorAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, pivot[0], pivot[1] - pageIndicatorPivot[1]);
        pageIndicatorAnimation.setDuration(duration);
        pageIndicatorAnimation.setFillAfter(true);
        animations.add(pageIndicatorAnimation);

        int[] hotseatPivot = new int[2];
        launcher.getHotseat().getLocationInWindow(hotseatPivot);
        ScaleAnimation hotseatAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, pivot[0] - hotseatPivot[0], pivot[1] - hotseatPivot[1]);
        hotseatAnimation.setDuration(duration);
        hotseatAnimation.setFillAfter(true);
        animations.add(hotseatAnimation);

        return animations;
    }

    private void animateIcons() {
        workspace.startAnimation(openAnimations.get(0));
        launcher.getPageIndicator().startAnimation(openAnimations.get(1));
        launcher.getHotseat().startAnimation(openAnimations.get(2));
    }


    private void animateScale(float from, float to, int[] pivot, int duration, boolean isOpening) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, from, to, pivot[0], pivot[1]);
        scaleAnimation.setDuration(duration);

        if (!isOpening) {
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        scaleAnimation.setAnimationListener(new FolderScaleListener(this, isOpening));
        startAnimation(scaleAnimation);
    }

    public void closeFolder() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        backgroundView.startAnimation(fadeOut);

        // The layout shrinks into origin, so a workspace folder moved by restoreFolderPage closes
        // toward its new location.
        animateScale(1f, 0f, origin, 200, false);
        workspace.startAnimation(closeAnimations.get(0));
        // Only the workspace animation carries CloseFolderListener, so the close end callback
        // comes from that one animation.
        closeAnimations.get(0).setAnimationListener(new CloseFolderListener(this));
        launcher.getPageIndicator().startAnimation(closeAnimations.get(1));
        launcher.getHotseat().startAnimation(closeAnimations.get(2));

    }
}
