/*
 * Stand-in for com.budiyev.android.codescanner.CodeScanner (camera preview + zxing decoding). The camera is a device
 * that is not rebuilt here: the preview only keeps its started/released state and no frame is ever decoded, so the
 * decode callback is kept but never called.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

public class CodeScanner {
    private final CodeScannerView view;
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.view = view;
    }

    public void setDecodeCallback(DecodeCallback callback) { this.decodeCallback = callback; }

    public void startPreview() { previewActive = true; }

    public void releaseResources() { previewActive = false; }
}
