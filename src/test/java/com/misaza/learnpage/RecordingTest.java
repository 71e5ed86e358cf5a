/*
 * Drives the study page with a scripted microphone and recogniser. setUp makes every AudioRecord
 * read wait about 2 ms, fill 441 bytes with 7 and count down the shared mic latch. record() clicks
 * the record button twice around three such reads, then idles the main looper so the recogniser's
 * posted callbacks run. The tests then check the stars in iv_scor, the feedback text, the WAV
 * saved under MApp.recordPath, replay, deletion and the similarity thresholds.
 */
package com.misaza.learnpage;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.audio.AudioRecorder;
import com.misaza.learnpage.speech.SpeechHelper;
import com.misaza.learnpage.util.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.misaza.learnpage.PageTest.image;
import static com.misaza.learnpage.PageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the study page: record, score, replay, delete; and the star thresholds. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Static so the static record() can replace it before each take; a latch of 3 means at least 3
     * × 441 bytes of PCM were read.
     */
    private static CountDownLatch mic;
    /**
     * The shadow of the latest MediaPlayer, set by the create listener, so tests can read what it
     * was asked to play.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
        MApp.language = 0;
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(2_000_000);
                Arrays.fill(audioData, offset, offset + 441, (byte) 7);
                mic.countDown();
                return 441;
            }
        });
    }

    /**
     * Returns the drawable resource id shown as the score after one take; a null heard text gives
     * a dictation result with no words.
     */
    private static int record(PageActivity page, String heard) throws InterruptedException {
        SpeechRecognizer.hear(heard);
        mic = new CountDownLatch(3);
        page.findViewById(R.id.iv_record).performClick();
        // Without this wait the second click could stop the take before any audio was read.
        assertTrue(mic.await(10, TimeUnit.SECONDS));
        page.findViewById(R.id.iv_record).performClick();
        // stopListening only posts onEndOfSpeech and onResult to the main handler; idling runs
        // them so scoring is done before the image is read.
        shadowOf(Looper.getMainLooper()).idle();
        return image(page, R.id.iv_scor);
    }

    /**
     * The feedback TextView is expected as the last child of the content frame, on top of the page
     * layout.
     */
    private static String feedback(PageActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString();
    }

    // The recording is a WAV at recordPath; exact name 3 stars, nothing heard 0; stars kept per language
    @Test
    public void recordingIsSavedAsWavAndScoredPerLanguage() throws Exception {
        PageActivity page = open(0);
        assertEquals(R.drawable.coursedetail_icon_star_three, record(page, "Thank you."));
        assertTrue(Arrays.asList("你太棒了", "你很给力", "满分").contains(feedback(page)));
        // The file keeps an .mp3 name but holds a WAV; for language 0 its name is the entry plus
        // _US_female.
        byte[] wav = Files.readAllBytes(new File(MApp.recordPath + "common_01_US_female.mp3").toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertTrue(wav.length >= 44 + 3 * 441);
        // Offset 4 holds 36 plus the data size, and offset 40 holds the data size, everything past
        // the 44-byte header.
        assertEquals(36 + wav.length - 44, header.getInt(4));
        assertEquals(wav.length - 44, header.getInt(40));

        // Language 1 writes a separate _JA_ file and score, so the zero stars here must not
        // overwrite the US three stars checked below.
        MApp.language = 1;
        PageActivity ja = open(0);
        assertEquals(R.drawable.coursedetail_icon_star_undone, record(ja, null));
        assertEquals("我没听清，请再说一遍", feedback(ja));
        assertTrue(new File(MApp.recordPath + "common_01_JA_female.mp3").exists());

        // Dropping the cached instance makes the reopened page read its score and row visibility
        // back from disk.
        PrefsCache.instance = null;
        MApp.language = 0;
        PageActivity reopened = open(0);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_me).getVisibility());
        assertEquals(R.drawable.coursedetail_icon_star_three, image(reopened, R.id.iv_scor));
    }

    // Error paths: a recognition error ends the recording with no score; a recording that can't be saved still scores
    @Test
    public void recognitionErrorEndsRecordingAndUnsavableRecordingStillScores() throws Exception {
        PageActivity page = open(0);
        mic = new CountDownLatch(3);
        page.findViewById(R.id.iv_record).performClick();
        assertTrue(mic.await(10, TimeUnit.SECONDS));
        // The page's recogniser listener is private to SpeechHelper, so reflection fetches it to
        // raise an error in the middle of a take.
        Field listener = SpeechHelper.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((RecognizerListener) listener.get(page.speechHelper)).onError(new SpeechError());
        assertFalse(AudioRecorder.getInstance().getIsRecording());
        assertEquals(R.drawable.mq_voice_level1, image(page, R.id.iv_record));
        assertEquals(R.drawable.coursedetail_icon_star_undone, image(page, R.id.iv_scor));

        // A plain file cannot hold a directory, so a recordPath under blocker can never be created
        // and saving the take fails.
        File blocker = new File(page.getFilesDir(), "blocker");
        assertTrue(blocker.createNewFile());
        MApp.recordPath = blocker + "/record/";
        // The score comes from the recognised text, so the failed save still gives three stars for
        // the exact sentence.
        assertEquals(R.drawable.coursedetail_icon_star_three, record(open(1), "You're welcome."));
        assertFalse(new File(MApp.recordPath + "common_02_US_female.mp3").exists());
    }

    // Score rule as PageActivity applies SimilarityUtil: >0.8 three, >0.5 two, >0.1 one, else none
    @Test
    public void similarityThresholdsGiveTheStars() throws Exception {
        PageActivity page = open(0);
        // Each string has the 10 characters of "Thank you." with 1, 2, 4, 5, 8 and 9 of them
        // changed from the end. As a share of 10, the cases with 2, 5 and 9 changes land exactly
        // on 0.8, 0.5 and 0.1, and their expected stars, one step lower, show each bound is
        // strict.
        String[] heard = {"Thank you!", "Thank yoXY", "Thank XXXX", "ThankXXXXX", "ThXXXXXXXX", "TXXXXXXXXX"};
        int[] stars = {R.drawable.coursedetail_icon_star_three, R.drawable.coursedetail_icon_star_two,
                R.drawable.coursedetail_icon_star_two, R.drawable.coursedetail_icon_star_one,
                R.drawable.coursedetail_icon_star_one, R.drawable.coursedetail_icon_star_undone};
        for (int i = 0; i < heard.length; i++) {
            // The heard string is the failure message, so a wrong star names its input; the same
            // page is reused for every take.
            assertEquals(heard[i], stars[i], record(page, heard[i]));
        }
    }

    // Own recording replays from recordPath, its icon animating until the end
    @Test
    public void ownRecordingReplaysFromRecordPath() throws Exception {
        PageActivity page = open(1);
        record(page, "You're welcome.");
        page.findViewById(R.id.iv_record_play).performClick();
        File file = new File(MApp.recordPath + "common_02_US_female.mp3");
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), player.getDataSource());
        assertEquals(R.drawable.playrightanimi, image(page, R.id.iv_record_play));
        // After half a second of main-looper time, playback must have ended and the animated icon
        // must be back to the still horn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.icon_play_horn_3, image(page, R.id.iv_record_play));
    }

    // Delete, once confirmed, removes the recording and hides its row
    @Test
    public void deleteAfterConfirmRemovesTheRecording() throws Exception {
        PageActivity page = open(1);
        record(page, "You're welcome.");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_me).getVisibility());
        page.findViewById(R.id.iv_del).performClick();
        // The file is removed only through the dialog's positive button; idling then runs what
        // that click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(MApp.recordPath + "common_02_US_female.mp3").exists());
        assertEquals(View.GONE, page.findViewById(R.id.ll_me).getVisibility());
    }
}
