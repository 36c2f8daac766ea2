/*
 * Shows one wallpaper full screen, in one of two modes. Mode 101 is local: the image comes from
 * the intent's data URI, or from the current theme's built-in wallpaper when that URI is empty.
 * Mode 102 is online: a placeholder shows first, then the thumbnail, then the full-size image. The
 * scroll widget pans the image with the accelerometer while the activity is resumed. The main
 * button first saves the image into the wallpaper directory, copying the disk-cache file when one
 * is known and otherwise re-encoding the shown bitmap. A second press sets it as the system
 * wallpaper and finishes. The listener and thread classes in this package read and write the
 * activity's package-private fields.
 */
package com.android.launcher.theme.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.launcher.statistics.base.TrackedActivity;
import com.android.launcher.theme.ThemeImageDownloader;
import com.android.launcher.theme.LocalThemes;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.ui.MessageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class WallpaperChooseActivity extends TrackedActivity implements View.OnClickListener{
    /**
     * 101 means local and 102 means online; any other value, including the default 0, loads no
     * image.
     */
    private int mode = 0;
    private Uri wallpaperUri;
    View actionBar;
    private View rootView;
    ImageView previewImage;
    Button wallpaperButton;
    
    private ImageView deleteButton;
    private View backButton;
    WallpaperScrollWidget scrollWidget;
    
    private Handler handler = new Handler();
    WallpaperManager wallpaperManager;
   
    private String thumbnailUrl;
    String wallpaperUrl;
    /**
     * Set only in mode 101 with a non-empty URI; the delete dialog's confirm removes this file.
     */
    String localPath;
    DisplayImageOptions displayOptions;
    private ImageSize screenSize;
    /**
     * Name of the saved copy in the wallpaper directory; set only in mode 102, from the last
     * segment of the URL.
     */
    String fileName;
    /**
     * Filled in the background by CheckWallpaperTask; stays null until that finishes.
     */
    ArrayList<String> wallpaperNames;
    LocalThemes themeHelper;
    View loadingLayout;
    private SensorManager sensorManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private static final String logTag = WallpaperChooseActivity.class.getName();
    private CheckWallpaperTask loadTask;
    
    /**
     * True while the toolbar is faded out; the animation listeners read it to decide visibility.
     */
    boolean controlsHidden = false;
    /**
     * Absolute path of the loaded image's disk-cache file, set by WallpaperLoadListener; null
     * makes applyWallpaper re-encode the shown bitmap instead.
     */
    String cachedPath = null;
    private MessageDialog dialog;
    /**
     * False means the button saves the image; true means it sets the system wallpaper. It becomes
     * true in mode 101, after a save, or when CheckWallpaperTask finds the file already saved.
     */
    boolean wallpaperSet = false;
    /**
     * Shown as a placeholder in mode 102 before the thumbnail loads; cleared in onDestroy.
     */
    public static Bitmap sharedBitmap;
    
    private ImageLoadingListener thumbnailListener = new ThumbnailLoadListener(WallpaperChooseActivity.this);
    ImageLoadingListener wallpaperListener = new WallpaperLoadListener(WallpaperChooseActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.theme_wallpaper_choose_activity);
        
        //读取从上一个activity传过来的intent
        readIntent();
        
        // readIntent runs before any view is looked up, so it only sets fields. Its task's
        // onPostExecute uses wallpaperButton, but that is posted to this UI thread and cannot run
        // until onCreate returns.
        rootView = findViewById(R.id.root);

        deleteButton = (ImageView) findViewById(R.id.toolbar_delete_btn);
        previewImage = (ImageView) findViewById(R.id.preview_img);
        wallpaperButton = (Button) findViewById(R.id.toolbar_wallpaper_btn);
        actionBar = findViewById(R.id.action_bar);
        backButton = findViewById(R.id.back);
        loadingLayout = findViewById(R.id.loading_layout);
        
        backButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        scrollWidget = (WallpaperScrollWidget) findViewById(R.id.wallpaper_scrollwidget);
        scrollWidget.setOnClickListener(this);
        // Tap toggling stays off until WallpaperLoadListener enables clicks after the full image
        // loads.
        scrollWidget.setClickable(false);

        wallpaperManager = WallpaperManager.getInstance(this);
        
        // At this point wallpaperSet reflects only readIntent: true in mode 101. In mode 102
        // CheckWallpaperTask may relabel the button later.
        if(wallpaperSet){
            wallpaperButton.setText(R.string.theme_toolbar_setting_wallpaper);
            
        }
        else{
            wallpaperButton.setText(R.string.theme_toolbar_download_wallpaper);
        }

        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory. Disk
        // caching is what lets WallpaperLoadListener find a file for cachedPath.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Must follow the displayOptions assignment, because loadImages passes it to the loader.
        loadImages();
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenSize = new ImageSize(metrics.widthPixels, metrics.heightPixels);
        
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-bright wake lock keeps the display on while previewing; it is acquired in
        // onResume and released in onPause, so the calls stay paired.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
        
    }

    @Override
    protected void onResume() {
        // Scroll the wallpaper with the accelerometer:
        Sensor currentSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The widget itself is the sensor listener; it is unregistered in onPause and in
        // setAsWallpaper.
        sensorManager.registerListener(scrollWidget, currentSensor, SensorManager.SENSOR_DELAY_UI);
        wakeLock.acquire();
        super.onResume();
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(scrollWidget);
        // Wake locks are reference-counted by default, so each acquire in onResume needs this
        // matching release.
        wakeLock.release();
        super.onPause();
    }

    private void readIntent(){
        // Falls back to 0 when the extra is absent, which matches neither mode.
        mode = getIntent().getIntExtra("mode_wallpaper", 0);
        
        // local wallpaper
        if(mode == 101){
            // Mode 101 expects intent data; Uri.EMPTY selects the current theme's own wallpaper in
            // loadImages.
            wallpaperUri = getIntent().getData();
            wallpaperSet = true;
        }
        
        // online wallpaper
        if(mode == 102){
            //初始化url
            thumbnailUrl = getIntent().getStringExtra("mode_wallpaper_url_thumb");
            wallpaperUrl = getIntent().getStringExtra("mode_wallpaper_url_big");
            // The saved file's name is the URL's last path segment. For example,
            // ".../walls/sea.jpg" gives "sea.jpg", while a last segment such as "img?id=3" lacks
            // an accepted ending and gets the fixed fallback name.
            String[] split = wallpaperUrl.split("/");
            if(split != null && split.length != 0 && isImageFile(split[split.length - 1])){
                fileName = split[split.length - 1];
            }else{
                fileName = "defult.jpg";
            }
            
            wallpaperSet = false;

            themeHelper = LocalThemes.getInstance(getApplicationContext());
            loadTask = new CheckWallpaperTask(WallpaperChooseActivity.this);
            // Looks up saved names off the UI thread; the string argument is not read by the task.
            loadTask.execute("");
        }
    }
    
    private void loadImages() {
        // The button stays disabled until WallpaperLoadListener enables it after a full load, and
        // only when storage is not low.
        wallpaperButton.setEnabled(false);
        // Delete applies only to a real local file. The mode test comes first, so wallpaperUri,
        // which is null outside mode 101, is never dereferenced.
        deleteButton.setVisibility((mode == 101) && (!wallpaperUri.equals(Uri.EMPTY)) ? View.VISIBLE : View.INVISIBLE);
        
        if(mode == 101){
            //显示是否修改过的壁纸
            if(wallpaperUri.equals(Uri.EMPTY)){
                int themeId = LocalThemes.getInstance(this).loadSavedTheme().id;
                int wallpaperResId = LocalThemes.getInstance(this).getWallpaperResId();
                // themeId and wallpaperResId are appended directly after the prefix, with no
                // separator.
                String uri = ThemeImageDownloader.INPUTSTREAM + themeId + wallpaperResId;
                // These options attach LocalThemes.getWallpaperStream as downloader extra data, so
                // this request gets its bytes from the theme rather than from a URL.
                ImageLoader.getInstance().displayImage(uri, scrollWidget, createDisplayOptions(), wallpaperListener);
            }else{
                // getPath() decodes the URI, so a name with a space or '%' is the file's real name.
                localPath = wallpaperUri.getPath();
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(localPath), scrollWidget, displayOptions, wallpaperListener);
            }
        }
        
        //先加载小的低分辨率图作为loading过程中的显示
        if(mode == 102){
            // The shared bitmap appears at once. ThumbnailLoadListener then starts the full-size
            // load once the thumbnail finishes or fails.
            scrollWidget.setImageBitmap(sharedBitmap);
            ImageLoader.getInstance().displayImage(thumbnailUrl, scrollWidget,
                    displayOptions, thumbnailListener);
            Log.d("", "devuser wallpaper url mThumbnailUrl = "+thumbnailUrl);
            Log.d("", "devuser wallpaper url mWallpaperUrl = "+wallpaperUrl);
        }
    }
        


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.toolbar_wallpaper_btn://下载壁纸按钮
            // The first press saves a copy and relabels the button; a later press sets the system
            // wallpaper. wallpaperSet turns true even when applyWallpaper reports failure.
            if(!wallpaperSet){
                applyWallpaper();
                wallpaperSet = true;
                wallpaperButton.setText(R.string.theme_toolbar_setting_wallpaper);
            }
            else{
                setAsWallpaper();
            }
            break;
            
        case R.id.wallpaper_scrollwidget:
            // Reached only after WallpaperLoadListener makes the widget clickable.
            toggleControls(!controlsHidden);
            break;
            
        case R.id.back:
            onBackPressed();
            break;
            
        case R.id.toolbar_delete_btn:
            showDeleteDialog();
            break;
            
        default:
            break;
        }
    }

    public void toggleControls(boolean hidden) {
        // Asking for the current state returns early, so a repeated call does not restart the
        // fades.
        if (controlsHidden == hidden)
            return;
        // Set before the animations start because their listeners read this flag in
        // onAnimationStart and onAnimationEnd.
        controlsHidden = hidden;

        Animation fadeAnim = AnimationUtils.loadAnimation(this, controlsHidden ? R.anim.fade_out_fast : R.anim.fade_in_fast);
        // Fill-after keeps the final alpha, so a faded-out view stays transparent until its
        // listener sets it to GONE.
        fadeAnim.setFillAfter(true);
        fadeAnim.setAnimationListener(new ActionBarAnimationListener(this));
        actionBar.startAnimation(fadeAnim);

        // Each view gets its own Animation instance and listener, since each listener changes a
        // different view.
        fadeAnim = AnimationUtils.loadAnimation(this, controlsHidden ? R.anim.fade_out_fast : R.anim.fade_in_fast);
        fadeAnim.setFillAfter(true);
        fadeAnim.setAnimationListener(new ButtonAnimationListener(this));
        wallpaperButton.startAnimation(fadeAnim);
        
        // The condition is reversed here: the preview fades in while the toolbar fades out, and
        // the reverse.
        fadeAnim = AnimationUtils.loadAnimation(this, !controlsHidden ? R.anim.fade_out_fast : R.anim.fade_in_fast);
        fadeAnim.setFillAfter(true);
        fadeAnim.setAnimationListener(new PreviewAnimationListener(this));
        previewImage.startAnimation(fadeAnim);
    }

    private void applyWallpaper() {
        // Copying the cache file keeps the downloaded bytes unchanged. The success toast is shown
        // as soon as the copy or save thread starts, before the write finishes.
        if (cachedPath != null){
            copyToWallpaperDir(new File(cachedPath));
            showToast(R.string.download_wallpaper_success);
        }
        else {
            // This assumes the widget holds a BitmapDrawable; a null drawable means nothing
            // loaded, which shows the failure toast.
            BitmapDrawable bitmapDrawable = (BitmapDrawable)scrollWidget.getDrawable();
            if (bitmapDrawable != null) {
                saveBitmap(bitmapDrawable.getBitmap());
                showToast(R.string.download_wallpaper_success);
            } else {
                showToast(R.string.download_wallpaper_fail);
            }
        }
    }

    private void setAsWallpaper() {
        sendEvent("按钮点击事件","设置壁纸","WALLPAPER",0L);
        showToast(R.string.set_wallpaper_success);
        // The button is disabled so the wallpaper cannot be set twice while the thread runs.
        wallpaperButton.setEnabled(false);
        // Zeroing the speed and stopping sensor updates freezes the pan before the thread reads
        // the bitmap.
        scrollWidget.resetScroll();
        sensorManager.unregisterListener(scrollWidget);
        new SetWallpaperThread(this).start();
        // Finishing 500 ms later does not wait for SetWallpaperThread, which keeps running on its
        // own.
        handler.postDelayed(new FinishRunnable(this), 500);
    }

    @Override
    public void onBackPressed() {
        // With controls hidden, the first back press only brings them back; a second press leaves
        // the activity.
        if (controlsHidden) {
            toggleControls(false);
        } else {
            super.onBackPressed();
        }
    }

    private void copyToWallpaperDir(File file) {
        // The copy runs off the UI thread; the target name is taken from fileName when the thread
        // runs.
        new CopyFileThread(WallpaperChooseActivity.this,file).start();
    }

    public void saveBitmap(Bitmap bm) {
        // The JPEG encode and write happen on a new thread, away from the UI thread.
        new Thread(new SaveBitmapRunnable(WallpaperChooseActivity.this,bm)).start();
    }

    private DisplayImageOptions createDisplayOptions() {
       // A new options object is built per call; unlike displayOptions it skips EXIF handling and
       // carries the theme stream supplier.
       return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).extraForDownloader((Callable<InputStream>) LocalThemes.getInstance(this)::getWallpaperStream).build();
    }

    private boolean isImageFile(String name) {
        // Only the exact lower- or upper-case endings are accepted. For example, "a.Jpg" and
        // "a.jpeg" both return false.
        return name.endsWith(".jpg") || name.endsWith(".JPG") || name.endsWith(".png") || name.endsWith(".PNG");
    }
    
    final boolean hasWallpaperNamed(String name) {
        // A null or empty list, or a null name, gives false before any matching.
        if (wallpaperNames == null || wallpaperNames.size() == 0 || name == null)
            return false;
        for (String s : wallpaperNames)
            if (s.endsWith(name))
                return true;
        return false;
    }
    
    protected void showToast(int id){
        // The toast uses the application context, so it holds no reference to this activity.
        Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dropping the widget bitmaps and the static reference lets the bitmaps be collected once
        // the activity is gone.
        previewImage.setImageBitmap(null);
        scrollWidget.setImageBitmap(null);
        sharedBitmap = null;
        // A dialog still on screen is dismissed so its window is not left attached to a destroyed
        // activity.
        if(dialog != null){
            dialog.dismiss();
        }
        super.onDestroy();
    }
    
    public void showDeleteDialog(){
        // Each call builds a new dialog and replaces the field, so onDestroy dismisses only the
        // most recent one.
        dialog = new MessageDialog(this, Gravity.CENTER, true);
        dialog.setTitleVisible(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(R.string.delete_wallpaper_message);
        dialog.setConfirmButton(R.string.delete_wallpaper_confirm, new DeleteClickListener(WallpaperChooseActivity.this));
        dialog.setCancelButton(R.string.delete_wallpaper_cancel, new CancelClickListener(WallpaperChooseActivity.this));
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so that
        // case only logs.
        if (!isFinishing()){
            dialog.show();
        }else{
            Log.d(logTag, "context = " + this + " activity is finish !");
        }
    }
}
