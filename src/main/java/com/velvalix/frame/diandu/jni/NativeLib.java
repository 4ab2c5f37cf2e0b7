package com.velvalix.frame.diandu.jni;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * MP3 decoder of the player. The native decoder is not here; JLayer decodes instead. init opens a
 * file at a byte offset and reads the first frame header there, which gives the sample rate, the
 * bit rate and the MPEG mode (0 stereo, 1 joint stereo, 2 dual channel, 3 single channel) with its
 * extension. PCM comes out in the layout AudioPlayer.channelCount derives from that mode:
 * interleaved stereo for joint stereo and for single channel with a nonzero extension (each
 * sample doubled), mono (both channels mixed) otherwise.
 */
public class NativeLib {
    private Bitstream bitstream;
    private Decoder decoder;
    private Header header;
    private int samplerate;
    private int bitrate;
    private int mode;
    private int extMode;
    private boolean stereoOut;
    private short[] pending = new short[0];
    private int pendingPos;
    private long deliveredFrames;

    /**
     * Returns 0, or -1 when the file can't be opened or holds no frame after the offset.
     */
    public int init(String path, long startPos) {
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(path));
            long skipped = 0;
            while (skipped < startPos) {
                long n = in.skip(startPos - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            bitstream = new Bitstream(in);
            decoder = new Decoder();
            header = bitstream.readFrame();
            if (header == null) {
                closeAudioFile();
                return -1;
            }
            samplerate = header.frequency();
            bitrate = header.bitrate();
            mode = header.mode();
            extMode = header.mode_extension();
            stereoOut = mode == Header.JOINT_STEREO || (mode == Header.SINGLE_CHANNEL && extMode != 0);
            pending = new short[0];
            pendingPos = 0;
            deliveredFrames = 0;
            return 0;
        } catch (Exception e) {
            closeAudioFile();
            return -1;
        }
    }

    public int getAudioSamplerate() {
        return samplerate;
    }

    public int getAudioBitrate() {
        return bitrate;
    }

    public int getMode() {
        return mode;
    }

    public int getExtMode() {
        return extMode;
    }

    /**
     * Fills buf with up to size samples and returns how many it wrote; 0 at the end of the file.
     * The rest of a short last buffer is cleared.
     */
    public int getAudioBuf(short[] buf, int size) {
        int written = 0;
        while (written < size) {
            if (pendingPos >= pending.length && !decodeNext()) {
                break;
            }
            int n = Math.min(size - written, pending.length - pendingPos);
            System.arraycopy(pending, pendingPos, buf, written, n);
            pendingPos += n;
            written += n;
        }
        for (int i = written; i < size; i++) {
            buf[i] = 0;
        }
        deliveredFrames += stereoOut ? written / 2 : written;
        return written;
    }

    /** Milliseconds of audio delivered since init. */
    public int getTime() {
        return samplerate == 0 ? 0 : (int) (deliveredFrames * 1000 / samplerate);
    }

    public void closeAudioFile() {
        try {
            if (bitstream != null) {
                bitstream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitstream = null;
        header = null;
    }

    private boolean decodeNext() {
        try {
            while (header != null) {
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                bitstream.closeFrame();
                header = bitstream.readFrame();
                short[] samples = output.getBuffer();
                int length = output.getBufferLength();
                if (length == 0) {
                    continue;
                }
                int channels = output.getChannelCount();
                if (channels == 2 && !stereoOut) {
                    pending = new short[length / 2];
                    for (int i = 0; i < pending.length; i++) {
                        pending[i] = (short) ((samples[2 * i] + samples[2 * i + 1]) / 2);
                    }
                } else if (channels == 1 && stereoOut) {
                    pending = new short[length * 2];
                    for (int i = 0; i < length; i++) {
                        pending[2 * i] = samples[i];
                        pending[2 * i + 1] = samples[i];
                    }
                } else {
                    pending = java.util.Arrays.copyOf(samples, length);
                }
                pendingPos = 0;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            header = null;
        }
        return false;
    }
}
