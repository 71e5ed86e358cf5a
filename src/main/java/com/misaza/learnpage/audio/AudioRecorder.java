/*
 * Records 16-bit mono PCM from the microphone at 44.1 kHz and saves it with a WAV header. The
 * expected order is: getInstance; prepareFiles, which picks and clears the target files;
 * startRecording, which sets the flag and starts capture; startRecordThread, which runs
 * writePcmData in the background; then stopRecording. stopRecording waits for the writer, frees
 * the AudioRecord, clears the singleton and converts the .pcm into the file at mp3Path.
 * resetRecords deletes the saved recordings, zeroes every entry's read flags and scores, and
 * reloads the dictionary.
 */
package com.misaza.learnpage.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.R;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.CipherUtil;
import com.misaza.learnpage.util.PrefsCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioRecorder {
    private AudioRecord                       audioRecord;
    private static int                        audioSource            = MediaRecorder.AudioSource.MIC;
    private static int                        sampleRate             = 44100;
    private static int                        channelConfig          = AudioFormat.CHANNEL_IN_MONO;                                                            //单声道   mono
    private static int                        audioFormat            = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The smallest buffer the device accepts for this rate, channel and format. It is also the
     * chunk size used by each read in writePcmData and each copy in convertPcmToWav.
     */
    private static int                        bufferSize             = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    private OutputStream                      outputStream;
    private byte[]                            buffer;
    /**
     * volatile because the calling thread clears it while the writer thread polls it in the
     * writePcmData loop.
     */
    private volatile boolean                  recording              = false;
    private Thread                            recordThread;
    private String                            saveDir                = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yinfu/"; //保存的文件夹
    private String                            pcmPath                = "",
                                              mp3Path;
    private File                              pcmFile,
                                              mp3File;                                                                                                        //录制音频结束后保存的文件

    private static AudioRecorder       instance = null;
    /**
     * 获取实例 需要的时候创建
     */
    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * 获取是否录音
     * @return 是否录音
     */
    public boolean getIsRecording() {
        return this.recording;
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Must come before startRecordThread, because the writer loop exits at once while the flag
        // is still false.
        this.recording = true;
        if (audioRecord != null) {
            audioRecord.startRecording();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (recording) {
            recording = false;
            // Lets the writer thread finish and close the .pcm before the recorder goes and it is converted.
            try {
                recordThread.join();
            } catch (InterruptedException e) {
            }
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                    // Clearing instance makes the next getInstance construct a new AudioRecord in
                    // place of the released one.
                    instance = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            convertPcmToWav();
        }
    }

    /**
     * 构造器
     */
    private AudioRecorder() {
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    /**
     * 写pcm文件
     */
    public void writePcmData() {
        // Runs on the record thread and needs pcmFile already set by prepareFiles.
        buffer = new byte[bufferSize];
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(pcmFile));
        } catch (IOException e) {
        }
        // 出错时继续录制，直到停止录音
        while (recording) {
            int readSize = audioRecord.read(buffer, 0, bufferSize);
            // AudioRecord.read returns a negative error code on failure and zero when nothing was
            // read. Neither is written, and nothing is when the .pcm could not be opened.
            if (readSize > 0 && outputStream != null) {
                try {
                    outputStream.write(buffer, 0, readSize);
                } catch (IOException e) {
                }
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * @category 将pcm文件转换成wav
     */
    public void convertPcmToWav() {
        // byteRate is bits per sample × sampleRate × channels / 8 = 16 × 44100 × 1 / 8 = 88200
        // bytes per second.
        int channels = 1;
        long byteRate = 16 * sampleRate * channels / 8;
        byte[] data = new byte[bufferSize];
        // Try-with-resources closes both streams. Errors are only printed, which can leave the
        // output file partly written or empty.
        try (FileInputStream in = new FileInputStream(this.pcmPath);
             FileOutputStream out = new FileOutputStream(this.mp3Path)) {
            long totalAudioLen = in.getChannel().size();
            // The RIFF size counts everything after its own first 8 bytes: the 44-byte header
            // minus 8 gives 36, plus the audio. One second of audio, 88200 bytes, gives 88236.
            long totalDataLen = totalAudioLen + 36;
            // The header is written first, so the PCM bytes that follow start at offset 44.
            writeWavHeader(out, totalAudioLen, totalDataLen, sampleRate, channels, byteRate);
            // 循环写入数据
            int len;
            while ((len = in.read(data)) != (-1)) {
                out.write(data, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 仿照写入wav头文件
     *
     * @throws IOException
     */
    private void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long sampleRate, int channels, long byteRate) throws IOException {
        // Builds the 44-byte RIFF/WAVE header with every multi-byte number stored
        // least-significant byte first. For example, sampleRate 44100 is 0xAC44, so header[24..27]
        // become 0x44, 0xAC, 0, 0.
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        //数据大小
        header[4] = (byte) (totalDataLen & 0xff);
        //数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        //WAVE
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        //FMT Chunk
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 4 bytes: size of 'fmt ' chunk
        //Length = 16
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        //Format = 1
        header[20] = 1;
        // Format code 1 in header[20] marks uncompressed PCM.
        header[21] = 0;
        //Channels
        header[22] = (byte) channels;
        header[23] = 0;
        //Sample Rate
        header[24] = (byte) (sampleRate & 0xff);
        header[25] = (byte) ((sampleRate >> 8) & 0xff);
        header[26] = (byte) ((sampleRate >> 16) & 0xff);
        header[27] = (byte) ((sampleRate >> 24) & 0xff);
        //Byte Rate
        header[28] = (byte) (byteRate & 0xff);
        // 88200 is 0x015888, so header[28..31] hold 0x88, 0x58, 0x01, 0x00.
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Block Align
        header[32] = 2;
        // With header[32] this gives a block align of 2, which is 1 channel × 2 bytes per 16-bit
        // sample.
        header[33] = 0;
        // Bits Per Sample
        header[34] = 16;
        header[35] = 0;
        //DATA
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        //Data Size
        header[40] = (byte) (totalAudioLen & 0xff);
        // This size is the audio bytes alone, 44 fewer than the whole file.
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        out.write(header, 0, 44);
    }

    /**
     * 在目录中准备新的pcm文件和mp3文件
     * @param dir 保存目录
     * @param fileName  文件名（不含扩展名）
     */
    public void prepareFiles(String dir, String fileName) {
        // Creates the directory if it is missing, then builds both paths by plain concatenation,
        // so dir must end with a separator. For example, "/x/rec/" and "w1" give /x/rec/w1.pcm and
        // /x/rec/w1.mp3.
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        this.pcmPath = dir + fileName + ".pcm";
        this.pcmFile = new File(this.pcmPath);
        this.mp3Path = dir + fileName + ".mp3";
        this.mp3File = new File(this.mp3Path);
        // Removes any earlier take. The .mp3 is recreated empty straight away, while the .pcm is
        // created later, when writePcmData opens it.
        if (pcmFile.exists()) {
            pcmFile.delete();
        }
        if (mp3File.exists()) {
            mp3File.delete();
        }
        try {
            mp3File.createNewFile();
        } catch (IOException e) {
        }
    }

    /**
     * 异步线程开始录制
     */
    public void startRecordThread() {
        // Each call starts a new thread and replaces recordThread, which is the thread
        // stopRecording joins.
        recordThread = new Thread(new RecordTask());
        recordThread.start();
    }

    /**
     * 利用API创建一个录制音频的线程
     */
    class RecordTask implements Runnable {
        @Override
        public void run() {
            writePcmData();
        }
    }

    public void deleteRecord(String musicName) {
        // The paths are built by concatenation, so MApp.recordPath must end with a separator. A
        // file that does not exist is skipped, since delete just returns false.
        File recordMP3 = new File(MApp.recordPath + musicName + ".mp3");
        File recordPCM = new File(MApp.recordPath + musicName + ".pcm");
        recordMP3.delete();
        recordPCM.delete();
    }

    public void resetRecords() {
        File cacheDir = new File(MApp.recordPath);
        // listFiles returns null while nothing was ever recorded, as recordPath does not exist yet.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for(File file : files) {
                file.delete();
            }
        }
        // For every name in MApp.chineseNames, zeroes the four read and score fields, both on the
        // in-memory entries and in the preferences stored under each entry's musicName.
        for(int i = 0; i < MApp.chineseNames.length; i++) {
            JSONArray contents = MApp.dictionary.getJSONArray(MApp.chineseNames[i]);
            for(int j = 0; j < contents.size(); j++) {
                JSONObject sonObject = contents.getJSONObject(j);
                sonObject.put("record", 0);
                sonObject.put("record_ja", 0);
                sonObject.put("record_scor", 0);
                sonObject.put("record_scor_ja", 0);
                PrefsCache.getInstance().saveInt(MApp.getAppContext(), sonObject.getString("musicName"), "record", 0);
                PrefsCache.getInstance().saveInt(MApp.getAppContext(), sonObject.getString("musicName"), "record_ja", 0);
                PrefsCache.getInstance().saveInt(MApp.getAppContext(), sonObject.getString("musicName"), "record_scor", 0);
                PrefsCache.getInstance().saveInt(MApp.getAppContext(), sonObject.getString("musicName"), "record_scor_ja", 0);
            }
        }
        // The dictionary is then replaced with a fresh copy: dict1 is read from the raw resources,
        // decrypted with MApp.dictKey and parsed again.
        String dictionaryStr = CipherUtil.readRawText(R.raw.dict1);
        MApp.dictionary = JSON.parseObject(CipherUtil.decryptHex(dictionaryStr, MApp.dictKey));
    }
}
