/*
 * Resolves a launcher component to an icon drawable from the active theme, using a table that maps
 * component keys to theme icon resource names. A single shared instance holds the table and an
 * application context. getInstance creates that instance on its first call, and
 * registerDefaultIcons fills the table through putIcon. getDrawable then builds the same
 * lower-cased "class/package" key from a ComponentName and looks it up; on a hit it asks
 * ThemeManager's current theme for the named icon. The table starts empty, so every getDrawable
 * call returns null until registerDefaultIcons has run on the shared instance.
 */
package com.android.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps launcher components to theme icon resource names. The lookup key is "activityclass/package"
 * in lower case. getDrawable asks the current theme for the named icon.
 */
public class ThemeIconResolver {

    /**
     * Context passed to ThemeManager on every lookup; it is the application context of the one given
     * on the first getInstance call.
     */
    private Context context;

    /**
     * Created lazily by getInstance and then kept. None of the code shown clears or replaces it,
     * so the table and context it holds live as long as the class stays loaded.
     */
    private static ThemeIconResolver instance = null;

    // Keys are "activityclass/package" in lower case, values are theme icon resource names.
    private HashMap<String, String> iconMap;

    /**
     * Private, so callers can only get an instance through getInstance. The map starts empty, and
     * entries exist only after registerDefaultIcons has filled it.
     */
    private ThemeIconResolver(Context context) {
        iconMap = new HashMap<String, String>();
        // Stores the application context taken from the caller's context, not the caller's context
        // itself. This is the context passed to ThemeManager on every lookup in getDrawable.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the one shared resolver. The context argument is used only on the first call, when
     * it supplies the application context; later calls ignore it and return the existing instance.
     * This method does not call registerDefaultIcons, so a caller must do that separately before
     * any lookup can find a mapping.
     */
    public static ThemeIconResolver getInstance(Context context) {
        if (instance == null) {
            // Reached only while instance is still null, that is, on the first call. The
            // constructor reads context.getApplicationContext(), so that first call needs a
            // non-null context.
            instance = new ThemeIconResolver(context);
        }
        return instance;
    }

    /**
     * Fills the table with the built-in mappings, grouped by icon name: each group lists several
     * launcher components that should all show the same themed icon. Entries are put in order
     * through putIcon, so when a key appears more than once, the last put decides its icon name.
     * Calling this again re-puts the same pairs in the same order and leaves the table as it was.
     * It must run before getDrawable can return anything other than null.
     */
    public void registerDefaultIcons() {

        // Calendar group. Each key is the activity's fully qualified class name, a slash, then its
        // package name; getDrawable builds its key in the same class-first order. For example, a
        // component with package com.android.calendar and class
        // com.android.calendar.LaunchActivity becomes
        // "com.android.calendar.launchactivity/com.android.calendar" after lower-casing, and that
        // key maps to launcher_theme_ic_app_calendar.
        putIcon("com.meizu.flyme.calendar.allinoneactivity/com.android.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.android.calendar.allinoneactivity/com.android.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.bbk.calendar.mainactivity/com.bbk.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.htc.calendar.calendaractivitymain/com.htc.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.android.calendar.launchactivity/com.android.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.yulong.android.calendar.ui.base.launchactivity/com.yulong.android.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.lenovo.calendar.allinoneactivity/com.lenovo.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.android.calendar.allinoneactivity/com.android.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.lenovo.app.calendar.monthactivitynew/com.lenovo.app.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.android.calendar.allinoneactivity/com.google.android.calendar",
                "launcher_theme_ic_app_calendar");
        putIcon("com.android.calendar.allinoneactivity/com.asus.calendar",
                "launcher_theme_ic_app_calendar");

        // Calculator group; every key here maps to launcher_theme_ic_app_calculator. The package
        // half has to equal the component's package exactly, so a key whose package ends in
        // ".preset" matches only components from that exact package, not from the same package
        // without the suffix.
        putIcon("com.meizu.flyme.calculator.calculator/com.meizu.flyme.calculator",
                "launcher_theme_ic_app_calculator");
        putIcon("com.android.calculator2.calculator/com.android.calculator2",
                "launcher_theme_ic_app_calculator");
        putIcon("com.sec.android.app.popupcalculator.calculator/com.sec.android.app.popupcalculator",
                "launcher_theme_ic_app_calculator");
        putIcon("com.android.bbkcalculator.calculator/com.android.bbkcalculator",
                "launcher_theme_ic_app_calculator");
        putIcon("cn.nubia.calculator2.calculator/cn.nubia.calculator2.preset",
                "launcher_theme_ic_app_calculator");
        putIcon("com.tyd.calculator.advancedcalulator/com.tyd.calculator",
                "launcher_theme_ic_app_calculator");
        putIcon("com.android.calculator.calculator/com.android.calculator",
                "launcher_theme_ic_app_calculator");
        putIcon("com.asus.calculator.calculator/com.asus.calculator",
                "launcher_theme_ic_app_calculator");

        // Camera group. Several keys pair a camera class with a package whose name does not share
        // the class's prefix. Matching compares the whole joined string, so such a key is hit only
        // when the component reports exactly that class together with exactly that package.
        putIcon("com.meizu.media.camera.cameralauncher/com.meizu.media.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.cameralauncher/com.android.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.cameralauncher/com.android.gallery3d",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.cameraactivity/com.android.gallery3d",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.cameraentry/com.android.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.hwcamera/com.android.gallery3d",
                "launcher_theme_ic_app_camera");
        putIcon("com.sonyericsson.android.camera.cameraactivity/com.sonyericsson.android.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.oppo.camera.camera/com.oppo.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.camera/com.android.gallery3d",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.camera/com.android.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.htc.camera.cameraentry/com.htc.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.jrdcamera.cameralauncher/com.jrdcom.android.gallery3d",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.kbstyle2camera/com.android.gallery3d",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.cameralauncher/com.android.camera2",
                "launcher_theme_ic_app_camera");
        putIcon("com.baidu.camera.cameralauncher/com.baidu.gallery3d",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.cameralauncher/com.meitu.gallery",
                "launcher_theme_ic_app_camera");
        putIcon("com.sec.android.app.camera.camera/com.sec.android.app.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.lge.camera.cameraapplauncher/com.lge.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.cameralauncher/com.lenovo.scg",
                "launcher_theme_ic_app_camera");
        putIcon("com.android.camera.cameralauncher/com.google.android.googlecamera",
                "launcher_theme_ic_app_camera");
        putIcon("com.asus.camera.cameraapp/com.asus.camera",
                "launcher_theme_ic_app_camera");
        putIcon("com.zte.camera.cameraactivity/com.zte.camera",
                "launcher_theme_ic_app_camera");

        // Browser group. Putting the same key twice with the same icon name still leaves a single
        // map entry, so a key repeated inside one group changes nothing.
        putIcon("com.android.browser.browseractivity/com.android.browser",
                "launcher_theme_ic_app_browser");
        putIcon("com.sec.android.app.sbrowser.sbrowsermainactivity/com.sec.android.app.sbrowser",
                "launcher_theme_ic_app_browser");
        putIcon("com.android.browser.browseractivity/com.android.browser",
                "launcher_theme_ic_app_browser");
        putIcon("com.htc.sense.browser.browseractivity/com.htc.sense.browser",
                "launcher_theme_ic_app_browser");
        putIcon("com.huawei.android.webcustomize.webcustomize/com.huawei.android.webcustomize",
                "launcher_theme_ic_app_browser");
        putIcon("com.android.browser.browseractivity/com.asus.browser",
                "launcher_theme_ic_app_browser");

        // Phone group; every key here maps to launcher_theme_ic_app_phone unless a later put
        // replaces it. Several keys share a class name and differ only in package, or the reverse,
        // and each such pair needs its own entry because lookups match only the full string.
        putIcon("com.android.contacts.activites.twelvekeydialer/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.dalnovex.contacts.mainactivity/com.dalnovex.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.activities.auroradialactivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.activities.dialtactsactivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.dialer.dialtactsactivity/com.android.dialer",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.dialeractivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.activities.twelvekeydialer/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.dialtactsactivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.lenovo.ideafriend.alias.dialtactsactivity/com.lenovo.ideafriend",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.activities.dialtactsactivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.dialer.dialtactsactivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.twelvekeydialer/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.htccontacts.dialertabactivity/com.android.htccontacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.activities.contactslauncheractivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.sonyericsson.android.socialphonebook.dialerentryactivity/com.sonyericsson.android.socialphonebook",
                "launcher_theme_ic_app_phone");
        putIcon("com.htc.contacts.dialertabactivity/com.htc.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.activities.dialtactsactivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.yulong.android.contacts.dial.dialactivity/com.yulong.android.contacts.dial",
                "launcher_theme_ic_app_phone");
        // The people group further down puts this same key again with
        // launcher_theme_ic_app_people. Because the later put wins, lookups for package
        // com.android.contacts with class com.android.contacts.activities.PeopleActivity return
        // the people icon, not the phone icon.
        putIcon("com.android.contacts.activities.peopleactivity/com.android.contacts",
                "launcher_theme_ic_app_phone");
        putIcon("com.google.android.dialer.extensions.googledialtactsactivity/com.google.android.dialer",
                "launcher_theme_ic_app_phone");
        putIcon("com.android.contacts.activities.dialtactsactivity/com.asus.contacts",
                "launcher_theme_ic_app_phone");


        // People group. It is registered after the phone group, so a key that appears in both
        // groups ends up mapped to launcher_theme_ic_app_people.
        putIcon("com.android.contacts.activities.aurorapeopleactivity/com.android.contacts",
                "launcher_theme_ic_app_people");
        putIcon("com.android.contacts.activities.peopleactivity/com.android.contacts",
                "launcher_theme_ic_app_people");
        putIcon("com.android.contacts.dialtactscontactsentryactivity/com.android.contacts",
                "launcher_theme_ic_app_people");
        putIcon("com.android.htccontacts.browselayercarouselactivity/com.android.htccontacts",
                "launcher_theme_ic_app_people");
        putIcon("com.meizu.mzsnssyncservice.ui.snstabactivity/com.meizu.mzsnssyncservice",
                "launcher_theme_ic_app_people");
        putIcon("com.htc.contacts.browselayercarouselactivity/com.htc.contacts",
                "launcher_theme_ic_app_people");
        putIcon("com.android.contacts.contactslistactivity/com.android.contacts",
                "launcher_theme_ic_app_people");
        putIcon("com.lenovo.ideafriend.alias.peopleactivity/com.lenovo.ideafriend",
                "launcher_theme_ic_app_people");
        putIcon("com.sonyericsson.android.socialphonebook.launchactivity/com.sonyericsson.android.socialphonebook",
                "launcher_theme_ic_app_people");
        putIcon("com.yulong.android.contacts.ui.main.contactmainactivity/com.yulong.android.contacts",
                "launcher_theme_ic_app_people");
        putIcon("com.dalnovex.contacts.contactsactivity/com.dalnovex.contacts",
                "launcher_theme_ic_app_people");
        putIcon("com.android.contacts.activities.peopleactivity/com.asus.contacts",
                "launcher_theme_ic_app_people");
        putIcon("com.android.contacts.activities.peopleactivity/com.google.android.contacts",
                "launcher_theme_ic_app_people");

        // SMS group. Some keys combine a messaging class with a package of a different name, for
        // example a conversation-list class under the contacts package. Each such key is matched
        // only against a component that reports exactly that class and package.
        putIcon("com.android.mms.ui.mmsactivity/com.android.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.mmstabactivity/com.android.mms ",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.bootactivity/com.android.mms ",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.mailboxmode.modechooser/com.android.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.aurora.mms.ui.auroraconvlistactivity/com.android.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.conversationlist/com.android.contacts",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.conversationcomposer/com.android.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.bootactivity/com.android.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.conversationlist/com.android.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.huawei.hotalk.mainactivity/com.huawei.message",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.contacts.mmsconversationactivity/com.android.contacts",
                "launcher_theme_ic_app_sms");
        putIcon("com.yulong.android.mms.ui.mmsmainlistformactivity/com.android.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.htc.sense.mms.ui.conversationlist/com.htc.sense.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.lenovo.ideafriend.alias.mmsactivity/com.lenovo.ideafriend",
                "launcher_theme_ic_app_sms");
        putIcon("com.sonyericsson.conversations.ui.conversationlistactivity/com.sonyericsson.conversations",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.mmstabactivity/com.android.mms",
                "launcher_theme_ic_app_sms");
        putIcon("com.dalnovex.csmms.messagesactivity/com.dalnovex.csmms",
                "launcher_theme_ic_app_sms");
        putIcon("com.android.mms.ui.conversationlist/com.asus.message",
                "launcher_theme_ic_app_sms");


        // Gallery group. Keys repeated inside it carry the same icon name and collapse into one
        // entry, so the table ends up with fewer gallery entries than there are put calls.
        putIcon("com.android.gallery3d.app.gallery/com.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.android.gallery3d.app.galleryactivity/com.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.android.gallery3d.app.galleryactivity/com.google.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.intel.android.gallery3d.app.gallery/com.intel.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.meizu.media.gallery.galleryactivity/com.meizu.media.gallery",
                "launcher_theme_ic_app_gallery");
        putIcon("com.sec.android.gallery3d.app.galleryactivity/com.sec.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.oppo.gallery3d.app.gallery/com.oppo.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.sonyericsson.album.mainactivity/com.sonyericsson.album",
                "launcher_theme_ic_app_gallery");
        putIcon("com.htc.album.albummain.activitymaintabhost/com.htc.album",
                "launcher_theme_ic_app_gallery");
        putIcon("com.sec.android.gallery3d.app.gallery/com.sec.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.miui.gallery.app.gallery/com.miui.gallery",
                "launcher_theme_ic_app_gallery");
        putIcon("com.jrdcom.android.gallery3d.app.gallery/com.jrdcom.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.cs.gallery3d.app.gallery/com.cs.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.baidu.gallery3d.app.gallery/com.baidu.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.android.gallery3d.app.gallery/com.meitu.gallery",
                "launcher_theme_ic_app_gallery");
        putIcon("com.android.gallery3d.app.gallery/com.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.android.gallery3d.app.gallery/com.android.gallery3d",
                "launcher_theme_ic_app_gallery");
        putIcon("com.lenovo.scg.app.gallery/com.lenovo.scg",
                "launcher_theme_ic_app_gallery");
        putIcon("com.asus.gallery.app.ephotoactivity/com.asus.gallery",
                "launcher_theme_ic_app_gallery");

        // Clock group; every key here maps to launcher_theme_ic_app_deskclock. Example: package
        // com.android.deskclock with class com.android.deskclock.DeskClock builds
        // "com.android.deskclock.deskclock/com.android.deskclock", which is one of the keys below.
        putIcon("com.meizu.flyme.alarmclock.alarmclock/com.android.alarmclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.asus.deskclock.deskclock/com.asus.deskclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.android.deskclock.alarmclock/com.android.deskclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.sec.android.app.clockpackage.clockpackage/com.sec.android.app.clockpackage",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.android.deskclock.deskclock/com.android.deskclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.htc.android.worldclock.worldclocktabcontrol/com.htc.android.worldclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.android.deskclock.alarmsmainactivity/com.android.deskclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.android.alarmclock.alarmclock/com.android.alarmclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("zte.com.cn.alarmclock.alarmclock/zte.com.cn.alarmclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.oppo.alarmclock.alarmclock/com.oppo.alarmclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.android.deskclock.deskclocktabactivity/com.android.deskclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.lenovo.clock.clock/com.lenovo.deskclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.baidu.baiduclock.baiduclock/com.baidu.baiduclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.uniscope.deskclock.deskclockmainactivity/com.uniscope.deskclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.android.bbkclock.timer/com.android.bbkclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.lge.clock.defaultalarmclockactivity/com.lge.clock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.jrdcom.timetool.timetoolactivity/com.android.deskclock",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.sonyericsson.organizer.organizer/com.sonyericsson.organizer",
                "launcher_theme_ic_app_deskclock");
        putIcon("cn.nubia.deskclock.deskclock/cn.nubia.deskclock.preset",
                "launcher_theme_ic_app_deskclock");
        putIcon("yulong.xtime.ui.main.xtimeactivity/com.yulong.android.xtime",
                "launcher_theme_ic_app_deskclock");
        putIcon("com.android.deskclock.deskclock/com.google.android.deskclock",
                "launcher_theme_ic_app_deskclock");

        // Music group. A few keys appear twice with the same icon name, which leaves one entry
        // each. Different class names within the same package get separate entries, because each
        // is a distinct key.
        putIcon("com.android.auroramusic.ui.auroramediaplayhome/com.android.music",
                "launcher_theme_ic_app_music");
        putIcon("com.sec.android.app.music.musicactiontabactivity/com.sec.android.app.music",
                "launcher_theme_ic_app_music");
        putIcon("com.android.music.musicbrowseractivity/com.android.music",
                "launcher_theme_ic_app_music");
        putIcon("com.htc.music.browserlayer.musicbrowsertabactivity/com.htc.music",
                "launcher_theme_ic_app_music");
        putIcon("com.android.mediacenter.pageactivity/com.android.mediacenter",
                "launcher_theme_ic_app_music");
        putIcon("com.meizu.media.music.musicmainactivity/com.meizu.media.music",
                "launcher_theme_ic_app_music");
        putIcon("cn.zte.music.musicbrowseractivity/cn.zte.music",
                "launcher_theme_ic_app_music");
        putIcon("com.lge.music.musicbrowseractivity/com.lge.music",
                "launcher_theme_ic_app_music");
        putIcon("com.oppo.music.mainlistactivity/com.oppo.music",
                "launcher_theme_ic_app_music");
        putIcon("cn.nubia.music.mainactivity/cn.nubia.music.preset",
                "launcher_theme_ic_app_music");
        putIcon("com.android.music.musicplayertab/com.coolpad.music",
                "launcher_theme_ic_app_music");
        putIcon("com.miui.player.ui.musicbrowseractivity/com.miui.player",
                "launcher_theme_ic_app_music");
        putIcon("com.samsung.musicplus.musicmainactivity/com.sec.android.app.music",
                "launcher_theme_ic_app_music");
        putIcon("com.lenovo.music.ui.leapploadingactivity/com.lenovo.music",
                "launcher_theme_ic_app_music");
        putIcon("com.tydtech.music.musicbrowseractivity/com.tydtech.music",
                "launcher_theme_ic_app_music");
        putIcon("com.android.music.musicscanresultactivity/com.android.music",
                "launcher_theme_ic_app_music");
        putIcon("com.baidu.musicplayer.activity.mainfragmentactivity/com.baidu.musicplayer",
                "launcher_theme_ic_app_music");
        putIcon("com.sec.android.app.music.musicactiontabactivity/com.sec.android.app.music",
                "launcher_theme_ic_app_music");
        putIcon("com.android.bbkmusic.widgettotrackactivity/com.android.bbkmusic",
                "launcher_theme_ic_app_music");
        putIcon("com.sonyericsson.music.musicactivity/com.sonyericsson.music",
                "launcher_theme_ic_app_music");
        putIcon("com.cyanogenmod.eleven.ui.activities.homeactivity/com.cyanogenmod.eleven",
                "launcher_theme_ic_app_music");
        putIcon("com.android.music.activitymanagement.toplevelactivity/com.google.android.music",
                "launcher_theme_ic_app_music");
        putIcon("com.asus.music.musicmainactivity/com.asus.music",
                "launcher_theme_ic_app_music");

        // Email group. Every entry gives launcher_theme_ic_app_email to one exact class/package
        // pair. Other activities in the same packages get no themed icon from this table.
        putIcon("com.android.email.activity.welcome/com.android.email",
                "launcher_theme_ic_app_email");
        putIcon("com.lge.email.ui.setupwizard.welcome/com.lge.email",
                "launcher_theme_ic_app_email");
        putIcon("com.android.email.activity.welcome/com.lenovo.email",
                "launcher_theme_ic_app_email");
        putIcon("com.sec.security.mms.ui.passwordactivity/com.sec.security.mms",
                "launcher_theme_ic_app_email");
        putIcon("com.asiainfo.android.mainactivity/com.asiainfo.android",
                "launcher_theme_ic_app_email");
        putIcon("com.htc.android.mail.multipleactivitiesmain/com.htc.android.mail",
                "launcher_theme_ic_app_email");
        putIcon("com.android.email.activity.emailactivity/com.android.email",
                "launcher_theme_ic_app_email");
        putIcon("com.android.email.activity.welcome/com.asus.email",
                "launcher_theme_ic_app_email");


        // File manager group; every key maps to launcher_theme_ic_app_filemanager. Repeated keys
        // inside the group collapse into one entry, and pairs that share a package but differ in
        // class each need their own line.
        putIcon("com.meizu.flyme.filemanager.activity.filemanageractivity/com.meizu.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.aurora.filemanager.fileexplorertabactivity/com.aurora.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.mediatek.filemanager.filemanageroperationactivity/com.mediatek.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.doov.filemanager.mainactivity/com.doov.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.android.filemanager.filemanageractivity/com.android.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.huawei.hidisk.main/com.huawei.hidisk",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.huawei.hidisk.filemanager.filemanager/com.huawei.hidisk",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.oppo.filemanager.main/com.oppo.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.yulong.android.filebrowser.activity.filebrowseractivity/com.yulong.android.filebrowser",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.android.fileexplorer.fileexplorertabactivity/com.android.fileexplorer",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.htc.htccnfilemanager.htccnfilemanager/com.htc.htccnfilemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.mediatek.filemanager.fileexplorertabactivity/com.mediatek.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.cs.filemanager.fileexploreractivity/com.cs.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.gionee.filemanager.fileexplorertabactivity/com.gionee.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.baidu.resmanager.filemanager.ui.mainactivity/com.baidu.resmanager.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.uniscope.myfile.fileexplorertabactivity/com.uniscope.myfile",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.sec.android.app.myfiles.mainactivity/com.sec.android.app.myfiles",
                "launcher_theme_ic_app_filemanager");
        putIcon("cn.nubia.myfile.categoryactivity/cn.nubia.myfile",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.htc.htccnfilemanager.htccnfilemanager/com.htc.htccnfilemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("zte.com.cn.filer.fileractivity/zte.com.cn.filer",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.mediatek.filemanager.filemanageroperationactivity/com.mediatek.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.meizu.filemanager.managefile.filemanageractivity/com.meizu.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.mobisystems.office.filebrowser/com.mobisystems.fileman.sonychina",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.lenovo.filebrowser.filebrowseractivity/com.lenovo.filebrowser",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.lenovo.filebrowser.activities.filebrowsermain/com.lenovo.filebrowser",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.cyanogenmod.filemanager.activities.navigationactivity/com.cyanogenmod.filemanager",
                "launcher_theme_ic_app_filemanager");
        putIcon("com.asus.filemanager.activity.filemanageractivity/com.asus.filemanager",
                "launcher_theme_ic_app_filemanager");

        // Download group. It has three keys, and two of them share a class but differ in package,
        // so components from either package are covered.
        putIcon("com.android.providers.downloads.ui.downloadlist/com.android.providers.downloads",
                "launcher_theme_ic_app_download");
        putIcon("com.android.providers.downloads.ui.downloadlist/com.android.providers.downloads.ui",
                "launcher_theme_ic_app_download");
        putIcon("com.android.providers.downloads.ui.gndownloadtabactivity/com.android.providers.downloads.ui",
                "launcher_theme_ic_app_download");

        // Single-entry groups start here. Each gives one component its own icon name. What
        // getDrawable returns for such a name is up to the current theme's getIconDrawable.
        putIcon("com.android.vending.assetbrowseractivity/com.android.vending",
                "launcher_theme_ic_app_google_play");

        // Video group; every key maps to launcher_theme_ic_app_video. One key uses a gallery-style
        // class under a video player package, and like every key it matches only that exact
        // pairing.
        putIcon("com.samsung.everglades.video.videomain/com.samsung.everglades.video",
                "launcher_theme_ic_app_video");
        putIcon("com.mediatek.videoplayer.movielistactivity/com.mediatek.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.meizu.media.video.videomainactivity/com.meizu.media.video",
                "launcher_theme_ic_app_video");
        putIcon("com.tiantian.android.player.app.main.mainactivity/com.tiantian.android.player.video",
                "launcher_theme_ic_app_video");
        putIcon("com.zte.videoplayer.videobrowseractivity/com.zte.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.lge.videoplayer.list.videoplayeractivity/com.lge.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.oppo.video.videolistactivity/com.oppo.video",
                "launcher_theme_ic_app_video");
        putIcon("com.android.video.list.app.videolistactivity/com.android.video",
                "launcher_theme_ic_app_video");
        putIcon("com.android.gallery3d.app.galleryforvideo/com.yulong.android.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.miui.video.homeactivity/com.miui.video",
                "launcher_theme_ic_app_video");
        putIcon("com.lenovo.videoplayer.videoplayeractivity/com.lenovo.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.tydtech.videogallery.videolist/com.tydtech.videogallery",
                "launcher_theme_ic_app_video");
        putIcon("com.gionee.video.videomainactivity/com.gionee.video",
                "launcher_theme_ic_app_video");
        putIcon("com.baidu.videoplayer.activity.mediapickeractivity/com.baidu.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.mediatek.videoplayer.bootactivity/com.mediatek.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.sec.android.app.videoplayer.activity.maintab/com.sec.android.app.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.mediatek.videoplayer.movielistactivity/com.mediatek.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.sec.android.videoplayer.videobrowser/com.sec.android.videoplayer",
                "launcher_theme_ic_app_video");
        putIcon("com.vivo.video.ui.vivovideomainactivity/com.vivo.video",
                "launcher_theme_ic_app_video");
        putIcon("com.htc.china.videos.splashactivity/com.htc.china.videos",
                "launcher_theme_ic_app_video");
        putIcon("com.sonyericsson.video.browser.browseractivity/com.sonyericsson.video",
                "launcher_theme_ic_app_video");

        // From here on, most icon names are specific to a single app, not shared by a category.
        // The key format stays the same: full class name, a slash, then the package.
        putIcon("com.tencent.mobileqq.activity.splashactivity/com.tencent.mobileqq",
                "launcher_theme_ic_app_qq");

        putIcon("com.sina.weibo.splashactivity/com.sina.weibo",
                "launcher_theme_ic_app_weibo");

        putIcon("com.tencent.mm.ui.launcherui/com.tencent.mm",
                "launcher_theme_ic_app_wechat");

        putIcon("com.taobao.tao.welcome.welcome/com.taobao.taobao",
                "launcher_theme_ic_app_taobao");

        putIcon("com.tencent.sc.activity.splashactivity/com.qzone",
                "launcher_theme_ic_app_qzone");

        putIcon("com.meitu.meiyancamera.myxjactivity/com.meitu.meiyancamera",
                "launcher_theme_ic_app_meiyancamera");

        putIcon("com.mt.mtxx.mtxx.topviewactivity/com.mt.mtxx.mtxx",
                "launcher_theme_ic_app_meituxiuxiu");

        putIcon("com.meitu.meipaimv.startupactivity/com.meitu.meipaimv",
                "launcher_theme_ic_app_meipai");

        putIcon("com.mogujie.index.mginitact/com.mogujie",
                "launcher_theme_ic_app_mogujie");

        putIcon("com.meilishuo.app.activity.welcomeactivity/com.meilishuo",
                "launcher_theme_ic_app_meilishuo");

        putIcon("com.lingan.seeyou.ui.activity.main.welcomeactivity/com.lingan.seeyou",
                "launcher_theme_ic_app_meiyou");

        putIcon("com.yoloho.dayima.activity.core.launcher/com.yoloho.dayima",
                "launcher_theme_ic_app_dayima");

        putIcon("com.wangzhi.mamahelp.loadingactivity/com.wangzhi.mamahelp",
                "launcher_theme_ic_app_lamabang");

        // Mixed-case literals from here on are safe because putIcon lower-cases them, so this
        // entry is stored with "signininactivity". It still matches a lookup key that getDrawable
        // has lower-cased the same way.
        putIcon("com.google.android.talk.SigningInActivity/com.google.android.talk",
                "launcher_theme_ic_app_hangouts");

        putIcon("com.google.android.apps.photos.home.HomeActivity/com.google.android.apps.photos",
                "launcher_theme_ic_app_google_album");

        putIcon("com.google.android.gm.ConversationListActivityGmail/com.google.android.gm",
                "launcher_theme_ic_app_gmail");

        // The '$' is how a nested class appears in a binary class name. Lower-casing leaves it
        // unchanged, so the stored key lines up with a ComponentName whose class name carries the
        // same '$' form.
        putIcon("com.google.android.youtube.app.honeycomb.Shell$HomeActivity/com.google.android.youtube",
                "launcher_theme_ic_app_youtube");

        putIcon("com.google.android.apps.chrome.Main/com.android.chrome",
                "launcher_theme_ic_app_chrome");

        putIcon("com.google.android.apps.plus.phone.HomeActivity/com.google.android.apps.plus",
                "launcher_theme_ic_app_google_plus");

        putIcon("com.google.android.maps.MapsActivity/com.google.android.apps.maps",
                "launcher_theme_ic_app_google_map");

        putIcon("com.facebook.orca.auth.StartScreenActivity/com.facebook.orca",
                "launcher_theme_ic_app_facebook_messenger");

        putIcon("com.facebook.katana.LoginActivity/com.facebook.katana",
                "launcher_theme_ic_app_facebook");

        putIcon("com.whatsapp.Main/com.whatsapp",
                "launcher_theme_ic_app_whats_app");

        putIcon("com.instagram.android.activity.MainTabActivity/com.instagram.android",
                "launcher_theme_ic_app_instagram");

        putIcon("com.skype.raider.Main/com.skype.raider",
                "launcher_theme_ic_app_skype");

        putIcon("com.keniu.security.main.MainActivity/com.cleanmaster.mguard",
                "launcher_theme_ic_app_clean_master");

        putIcon("com.viber.voip.WelcomeActivity/com.viber.voip",
                "launcher_theme_ic_app_viber");

        putIcon("jp.naver.line.android.activity.SplashActivity/jp.naver.line.android",
                "launcher_theme_ic_app_line");

        putIcon("com.twitter.android.StartActivity/com.twitter.android",
                "launcher_theme_ic_app_twitter");

        putIcon("com.snapchat.android.LandingPageActivity/com.snapchat.android",
                "launcher_theme_ic_app_snapchat");

        putIcon("com.pandora.android.Main/com.pandora.android",
                "launcher_theme_ic_app_pandora_radio");

        putIcon("com.netflix.mediaclient.ui.launch.UIWebViewActivity/com.netflix.mediaclient",
                "launcher_theme_ic_app_netflix");

        putIcon("kik.android.chat.activity.IntroActivity/kik.android",
                "launcher_theme_ic_app_kik");

        putIcon("com.spotify.music.MainActivity/com.spotify.music",
                "launcher_theme_ic_app_spotify");

        // Settings group. Example trace: package com.android.settings with class
        // com.android.settings.Settings gives
        // "com.android.settings.settings/com.android.settings", which matches the first key, so
        // getDrawable asks the theme for launcher_theme_ic_app_settings.
        putIcon("com.android.settings.settings/com.android.settings",
                "launcher_theme_ic_app_settings");
        putIcon("com.android.miuisettings/com.android.settings",
                "launcher_theme_ic_app_settings");
        putIcon("com.android.settings.MIuiSettings/com.android.settings",
                "launcher_theme_ic_app_settings");
        putIcon("com.android.settings.HWSettings/com.android.settings",
                "launcher_theme_ic_app_settings");
        putIcon("com.oppo.settings.SettingsActivity/com.android.settings",
                "launcher_theme_ic_app_settings");
        putIcon("com.android.settings.GnSettingsTabActivity/com.android.settings",
                "launcher_theme_ic_app_settings");
        putIcon("com.android.settings.CustomSettings/com.android.settings",
                "launcher_theme_ic_app_settings");
        putIcon("com.android.settings.SettingsTabActivity/com.android.settings",
                "launcher_theme_ic_app_settings");
        putIcon("com.android.settings.GridSettings/com.android.settings",
                "launcher_theme_ic_app_settings");

    }

    /**
     * Private, so the table can be filled only through registerDefaultIcons. A null componentKey
     * would throw from toLowerCase before anything is stored.
     */
    private void putIcon(String componentKey, String iconName) {
        // Both halves are lower-cased before storing, so the mixed-case literals above (for
        // example "SigningInActivity") still match. getDrawable lower-cases with the same root
        // locale, so a key holding an upper-case 'I' matches whatever the device language is.
        // Registering a key that is already present replaces its icon name.
        iconMap.put(componentKey.toLowerCase(Locale.ROOT), iconName);
    }

    /**
     * Resolves the themed icon for one component. It builds the lookup key in the same
     * "class/package" order that putIcon stores, lower-cased with the root locale, and then checks
     * the table and ThemeManager in that order. A null componentName throws a NullPointerException
     * on the first line.
     */
    public Drawable getDrawable(ComponentName componentName) {
        // Both names are lower-cased so the built key can equal a stored key, which putIcon has
        // already lower-cased, whatever the case of the package and class names.
        String packageName = componentName.getPackageName().toLowerCase(Locale.ROOT);
        String activityName = componentName.getClassName().toLowerCase(Locale.ROOT);

        // Class name comes first, then the package, matching the stored keys. A component missing
        // from the table gives null here, which leads straight to the null return. Example: class
        // com.android.calculator2.Calculator with package com.android.calculator2 yields
        // "com.android.calculator2.calculator/com.android.calculator2", so the icon name is
        // launcher_theme_ic_app_calculator.
        String iconName = iconMap.get(activityName + "/" + packageName);

        // A drawable is returned only when the component has a mapping and a current theme exists.
        // Otherwise the result is null.
        if (iconName != null && ThemeManager.getInstance(this.context).getCurrentTheme(this.context) != null) {
            // The drawable comes from the current theme's getIconDrawable and is returned as that
            // call gives it.
            return ThemeManager.getInstance(this.context).getCurrentTheme(this.context).getIconDrawable(iconName);
        }

        // Reached when the component has no mapping or when there is no current theme. The null
        // result does not say which case applied, so a caller cannot tell an unmapped component
        // from a missing theme.
        return null;
    }

}
