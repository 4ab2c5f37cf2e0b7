/*
 * Stand-in for iFlytek MSC's SpeechSynthesizer (text to speech), which no registry serves. It
 * "speaks" a text as a plain tone sequence: markup is dropped, each letter, digit or CJK character
 * becomes one short tone whose pitch follows the character (scaled by "pitch"), its length set by
 * "speed" and its loudness by "volume" (0..100, 50 the middle). The audio is written as a WAV file
 * (at "tts_audio_path", else tts.wav in the cache folder) and played through an AudioTrack, with
 * buffer progress, speak progress and completion reported on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final int RATE = 16000;

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Speaker speaker;

    private SpeechSynthesizer(Context context) {
        this.context = context;
    }

    /** Like the SDK, returns null until SpeechUtility.createUtility has run. */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (!SpeechUtility.created()) {
            return null;
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechSynthesizer(context);
    }

    /** "params" with null clears every parameter, as in the SDK. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public synchronized int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        speaker = new Speaker(text == null ? "" : text, new HashMap<>(params), listener);
        speaker.start();
        return 0;
    }

    public synchronized void stopSpeaking() {
        if (speaker != null) {
            speaker.stopped = true;
            speaker = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private class Speaker extends Thread {
        final String text;
        final Map<String, String> params;
        final SynthesizerListener listener;
        volatile boolean stopped;

        Speaker(String text, Map<String, String> params, SynthesizerListener listener) {
            super("SpeechSynthesizer");
            this.text = text;
            this.params = params;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The text is rendered as a sequence of plain tones, one for each letter, digit or CJK
            // character, unlike the SDK, which synthesizes a spoken voice from the text.
            String plain = text.replaceAll("<[^>]*>", "");
            int speed = intParam("speed", 50);
            int pitch = intParam("pitch", 50);
            int volume = intParam("volume", 50);
            // speed 50 gives 250 ms a character, 100 half of it, 0 twice.
            int toneSamples = (int) (RATE * 0.25 * Math.pow(2, (50 - speed) / 50.0));
            int gapSamples = toneSamples / 5;
            double amplitude = 16000 * volume / 100.0;
            short[] pcm = new short[plain.length() * (toneSamples + gapSamples)];
            int length = 0;
            for (int c = 0; c < plain.length(); c++) {
                char ch = plain.charAt(c);
                if (Character.isLetterOrDigit(ch)) {
                    // Example: 'A' (code 65) gives 150 + 65 = 215 Hz at pitch 50; pitch 100
                    // doubles it to 430 Hz.
                    double freq = (150 + ch % 200) * Math.pow(2, (pitch - 50) / 50.0);
                    for (int i = 0; i < toneSamples; i++) {
                        double envelope = Math.sin(Math.PI * i / toneSamples);
                        pcm[length + i] = (short) (amplitude * envelope * Math.sin(2 * Math.PI * freq * i / RATE));
                    }
                    length += toneSamples;
                }
                length += gapSamples;
                if (stopped) {
                    return;
                }
                final int percent = (c + 1) * 100 / plain.length();
                final int pos = c + 1;
                post(() -> listener.onBufferProgress(percent, 0, pos, null));
            }
            byte[] bytes = new byte[length * 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm, 0, length);
            try {
                String path = params.get("tts_audio_path");
                SpeechEvaluator.writeWav(path != null ? new File(path) : new File(context.getCacheDir(), "tts.wav"), bytes);
            } catch (IOException e) {
                post(() -> listener.onCompleted(new SpeechError(20017, "合成音频保存失败")));
                return;
            }
            int minSize = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack track = new AudioTrack(intParam("stream_type", AudioManager.STREAM_MUSIC), RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 3200), AudioTrack.MODE_STREAM);
            track.play();
            post(listener::onSpeakBegin);
            int chunk = RATE / 10 * 2;
            for (int off = 0; off < bytes.length && !stopped; off += chunk) {
                int n = Math.min(chunk, bytes.length - off);
                track.write(bytes, off, n);
                final int percent = (off + n) * 100 / bytes.length;
                final int pos = (off + n) * plain.length() / bytes.length;
                post(() -> listener.onSpeakProgress(percent, 0, pos));
            }
            track.stop();
            track.release();
            if (!stopped) {
                post(() -> listener.onCompleted(null));
            }
        }

        private int intParam(String key, int otherwise) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        private void post(Runnable runnable) {
            if (listener != null) {
                main.post(runnable);
            }
        }
    }
}
