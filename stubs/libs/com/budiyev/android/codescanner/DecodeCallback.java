// Stand-in for Code Scanner (com.budiyev.android:code-scanner, not served from Maven Central): told of each code read.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
