/*
 * Shows one entry of a word list at a time, with its name, symbol, favorite state and saved
 * pronunciation score, and lets the user hear the bundled audio, record themselves, replay that
 * recording and step through the list. The list comes from one of three sources picked from the
 * intent extras: the saved "favorite" list, the saved "search" list, or one category array of
 * MApp.dictionary. Playing, recording and replaying are kept mutually exclusive: each toggle first
 * stops the other two modes, because all playback goes through the shared AudioPlayer singleton.
 * Speech recognition runs during recording, and its final text is scored against the target name
 * as 0–3 stars, stored in the entry and in PrefsCache. MApp.language chooses English (0) or
 * Japanese keys ("_ja" suffix) and turns "US" into "JA" in recording file names.
 */
package com.misaza.learnpage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.audio.AudioPlayer;
import com.misaza.learnpage.audio.AudioRecorder;
import com.misaza.learnpage.speech.FeedbackView;
import com.misaza.learnpage.speech.SpeechHelper;
import com.misaza.learnpage.util.AppLogger;
import com.misaza.learnpage.util.PrefsCache;
import com.misaza.learnpage.util.SimilarityUtil;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.Random;

public class PageActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton,deleteButton, recordPlayButton, speakerButton, recordButton, scoreView;
    TextView pageNumberText, nextText, prevText, nameText, englishNameText, symbolText;
    CheckBox favoriteCheck;
    LinearLayout meLayout;

    /**
     * Set once from the intent extras in onCreate and used only there to pick the list source;
     * "isSeasrch" must match the extra key written by the search screen.
     */
    boolean favoriteMode = false,searchMode =false;
    /**
     * These three flags record which audio mode is active, and each toggle method reads its own
     * flag to decide between start and stop.
     */
    boolean playing = false;
    boolean recording = false;
    boolean recordPlaying = false;
    /**
     * currentIndex indexes pageList and currentJson is the entry at that index, so both must be
     * reassigned together whenever the page changes.
     */
    int currentIndex;
    JSONArray pageList;
    JSONObject currentJson;
    SpeechHelper speechHelper;
    FeedbackView feedbackView;

    /**
     * Indexed directly by a saved score, so scores must stay in 0..3; the scoring in onResult only
     * ever stores values in that range.
     */
    int[] starImages = {R.drawable.coursedetail_icon_star_undone, R.drawable.coursedetail_icon_star_one,
            R.drawable.coursedetail_icon_star_two, R.drawable.coursedetail_icon_star_three};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        favoriteMode = getIntent().getBooleanExtra("isFavorite", false);
        searchMode = getIntent().getBooleanExtra("isSeasrch", false);

        // If both flags are set, favorite mode wins; every branch takes "position" with a default
        // of 0, which must be a valid index of the chosen list.
        if (favoriteMode) {
            currentIndex = getIntent().getIntExtra("position", 0);
            pageList = (JSONArray) PrefsCache.getInstance().loadJson(this, "favorite", new JSONArray());
        } else if(searchMode){
            currentIndex = getIntent().getIntExtra("position", 0);
            pageList = (JSONArray) PrefsCache.getInstance().loadJson(this, "search", new JSONArray());
        }else {
            String categoryName = getIntent().getStringExtra("name");
            currentIndex = getIntent().getIntExtra("position", 0);
            pageList = MApp.dictionary.getJSONArray(categoryName);
        }

        // Fails if the list is empty or the position is out of range, since nothing here checks
        // the index.
        currentJson = pageList.getJSONObject(currentIndex);

        // The dismiss callback is left empty: closing the feedback view changes no state in this
        // screen.
        feedbackView = new FeedbackView(new FeedbackView.DismissListener() {
            @Override
            public void onDismiss() {

            }
        }, PageActivity.this);

        // The order matters: initViews assigns the views and speechHelper that refreshPage and
        // togglePlay use, and togglePlay starts the entry's audio at once because playing is still
        // false.
        initViews();
        refreshPage();
        updateNavButtons();
        togglePlay();
    }

    /**
     * Only hides the arrows, at the first and last index, so a one-entry list hides both; the
     * navigation cases in onClick show them again.
     */
    private void updateNavButtons() {
        if (currentIndex == 0) {
            prevText.setVisibility(View.GONE);
        }
        if (currentIndex >= pageList.size() - 1) {
            nextText.setVisibility(View.GONE);
        }
    }

    private void initViews() {

        deleteButton = findViewById(R.id.iv_del);
        deleteButton.setOnClickListener(this);

        scoreView=findViewById(R.id.iv_scor);

        backButton = findViewById(R.id.iv_back);
        favoriteCheck = findViewById(R.id.iv_favorite);
        backButton.setOnClickListener(this);

        favoriteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // refreshPage calls setChecked while showing a page, and this check ignores those
                // non-touch changes so that loading a page never rewrites the stored favorite.
                if (!compoundButton.isPressed()) {
                    return;
                } else {
                    String key = "favorite";
                    // Favorites are kept per language, so the Japanese mode reads and writes
                    // "favorite_ja" instead.
                    if (MApp.language != 0) key = "favorite_ja";
                    if (b) {
                        currentJson.put(key, 1);
                        // The flag goes both into the in-memory entry, which refreshPage reads,
                        // and into PrefsCache under the entry's musicName, so it is still there
                        // the next time the list is loaded.
                        PrefsCache.getInstance().saveInt(PageActivity.this, currentJson.getString("musicName"), key, 1);
                    } else {
                        currentJson.put(key, 0);
                        PrefsCache.getInstance().saveInt(PageActivity.this, currentJson.getString("musicName"), key, 0);
                    }
                    AppLogger.log("sss", "curSelectJsonObject" + currentJson.getString("musicName"));
                    AppLogger.log("sss", "allJson" + MApp.dictionary.getString("常用"));
                }
            }
        });

        meLayout = findViewById(R.id.ll_me);

        pageNumberText = findViewById(R.id.tv_page_number);
        nameText = findViewById(R.id.tv_name);
        englishNameText = findViewById(R.id.tv_english_name);
        symbolText = findViewById(R.id.tv_symbol);

        prevText = findViewById(R.id.tv_pre);
        nextText = findViewById(R.id.tv_next);
        prevText.setOnClickListener(this);
        nextText.setOnClickListener(this);

        recordButton = findViewById(R.id.iv_record);
        recordButton.setOnClickListener(this);

        recordPlayButton = findViewById(R.id.iv_record_play);
        recordPlayButton.setOnClickListener(this);

        speakerButton = findViewById(R.id.iv_speaker);
        speakerButton.setOnClickListener(this);

        // Recognition callbacks run for the whole recording session; only onResult and onError
        // change state.
        speechHelper = new SpeechHelper(this, new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onBeginOfSpeech() {
                AppLogger.log("hh", "开始说话");
            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // Partial results are only logged; scoring waits for the result flagged isLast.
                String text = speechHelper.parseResult(recognizerResult);
                AppLogger.log("hh", isLast + "说话中...." + text);
                if (isLast) {

                    // The spoken text is compared with the English name or the Japanese name,
                    // depending on the current language.
                    String targetText = "";
                    if (MApp.language == 0) {
                        targetText = currentJson.getString("englishName");
                    } else {
                        targetText = currentJson.getString("jaName");
                    }
                    int score_num=0;
                    float similarity = SimilarityUtil.similarity(targetText, text);
                    AppLogger.log("hhh", "similarity " + similarity);

                    // Any feedback still on screen is dismissed before a new message is shown, so
                    // two never stack.
                    if (feedbackView != null) feedbackView.dismiss();

                    // The strict comparisons map similarity to stars: above 0.8 gives 3, above 0.5
                    // gives 2, above 0.1 gives 1, otherwise 0. For example 0.6 gives 2, and
                    // exactly 0.8 also gives 2.
                    if (similarity > 0.8f) {
                        score_num=3;
                        String[] words = {"你太棒了", "你很给力", "满分"};
                        // Each star band has its own fixed set of phrases, and one is picked at
                        // random for each result.
                        feedbackView.show(words[new Random().nextInt(words.length)]);
                    } else if (similarity > 0.5f) {
                        score_num=2;
                        String[] words = {"很棒呆", "不错哦", "哦加油奥"};
                        feedbackView.show(words[new Random().nextInt(words.length)]);
                    } else if (similarity > 0.1f) {
                        score_num=1;
                        String[] words = {"继续努力", "差一点"};
                        feedbackView.show(words[new Random().nextInt(words.length)]);
                    } else {
                        score_num=0;
                        feedbackView.show("我没听清，请再说一遍");
                    }

                    // The score is written before stopRecord below, because stopRecord calls
                    // showScore, which reads the score back from PrefsCache rather than from
                    // currentJson.
                    if(MApp.language==0){
                        currentJson.put("record_scor",score_num);
                        PrefsCache.getInstance().saveInt(PageActivity.this,currentJson.getString("musicName"),"record_scor",score_num);

                    }else {
                        currentJson.put("record_scor_ja",score_num);
                        PrefsCache.getInstance().saveInt(PageActivity.this,currentJson.getString("musicName"),"record_scor_ja",score_num);
                    }

                    stopRecord();
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }

            @Override
            public void onError(SpeechError speechError) {
                // The session ended without a result: recording stops too, and no score is saved.
                stopRecord();
            }
        });
    }
    /**
     * On confirm, deletes this entry's recording file, with "US" replaced by "JA" in Japanese
     * mode, clears the matching record flag in the entry and in PrefsCache, then refreshPage hides
     * the score area.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确定要删除录音文件吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (MApp.language == 0) {
                            AudioRecorder.getInstance().deleteRecord(currentJson.getString("musicName"));
                            Toast.makeText(PageActivity.this, "已删除", Toast.LENGTH_LONG).show();
                            currentJson.put("record",0);
                            PrefsCache.getInstance().saveInt(PageActivity.this, currentJson.getString("musicName"), "record", 0);
                        } else {
                            AudioRecorder.getInstance().deleteRecord(currentJson.getString("musicName").replaceAll("US", "JA"));
                            Toast.makeText(PageActivity.this, "已删除", Toast.LENGTH_LONG).show();
                            currentJson.put("record_ja",0);
                            PrefsCache.getInstance().saveInt(PageActivity.this, currentJson.getString("musicName"), "record_ja", 0);
                        }
                        refreshPage();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Redraws the current entry from currentJson. The page number is 1-based, so index 2 of a
     * 10-entry list shows "3/10". The score area appears only when the language's record flag is
     * 1.
     */
    private void refreshPage() {
        pageNumberText.setText((currentIndex + 1) + "/" + pageList.size());
        if (MApp.language == 0) {
            if (currentJson.getIntValue("favorite") == 1) favoriteCheck.setChecked(true);
            else favoriteCheck.setChecked(false);
            englishNameText.setText(currentJson.getString("englishName"));
            symbolText.setVisibility(View.VISIBLE);
            // The phonetic symbol is shown only in English mode; the Japanese branch hides it.
            symbolText.setText("[" + currentJson.getString("symbol") + "]");

            if (currentJson.getIntValue("record") == 1) {
                showScore();
                recordPlayButton.setImageResource(R.drawable.icon_play_horn_3);
            } else {
                meLayout.setVisibility(View.GONE);
                scoreView.setVisibility(View.GONE);
            }
        } else {
            if (currentJson.getIntValue("favorite_ja") == 1) favoriteCheck.setChecked(true);
            else favoriteCheck.setChecked(false);
            englishNameText.setText(currentJson.getString("jaName"));
            symbolText.setVisibility(View.GONE);
            if (currentJson.getIntValue("record_ja") == 1){
                showScore();
                recordPlayButton.setImageResource(R.drawable.icon_play_horn_3);
            }
            else {
                meLayout.setVisibility(View.GONE);
                scoreView.setVisibility(View.GONE);
            }
        }
        nameText.setText(currentJson.getString("name"));
    }

    /**
     * Reads the star count from PrefsCache, defaulting to 0 (the empty-star image), and always
     * makes the score area visible.
     */
    private void showScore(){

        int score;
        if (MApp.language==0){
            score=PrefsCache.getInstance().loadInt(this,currentJson.getString("musicName"),"record_scor",0);
        }else {
            score=PrefsCache.getInstance().loadInt(this,currentJson.getString("musicName"),"record_scor_ja",0);
        }
        scoreView.setImageResource(starImages[score]);
        meLayout.setVisibility(View.VISIBLE);
        scoreView.setVisibility(View.VISIBLE);
    }

    /**
     * When starting, it first stops recording and replay, so only the bundled asset plays.
     */
    private void togglePlay() {
        if (playing) {
            stopPlay();
        } else {
            stopRecord();
            stopRecordPlay();
            playing = true;
            speakerButton.setImageResource(R.drawable.playanimi);
            ((Animatable)speakerButton.getDrawable()).start();
            AudioPlayer.getInstance().playAsset(currentJson.getString("musicName"));
            // The listener is replaced on each start because the player is shared; when playback
            // finishes, the speaker icon returns to its idle state.
            AudioPlayer.getInstance().setCompletionListener(new AudioPlayer.CompletionListener() {
                @Override
                public void onComplete() {
                    stopPlay();
                }
            });
        }
    }

    /**
     * Releasing the shared player also ends a replay of the user's recording. The Animatable check
     * is needed because the speaker may already show the static icon.
     */
    private void stopPlay() {
        AudioPlayer.getInstance().release();
        if (speakerButton.getDrawable() instanceof Animatable) {
            ((Animatable)speakerButton.getDrawable()).stop();
        }
        speakerButton.setImageResource(R.drawable.icon_play_horn_left_3);
        playing = false;
    }

    /**
     * Replays the user's own recording file instead of the bundled asset, after stopping playback
     * and recording.
     */
    private void toggleRecordPlay() {
        if (recordPlaying) {
            stopRecordPlay();
        } else {
            stopPlay();
            stopRecord();
            recordPlaying = true;
            recordPlayButton.setImageResource(R.drawable.playrightanimi);
            ((Animatable)recordPlayButton.getDrawable()).start();
            String filename = currentJson.getString("musicName");
            if (MApp.language == 1) filename = filename.replaceAll("US", "JA");
            AudioPlayer.getInstance().playFile(filename);
            AudioPlayer.getInstance().setCompletionListener(new AudioPlayer.CompletionListener() {
                @Override
                public void onComplete() {
                    stopRecordPlay();
                }
            });
        }
    }

    /**
     * Besides stopping playback, this refreshes the score area: it shows the score if a recording
     * file exists for the current entry and language, and hides it otherwise. That is why
     * navigation calls it after changing pages.
     */
    private void stopRecordPlay() {
        AudioPlayer.getInstance().release();
        String filename = currentJson.getString("musicName");
        if (MApp.language == 1) filename = filename.replaceAll("US", "JA");
        if (AudioPlayer.getInstance().hasRecording(filename)) {
            if (recordPlayButton.getDrawable() instanceof Animatable) {
                ((Animatable)recordPlayButton.getDrawable()).stop();
            }
            showScore();
            recordPlayButton.setImageResource(R.drawable.icon_play_horn_3);
        } else {
            meLayout.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
        }
        recordPlaying = false;
    }

    /**
     * Starts speech recognition and raw audio capture together. If the recorder reports it is
     * already capturing, it stops everything instead of starting a second capture.
     */
    private void toggleRecord() {
        if (recording) {
            stopRecord();
        } else {
            stopPlay();
            stopRecordPlay();
            recording = true;
            speechHelper.startListening();
            recordButton.setImageResource(R.drawable.speakanimi);
            ((Animatable)recordButton.getDrawable()).start();
            if (!AudioRecorder.getInstance().getIsRecording()) {
                String filename = currentJson.getString("musicName");
                String key = "record";
                if (MApp.language == 1) {
                    filename = filename.replaceAll("US", "JA");
                    key = "record_ja";
                }
                // The file name depends on the language, so English and Japanese attempts at the
                // same entry are kept as separate recordings.
                AudioRecorder.getInstance().prepareFiles(MApp.recordPath, filename);
                AudioRecorder.getInstance().startRecording();
                AudioRecorder.getInstance().startRecordThread();
                // The old score is hidden during recording, and the record flag is set to 1 as
                // soon as capture starts, before any score arrives.
                scoreView.setVisibility(View.GONE);
                PrefsCache.getInstance().saveInt(this, currentJson.getString("musicName"), key, 1);
                currentJson.put(key, 1);
            } else {
                stopRecord();
            }
        }
    }

    /**
     * The null check covers calls made before initViews has assigned speechHelper.
     */
    private void stopRecord() {
        if (speechHelper != null) {
            speechHelper.stopListening();
        }
        AudioRecorder.getInstance().stopRecording();
        if (recordButton.getDrawable() instanceof Animatable) {
            ((Animatable)recordButton.getDrawable()).stop();
        }
        recordButton.setImageResource(R.drawable.mq_voice_level1);
        recordPlayButton.setImageResource(R.drawable.icon_play_horn_3);
        // Restores the play icon and shows the saved score for the current language.
        showScore();
        recording = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_del:
                showDeleteDialog();
                break;
            case R.id.iv_record_play:
                toggleRecordPlay();
                break;
            case R.id.iv_record:
                toggleRecord();
                break;
            case R.id.iv_speaker:
                togglePlay();
                break;
            // Stops all audio, moves back one entry and clamps the index at 0, where the back
            // arrow is hidden. For example, going back from index 1 in a 5-entry list reaches 0
            // and shows the next arrow again.
            case R.id.tv_pre:

                stopPlay();
                stopRecord();
                stopRecordPlay();
                --currentIndex;
                if(currentIndex<=0) {
                    currentIndex = 0;
                    prevText.setVisibility(View.GONE);
                }
                if(currentIndex<pageList.size()-1)nextText.setVisibility(View.VISIBLE);
                // currentJson must be reloaded before refreshPage and togglePlay, which both read
                // it.
                currentJson = pageList.getJSONObject(currentIndex);

                refreshPage();
                togglePlay();

                break;
            // Same as the back case, going the other way: from index 3 in a 5-entry list it
            // reaches 4 = size-1, so the next arrow is hidden.
            case R.id.tv_next:

                stopPlay();
                stopRecord();
                stopRecordPlay();
                ++currentIndex;
                if(currentIndex>=pageList.size()-1){
                    currentIndex = pageList.size()-1;
                    nextText.setVisibility(View.GONE);
                }
                if(currentIndex>0)prevText.setVisibility(View.VISIBLE);
                currentJson = pageList.getJSONObject(currentIndex);
                refreshPage();
                togglePlay();
                break;
        }
    }
    /**
     * Leaving the screen closes feedback, releases the shared player and stops audio capture, so
     * nothing keeps running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (feedbackView != null) feedbackView.dismiss();
        AudioPlayer.getInstance().release();
        AudioRecorder.getInstance().stopRecording();
    }
}
