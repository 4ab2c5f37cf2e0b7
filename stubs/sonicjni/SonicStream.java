/*
 * Stand-in for the native library libsonicjni (a sonic stream), which is not here: a pure-Java
 * speed change that com.velvalix.frame.diandu.jni.Sonic's native methods are routed to under
 * Robolectric (see ShadowSonic in the tests). 16-bit samples go in interleaved; the speed is
 * changed without changing the pitch by WSOLA (30 ms windows, overlap-added at half a window,
 * each placed where it best continues the last one within +-10 ms); pitch and rate resample the
 * result (as in sonic: stretch by speed/pitch, then resample by rate*pitch); volume scales it.
 * Output is little-endian 16-bit bytes.
 */
package sonicjni;

public class SonicStream {
    private final int channels;
    private final int window;
    private final int hop;
    private final int search;
    private float speed = 1f;
    private float pitch = 1f;
    private float rate = 1f;
    private float volume = 1f;

    /** Input frames not yet used, interleaved. */
    private short[] input = new short[0];
    private int inputFrames;
    /** Where the next window is taken, in frames of input, and where the last one was. */
    private double nominal;
    private int lastPos = -1;
    /** The second half of the last window, to overlap with the next one. */
    private float[] tail;
    /** Stretched frames waiting for resampling, and the resampler's position in them. */
    private float[] stretched = new float[0];
    private int stretchedFrames;
    private double resamplePos;
    private byte[] output = new byte[0];
    private int outputBytes;

    public SonicStream(int sampleRate, int channels) {
        this.channels = Math.max(1, channels);
        window = Math.max(2, sampleRate * 30 / 1000) & ~1;
        hop = window / 2;
        search = sampleRate / 100;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** numSamples counts shorts of all channels. */
    public boolean putShorts(short[] samples, int numSamples) {
        int frames = numSamples / channels;
        input = grow(input, (inputFrames + frames) * channels);
        System.arraycopy(samples, 0, input, inputFrames * channels, frames * channels);
        inputFrames += frames;
        process(false);
        return true;
    }

    public int availableBytes() {
        return outputBytes;
    }

    public int receiveBytes(byte[] buffer, int size) {
        int n = Math.min(size, outputBytes) & ~1;
        System.arraycopy(output, 0, buffer, 0, n);
        System.arraycopy(output, n, output, 0, outputBytes - n);
        outputBytes -= n;
        return n;
    }

    /** Puts out everything still held. */
    public void flush() {
        process(true);
    }

    private void process(boolean flush) {
        double stretch = speed / pitch;
        if (Math.abs(stretch - 1) < 1e-3 && tail == null) {
            // No speed change: the input passes through as it is.
            appendStretched(input, (int) nominal, inputFrames);
            nominal = inputFrames;
        } else {
            while (nominal + search + window <= inputFrames) {
                int pos = bestPosition((int) nominal);
                float[] fresh = new float[hop * channels];
                for (int i = 0; i < hop; i++) {
                    float in = (float) i / hop;
                    for (int c = 0; c < channels; c++) {
                        float sample = input[(pos + i) * channels + c];
                        fresh[i * channels + c] = tail == null ? sample : tail[i * channels + c] * (1 - in) + sample * in;
                    }
                }
                appendStretched(fresh, 0, hop);
                tail = new float[hop * channels];
                for (int i = 0; i < hop * channels; i++) {
                    tail[i] = input[(pos + hop) * channels + i];
                }
                lastPos = pos;
                nominal += hop * stretch;
            }
            if (flush) {
                if (tail != null) {
                    appendStretched(tail, 0, hop);
                    tail = null;
                    nominal = Math.max(nominal, lastPos + window);
                }
                int from = (int) Math.min(nominal, inputFrames);
                appendStretched(input, from, inputFrames);
                nominal = inputFrames;
            }
        }
        // Drop the input no window can reach any more.
        int keep = (int) Math.max(0, Math.min(nominal - search, lastPos < 0 ? nominal : lastPos + hop));
        if (keep > 0) {
            System.arraycopy(input, keep * channels, input, 0, (inputFrames - keep) * channels);
            inputFrames -= keep;
            nominal -= keep;
            lastPos = lastPos < 0 ? -1 : lastPos - keep;
        }
        resample(flush);
    }

    /** The window start near nominal that best continues the last window (cross-correlation). */
    private int bestPosition(int nominal) {
        if (lastPos < 0) {
            return nominal;
        }
        int natural = lastPos + hop;
        int best = nominal;
        double bestScore = -Double.MAX_VALUE;
        for (int pos = Math.max(0, nominal - search); pos <= nominal + search; pos++) {
            double score = 0;
            for (int i = 0; i < hop; i += 2) {
                for (int c = 0; c < channels; c++) {
                    score += (double) input[(pos + i) * channels + c] * input[(natural + i) * channels + c];
                }
            }
            if (score > bestScore) {
                bestScore = score;
                best = pos;
            }
        }
        return best;
    }

    private void appendStretched(short[] from, int start, int end) {
        float[] frames = new float[Math.max(0, end - start) * channels];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = from[start * channels + i];
        }
        appendStretched(frames, 0, end - start);
    }

    private void appendStretched(float[] from, int start, int count) {
        if (count <= 0) {
            return;
        }
        stretched = grow(stretched, (stretchedFrames + count) * channels);
        System.arraycopy(from, start * channels, stretched, stretchedFrames * channels, count * channels);
        stretchedFrames += count;
    }

    /** Resamples the stretched frames by rate*pitch (linear), applies the volume, writes bytes. */
    private void resample(boolean flush) {
        double step = rate * pitch;
        int last = flush ? stretchedFrames : stretchedFrames - 1;
        int frames = 0;
        while (resamplePos < last || (resamplePos < stretchedFrames && step == 1)) {
            int index = (int) resamplePos;
            double frac = resamplePos - index;
            output = grow(output, outputBytes + channels * 2);
            for (int c = 0; c < channels; c++) {
                float a = stretched[index * channels + c];
                float b = index + 1 < stretchedFrames ? stretched[(index + 1) * channels + c] : a;
                int value = (int) Math.round((a + (b - a) * frac) * volume);
                value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                output[outputBytes++] = (byte) value;
                output[outputBytes++] = (byte) (value >> 8);
            }
            resamplePos += step;
            frames++;
        }
        int used = Math.min((int) resamplePos, stretchedFrames);
        System.arraycopy(stretched, used * channels, stretched, 0, (stretchedFrames - used) * channels);
        stretchedFrames -= used;
        resamplePos -= used;
    }

    private static short[] grow(short[] array, int size) {
        return array.length >= size ? array : java.util.Arrays.copyOf(array, Math.max(size, array.length * 2));
    }

    private static float[] grow(float[] array, int size) {
        return array.length >= size ? array : java.util.Arrays.copyOf(array, Math.max(size, array.length * 2));
    }

    private static byte[] grow(byte[] array, int size) {
        return array.length >= size ? array : java.util.Arrays.copyOf(array, Math.max(size, array.length * 2));
    }
}
