/*
 * Checks three building blocks on their own. PrefsCache keeps a cache in front of preferences, and
 * nulling PrefsCache.instance discards that cache so later reads come from disk. CipherUtil parses
 * hex and decrypts with AES. AudioRecorder converts PCM to WAV, and prepareFiles must run first to
 * set the take.pcm and take.mp3 paths.
 */
package com.misaza.learnpage;

import android.content.Context;

import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.audio.AudioRecorder;
import com.misaza.learnpage.util.CipherUtil;
import com.misaza.learnpage.util.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Rules the study page rests on: PrefsCache caching, CipherUtil hex reading, the WAV header. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
    }

    // PrefsCache: ints reach disk and a fresh cache reads them back; a string's default is cached
    @Test
    public void prefsCacheKeepsIntsOnDiskAndCachesStringDefaults() {
        PrefsCache.getInstance().saveInt(app, "entry", "record_scor", 3);
        PrefsCache.getInstance().saveInt(app, "entry", "record_scor_ja", 2);
        // With the instance discarded, the loads below can only see values that were written
        // through to preferences.
        PrefsCache.instance = null;
        PrefsCache.getInstance().saveInt(app, "entry", "record", 1);
        assertEquals(3, PrefsCache.getInstance().loadInt(app, "entry", "record_scor", 0));
        assertEquals(2, PrefsCache.getInstance().loadInt(app, "entry", "record_scor_ja", 0));
        // A key never saved returns the caller's default: 0 and 7 here.
        assertEquals(0, PrefsCache.getInstance().loadInt(app, "entry", "favorite", 0));
        assertEquals(7, PrefsCache.getInstance().loadInt(app, "entry", "favorite_ja", 7));
        // Saving 0 over a stored 3 must replace the value, not be skipped.
        PrefsCache.getInstance().saveInt(app, "entry", "record_scor", 0);
        assertEquals(0, PrefsCache.getInstance().loadInt(app, "entry", "record_scor", 0));

        assertEquals("first", PrefsCache.getInstance().loadString(app, "s", "k", "first"));
        // The first load cached "first" as the value, so the different default on this load is
        // ignored.
        assertEquals("first", PrefsCache.getInstance().loadString(app, "s", "k", "second"));
        PrefsCache.getInstance().saveString(app, "s", "k", "saved");
        PrefsCache.instance = null;
        assertEquals("saved", PrefsCache.getInstance().loadString(app, "s", "k", "other"));
    }

    // CipherUtil: hex pairs to bytes, an odd trailing digit ignored; AES round trip with the dictionary key
    @Test
    public void cipherReadsHexAndDecryptsWithTheDictionaryKey() throws Exception {
        assertArrayEquals(new byte[]{31}, CipherUtil.hexToBytes("1f"));
        assertArrayEquals(new byte[]{-1}, CipherUtil.hexToBytes("ff"));
        // Each pair of digits makes one byte, so "ff" is -1 as a signed byte, and the odd trailing
        // "d" of "ab0cd" is dropped, giving two bytes.
        assertArrayEquals(new byte[]{(byte) 0xab, 0x0c}, CipherUtil.hexToBytes("ab0cd"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MApp.dictKey.getBytes(StandardCharsets.UTF_8), "AES"));
        StringBuilder hex = new StringBuilder();
        // Encrypting a minimal dictionary with the same key, algorithm and padding, then writing
        // each byte as two lowercase hex digits, builds the input decryptHex reads; the appended
        // newline checks that a trailing line break still decrypts.
        for (byte b : cipher.doFinal("{\"Common\":[]}".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals("{\"Common\":[]}", CipherUtil.decryptHex(hex + "\n", MApp.dictKey));
    }

    // WAV header: RIFF/data sizes, PCM format fields, and the PCM copied behind the 44 bytes
    @Test
    public void pcmBecomesWavWithAMatchingHeader() throws Exception {
        AudioRecorder.getInstance().prepareFiles(MApp.recordPath, "take");
        byte[] pcm = new byte[70000];
        Arrays.fill(pcm, (byte) 5);
        Files.write(Paths.get(MApp.recordPath + "take.pcm"), pcm);
        AudioRecorder.getInstance().convertPcmToWav();

        byte[] wav = Files.readAllBytes(Paths.get(MApp.recordPath + "take.mp3"));
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // 70000 bytes of PCM plus the 44-byte header; the RIFF size at offset 4 is 36 + 70000 =
        // 70036.
        assertEquals(70044, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(70036, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(16, header.getInt(16));
        // Format 1 (PCM), one channel, 44100 Hz; the byte rate 88200 is 44100 × 1 channel × 2
        // bytes, the block align is 2 and samples are 16 bits.
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        assertEquals(88200, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(70000, header.getInt(40));
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
    }
}
