/*
 * Drives WallpaperChooseActivity under Robolectric in its two launch modes: extra "mode_wallpaper"
 * 102 with a thumbnail URL and a large-picture URL served by a local LauncherServer, and 101 with
 * a data Uri that is either a file or Uri.EMPTY. Each test builds the intent, starts the activity
 * and then polls with waitFor until the image loader's and the saver's background threads have
 * posted their results. It then checks the wallpaper button, the shown bitmap and the files under
 * ThemePaths.wallpaperDir. The server lives for the whole class, while the ImageLoader singleton
 * and the static sharedBitmap are set up and cleared around every test so each test starts from
 * the same state. Free storage is faked through ShadowStatFs so that the activity's storage check
 * can be steered.
 */
package com.android.launcher.theme.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.launcher.theme.ThemeImageDownloader;
import com.android.launcher.theme.ThemePaths;
import com.android.launcher3.TestStatics;
import com.niuplay.launcher.R;
import com.niuplay.server.LauncherServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The wallpaper chooser in its two modes, with the image loader as ThemeManagerActivity sets it up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperChooseActivityTest {

    /**
     * Static so that the server starts only once per class; base holds the URL prefix that
     * online() builds on.
     */
    private static LauncherServer server;
    private static String base;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed in and the bound port is read back through getPort, so the URLs always
        // match the running server.
        server = LauncherServer.start(0, new File("stubs/server-data"));
        base = "http://127.0.0.1:" + server.getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        TestStatics.reset();
        context = RuntimeEnvironment.getApplication();
        // The device's /sdcard/Android/data, under which the app's wallpaper folder is made.
        new File(ThemePaths.wallpaperDir).getParentFile().getParentFile().mkdirs();
        // Ample room by default; only the low-storage test lowers it, and it does so before
        // starting its activity.
        setFreeStorage(1000);
        // The ImageLoader is a singleton: it is initialised here and destroyed in tearDown, so
        // every test gets a fresh configuration with the theme downloader.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new ThemeImageDownloader(context)).build());
    }

    @After
    public void tearDown() {
        // Destroying the singleton lets the next setUp's init take effect.
        ImageLoader.getInstance().destroy();
        // sharedBitmap is static, so without this a preview left by one test would be shown by the
        // next.
        WallpaperChooseActivity.sharedBitmap = null;
    }

    @Test
    public void onlineWallpaperIsSavedIntoTheWallpaperFolderThenSet() throws Exception {
        // Only the identity of this 8x8 bitmap matters: assertSame proves that the activity shows
        // this exact object first.
        Bitmap preview = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        WallpaperChooseActivity.sharedBitmap = preview;
        // Held until the preview has been seen, so that the pictures from the server come after it.
        ImageLoader.getInstance().pause();
        // setup() runs create through resume, so the first frame is built while the loader is
        // still paused.
        ActivityController<WallpaperChooseActivity> controller = start(online("wallpaper_2002.png"));
        WallpaperChooseActivity activity = controller.get();
        assertSame(preview, shownBitmap(activity));
        ImageLoader.getInstance().resume();

        Button button = activity.findViewById(R.id.toolbar_wallpaper_btn);
        // The button stays disabled until the large picture is in; waitFor pumps the main looper
        // so the loader's callbacks can run.
        waitFor(button::isEnabled);
        // The large picture (light blue) has replaced the thumbnail (green).
        int shown = shownBitmap(activity).getPixel(0, 0);
        assertTrue(Color.blue(shown) > Color.green(shown));
        // The picture is not yet on disk, so the button offers the download first.
        assertEquals(context.getString(R.string.theme_toolbar_download_wallpaper), button.getText());

        button.performClick();
        // The label changes as soon as the click is handled, while the save runs in the
        // background.
        assertEquals(context.getString(R.string.theme_toolbar_setting_wallpaper), button.getText());
        File saved = new File(ThemePaths.wallpaperDir, "wallpaper_2002.png");
        long size = new File("stubs/server-data/pics/wallpaper_2002.png").length();
        // Comparing the length with the server's source file waits for the whole file, not just
        // for it to appear, because a partly written file is shorter.
        waitFor(() -> saved.length() == size);

        button.performClick();
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // The shadow WallpaperManager records the bitmap it was given, so polling until it is
        // non-null waits for the background set.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The wallpaper's corner pixel must equal that of the shown large picture, which was
        // checked above to be bluer than the green thumbnail.
        assertEquals(shown, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // Advances the main looper 600 ms so that anything the activity posts after setting has
        // run before isFinishing is checked.
        idle(600);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alreadySavedWallpaperGoesStraightToSet() throws Exception {
        // A file with the large picture's name already in the folder makes the activity skip the
        // download.
        File saved = new File(ThemePaths.wallpaperDir, "wallpaper_2003.png");
        saved.getParentFile().mkdirs();
        // Its content need not match the server's picture, because this test only looks at the
        // button's label.
        writePng(saved, Color.BLUE);
        Button button = start(online("wallpaper_2003.png")).get().findViewById(R.id.toolbar_wallpaper_btn);
        waitFor(button::isEnabled);
        assertEquals(context.getString(R.string.theme_toolbar_setting_wallpaper), button.getText());
    }

    @Test
    public void lowStorageKeepsTheButtonDisabled() throws Exception {
        // 50 MB against the default 1000, set before start so that the activity sees it when it
        // checks.
        setFreeStorage(50);
        WallpaperChooseActivity activity = start(online("wallpaper_2004.png")).get();
        View loading = activity.findViewById(R.id.loading_layout);
        // The loading layout going away marks the load as finished, so the disabled button seen
        // next is final and not merely not ready yet.
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertFalse(activity.findViewById(R.id.toolbar_wallpaper_btn).isEnabled());
    }

    @Test
    public void localFileWithASpaceOpensAndIsDeletedAfterConfirming() throws Exception {
        // Uri.fromFile percent-encodes the space, so opening this file shows that the activity
        // gets back from the encoded Uri to the real file name.
        File file = new File(ThemePaths.wallpaperDir, "my sea.png");
        file.getParentFile().mkdirs();
        writePng(file, Color.GREEN);
        Intent intent = new Intent(context, WallpaperChooseActivity.class).putExtra("mode_wallpaper", 101)
                .setData(Uri.fromFile(file));
        WallpaperChooseActivity activity = start(intent).get();
        Button button = activity.findViewById(R.id.toolbar_wallpaper_btn);
        waitFor(button::isEnabled);
        assertEquals(Color.GREEN, shownBitmap(activity).getPixel(0, 0));
        assertEquals(context.getString(R.string.theme_toolbar_setting_wallpaper), button.getText());

        // Deleting asks first: the file must survive until the dialog's confirming button is
        // pressed.
        activity.findViewById(R.id.toolbar_delete_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(file.exists());
        // The click on recharge_finish both deletes the file and finishes the activity, as the
        // next two asserts show.
        dialog.findViewById(R.id.recharge_finish).performClick();
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeWallpaperOpensFromEmptyUri() throws Exception {
        // With Uri.EMPTY the activity shows the built-in theme picture from resources and makes
        // the delete button INVISIBLE.
        Intent intent = new Intent(context, WallpaperChooseActivity.class).putExtra("mode_wallpaper", 101)
                .setData(Uri.EMPTY);
        WallpaperChooseActivity activity = start(intent).get();
        waitFor(() -> activity.findViewById(R.id.toolbar_wallpaper_btn).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.toolbar_delete_btn).getVisibility());
        Bitmap theme = BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher_theme_image_wallpaper);
        // Matching width and height against a fresh decode of the drawable shows that the picture
        // came from that resource.
        assertEquals(theme.getWidth(), shownBitmap(activity).getWidth());
        assertEquals(theme.getHeight(), shownBitmap(activity).getHeight());
    }

    @Test
    public void tiltPansThePictureAndTapShowsTheMockupUntilBack() throws Exception {
        File file = new File(ThemePaths.wallpaperDir, "halves.png");
        file.getParentFile().mkdirs();
        writePng(file, Color.GREEN);
        Intent intent = new Intent(context, WallpaperChooseActivity.class).putExtra("mode_wallpaper", 101)
                .setData(Uri.fromFile(file));
        // Only create() is run here: the accelerometer has to be added to the shadow SensorManager
        // before start and resume, so that it exists when the activity looks for it.
        ActivityController<WallpaperChooseActivity> controller =
                Robolectric.buildActivity(WallpaperChooseActivity.class, intent).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WallpaperChooseActivity activity = controller.start().resume().visible().get();
        waitFor(() -> activity.findViewById(R.id.toolbar_wallpaper_btn).isEnabled());

        // The window starts on the middle half; tilted to the left it moves onto the right half.
        WallpaperScrollWidget widget = activity.findViewById(R.id.wallpaper_scrollwidget);
        // The middle half of the 200-pixel-wide picture spans x 50 to 150, so the view's left
        // column shows x 50, which is still in the green half.
        assertEquals(Color.GREEN, draw(widget, 1).getPixel(0, 10));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {5f, 0f, 9f}).build());
        // The pan is animated over drawn frames, so 120 draws are made before reading; the window
        // now starts at x 100, where the black half begins.
        assertEquals(Color.BLACK, draw(widget, 120).getPixel(0, 10));

        View actionBar = activity.findViewById(R.id.action_bar);
        View mockup = activity.findViewById(R.id.preview_img);
        // A tap hides the action bar and shows the mockup; 400 ms lets the change run to its end.
        widget.performClick();
        idle(400);
        assertEquals(View.GONE, actionBar.getVisibility());
        assertEquals(View.VISIBLE, mockup.getVisibility());
        // Back first undoes the mockup instead of closing the activity.
        activity.onBackPressed();
        idle(400);
        assertEquals(View.VISIBLE, actionBar.getVisibility());
        assertEquals(View.GONE, mockup.getVisibility());
        assertFalse(activity.isFinishing());
    }

    private Intent online(String big) {
        // The thumbnail is always wallpaper_2001.png; only the large picture's name varies, and
        // the saved file in the wallpaper folder takes that name.
        return new Intent(context, WallpaperChooseActivity.class).putExtra("mode_wallpaper", 102)
                .putExtra("mode_wallpaper_url_thumb", base + "/pics/wallpaper_2001.png")
                .putExtra("mode_wallpaper_url_big", base + "/pics/" + big);
    }

    private static ActivityController<WallpaperChooseActivity> start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(WallpaperChooseActivity.class, intent).setup();
    }

    private static Bitmap shownBitmap(WallpaperChooseActivity activity) {
        WallpaperScrollWidget widget = activity.findViewById(R.id.wallpaper_scrollwidget);
        // Assumes the widget's drawable is a BitmapDrawable; anything else fails with
        // ClassCastException.
        return ((BitmapDrawable) widget.getDrawable()).getBitmap();
    }

    private static Bitmap draw(View view, int frames) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < frames; i++) {
            // Animations driven by drawing advance once per draw, so frames counts animation
            // steps; only the last draw's output is returned.
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** A picture whose left half has the colour and whose right half is black. */
    private static void writePng(File file, int color) throws Exception {
        // 200x100, with the left 100 columns coloured, which leaves x 100 to 199 black.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(0, 0, 100, 100, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void setFreeStorage(int megabytes) {
        // Multiplying by 256 turns megabytes into Robolectric's 4 KB blocks: 1000 gives 256000
        // blocks, about 1000 MB, for total, free and available alike.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), megabytes * 256, megabytes * 256,
                megabytes * 256);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock and runs whatever becomes due; in this mode nothing
        // on the main looper runs by itself.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The image loader and the savers work on their own threads: idle the main looper until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms of looper time and 25 ms of real sleep, which gives about 10
        // s of looper time and 5 s of wall time before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(50);
            // The real sleep gives the background threads time to work, while the idle runs the
            // results they post to the main thread.
            Thread.sleep(25);
        }
        // The condition is checked once more after the loop, so one that turns true in the last
        // round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aLocalPictureIsDecodedInRgb565() throws Exception {
        // A JPEG, which has no alpha that would keep it in ARGB_8888.
        File file = new File(ThemePaths.wallpaperDir, "field.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 200x100 bitmap is enough, because only the decoded config is checked.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WallpaperChooseActivity activity = start(new Intent(context, WallpaperChooseActivity.class)
                .putExtra("mode_wallpaper", 101).setData(Uri.fromFile(file))).get();
        waitFor(() -> activity.findViewById(R.id.toolbar_wallpaper_btn).isEnabled());
        // RGB_565 shows that the activity decodes a local picture without alpha in that config.
        assertEquals(Bitmap.Config.RGB_565, shownBitmap(activity).getConfig());
    }
}
