/*
 * Plays MP3 files on a background thread through a native decoder, a Sonic speed stage and a
 * streaming AudioTrack, and reports to one PlayerListener on the main thread. play and playRange
 * cancel any running AudioThread, request audio focus and start a new thread. That thread copies
 * the file into a temp folder, decodes it and posts state, position, error and finish messages to
 * a Handler on the main looper, which handleMessage passes to the listener. pause and resume act
 * on the shared audioTrack, and the decode loop sees the paused state and waits. A DownloadThread
 * fetches a URL into a timestamped temp file, can start playback once enough bytes arrive, and
 * copies the result to a cache name made from the URL's MD5.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.jni.NativeLib;
import com.velvalix.frame.diandu.jni.Sonic;
import com.velvalix.frame.diandu.view.ToastUtils;
import com.velvalix.frame.pepbook.PepBookManager;
import com.velvalix.frame.pepbook.io.InputStreamWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class AudioPlayer implements Handler.Callback {

    /**
     * Held around copyFile so that no two download threads copy into cache files at the same time.
     */
    private static final Object LOCK_COPY = new Object();
    /**
     * Held for the whole of AudioThread.run. A new thread blocks here until the canceled one has
     * released its track and closed its decoder.
     */
    private static final Object LOCK_PLAYER = new Object();

    private Context context;
    private Handler handler;
    private File cacheDir;

    /**
     * Written by the audio thread (created in initAudioTrack, set to null after the loop) and read
     * from the main thread by pause, resume and getPlayState. Readers copy it to a local first
     * because it can become null between checks.
     */
    private AudioTrack audioTrack;
    /**
     * Set by initAudioTrack, with 1024 as a fallback when the platform reports an error. The
     * decode loop sizes its buffers from half this value.
     */
    private int minBufferSize;

    private PlayerListener listener;

    private DownloadThread downloadThread;
    private AudioThread audioThread;

    /**
     * True only after a granted request and until a permanent loss or a granted abandon.
     * requestAudioFocus and abandonAudioFocus use it so they don't repeat calls.
     */
    private boolean hasAudioFocus;
    private AudioManager audioManager;

    /**
     * Only a permanent loss stops playback. A gain sets the flag again, and other codes leave it
     * unchanged. The listener gets the current flag for every change, directly and not through the
     * handler.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.debug("AudioPlayer", "audio focus change: " + focusChange);
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                stopAudioThread();
                hasAudioFocus = false;
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                hasAudioFocus = true;
            }
            if (listener != null) {
                listener.onFocusChanged(hasAudioFocus);
            }
        }
    };

    public AudioPlayer(Context context, File cacheDir) {
        this.context = context;
        this.cacheDir = cacheDir;
        // The handler is bound to the main looper, so every message posted from the worker threads
        // reaches handleMessage, and so the listener, on the UI thread.
        handler = new Handler(context.getMainLooper(), this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The cache name is the MD5 hex of the URL, so the same URL always maps to the same file in
     * cacheDir.
     */
    public File getCacheFile(String url) {
        String encodedUrl = Md5Util.md5Hex(url);
        return new File(cacheDir, encodedUrl);
    }

    /**
     * Acts only while the track is playing and initialized. The posted PAUSED state is what the
     * decode loop polls through getPlayState, so pausing the track also stops decoding until
     * resume.
     */
    public void pause() {
        Logger.debug("AudioPlayer", "pause__________" + getPlayState());
        AudioTrack track = audioTrack;
        if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && track.getState() == AudioTrack.STATE_INITIALIZED) {
            Logger.debug("AudioPlayer", "pause__________PLAYSTATE_PLAYING");
            try {
                track.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message message = handler.obtainMessage(1);
            message.arg1 = AudioTrack.PLAYSTATE_PAUSED;
            handler.sendMessage(message);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the whole file from byte 0. With no pause point, the thread runs until the decoder
     * returns no more samples or the thread is canceled.
     */
    public void play(File file) {
        playFromPosition(file, 0L, file.length());
    }

    /**
     * Cancels the old thread only by setting its flag. The new thread then waits on LOCK_PLAYER
     * until the old one leaves its loop and releases the track.
     */
    private void playFromPosition(File file, long startPos, long fileLen) {
        Logger.debug("AudioPlayer", "playFileFromPosition: " + startPos);
        if (audioThread != null) {
            audioThread.cancel();
            audioThread = null;
        }
        requestAudioFocus();
        audioThread = new AudioThread(file, startPos, fileLen);
        audioThread.start();
    }

    /**
     * Plays from startTimeMs and posts a pause once the media position reaches pauseAtMs. The
     * thread turns the start time into a byte offset from the bitrate before playback starts.
     */
    public void playRange(File file, int startTimeMs, int pauseAtMs) {
        Logger.debug("AudioPlayer", "playFile: " + startTimeMs + "->" + pauseAtMs);

        // Shows a toast before playback if the music stream is below 15% of its maximum.
        checkVolume();

        if (audioThread != null) {
            audioThread.cancel();
            audioThread = null;
        }
        long fileLen = file.length();

        requestAudioFocus();
        audioThread = new AudioThread(file, fileLen, startTimeMs, pauseAtMs);
        audioThread.start();
    }

    /**
     * Mirrors pause: acts only on a paused, initialized track, and the PLAYING state lets the
     * decode loop carry on writing.
     */
    public void resume() {
        Logger.debug("AudioPlayer", "resume__________" + getPlayState());
        AudioTrack track = audioTrack;
        if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED && track.getState() == AudioTrack.STATE_INITIALIZED) {
            Logger.debug("AudioPlayer", "resume__________PLAYSTATE_PAUSED");
            track.play();
            Message message = handler.obtainMessage(1);
            message.arg1 = AudioTrack.PLAYSTATE_PLAYING;
            handler.sendMessage(message);
        }
    }

    /**
     * Unlike stop, this keeps audio focus and leaves any download running. The focus listener uses
     * it on permanent loss.
     */
    public void stopAudioThread() {
        if (audioThread != null) {
            audioThread.cancel();
            audioThread = null;
        }
    }

    /**
     * Cancels the download and the playback, then gives up audio focus. Both threads finish on
     * their own once they see their flag.
     */
    public void stop() {
        if (downloadThread != null) {
            downloadThread.cancel();
            downloadThread = null;
        }
        if (audioThread != null) {
            audioThread.cancel();
            audioThread = null;
        }
        abandonAudioFocus();
    }

    /**
     * Reports STOPPED when no track exists, which is also the case between two AudioThreads.
     */
    public int getPlayState() {
        AudioTrack track = audioTrack;
        return track != null ? track.getPlayState() : AudioTrack.PLAYSTATE_STOPPED;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3: // download progress
                if (listener != null) {
                    listener.onDownloadProgress(msg.arg1);
                }
                return true;
            case 2: // play position
                if (listener != null) {
                    listener.onPosition(msg.arg1, msg.arg2);
                }
                return true;
            case 1: // play state
                if (listener != null) {
                    listener.onStateChanged(msg.arg1);
                }
                return true;
            // Posted by the decode loop when the pause point is reached. Running pause here keeps
            // track calls for the scheduled pause on the main thread.
            case 5: // scheduled pause
                Logger.debug("AudioPlayer", "MSG_PAUSE");
                pause();
                return true;
            case 4: // play finished
                if (listener != null) {
                    listener.onPlayFinished();
                }
                return true;
            case 0: // error
                if (listener != null) {
                    listener.onError((String) msg.obj);
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Downloads one URL into a temp file and can start playback from that file while it is still
     * being written.
     */
    private class DownloadThread extends Thread {

        File tmpFile;
        /**
         * When true, playback of the temp file starts once more than 20480 bytes are written. If
         * the whole file is smaller than that, playback starts after the copy instead.
         */
        boolean needNotifyPlay;
        AudioPlayer player;

        private String url;
        private boolean canceled;
        private long totalLength;
        private int progress;

        public void cancel() {
            canceled = true;
        }

        public void run() {
            int random = new Random().nextInt(10000);
            String tag = "[" + random + "]";

            Logger.debug("AudioPlayer", tag + "***download start***");

            long timeStamp = System.currentTimeMillis();

            File cacheFile = player.getCacheFile(url);
            // The timestamp suffix gives each download its own temp file, so two downloads of one
            // URL don't write to the same file.
            tmpFile = new File(cacheFile.getAbsolutePath() + "_tmp_" + timeStamp);

            // FORCE_NETWORK skips OkHttp's response cache, because this class keeps its own cache
            // file.
            Request request = new Request.Builder()
                    .url(NetworkUtil.urlEncode(url))
                    .cacheControl(okhttp3.CacheControl.FORCE_NETWORK)
                    .build();

            OkHttpClient httpClient = PepBookManager.getInstance().getHttpClient();
            InputStream in = null;

            try {
                if (tmpFile.exists()) {
                    if (tmpFile.delete()) {
                        Logger.warn("AudioPlayer", tag + "delete tmp file");
                    }
                }
                Response response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    in = response.body().byteStream();
                    totalLength = response.body().contentLength();

                    Logger.debug("AudioPlayer", tag + "write tmp, totalLength=" + totalLength);

                    // A known length is required: progress divides by it, and the finished file is
                    // checked against it.
                    if (totalLength == -1) {
                        throw new IllegalStateException("invalid contentLength");
                    }

                    FileOutputStream out = new FileOutputStream(tmpFile);

                    byte[] buf = new byte[2048];
                    long current = 0;
                    int n;
                    while (!canceled && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        current += n;
                        // Percent of bytes received: 51200 of 204800 bytes gives 5120000 / 204800
                        // = 25.
                        progress = (int) ((current * 100) / totalLength);

                        // Progress is posted only while the active audio thread plays a file equal
                        // to this temp file.
                        if (player.audioThread != null && player.audioThread.file.equals(tmpFile)) {
                            Message message = player.handler.obtainMessage(3);
                            message.arg1 = progress;
                            player.handler.sendMessage(message);
                        }

                        // start playing once enough data has been downloaded
                        if (needNotifyPlay && !canceled && current > 20480L) {
                            Logger.debug("AudioPlayer", tag + "needNotifyPlay, current=" + current);
                            // Cleared before the call so playback starts only once per download,
                            // even though the loop keeps running.
                            needNotifyPlay = false;
                            player.playFromPosition(tmpFile, 0, totalLength);
                        }
                    }

                    // On cancel, copyFile is called with the flag set, so it writes nothing and
                    // deletes the destination. A complete download is copied in full. A short read
                    // ends in the error branch.
                    if (canceled || totalLength == tmpFile.length()) {
                        Logger.debug("AudioPlayer", tag + "write finished, copy: tmp -> cache");
                        copyFile(tmpFile, cacheFile, canceled);
                        if (needNotifyPlay && !canceled) {
                            Logger.debug("AudioPlayer", tag + "needNotifyPlay");
                            player.playFromPosition(cacheFile.exists() ? cacheFile : tmpFile, 0, totalLength);
                        }
                    } else {
                        throw new IllegalStateException("contentLength != file length");
                    }
                    in.close();
                    out.close();
                } else {
                    response.body().close();
                    throw new IllegalStateException("Response is not successful.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A canceled download reports no error to the listener, even if the cancel made
                // the read fail.
                if (!canceled) {
                    Message message = player.handler.obtainMessage(0);
                    message.obj = "音频下载失败";
                    player.handler.sendMessage(message);
                }
            }
            // The temp file is kept after a normal finish, since playback may still be reading it.
            // It is removed only after a cancel.
            if (canceled) {
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }

            Logger.debug("AudioPlayer", tag + "***download end***");
        }

        /**
         * Returns false if the source is missing or copying throws, and deletes any partial
         * destination in that case. A true result after a cancel means no file was kept.
         */
        boolean copyFile(File srcFile, File destFile, boolean isCanceled) {
            synchronized (LOCK_COPY) {
                Logger.debug("AudioPlayer", "start copyFile");

                try {
                    if (!srcFile.exists()) {
                        return false;
                    }
                    FileInputStream in = new FileInputStream(srcFile);
                    FileOutputStream out = new FileOutputStream(destFile);

                    byte[] buf = new byte[1024];
                    int n;
                    // The flag is a parameter, so it can't change during the copy: when set, the
                    // loop never reads and only an empty destination is created.
                    while (!isCanceled && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.flush();
                    out.close();
                    in.close();

                    if (isCanceled) {
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    return false;
                }

                Logger.debug("AudioPlayer", "stop copyFile");
                return true;
            }
        }
    }

    /**
     * Decodes one file and streams it to the shared AudioTrack, starting from a byte offset or a
     * media time, and can stop itself at a pause point.
     */
    private class AudioThread extends Thread {

        long startPos;
        File file;
        long fileLen;
        /**
         * Media time in milliseconds where playback starts. run fills it from startPos when only a
         * byte offset was given.
         */
        int startTimeMs;
        int pauseAtMs;
        /**
         * Bits per second from the decoder, used for every conversion between bytes and
         * milliseconds.
         */
        long bitrate;
        int sampleRate;
        int channels;
        int durationMs;
        int currentTimeMs;

        private boolean canceled;

        /**
         * Used by play. startTimeMs stays 0, so run works out the start time from startPos.
         * fileLen is the source file's length, and the parameter is used only if reading it
         * throws.
         */
        AudioThread(File file, long startPos, long fileLen) {
            this.file = getPlayableFile(file);
            this.startPos = startPos;
            try {
                this.fileLen = file.length();
            } catch (Exception e) {
                e.printStackTrace();
                this.fileLen = fileLen;
            }
        }

        AudioThread(File file, long fileLen, int startTimeMs, int pauseAtMs) {
            super("AudioThread");

            //anyway, copy file
            this.file = getPlayableFile(file);

            try {
                this.fileLen = file.length();
            } catch (Exception e) {
                e.printStackTrace();
                this.fileLen = fileLen;
            }

            this.startTimeMs = startTimeMs;
            this.pauseAtMs = pauseAtMs;
        }

        /**
         * Returns a copy of the file in the audio_d_temp folder, or the original file if any step
         * throws. run deletes this returned file when decoding fails.
         */
        File getPlayableFile(File file) {
            try {
                String path = context.getCacheDir() + "audio_d_temp";
                File cacheFile = new File(path);
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                File newFile = new File(path, file.getName());
                cleanCache(cacheFile, newFile);
                // Copies are keyed by file name. A copy with the source's length, made no earlier
                // than the source last changed, is reused as is; any other is deleted and made again.
                if (newFile.exists()) {
                    if (newFile.length() == file.length() && newFile.lastModified() >= file.lastModified()) {
                        return newFile;
                    }
                    newFile.delete();
                }

                FileInputStream inputStream = new FileInputStream(file);
                NetworkUtil.copyStreamToFile(new InputStreamWrapper(inputStream), newFile);
                Logger.debug("AudioPlayer", "file size is" + newFile.length());

                return newFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }

        void cancel() {
            canceled = true;
            // Removing queued position messages keeps the listener from getting positions from the
            // canceled thread after a new one starts.
            handler.removeMessages(2);
        }

        // keeps at most three files in the temp folder besides the one in use
        void cleanCache(File cacheFile, File tempFile) {
            if (cacheFile.listFiles() != null && cacheFile.listFiles().length > 3) {
                for (File file : cacheFile.listFiles()) {
                    if (!file.getName().equalsIgnoreCase(tempFile.getName())) {
                        file.delete();
                    }
                }
            }
        }

        @Override
        public void run() {
            synchronized (LOCK_PLAYER) {
                Logger.debug("AudioPlayer", "***audio thread start****");

                int errorCode;
                NativeLib decoder = new NativeLib();
                Logger.debug("AudioPlayer", "startPos=" + startPos + ", startTimeMs=" + startTimeMs);
                try {
                    // The file is checked before the decoder opens it. Failures post an error and
                    // end the thread without touching the track.
                    if (!isValidMp3(file)) {
                        Logger.error("AudioPlayer", "invalid file");
                        Message message = handler.obtainMessage(0);
                        message.obj = "无效的音频文件";
                        handler.sendMessage(message);
                        return;
                    }

                    Logger.debug("AudioPlayer", "file length=" + file.length());
                    errorCode = decoder.init(file.getAbsolutePath(), startPos);

                } catch (Exception e) {
                    Logger.error("AudioPlayer", "can't init NativeMP3Decoder");
                    errorCode = -1;
                }

                // The decoder could not open the copy, so the copy is deleted and the next play
                // makes it again.
                if (errorCode == -1) {
                    Logger.error("AudioPlayer", "can't open file '" + file + "'");
                    Message message = handler.obtainMessage(0);
                    message.obj = "无法播放文件";
                    handler.sendMessage(message);
                    if (file.exists()) {
                        if (file.delete()) {
                            Logger.error("AudioPlayer", "delete file");
                        }
                    }
                    return;
                }

                sampleRate = decoder.getAudioSamplerate();
                channels = AudioPlayer.channelCount(decoder.getMode(), decoder.getExtMode());
                bitrate = decoder.getAudioBitrate();
                Logger.debug("AudioPlayer", "sampleRate=" + sampleRate + ", bitrate=" + bitrate + ", channels=" + channels);

                if (bitrate != 0) {
                    // The duration assumes a constant bitrate: 2,000,000 bytes at 128000 bps gives
                    // 1000 × 16,000,000 / 128000 = 125000 ms.
                    durationMs = AudioPlayer.bytesToMs(fileLen, bitrate);
                } else {
                    Message message = handler.obtainMessage(0);
                    message.obj = "播放失败请重试";
                    handler.sendMessage(message);
                    decoder.closeAudioFile();
                    if (file.exists()) {
                        if (file.delete()) {
                            Logger.error("AudioPlayer", "bitrate = 0, delete file");
                        }
                    }
                    return;
                }

                // A media start time is turned into a byte offset and the decoder is reopened
                // there. For example, 5000 ms at 128000 bps gives 5000 × 128000 / 8000 = 80000
                // bytes. An offset at or past the end of the file is an error, and the copy is
                // deleted.
                if (startPos == 0 && startTimeMs != 0) {
                    startPos = AudioPlayer.msToBytes(startTimeMs, bitrate);
                    Logger.debug("AudioPlayer", "startPos=" + startPos);

                    if (startPos >= file.length()) {
                        Message message = handler.obtainMessage(0);
                        message.obj = "文件出错，请重试";
                        handler.sendMessage(message);
                        decoder.closeAudioFile();
                        if (file.exists()) {
                            if (file.delete()) {
                                Logger.error("AudioPlayer", "file error, delete file");
                            }
                        }
                        return;
                    }

                    decoder.closeAudioFile();
                    errorCode = decoder.init(file.getAbsolutePath(), startPos);
                    if (errorCode == -1) {
                        Logger.error("AudioPlayer", "can't open file '" + file + "'");
                        Message message = handler.obtainMessage(0);
                        message.obj = "无法播放文件";
                        handler.sendMessage(message);
                        return;
                    }
                } else {
                    // Otherwise the start time is derived from the byte offset, so positions still
                    // count from the file's start: 80000 bytes at 128000 bps gives 5000 ms.
                    startTimeMs = AudioPlayer.bytesToMs(startPos, bitrate);
                    Logger.debug("AudioPlayer", "startTimeMs=" + startTimeMs);
                }

                try {
                    initAudioTrack(sampleRate, channels);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(0);
                    message.obj = "初始化播放失败";
                    handler.sendMessage(message);
                    decoder.closeAudioFile();
                    return;
                }

                Logger.debug("AudioPlayer", "init sonic");

                // The Sonic stage is set up with the decoder's sample rate and channel count. Its
                // speed is read again from AppConfig.zoomScale on every pass, so a speed change
                // applies while playing.
                Sonic sonic = new Sonic(sampleRate, channels);
                sonic.setSpeed(AppConfig.zoomScale);
                sonic.setPitch(1.0f);
                sonic.setRate(1.0f);
                sonic.setVolume(1.5f);

                // Buffer size in 16-bit samples, half the track's minimum in bytes, and never
                // below 1024. For a minimum of 3528 bytes that gives 1764 samples and a 3528-byte
                // PCM buffer.
                int bufSize = minBufferSize / 2;
                if (bufSize < 1024) bufSize = 1024;
                short[] sample = new short[bufSize];
                byte[] pcmBuffer = new byte[bufSize * 2];
                int n = 0;

                Logger.debug("AudioPlayer", "start play..., size=" + bufSize);

                Message message = handler.obtainMessage(1);
                message.arg1 = AudioTrack.PLAYSTATE_PLAYING;
                handler.sendMessage(message);

                // Clears any scheduled-pause message left from an earlier thread before this
                // playback begins.
                handler.removeMessages(5);

                // The span is in media time, so the decode loop posts the pause once the media
                // position reaches pauseAtMs, whatever the speed or pauses. play() leaves
                // pauseAtMs at 0, so nothing is scheduled.
                if (pauseAtMs > startTimeMs) {
                    Logger.debug("AudioPlayer", "will pause at " + pauseAtMs);
                }

                do {
                    // continue jumps to the loop condition, so the wait repeats only while the
                    // last decode returned samples. A pause before the first decode, when n is
                    // still 0, ends the loop.
                    if (getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                        try {
                            Logger.debug("AudioPlayer", "paused, sleep 100");
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    n = decoder.getAudioBuf(sample, sample.length);
                    int timeSinceStart = decoder.getTime();
                    if (sonic != null) {
                        sonic.setSpeed(AppConfig.zoomScale);
                        // Once the decoder returns no samples, flush drains what Sonic still
                        // holds, so the tail is written on the last pass.
                        if (n > 0) {
                            sonic.putShorts(sample, sample.length);
                        } else {
                            sonic.flush();
                        }
                        int available = sonic.availableBytes();
                        if (available > 0) {
                            // The PCM buffer grows when Sonic has more bytes ready than it holds,
                            // for example at slow speeds, so the whole output is written in one
                            // call.
                            if (pcmBuffer.length < available) {
                                pcmBuffer = new byte[available];
                            }
                            sonic.receiveBytes(pcmBuffer, available);
                            audioTrack.write(pcmBuffer, 0, available);
                        }
                    } else {
                        audioTrack.write(sample, 0, sample.length);
                    }

                    // Position is the start time plus the decoder's elapsed time, so it is in
                    // media time and doesn't change with the Sonic speed.
                    currentTimeMs = startTimeMs + timeSinceStart;

                    if (!canceled && pauseAtMs > startTimeMs && currentTimeMs >= pauseAtMs) {
                        // Zeroing the pause point makes the scheduled pause fire only once per
                        // thread.
                        pauseAtMs = 0;
                        handler.sendEmptyMessage(5);
                    }

                    if (!canceled) {
                        Message message1 = handler.obtainMessage(2);
                        message1.arg1 = currentTimeMs;
                        message1.arg2 = durationMs;
                        handler.sendMessage(message1);
                    }
                } while (!canceled && n > 0);

                // The track is released and the field set to null while the lock is still held, so
                // the next thread's initAudioTrack starts from no track.
                audioTrack.flush();
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
                decoder.closeAudioFile();

                Logger.debug("AudioPlayer", "stop play..., canceled=" + canceled);

                message = handler.obtainMessage(1);
                message.arg1 = AudioTrack.PLAYSTATE_STOPPED;
                handler.sendMessage(message);

                // Finished is reported only when decoding ran out, not after a cancel. STOPPED is
                // posted in both cases.
                if (!canceled) {
                    Message message2 = handler.obtainMessage(4);
                    handler.sendMessage(message2);
                }

                Logger.debug("AudioPlayer", "***audio thread end****");
            }
        }
    }

    /**
     * Bytes = ms × bits per second / 8000. The product is computed in long because bitrate is
     * long.
     */
    private static long msToBytes(int currentTime, long bitrate) {
        return (currentTime * bitrate) / 8000L;
    }

    /**
     * Milliseconds = 1000 × bytes × 8 / bitrate. The caller must make sure the bitrate is not 0,
     * as run does before its first call.
     */
    private static int bytesToMs(long currentBytes, long bitrate) {
        return (int) (1000 * (currentBytes << 3) / bitrate);
    }

    /**
     * Any count other than 1 is played as stereo.
     */
    private int channelMask(int channels) {
        return (channels == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
    }

    /**
     * Two channels for mode 1, or for mode 3 when ext_mode is not 0. Every other case gives 1
     * channel.
     */
    private static int channelCount(int mode, int ext_mode) {
        int channels = 1;
        switch (mode) {
            case 1:
                channels = 2;
                break;
            case 3:
                if (ext_mode != 0) {
                    channels = 2;
                }
                break;
            default:
                break;
        }
        return channels;
    }

    /**
     * getMinBufferSize returns a negative code on error, which is replaced by 1024. Any previous
     * track is released first, and play is called right away so streamed writes are heard as they
     * arrive.
     */
    private void initAudioTrack(int sampleRate, int channels) {
        int channelConfig = channelMask(channels);
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);
        Logger.debug("AudioPlayer", "initAudioTrack, minSize=" + minBufferSize);
        if (minBufferSize < 1) minBufferSize = 1024;
        if (audioTrack != null) {
            audioTrack.release();
        }
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    // accepts files starting with an MPEG frame sync byte or an ID3 tag
    private static boolean isValidMp3(File mp3) {
        boolean result = false;
        if (mp3.exists() && mp3.length() >= 100) {
            InputStream in = null;
            byte[] buf = new byte[3];
            try {
                in = new FileInputStream(mp3);
                if (in.read(buf, 0, buf.length) != -1) {
                    if ((buf[0] & 0xFF) == 0xFF) {
                        result = true;
                    } else if (buf[0] == 'I' && buf[1] == 'D' && buf[2] == '3') {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * The flag is set only on a granted request. A denied request leaves it false, and playback
     * still starts.
     */
    private void requestAudioFocus() {
        if (!hasAudioFocus) {
            int result = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Logger.debug("AudioPlayer", "requestFocus:" + result);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
        }
    }

    private void abandonAudioFocus() {
        if (hasAudioFocus) {
            int result = audioManager.abandonAudioFocus(afChangeListener);
            Logger.debug("AudioPlayer", "abandonAudioFocus:" + result);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = false;
            }
        }
    }

    /**
     * Integer percent of the maximum: volume 2 of 15 gives 200 / 15 = 13, below 15, so the toast
     * is shown. A maximum of 0 skips the check.
     */
    private void checkVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (maxVolume > 0) {
            if (current * 100 / maxVolume < 15) {
                ToastUtils.makeToast(context.getApplicationContext(), "音量偏小，请调节", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every callback except onFocusChanged arrives on the main thread through handleMessage.
     * onFocusChanged is called directly from the focus listener.
     */
    public interface PlayerListener {

        /**
         * Both values are in milliseconds of media time, and durationMs is the bitrate-based
         * estimate from the file length.
         */
        void onPosition(int currentMs, int durationMs);

        /**
         * Percent from 0 to 100, sent only while the temp file being downloaded is the one
         * playing.
         */
        void onDownloadProgress(int progress);

        /**
         * Receives AudioTrack play-state constants: PLAYING, PAUSED or STOPPED.
         */
        void onStateChanged(int stateCode);

        void onError(String message);

        void onFocusChanged(boolean hasFocus);

        void onPlayFinished();
    }
}
