/*
 * Wraps one native sonicjni object, identified by the long handle that initNative returns, and
 * forwards each Java call to a native method together with that handle. Callers construct it with
 * a sample rate and channel count and set speed, pitch, rate and volume. They feed 16-bit samples
 * with putShorts, then drain output bytes with availableBytes and receiveBytes, calling flush when
 * needed. close releases the native object and zeroes the handle, and finalize calls close as a
 * fallback.
 */
package com.velvalix.frame.diandu.jni;

public class Sonic {

    /**
     * Zero means no native object is held, and close treats that as already released.
     */
    long handle = 0;

    static {
        System.loadLibrary("sonicjni");
    }

    private native void setSpeedNative(long handle, float speed);
    private native void setPitchNative(long handle, float pitch);
    private native void setRateNative(long handle, float sampleRate);
    private native void setVolumeNative(long handle, float volume);
    private native boolean putShortsNative(long handle, short[] shortSamples, int numSamples);
    private native int availableBytesNative(long handle);
    private native int receiveBytesNative(long handle, byte[] outBuffer, int bufferSize);
    private native void closeNative(long handle);
    private native long initNative(int samplingRate, int channelCount);
    private native void flushNative(long handle);

    /**
     * Zeroing the handle means later calls do nothing, including the one from finalize after an
     * explicit close.
     */
    public void close() {
        if (handle != 0) {
            closeNative(handle);
            handle = 0;
        }
    }

    public boolean putShorts(short[] shortSamples, int numSamples) {
        return putShortsNative(handle, shortSamples, numSamples);
    }

    public int receiveBytes(byte[] outBuffer, int bufferSize) {
        return receiveBytesNative(handle, outBuffer, bufferSize);
    }

    /**
     * The handle is still 0 here, so this close call has no effect before initNative runs.
     */
    public Sonic(int samplingRate, int channelCount) {
        close();
        handle = initNative(samplingRate, channelCount);
    }

    public void setSpeed(float speed) {
        setSpeedNative(handle, speed);
    }

    public void setRate(float rate) {
        setRateNative(handle, rate);
    }

    public void setPitch(float pitch) {
        setPitchNative(handle, pitch);
    }

    public void setVolume(float volume) {
        setVolumeNative(handle, volume);
    }

    public int availableBytes() {
        return availableBytesNative(handle);
    }

    public void flush() {
        flushNative(handle);
    }

    @Override
    protected void finalize() {
        close();
    }
}
