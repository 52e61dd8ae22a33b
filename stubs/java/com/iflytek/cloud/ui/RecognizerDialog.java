// Stand-in for the iFlytek speech SDK's RecognizerDialog: a "请说话" dialog that hands on to Android's
// SpeechRecognizer (Chinese, free form) and answers its best match as one chunk with "ls" false, then an empty
// last chunk with "ls" true; a recogniser error goes to onError. Closing the dialog stops listening.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;
    private SpeechRecognizer recognizer;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        TextView hint = new TextView(context);
        hint.setText("请说话…");
        hint.setTextSize(18);
        hint.setGravity(Gravity.CENTER);
        int pad = (int) (32 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(pad, pad, pad, pad);
        setContentView(hint);
        setOnDismissListener(d -> stop());
        if (initListener != null) {
            // No SpeechUtility.createUtility setup or appid is needed here: onInit depends only on
            // whether Android offers a speech recogniser, whereas the iFlytek SDK must be set up
            // with its appid before a dialog can recognise.
            initListener.onInit(SpeechRecognizer.isRecognitionAvailable(context) ? 0 : 21001);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        stop();
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                dismiss();
                if (listener != null) {
                    listener.onResult(new RecognizerResult(texts == null || texts.isEmpty() ? "" : texts.get(0), false), false);
                    listener.onResult(new RecognizerResult("", true), true);
                }
            }

            @Override
            public void onError(int error) {
                dismiss();
                if (listener != null) {
                    listener.onError(new SpeechError(error));
                }
            }

            @Override public void onReadyForSpeech(Bundle params) { }
            @Override public void onBeginningOfSpeech() { }
            @Override public void onRmsChanged(float rmsdB) { }
            @Override public void onBufferReceived(byte[] buffer) { }
            @Override public void onEndOfSpeech() { }
            @Override public void onPartialResults(Bundle partialResults) { }
            @Override public void onEvent(int eventType, Bundle params) { }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
    }

    private void stop() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }
}
