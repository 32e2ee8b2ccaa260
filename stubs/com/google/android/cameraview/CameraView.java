/**
 * Stand-in for the camera view library (a device is not rebuilt): start() opens the camera through
 * android.hardware.Camera and starts its preview on a surface inside this view; stop() releases it.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    private Camera camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        SurfaceView preview = new SurfaceView(getContext());
        addView(preview);
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview and releases the camera that start() opened.
     */
    public void stop() {
        removeAllViews();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
