package com.misaza.learnpage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.audio.AudioPlayer;
import com.misaza.learnpage.audio.AudioRecorder;
import com.misaza.learnpage.util.BluetoothA2dpManager;
import com.misaza.learnpage.util.PrefsCache;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user's device does between the app's steps: a fresh install (Robolectric keeps the app's
 * static singletons from one test to the next), the permissions LoadingActivity asks for, media
 * players that know every clip, and a main looper that runs while xUtils works on its own threads.
 */
public final class DeviceSteps {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.REQUEST_INSTALL_PACKAGES};

    private DeviceSteps() {
    }

    /** A freshly installed app: no singleton, cache or recording of an earlier test, language 1. */
    public static void freshInstall() throws Exception {
        PrefsCache.instance = null;
        for (Class<?> type : new Class<?>[]{AudioPlayer.class, AudioRecorder.class, BluetoothA2dpManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MApp.language = 1;
        MApp.recordPath = Environment.getExternalStorageDirectory() + "/LearnEnglish/record/";
        MainActivity.categoryItems.clear();
        // Every clip and recording plays for 450 ms on this device.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(450, 0));
    }

    /** Runs the main looper, clock included, until the activity starts another one (10 s at most). */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("nothing was started by " + activity.getClass().getSimpleName());
    }
}
