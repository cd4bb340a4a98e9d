/*
 * Tests LogHelper under Robolectric against a local LogServer. Logs must arrive decrypted at their
 * own paths. Logs sent while the server is down must be kept under files/log and resent after the
 * next success. A refused kept line must stay.
 */
package com.fendara.sdk.log;

import static org.junit.Assert.*;

import android.app.Application;

import com.fendara.logserver.LogServer;
import com.fendara.sdk.platform.FendaRaApi;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.SharedPreferenceUtil;
import com.fendara.sdk.util.SimpleCrypto;
import com.fendara.sdkforh5.activity.JFApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {
    private Application app;
    private LogServer server;
    private String dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = app.getFilesDir().getAbsolutePath();
        server = new LogServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String next() throws InterruptedException {
        // A ten-second limit makes a missing log fail the test instead of hanging it.
        String line = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing reached the log server", line);
        return line;
    }

    /** Waits until the kept file holds just these lines (none: the file is gone). */
    private void awaitKept(String name, String... lines) throws Exception {
        File file = new File(dir, "log/" + name);
        // No lines means want is null, which matches an absent file; otherwise each line ends in
        // \n, e.g. ("a","b") wants "a\nb\n". have starts as "", which matches neither, so the file
        // is read at least once.
        String want = lines.length == 0 ? null : String.join("\n", lines) + "\n", have = "";
        // Polls every 100 ms up to 100 times, about ten seconds.
        for (int i = 0; i < 100 && !Objects.equals(want, have); i++) {
            Thread.sleep(100);
            have = file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
        }
        assertEquals(name, want, have);
    }

    @Test
    public void eachLogReachesItsAddressDecrypted() throws Exception {
        LogHelper.logUploadH5("event=b", dir);
        // LogServer decrypts every non-crash body, so this plain text shows the upload was
        // encrypted with SimpleCrypto's key.
        assertEquals("/log/actionAll event=b", next());
        LogHelper.crashlog("boom", dir);
        assertEquals("/log/crash boom", next());
    }

    @Test
    public void actionLogIsKeptWhileServerIsAwayAndSentAfterNextSuccess() throws Exception {
        server.stop();
        LogHelper.logUploadH5("event=kept", dir);
        // Kept action lines are stored encrypted.
        awaitKept("action.log", SimpleCrypto.getInstance().encrypt("event=kept"));
        server = new LogServer();
        LogHelper.logUploadH5("event=next", dir);
        // The fresh log is sent first; the kept one follows only after that success.
        assertEquals("/log/actionAll event=next", next());
        assertEquals("/log/actionAll event=kept", next());
        awaitKept("action.log");
    }

    @Test
    public void crashLogIsKeptWhileServerIsAwayAndSentAfterNextSuccess() throws Exception {
        server.stop();
        LogHelper.crashlog("first crash", dir);
        awaitKept("crash.log", "first crash");
        server = new LogServer();
        LogHelper.crashlog("second crash", dir);
        assertEquals("/log/crash second crash", next());
        // The resent crash body still ends with the newline it had in crash.log.
        assertEquals("/log/crash first crash\n", next());
        awaitKept("crash.log");
    }

    @Test
    public void keptLineThatServerRefusesStaysWhenTheOthersAreSent() throws Exception {
        File file = new File(dir, "log/action.log");
        file.getParentFile().mkdirs();
        // LogServer cannot decrypt the first line, so it answers errorCode 1 for it.
        Files.write(file.toPath(), ("not encrypted\n" + SimpleCrypto.getInstance().encrypt("event=kept") + "\n").getBytes());
        LogHelper.logUpload("event=next", dir);
        assertEquals("/log/action event=next", next());
        assertEquals("/log/action event=kept", next());
        awaitKept("action.log", "not encrypted");
    }

    @Test
    public void appStartKeepsInstallSourceAndEnablesAppsFlyerWait() {
        assertTrue(app instanceof JFApplication);
        // The "null" default tells a missing key from a saved empty source; the AppsFlyerLib used
        // here reports an organic install, which is saved as "".
        assertEquals("", SharedPreferenceUtil.getPrefString(app, FendaRaPlatform.PREF_INSTALL_SOURCE, "null"));
        assertTrue(FendaRaApi.appsflyerEventEnable);
    }
}
