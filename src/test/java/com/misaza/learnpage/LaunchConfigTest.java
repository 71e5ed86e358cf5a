/*
 * Robolectric tests launch LoadingActivity from the app's launch intent against a local
 * ConfigServer, then check where it goes next: MainActivity, WebViewActivity, or an installer
 * intent after a download. setUp resets the device and clears FileProvider's static sCache map by
 * reflection. It also starts a fresh server and points the static MApp.configUrl at it; tearDown
 * stops that server. launch lets a test hook run after create but before start, then brings the
 * activity to visible. The helpers wait for a condition by idling the main looper, record each
 * percentage the splash tip shows, and answer a pending permission request.
 */
package com.misaza.learnpage;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.formj.UpdateInfo;
import com.misaza.learnpage.formj.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import configserver.ConfigServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchConfigTest {
    /**
     * Path and query that ConfigServer serves as the config; tests turn it into a full URL with
     * server.url.
     */
    private static final String CONFIG = "/api/appConfig/get?app_id=YOUR_APP_ID";
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
        // sCache is static (read with a null receiver), so it survives from one test to the next
        // in the same JVM; clearing it stops entries from an earlier test's application from
        // carrying over.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        server = new ConfigServer();
        server.start();
        // configUrl is a static field, so every test that needs a different address sets it itself
        // before calling launch.
        MApp.configUrl = server.url(CONFIG);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoadingActivity launch() {
        return launch(loading -> { });
    }

    /**
     * The hook sees the activity after onCreate has built its views but before start, resume and
     * visible run, so listeners such as watchPercents are in place before any later step changes
     * the views.
     */
    private LoadingActivity launch(Consumer<LoadingActivity> onCreated) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class, launcher).create();
        onCreated.accept(c.get());
        return c.start().postCreate(null).resume().visible().get();
    }

    /**
     * Each pass advances the main looper by 100 ms of simulated time so posted work runs, then
     * sleeps 20 ms of real time so server and download threads can progress; it fails with "timed
     * out" after 10 s of wall clock.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Every text change must read "更新中", digits and "%", or the assertion fails inside the
     * listener; the digits are kept, so "更新中42%" adds 42.
     */
    private static void watchPercents(LoadingActivity loading, List<Integer> shown) {
        ((TextView) loading.findViewById(R.id.splash_tip)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) {
                assertTrue(s.toString(), s.toString().matches("更新中\\d+%"));
                shown.add(Integer.parseInt(s.toString().replaceAll("\\D", "")));
            }
        });
    }

    private void grantAll(LoadingActivity loading, int code) throws InterruptedException {
        answer(loading, code, PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Waits until the activity starts the system permission request, then idles 3 s and checks
     * that nothing else started meanwhile, which proves the activity holds back until it gets an
     * answer.
     */
    private void answer(LoadingActivity loading, int code, int result) throws InterruptedException {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, DeviceSteps.awaitStarted(loading).getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(loading).getNextStartedActivity());
        PermissionsRequest asked = shadowOf(loading).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        // The grant goes into the shadow as well, so later permission checks by the activity agree
        // with the result delivered below.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        // Every requested permission receives the same result.
        loading.onRequestPermissionsResult(code, asked.requestedPermissions, results);
    }

    // A refused connection, an HTTP 500 and an answer that is no config all lead to MainActivity
    @Test
    public void unreachableOrFailingServerGoesOnToMain() throws Exception {
        // Permissions are granted up front, so launch skips the request and goes straight to the
        // config fetch.
        shadowOf(app).grantPermissions(DeviceSteps.PERMISSIONS);
        // Starting and then stopping a server leaves a URL on a port that no longer listens, so
        // the connection is refused.
        ConfigServer closed = new ConfigServer();
        closed.start();
        closed.stop();
        MApp.configUrl = closed.url(CONFIG);
        assertEquals(MainActivity.class.getName(), DeviceSteps.awaitStarted(launch()).getComponent().getClassName());

        server.setFailure(500);
        MApp.configUrl = server.url(CONFIG);
        assertEquals(MainActivity.class.getName(), DeviceSteps.awaitStarted(launch()).getComponent().getClassName());

        // A valid HTTP answer whose body is HTML rather than a config.
        server.serveFile("/busy.html", "<html>busy</html>".getBytes(StandardCharsets.UTF_8));
        MApp.configUrl = server.url("/busy.html");
        assertEquals(MainActivity.class.getName(), DeviceSteps.awaitStarted(launch()).getComponent().getClassName());
    }

    // Status "1" opens WebViewActivity on the config's web_url
    @Test
    public void statusOneShowsTheWebPage() throws Exception {
        String page = server.url("/notice.html");
        // Status "1" with web_url set to page; the third argument stays empty in this case.
        server.setConfig("1", page, "");
        LoadingActivity loading = launch();
        Intent next = DeviceSteps.awaitStarted(loading);

        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The config reaches WebViewActivity as a Serializable UpdateInfo under the extra "mj".
        assertEquals("1", ((UpdateInfo) next.getSerializableExtra("mj")).getStatus());
        assertTrue(loading.isFinishing());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // The WebView is read as the first child of the content view.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
    }

    // Status "2" downloads the update with rising progress, then asks the installer to open it
    @Test
    public void statusTwoDownloadsAndOpensTheInstaller() throws Exception {
        // 1 MiB of seeded random bytes, large enough for several progress updates; the byte
        // comparison at the end catches truncation or reordering.
        byte[] apk = new byte[1 << 20];
        new Random(4).nextBytes(apk);
        server.serveFile("/app/update.apk", apk);
        server.setConfig("2", "", server.url("/app/update.apk"));
        shadowOf(app).grantPermissions(DeviceSteps.PERMISSIONS);
        List<Integer> shown = new ArrayList<>();
        LoadingActivity loading = launch(created -> watchPercents(created, shown));
        Intent install = DeviceSteps.awaitStarted(loading);

        // At least two values and a first one below 100 show that progress was reported during the
        // download, not only at its end; the loop then checks that values never decrease.
        assertTrue(shown.toString(), shown.size() > 1 && shown.get(0) < 100);
        for (int i = 1; i < shown.size(); i++) assertTrue(shown.toString(), shown.get(i - 1) <= shown.get(i));
        assertEquals("更新中100%", ((TextView) loading.findViewById(R.id.splash_tip)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI must come from the app's FileProvider authority, and the intent must grant read
        // access to it.
        assertEquals("com.misaza.learnpage.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The display name the provider reports for the URI is resolved under the external files
        // directory, and that file must hold exactly the served bytes.
        try (Cursor c = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            File file = new File(app.getExternalFilesDir(null), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        }
    }

    // Forced update, error path: a failed download shows "更新失败" and opens no installer
    @Test
    public void failedDownloadToastsAndInstallsNothing() throws Exception {
        // "/app/missing.apk" is never served, so the download fails.
        server.setConfig("2", "", server.url("/app/missing.apk"));
        shadowOf(app).grantPermissions(DeviceSteps.PERMISSIONS);
        LoadingActivity loading = launch();

        await(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    // Forced update, permission branch: status "2" asks first, then downloads once granted
    @Test
    public void statusTwoAsksPermissionsThenUpdates() throws Exception {
        // Permissions are not granted in this test, so status "2" first requests them with code
        // 0x99, unlike the 100 used on the way to MainActivity.
        server.serveFile("/app/update.apk", new byte[4096]);
        server.setConfig("2", "", server.url("/app/update.apk"));
        LoadingActivity loading = launch();
        grantAll(loading, 0x99);
        assertTrue(Arrays.asList(shadowOf(loading).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
        assertEquals(Intent.ACTION_VIEW, DeviceSteps.awaitStarted(loading).getAction());
    }

    // Permission branch: without permissions the way to MainActivity waits for the answer, refused or granted
    @Test
    public void mainWaitsForPermissions() throws Exception {
        // No permissions are granted, so the first launch asks with code 100; a denial still leads
        // to MainActivity.
        LoadingActivity refused = launch();
        answer(refused, 100, PackageManager.PERMISSION_DENIED);
        assertEquals(MainActivity.class.getName(), DeviceSteps.awaitStarted(refused).getComponent().getClassName());

        // The refusal above granted nothing, so a second launch asks again.
        LoadingActivity loading = launch();
        grantAll(loading, 100);
        assertEquals(MainActivity.class.getName(), DeviceSteps.awaitStarted(loading).getComponent().getClassName());
    }
}
