/*
 * Plays audio through one shared MediaPlayer. playAsset picks an mp3 from the app assets according
 * to the language and voice settings; playFile plays a recording stored under MApp.recordPath.
 * Both reset the player, load the source, prepare synchronously and start. They read the voice,
 * speed and quality choices from the "setting_data" preferences on every call. When a track ends,
 * onCompletion notifies the one registered CompletionListener.
 */
package com.misaza.learnpage.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.widget.SeekBar;

import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.AppLogger;
import com.misaza.learnpage.util.PrefsCache;

import java.io.File;
import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private static AudioPlayer instance  = null;
    private SeekBar            seekBar;
    private MediaPlayer        mediaPlayer;
    private CompletionListener completionListener;

    /**
     * 获取实例 需要的时候创建
     */
    public static synchronized AudioPlayer getInstance() {
        // The instance is built with a null seek bar, so onBufferingUpdate changes nothing for it.
        if (instance == null) {
            instance = new AudioPlayer(null);
        }
        return instance;
    }

    /**
     * 构造器
     */
    private AudioPlayer(SeekBar seekBar) {
        this.seekBar = seekBar;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // Clearing instance makes the next getInstance build a new player. A reference kept
            // from before would still hold a null player.
            instance = null;
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        AppLogger.log("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLogger.log("mediaPlayer", "onCompletion");
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(percent);
            // Example with max 100: at 3000 ms of a 12000 ms track, 100 * 3000 / 12000 gives 25.
            // The multiplication comes first, so integer division does not round the result down
            // to 0.
            int currentProgress = seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            AppLogger.log(currentProgress + "% play", percent + " buffer");
        }
    }

    public void playAsset(String musicName) {
        try {
            // All three settings default to 0. A nonzero speed slows playback to 0.7, and a
            // nonzero high selects the high-quality setup.
            int woman = PrefsCache.getInstance().loadInt(MApp.getAppContext(), "setting_data", "woman", 0);
            int speed = PrefsCache.getInstance().loadInt(MApp.getAppContext(), "setting_data", "speed", 0);
            int high = PrefsCache.getInstance().loadInt(MApp.getAppContext(), "setting_data", "high", 0);
            String path = "sound";
            // Example: "apple_female_US" under language 0 with woman 1 becomes
            // sound/apple_male_US.mp3. Under any other language it becomes
            // sound_ja/apple_female_JA.mp3, and the woman setting is not applied.
            if(MApp.language == 0) {
                if(woman == 1) {
                    musicName = musicName.replaceAll("female", "male");
                }
            } else {
                path = "sound_ja";
                musicName = musicName.replaceAll("US", "JA");
            }
            AppLogger.log("wwww", "name " + musicName);
            AssetFileDescriptor afd = MApp.getAppContext().getAssets().openFd(path + "/" + musicName + ".mp3");
            // reset returns the player to its idle state so a new data source can be set, whatever
            // state the previous track left it in.
            mediaPlayer.reset();
            if (high == 0) {
                setLowQuality();
            } else {
                setHighQuality();
            }
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // MediaPlayer lets the caller close the descriptor as soon as setDataSource returns.
            afd.close();
            mediaPlayer.prepare();
            if (speed == 0) {
                setPlaySpeed(1.0f);
            } else {
                setPlaySpeed(0.7f);
            }
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for musicName.mp3 directly inside MApp.recordPath.
     */
    public boolean hasRecording(String musicName) {
        File musicFile = new File(MApp.recordPath, musicName + ".mp3");
        return musicFile.exists();
    }

    /**
     * Returns true only when the file exists and prepare succeeds. A missing file returns false
     * without resetting the player, so any current track keeps playing.
     */
    public boolean playFile(String musicName) {
        int high = PrefsCache.getInstance().loadInt(MApp.getAppContext(), "setting_data", "high", 0);
        try {
            File musicFile = new File(MApp.recordPath, musicName + ".mp3");
            if (musicFile.exists()) {
                mediaPlayer.reset();
                if (high == 0) {
                    setLowQuality();
                } else {
                    setHighQuality();
                }
                mediaPlayer.setDataSource(musicFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false below API 23, where PlaybackParams is unavailable. It also returns false when
     * the player rejects the parameters, logging the error.
     */
    public boolean setPlaySpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(playbackParams);
                return true;
            } catch (Exception e) {
                AppLogger.logError("MPlayer", "setPlaySpeed: ", e);
            }
        }
        return false;
    }

    public void setLowQuality() {
    }

    public void setHighQuality() {
    }

    public interface CompletionListener {
        void onComplete();
    }
}
