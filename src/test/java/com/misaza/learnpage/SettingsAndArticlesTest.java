/*
 * Covers the settings, privacy and article screens. Choices tapped in GearActivity are stored
 * through PrefsCache and change which clip PageActivity plays and at what speed. Clearing deletes
 * recordings, zeroes record counters and reloads MApp.dictionary. The privacy row starts
 * PrivacyActivity, and each pos extra sent from MainActivity picks a FoodActivity article. Every
 * test starts from a fresh install with DeviceSteps.PERMISSIONS granted.
 */
package com.misaza.learnpage;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.audio.AudioPlayer;
import com.misaza.learnpage.util.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndArticlesTest {

    /**
     * Stores the speed passed to setPlaybackParams in a static field, because the shadow instance
     * created inside the app is not reachable from the test; getPlaybackParams hands out fresh
     * defaults for the app to change.
     */
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        static float speed;

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams();
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }
    }

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DeviceSteps.PERMISSIONS);
    }

    /**
     * Runs GearActivity through create, start and resume, so its views show the stored choices.
     */
    private static GearActivity gear() {
        return Robolectric.buildActivity(GearActivity.class).setup().get();
    }

    static int icon(View view, int id) {
        // The resource id the ImageView's drawable was created from, which tells the checked icon
        // from the plain one.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // Choices outlive a restart, show checked, and the page plays the male clip at 0.7.
    @Test
    @Config(shadows = SpeedShadow.class)
    public void gearChoicesPersistShowCheckedAndChangePlayback() throws Exception {
        GearActivity gear = gear();
        // Clicking these rows stores the choices; nulling the instance afterwards makes the second
        // GearActivity read them from disk.
        for (int id : new int[]{R.id.ll_man, R.id.ll_low, R.id.ll_value_low}) gear.findViewById(id).performClick();
        PrefsCache.instance = null;

        View screen = gear().getWindow().getDecorView();
        int[] checked = {R.id.iv_man_select, R.id.iv_low_select, R.id.iv_value_low_select};
        int[] normal = {R.id.iv_woman_select, R.id.iv_nomal_select, R.id.iv_value_nomal_select};
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.pay_checked, icon(screen, checked[i]));
            assertEquals(R.drawable.pay_normal, icon(screen, normal[i]));
        }

        // Asset descriptors are new objects on each open, so data sources are keyed by offset; the
        // asset opened below and the one the page loaded then compare equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        MApp.language = 0;
        PageTest.open(0);
        // AudioPlayer keeps its MediaPlayer in a private field, read here by reflection.
        MediaPlayer player = ReflectionHelpers.getField(AudioPlayer.getInstance(), "mediaPlayer");
        AssetFileDescriptor male = screen.getContext().getAssets().openFd("sound/common_01_US_male.mp3");
        assertEquals(DataSource.toDataSource(male.getFileDescriptor(), male.getStartOffset(), male.getLength()), shadowOf(player).getDataSource());
        assertEquals(0.7f, SpeedShadow.speed, 0.001f);
    }

    // Clear works on a fresh install, then deletes recordings, zeroes records, reloads the dictionary.
    @Test
    public void clearDeletesRecordingsAndZeroesRecords() throws Exception {
        // On a fresh install the recording folder does not exist, and clearing must still report
        // success.
        assertFalse(new File(MApp.recordPath).exists());
        gear().findViewById(R.id.ll_delete).performClick();
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());

        ProgressAndListsTest.record(0, "ありがとうございます。");
        File recording = new File(MApp.recordPath, "common_01_JA_female.mp3");
        assertTrue(recording.exists());
        // Kept to prove that clearing replaces the dictionary with a newly loaded object.
        Object dictionary = MApp.dictionary;
        // Reset so the assertion below sees the toast from the second clear, not the first.
        ShadowToast.reset();

        gear().findViewById(R.id.ll_delete).performClick();

        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
        assertFalse(recording.exists());
        assertNotSame(dictionary, MApp.dictionary);
        PrefsCache.instance = null;
        // Read after dropping the cache, so every counter must be zero on disk for both languages.
        for (String key : new String[]{"record", "record_ja", "record_scor", "record_scor_ja"}) {
            assertEquals(0, PrefsCache.getInstance().loadInt(RuntimeEnvironment.getApplication(), "common_01_US_female", key, 0));
        }
    }

    // The version shows and privacy opens PrivacyActivity with the statement.
    @Test
    public void privacyOpensTheStatementAndTheVersionShows() {
        GearActivity gear = gear();
        assertEquals("版本 1.0.0", ((TextView) gear.findViewById(R.id.tv_version)).getText().toString());

        gear.findViewById(R.id.ll_privacy).performClick();

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(gear).getNextStartedActivity()).setup().get();
        assertEquals(privacy.getString(R.string.privacy_statement),
                ((TextView) privacy.findViewById(R.id.tv_privacy)).getText().toString());
    }

    // Each pos the main screen sends (and pos 0) shows its own article under 风土人情.
    @Test
    public void foodShowsTheArticleForEachPos() throws Exception {
        MainActivity main = ProgressAndListsTest.main();
        // Index 0 has no view: pos 0 is sent directly, while each other pos comes from the intent
        // started by the tapped MainActivity view.
        int[] views = {0, R.id.tv_food, R.id.tv_friend, R.id.tv_gz};
        String[] starts = {"英国国名", "★“ふりかけ”", "与日本人交友", "こんにちは"};
        for (int pos = 0; pos < 4; pos++) {
            Intent intent = new Intent(main, FoodActivity.class).putExtra("pos", 0);
            if (pos > 0) {
                main.findViewById(views[pos]).performClick();
                intent = shadowOf(main).getNextStartedActivity();
                assertEquals(pos, intent.getIntExtra("pos", -1));
            }
            FoodActivity food = Robolectric.buildActivity(FoodActivity.class, intent).setup().get();
            assertEquals("风土人情", ((TextView) food.findViewById(R.id.tv_title)).getText().toString());
            String article = ((TextView) food.findViewById(R.id.tv_food)).getText().toString().trim();
            assertTrue(article, article.startsWith(starts[pos]));
        }
    }
}
