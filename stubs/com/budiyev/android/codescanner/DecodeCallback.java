/*
 * Stand-in for com.budiyev.android.codescanner.DecodeCallback: called with each code the scanner decodes.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
