/*
 * Shows a camera preview on this surface, opening the camera lazily through getCamera, and
 * switches the torch. Surface creation attaches the preview and starts it. Surface destruction
 * stops the preview, releases the camera and clears the field, so the next getCamera call opens it
 * again.
 */
package com.pelbelor.xxxx.aphone.ui.ai;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 拍照预览：打开后置摄像头并预览，可开关闪光灯
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    /**
     * Tracks only what toggleLight last asked for; it is not read back from the camera.
     */
    private boolean lightOn;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * 还没打开时先打开摄像头
     */
    public Camera getCamera() {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera.
            camera = Camera.open();
        }
        return camera;
    }

    public void toggleLight() {
        Camera.Parameters parameters = getCamera().getParameters();
        // The flag flips before the new mode is applied, so it describes the requested state.
        lightOn = !lightOn;
        parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        getCamera().setParameters(parameters);
    }

    public boolean isLightOn() {
        return lightOn;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            getCamera().setPreviewDisplay(holder);
            getCamera().startPreview();
        } catch (IOException | RuntimeException e) {
            // A failure to attach or start the preview is only logged, and the view stays without
            // a preview.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so that getCamera reopens the camera when the surface is created again.
            camera = null;
        }
    }
}
