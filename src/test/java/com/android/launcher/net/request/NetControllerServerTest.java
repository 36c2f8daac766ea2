/*
 * Sends each network controller's request to a LauncherServer on a free local port, with data from
 * stubs/server-data, and checks the decoded replies and which callback fires on failure. Outcome
 * implements every listener, keeps only the first callback and blocks send until that callback
 * arrives, so each test reads kind, code, message and data in a straight line. Results are split
 * into "success", "failure" (onFailure) and "error" (onError), each with a code the tests compare.
 * The server's state lives for the whole class, so tests read counters before changing them.
 */
package com.android.launcher.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.launcher.data.proto.ElemInfo;
import com.android.launcher.proto.BeautyGroup;
import com.android.launcher.proto.ConfigBundle;
import com.android.launcher.proto.ForecastResponse;
import com.android.launcher.proto.KeyValue;
import com.android.launcher.proto.UpdateInfo;
import com.niuplay.server.LauncherServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each controller through NetController against the replacement server (stubs/server-data), and the
 * error paths of NetControllerCallback and HttpUploadTask.
 */
@RunWith(RobolectricTestRunner.class)
public class NetControllerServerTest {

    private static LauncherServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Unlike the update test, only the data folder is served here.
        server = LauncherServer.start(0, new File("stubs/server-data"));
        base = "http://127.0.0.1:" + server.getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("launcher.server");
    }

    @Before
    public void pointTheAppAtTheServer() {
        // This runs before every test because the two connection tests point the property at other
        // ports.
        System.setProperty("launcher.server", base);
    }

    @Test
    public void beautyGroupsArePagedFromTheCatalog() {
        // Theme groups two at a time: 101 and 102, then 103, then none.
        BeautyGroup page1 = themes(1);
        assertEquals(1, page1.layoutType);
        assertEquals(2, page1.groups.length);
        ConfigBundle first = page1.groups[0];
        assertEquals(101, first.groupId);
        assertEquals("精选主题", first.name);
        ElemInfo theme = first.items[0];
        assertEquals("晨光", theme.elemName);
        // URLs come back prefixed with base, so the server builds them from its own address.
        assertEquals(base + "/test-classes/theme/sample_theme.apk", theme.elemDownloadUrl);
        assertEquals(base + "/pics/theme_1001_folder.png", theme.elemPic[1]);
        assertEquals("theme_1001", theme.elemFlag);
        assertEquals(103, themes(2).groups[0].groupId);
        // A page past the last group gives an empty groups array, not null.
        assertEquals(0, themes(3).groups.length);

        // The wallpaper tab's own request (page size 4): page 2 holds the fifth group.
        Outcome wallpapers = new Outcome();
        BeautyGroup page2 = (BeautyGroup) wallpapers.send(
                new BeautyInfoController(wallpapers, "1.0", 20, 0, 4, 2, 0, 1)).success();
        assertEquals(1, page2.layoutType);
        // With four groups per page, page 2 starts with the fifth group, 205.
        assertEquals(205, page2.groups[0].groupId);
        assertEquals(base + "/pics/wallpaper_2006.png", page2.groups[0].items[0].elemDownloadUrl);
    }

    @Test
    public void checkBeautyUpdateGivesTheVersionOfEachGroupClass() {
        Outcome o = new Outcome();
        // The cast is needed because Outcome keeps every result as Object.
        KeyValue[] versions = (KeyValue[]) o.send(new CheckBeautyUpdateController(o)).success();
        assertEquals(2, versions.length);
        assertEquals(10, versions[0].groupClass);
        assertEquals("3", versions[0].groupVersion);
        assertEquals(20, versions[1].groupClass);
        assertEquals("2", versions[1].groupVersion);
    }

    @Test
    public void downReportCountsAgainstTheElement() {
        // The count is read first because the static server keeps its counters across tests in
        // this class.
        int before = theme1003().downTimes;
        Outcome done = new Outcome();
        done.send(new DownReportController(done, 1003, 1, "")).success();
        assertEquals(before + 1, theme1003().downTimes);

        // A failure is counted apart, and an unknown element is refused with its Token code.
        Outcome failed = new Outcome();
        // A report with status 2 still succeeds but leaves downTimes as it was.
        failed.send(new DownReportController(failed, 1003, 2, "")).success();
        assertEquals(before + 1, theme1003().downTimes);
        Outcome unknown = new Outcome();
        // success() is not called here, because this request ends in onFailure, which sets kind to
        // "failure" and code to 1.
        unknown.send(new DownReportController(unknown, 9999, 1, ""));
        assertEquals("failure", unknown.kind);
        assertEquals(1, unknown.code);
    }

    @Test
    public void hotCitiesAreTheHotCitiesOfTheData() {
        Outcome o = new Outcome();
        ForecastResponse rsp = (ForecastResponse) o.send(new HotCitiesController(o)).success();
        assertEquals(LauncherServer.HOT_CITY_LIMIT, rsp.items.length);
        assertEquals("北京", rsp.items[0].name);
        // Index 11 is the twelfth city.
        assertEquals("苏州", rsp.items[11].name);
    }

    @Test
    public void updateOffersTheNewestReleaseAboveTheInstalledVersion() {
        // The manifest's versionCode is 1; releases.txt holds 1 and 2.
        Outcome o = new Outcome();
        UpdateInfo info = (UpdateInfo) o.send(new UpdateController(o)).success();
        assertEquals(1, info.updateType);
        assertEquals(2, info.versionCode);
        assertEquals("1.1", info.versionName);
        assertEquals(base + "/app.ap_", info.url);
    }

    @Test
    public void nothingListeningGivesTheConnectError() throws Exception {
        int port;
        // The socket is bound only to get a free port and is closed at once, so nothing listens
        // there and the connection is refused, giving error 102.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("launcher.server", "http://127.0.0.1:" + port);
        Outcome o = new Outcome();
        o.send(new HotCitiesController(o));
        assertEquals("error", o.kind);
        assertEquals(102, o.code);
    }

    @Test
    public void aServerThatDropsEveryConnectionEndsInAnErrorAfterThreeTries() throws Exception {
        try (final ServerSocket socket = new ServerSocket(0)) {
            // This thread accepts every connection and closes it at once, so the client reads no
            // reply; only the final error code 105 is checked.
            new Thread(() -> {
                try {
                    while (true) {
                        socket.accept().close();
                    }
                } catch (IOException e) {
                    // closed at the end of the test
                }
            }).start();
            System.setProperty("launcher.server", "http://127.0.0.1:" + socket.getLocalPort());
            Outcome o = new Outcome();
            o.send(new HotCitiesController(o));
            assertEquals("error", o.kind);
            assertEquals(105, o.code);
        }
    }

    @Test
    public void anAnswerWithAnotherActionIsAMismatch() {
        Outcome o = new Outcome();
        // Overriding the expected reply action to rspWeather makes the real hot-cities reply
        // mismatch, so onError gets actionMismatch.
        o.send(new HotCitiesController(o) {
            @Override
            protected String getResAction() {
                return ActionNames.rspWeather;
            }
        });
        assertEquals("error", o.kind);
        assertEquals(ErrorCode.actionMismatch, o.code);
    }

    @Test
    public void anAnswerWithACodeIsAServerError() {
        // The server knows no ReqWeather and answers code 1 with a message.
        Outcome o = new Outcome();
        // Overriding the request action makes the client send reqWeather; the server's code 1 and
        // message reach onError as serverError with that same message.
        o.send(new HotCitiesController(o) {
            @Override
            protected String getReqAction() {
                return ActionNames.reqWeather;
            }
        });
        assertEquals("error", o.kind);
        assertEquals(ErrorCode.serverError, o.code);
        assertEquals("unknown action: ReqWeather", o.message);
    }

    /** The theme tab's request, with a page size of 2. */
    private static BeautyGroup themes(int page) {
        Outcome o = new Outcome();
        // Only the page number changes between calls; every call makes a new request.
        return (BeautyGroup) o.send(new BeautyInfoController(o, "1.0", 10, 1000, 2, page, 0, 2)).success();
    }

    private static ElemInfo theme1003() {
        // Element 1003 is the first item of the second group on page 1, which is group 102.
        return themes(1).groups[1].items[0];
    }

    /** The first callback of one request, waited for at most 10 s. */
    static class Outcome implements BeautyInfoListener, CheckBeautyUpdateListener, DownReportListener,
            HotCitiesListener, UpdateListener {
        /**
         * The latch has a count of one, so the first callback releases send.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * The fields are written on the callback thread and read by the test thread after await.
         */
        volatile String kind;
        volatile int code;
        volatile String message;
        volatile Object data;

        Outcome send(NetController controller) {
            controller.send();
            try {
                // If no callback arrives within 10 s, await returns false and the assertion fails.
                assertTrue("no callback within 10 s", done.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        Object success() {
            // message is the assertion text, so a request that did not succeed reports its error
            // message.
            assertEquals(message, "success", kind);
            return data;
        }

        private void set(String k, int c, String m, Object d) {
            // Once the latch is at zero, later callbacks are ignored and the first result stays.
            if (done.getCount() > 0) {
                kind = k;
                code = c;
                message = m;
                data = d;
                done.countDown();
            }
        }

        @Override
        public void onSuccess(BeautyGroup response, String summary) {
            set("success", 0, summary, response);
        }

        @Override
        public void onSuccess(KeyValue[] entries) {
            set("success", 0, null, entries);
        }

        @Override
        public void onSuccess(int status, String statusText) {
            set("success", status, statusText, null);
        }

        @Override
        public void onSuccess(ForecastResponse response) {
            set("success", 0, null, response);
        }

        @Override
        public void onSuccess(UpdateInfo response) {
            set("success", 0, null, response);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            set("failure", errCode, errMsg, null);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            set("error", errCode, errMsg, null);
        }
    }
}
