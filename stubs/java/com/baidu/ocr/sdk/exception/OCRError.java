// Stand-in for Baidu's OCR SDK OCRError: why a sign-in or recognition failed.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
