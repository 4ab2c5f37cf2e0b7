/*
 * Stand-in for iFlytek MSC's SpeechEvaluator (speech evaluation, ISE), which no registry serves.
 * From startEvaluating until stopEvaluating it records the microphone (AudioRecord, 16 kHz mono,
 * read at the pace of real time), reports the volume, and ends a session early as the parameters
 * say (vad_bos: no speech at the start, vad_eos: silence after speech). The recording is saved as
 * WAV at "ise_audio_path" and scored against the reference text: its voiced span is cut into one
 * slice a word (a character for Chinese), each word scores 0..5 by how much of its slice is
 * voiced, scaled by how well the span's length fits the text's length (0.4 s an English word,
 * 0.3 s a Chinese character). The result is ISE-like XML that XmlResultParser reads.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechEvaluator {
    private static final int RATE = 16000;
    /** 20 ms frames for the voice activity test. */
    private static final int FRAME = RATE / 50;
    /** Frames whose RMS lies above this count as voiced (about -36 dBFS). */
    private static final double VOICED_RMS = 500;

    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Session session;

    private SpeechEvaluator() {
    }

    /** Like the SDK, returns null until SpeechUtility.createUtility has run. */
    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        if (!SpeechUtility.created()) {
            return null;
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public synchronized int startEvaluating(String text, String extra, EvaluatorListener listener) {
        if (session != null) {
            session.finish(false);
        }
        session = new Session(text, new HashMap<>(params), listener);
        session.start();
        return 0;
    }

    public synchronized boolean isEvaluating() {
        return session != null && session.recording;
    }

    /** Ends the recording; the session then reports its result. */
    public synchronized void stopEvaluating() {
        if (session != null) {
            session.finish(true);
        }
    }

    /** Ends the recording without a result. */
    public synchronized void cancel() {
        if (session != null) {
            session.finish(false);
            session = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private class Session extends Thread {
        final String text;
        final Map<String, String> params;
        final EvaluatorListener listener;
        volatile boolean recording = true;
        volatile boolean report = true;

        Session(String text, Map<String, String> params, EvaluatorListener listener) {
            super("SpeechEvaluator");
            this.text = text == null ? "" : text;
            this.params = params;
            this.listener = listener;
        }

        void finish(boolean report) {
            this.report = report;
            recording = false;
        }

        @Override
        public void run() {
            int minSize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME * 2 * 5));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                recording = false;
                error(new SpeechError(20006, "录音失败"));
                return;
            }
            int vadBos = intParam("vad_bos", 5000);
            int vadEos = intParam("vad_eos", 1800);
            int speechTimeout = intParam("speech_timeout", -1);
            short[] frame = new short[FRAME];
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            long begin = System.currentTimeMillis();
            int frames = 0;
            int lastVoiced = -1;
            SpeechError error = null;
            record.startRecording();
            post(listener::onBeginOfSpeech);
            while (recording) {
                int n = record.read(frame, 0, FRAME);
                if (n <= 0) {
                    error = new SpeechError(20006, "录音失败");
                    break;
                }
                byte[] bytes = toBytes(frame, n);
                pcm.write(bytes, 0, bytes.length);
                double rms = rms(frame, 0, n);
                if (rms > VOICED_RMS) {
                    lastVoiced = frames;
                }
                frames++;
                final int volume = (int) Math.min(30, rms * 30 / 8000);
                post(() -> listener.onVolumeChanged(volume, bytes));
                int ms = frames * 20;
                if (lastVoiced < 0 && vadBos > 0 && ms >= vadBos) {
                    error = new SpeechError(10118, "您好像没有说话哦");
                    break;
                }
                if (lastVoiced >= 0 && vadEos > 0 && ms - lastVoiced * 20 >= vadEos) {
                    break;
                }
                if (speechTimeout > 0 && ms >= speechTimeout) {
                    break;
                }
                // The SDK records in real time; a source that answers at once is paced to it.
                long ahead = begin + ms - System.currentTimeMillis();
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            record.stop();
            record.release();
            boolean wanted = report;
            synchronized (SpeechEvaluator.this) {
                recording = false;
                if (session == this) {
                    session = null;
                }
            }
            if (!wanted) {
                return;
            }
            post(listener::onEndOfSpeech);
            if (error != null) {
                error(error);
                return;
            }
            byte[] audio = pcm.toByteArray();
            String path = params.get("ise_audio_path");
            if (path != null) {
                try {
                    writeWav(new File(path), audio);
                } catch (IOException e) {
                    error(new SpeechError(20006, "录音保存失败"));
                    return;
                }
            }
            // Scoring happens on the device from loudness alone, unlike the SDK, where iFlytek's
            // cloud service judges the pronunciation. Here any clearly voiced recording scores
            // high, whatever words are spoken, and silence scores 0.
            final EvaluatorResult result = new EvaluatorResult(score(audio));
            post(() -> listener.onResult(result, true));
        }

        private void error(SpeechError error) {
            post(() -> listener.onError(error));
        }

        private void post(Runnable runnable) {
            if (listener != null) {
                main.post(runnable);
            }
        }

        private int intParam(String key, int otherwise) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** Scores the recording against the text and writes the ISE-like result. */
        private String score(byte[] audio) {
            boolean chinese = "zh_cn".equals(params.get("language"));
            String category = params.containsKey("category") ? params.get("category") : "read_sentence";
            List<String> words = words(text, chinese);
            short[] samples = new short[audio.length / 2];
            ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            int count = samples.length / FRAME;
            boolean[] voiced = new boolean[count];
            int first = -1;
            int last = -1;
            for (int i = 0; i < count; i++) {
                voiced[i] = rms(samples, i * FRAME, FRAME) > VOICED_RMS;
                if (voiced[i]) {
                    if (first < 0) {
                        first = i;
                    }
                    last = i;
                }
            }
            int spanMs = first < 0 ? 0 : (last - first + 1) * 20;
            int expectedMs = words.size() * (chinese ? 300 : 400);
            // Example: five English words expect 2000 ms. A voiced span of 1000 ms gives a fit of
            // sqrt(1000/2000) ≈ 0.71, so a slice that is fully voiced scores 5 × 0.71 ≈ 3.5 after
            // rounding.
            double fit = spanMs == 0 || expectedMs == 0 ? 0
                    : Math.sqrt((double) Math.min(spanMs, expectedMs) / Math.max(spanMs, expectedMs));
            StringBuilder wordXml = new StringBuilder();
            float sum = 0;
            for (int w = 0; w < words.size(); w++) {
                int from = first;
                int to = first;
                float wordScore = 0;
                if (first >= 0) {
                    int span = last - first + 1;
                    from = first + span * w / words.size();
                    to = Math.max(from + 1, first + span * (w + 1) / words.size());
                    int on = 0;
                    for (int i = from; i < to; i++) {
                        if (voiced[i]) {
                            on++;
                        }
                    }
                    wordScore = round((float) (5.0 * on / (to - from) * fit));
                }
                sum += wordScore;
                // Positions are in 10 ms units, as the SDK gives them.
                wordXml.append(String.format(Locale.US, "<word beg_pos=\"%d\" end_pos=\"%d\" content=\"%s\" total_score=\"%.1f\"/>",
                        Math.max(from, 0) * 2, Math.max(to, 0) * 2, escape(words.get(w)), wordScore));
            }
            float total = words.isEmpty() ? 0 : round(sum / words.size());
            String content = escape(String.join(chinese ? "" : " ", words));
            return String.format(Locale.US, "<?xml version=\"1.0\" ?><xml_result><%1$s lan=\"%2$s\" type=\"study\">"
                            + "<rec_paper><%1$s content=\"%3$s\" total_score=\"%4$.1f\" word_count=\"%5$d\">"
                            + "<sentence content=\"%3$s\" total_score=\"%4$.1f\">%6$s</sentence></%1$s></rec_paper></%1$s></xml_result>",
                    category, chinese ? "cn" : "en", content, total, words.size(), wordXml);
        }
    }

    /** The words of the reference text; markup lines such as "<customizer:interphonic>" don't count. */
    static List<String> words(String text, boolean chinese) {
        List<String> words = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.trim().startsWith("<")) {
                continue;
            }
            Matcher matcher = Pattern.compile(chinese ? "[\\u4e00-\\u9fa5]" : "[A-Za-z0-9']+").matcher(line);
            while (matcher.find()) {
                words.add(matcher.group());
            }
        }
        return words;
    }

    private static double rms(short[] samples, int offset, int length) {
        if (length <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = offset; i < offset + length; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / length);
    }

    private static float round(float score) {
        return Math.round(score * 10) / 10f;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] toBytes(short[] samples, int n) {
        ByteBuffer buffer = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asShortBuffer().put(samples, 0, n);
        return buffer.array();
    }

    static void writeWav(File file, byte[] pcm) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
    }
}
