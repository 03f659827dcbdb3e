// Stand-in for Code Scanner (com.budiyev.android:code-scanner, not served from Maven Central; a camera device library).
// It opens the back camera (android.hardware.Camera), shows the preview on the CodeScannerView and reads each preview
// frame (NV21; its luminance plane) with ZXing until one holds a code; that result goes to the decode callback and
// scanning stops until startPreview is called again. Without a camera nothing is read.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

public class CodeScanner implements Camera.PreviewCallback {

    private static final String TAG = "CodeScanner";

    private final CodeScannerView scannerView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private DecodeCallback decodeCallback;
    private Camera camera;

    public CodeScanner(Context context, CodeScannerView view) {
        scannerView = view;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void startPreview() {
        try {
            if (camera == null) {
                camera = Camera.open();
                if (camera == null) {
                    Log.w(TAG, "no back camera");
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                if (parameters.getPreviewSize() == null && sizes != null && !sizes.isEmpty()) {
                    parameters.setPreviewSize(sizes.get(0).width, sizes.get(0).height);
                    camera.setParameters(parameters);
                }
                camera.setPreviewDisplay(scannerView.getPreviewHolder());
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "camera could not be started", e);
        }
    }

    public void releaseResources() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (size == null || data == null || data.length < size.width * size.height) {
            return;
        }
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        cam.setPreviewCallback(null);
        if (decodeCallback != null) {
            decodeCallback.onDecoded(result);
        }
    }
}
