// Stand-in for Baidu's OCR SDK OnResultListener: the answer of a sign-in or recognition, or its error.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
