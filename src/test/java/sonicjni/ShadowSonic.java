/*
 * Part of the stand-in for the native library libsonicjni: under Robolectric it routes the native
 * methods of com.velvalix.frame.diandu.jni.Sonic to the pure-Java SonicStream, one a Sonic, and
 * skips the class's System.loadLibrary. Registered in robolectric.properties (shadows=...).
 */
package sonicjni;

import com.velvalix.frame.diandu.jni.Sonic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each shadowed Sonic holds one SonicStream: initNative creates it, and every later native call
 * forwards to it. Calls must therefore come after initNative and before closeNative.
 */
@Implements(value = Sonic.class, isInAndroidSdk = false)
public class ShadowSonic {
    /**
     * Null before initNative and after closeNative, so a forwarded call outside that window finds
     * no stream.
     */
    private SonicStream stream;

    /**
     * The empty body replaces the class's static initializer, so loading Sonic never reaches
     * System.loadLibrary.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long initNative(int samplingRate, int channelCount) {
        stream = new SonicStream(samplingRate, channelCount);
        // Returns a fixed handle of 1. Every handle argument below is ignored, because the shadow
        // instance itself holds the stream.
        return 1;
    }

    @Implementation
    protected void setSpeedNative(long handle, float speed) {
        stream.setSpeed(speed);
    }

    @Implementation
    protected void setPitchNative(long handle, float pitch) {
        stream.setPitch(pitch);
    }

    @Implementation
    protected void setRateNative(long handle, float rate) {
        stream.setRate(rate);
    }

    @Implementation
    protected void setVolumeNative(long handle, float volume) {
        stream.setVolume(volume);
    }

    @Implementation
    protected boolean putShortsNative(long handle, short[] samples, int numSamples) {
        return stream.putShorts(samples, numSamples);
    }

    @Implementation
    protected int availableBytesNative(long handle) {
        return stream.availableBytes();
    }

    @Implementation
    protected int receiveBytesNative(long handle, byte[] buffer, int size) {
        return stream.receiveBytes(buffer, size);
    }

    @Implementation
    protected void flushNative(long handle) {
        stream.flush();
    }

    @Implementation
    protected void closeNative(long handle) {
        // Closing only drops the reference; the stream is not flushed first.
        stream = null;
    }
}
