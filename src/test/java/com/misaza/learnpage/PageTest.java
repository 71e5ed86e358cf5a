/*
 * Robolectric tests for PageActivity opened on the "常用" category at a given position, the way
 * WordActivity opens it. setUp resets the device, selects language 0 and captures each new
 * MediaPlayer's shadow into player, so player always holds the most recently created one. The
 * static helpers read a view's text, its visibility, and the resource id an ImageView's drawable
 * was created from. asset builds the DataSource a player would receive for an asset's file
 * descriptor.
 */
package com.misaza.learnpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study page of one entry, opened as WordActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
        MApp.language = 0;
        // Fires for every MediaPlayer created, so opening another page replaces player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    static PageActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra("name", "常用").putExtra("position", position);
        return Robolectric.buildActivity(PageActivity.class, intent).setup().get();
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int shown(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    static int image(Activity page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private DataSource asset(String path) throws IOException {
        AssetFileDescriptor afd = app.getAssets().openFd(path);
        // The offset and length locate the asset inside the package file that the descriptor
        // points to.
        return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    // Page number, names, [symbol] in English only, favourite and stars, ends hide prev/next
    @Test
    public void pageShowsTheEntryAndHidesPrevNextAtTheEnds() throws Exception {
        // Edits the in-memory dictionary entry directly: the second entry is marked as a favourite
        // and as recorded.
        JSONObject second = MApp.dictionary.getJSONArray("常用").getJSONObject(1);
        second.put("favorite", 1);
        second.put("record", 1);
        // A score of 2 for the second entry's clip, which should show the two-star icon.
        PrefsCache.getInstance().saveInt(app, "common_02_US_female", "record_scor", 2);
        // An empty mp3 under recordPath stands for the second entry's own recording.
        new File(MApp.recordPath).mkdirs();
        new File(MApp.recordPath + "common_02_US_female.mp3").createNewFile();

        PageActivity page = open(0);
        assertEquals("1/8", text(page, R.id.tv_page_number));
        assertEquals("谢谢", text(page, R.id.tv_name));
        assertEquals("Thank you.", text(page, R.id.tv_english_name));
        assertEquals("[θæŋk ju]", text(page, R.id.tv_symbol));
        // The first page hides prev, and with no recording ll_me stays hidden.
        assertEquals(View.GONE, shown(page, R.id.tv_pre));
        assertFalse(((CheckBox) page.findViewById(R.id.iv_favorite)).isChecked());
        assertEquals(View.GONE, shown(page, R.id.ll_me));

        page.findViewById(R.id.tv_next).performClick();
        assertEquals("2/8", text(page, R.id.tv_page_number));
        assertEquals("You're welcome.", text(page, R.id.tv_english_name));
        assertEquals(View.VISIBLE, shown(page, R.id.tv_pre));
        assertTrue(((CheckBox) page.findViewById(R.id.iv_favorite)).isChecked());
        assertEquals(View.VISIBLE, shown(page, R.id.ll_me));
        assertEquals(R.drawable.coursedetail_icon_star_two, image(page, R.id.iv_scor));

        // With language 1 the last page shows the Japanese text, hides the symbol and hides next.
        MApp.language = 1;
        PageActivity last = open(7);
        assertEquals("8/8", text(last, R.id.tv_page_number));
        assertEquals("没关系", text(last, R.id.tv_name));
        assertEquals("大丈夫です。", text(last, R.id.tv_english_name));
        assertEquals(View.GONE, shown(last, R.id.tv_symbol));
        assertEquals(View.GONE, shown(last, R.id.tv_next));
        assertEquals(View.VISIBLE, shown(last, R.id.tv_pre));
    }

    // The clip plays from assets (female, male by setting, sound_ja), speaker animates until completion
    @Test
    public void clipPlaysFromAssetsAndTheSpeakerStopsWhenItCompletes() throws Exception {
        // openFd gives a new FileDescriptor on each call, so the transform keys each one by its
        // offset; two data sources for the same asset then compare equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        PageActivity page = open(0);
        assertEquals(asset("sound/common_01_US_female.mp3"), player.getDataSource());
        // The speaker animates while the clip plays; once the clip completes during the 500 ms
        // idle, it shows the still image.
        assertEquals(R.drawable.playanimi, image(page, R.id.iv_speaker));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.icon_play_horn_left_3, image(page, R.id.iv_speaker));

        // Storing 1 under "woman" in "setting_data" makes the next tap play the male clip.
        PrefsCache.getInstance().saveInt(app, "setting_data", "woman", 1);
        page.findViewById(R.id.iv_speaker).performClick();
        assertEquals(asset("sound/common_01_US_male.mp3"), player.getDataSource());
        assertTrue(player.isReallyPlaying());

        // Language 1 reads from sound_ja with "_JA_" in the name; position 2 gives common_03.
        MApp.language = 1;
        open(2);
        assertEquals(asset("sound_ja/common_03_JA_female.mp3"), player.getDataSource());
    }

    // The favourite box, pressed as a user does, saves favorite / favorite_ja under musicName
    @Test
    public void favouriteBoxSavesPerLanguage() {
        CheckBox box = open(0).findViewById(R.id.iv_favorite);
        // The box is pressed first, the way a touch leaves it, before the click.
        box.setPressed(true);
        box.performClick();
        MApp.language = 1;
        CheckBox jaBox = open(0).findViewById(R.id.iv_favorite);
        // The English favourite does not carry over; the Japanese box starts unchecked.
        assertFalse(jaBox.isChecked());
        jaBox.setPressed(true);
        jaBox.performClick();

        // Dropping the singleton makes the loads below read what was stored rather than a cached
        // instance.
        PrefsCache.instance = null;
        assertEquals(1, PrefsCache.getInstance().loadInt(app, "common_01_US_female", "favorite", 0));
        assertEquals(1, PrefsCache.getInstance().loadInt(app, "common_01_US_female", "favorite_ja", 0));
        assertEquals(0, PrefsCache.getInstance().loadInt(app, "common_02_US_female", "favorite_ja", 0));
        MApp.language = 0;
        assertTrue(((CheckBox) open(0).findViewById(R.id.iv_favorite)).isChecked());
    }
}
