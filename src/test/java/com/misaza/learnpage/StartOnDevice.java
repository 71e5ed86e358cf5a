/*
 * Runs the app from launch to its main screen for inspection, with no assertions. A local
 * ConfigServer answers the config request with status "0". LoadingActivity is started from the
 * package's launcher intent, and the intent it starts is used to build MainActivity. After two
 * seconds of main-looper time, every visible text is printed and the decor view is drawn into
 * target/main-screen.png. The server is stopped in finally even if a step throws.
 */
package com.misaza.learnpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaza.learnpage.application.MApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. Robolectric is the device: MApp starts from the manifest,
 * LoadingActivity from its launcher intent asks the config-server stand-in (status "0"), and the
 * run follows the app to MainActivity, prints the texts it shows and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartOnDevice {

    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer();
        server.setConfig("0", "", "");
        server.start();
        try {
            MApp.configUrl = server.url("/api/appConfig/get?app_id=YOUR_APP_ID");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DeviceSteps.PERMISSIONS);
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
            // MainActivity is built from the intent LoadingActivity started, so it receives
            // whatever extras that intent carries.
            Intent next = DeviceSteps.awaitStarted(loading);
            System.out.println("LoadingActivity -> " + next.getComponent().getShortClassName());
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            View screen = main.getWindow().getDecorView();
            printTexts(screen);
            // Drawing real pixels relies on the native graphics mode set on the class; the bitmap
            // takes the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/main-screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and skips a view that is not VISIBLE together with its whole
     * subtree. A TextView prints its text or, when the text is empty, its hint in parentheses.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) System.out.println(text);
            else if (hint != null) System.out.println("(" + hint + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
