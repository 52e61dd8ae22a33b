// Stand-in for the iFlytek speech SDK's SpeechError: the error code of android.speech.SpeechRecognizer and its text.
package com.iflytek.cloud;

import android.speech.SpeechRecognizer;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code) {
        super(describe(code));
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    /** The description, with the code appended when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "（错误码：" + code + "）" : getMessage();
    }

    private static String describe(int code) {
        switch (code) {
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "您好像没有说话哦";
            case SpeechRecognizer.ERROR_AUDIO:
                return "录音失败";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "没有录音权限";
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
            case SpeechRecognizer.ERROR_SERVER:
                return "网络连接异常";
            default:
                return "语音识别出错";
        }
    }
}
