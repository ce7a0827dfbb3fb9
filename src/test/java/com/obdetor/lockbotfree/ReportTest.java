package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.obdetor.lockbotfree.activity.MainActivity;
import com.selrelin.common.utils.ReportUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Error reports: an error logged with its throwable becomes an .err file that goes to the log host. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public final Host.StandIn standIn = new Host.StandIn(10);

    @Test
    public void startErrorIsPostedAndDeletedOnlyOnceTheLogHostTakesIt() throws Exception {
        // ReportUtils.init runs once per process; under Robolectric each test is a new app in the same JVM
        Field isInit = ReportUtils.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        Application app = Host.device();
        // a database left by a newer version: the launcher's start fails and reports it
        File dbFile = app.getDatabasePath("lockbot");
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        newer.setVersion(99);
        newer.close();

        Robolectric.buildActivity(MainActivity.class).setup();
        File posted = new File(standIn.data, "logs/errorReport/1.zip");
        Host.waitUntil(() -> posted.exists() && errFiles(app).length == 0);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(posted))) {
            ZipEntry entry = zip.getNextEntry();
            assertTrue(entry.getName().endsWith(".err"));
            JSONObject error = new JSONObject(new String(zip.readAllBytes(), "UTF-8"));
            assertEquals("MainActivity", error.getString("ThreadName"));
            assertTrue(error.getString("StackTrace").contains("version 99"));
        }

        // the log host is gone: the next start's report stays for a later try
        standIn.server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitUntil(() -> ShadowLog.getLogsForTag("ReportUtils").stream().anyMatch(log -> log.msg.equals("Report Status: false")));
        assertEquals(1, errFiles(app).length);
    }

    private static File[] errFiles(Application app) {
        return app.getCacheDir().listFiles((dir, name) -> name.endsWith(".err"));
    }
}
