/*
 * Checks the cold start. setUp serves a config with status "0" from a local ConfigServer and
 * points MApp.configUrl at it. The launcher intent then starts LoadingActivity, and the intent it
 * starts must target MainActivity. tearDown stops the server after each test.
 */
package com.misaza.learnpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.misaza.learnpage.application.MApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import configserver.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app starts, decrypts its dictionary and goes from LoadingActivity to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
        server = new ConfigServer();
        server.setConfig("0", "", "");
        server.start();
        MApp.configUrl = server.url("/api/appConfig/get?app_id=YOUR_APP_ID");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DeviceSteps.PERMISSIONS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherReachesMainWithTheDictionarysCategories() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();

        // The intent LoadingActivity started is reused to build MainActivity, so MainActivity sees
        // the same extras.
        Intent next = DeviceSteps.awaitStarted(loading);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_list);
        // 23 rows in the main list, and every category in MApp.chineseNames must have at least
        // three entries in the decrypted dictionary.
        assertEquals(23, list.getAdapter().getItemCount());
        for (String name : MApp.chineseNames) {
            assertEquals(true, MApp.dictionary.getJSONArray(name).size() >= 3);
        }
    }
}
