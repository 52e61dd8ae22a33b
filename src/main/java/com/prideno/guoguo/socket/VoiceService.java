/*
 * Runs a bound service in the foreground whose binder hands each print request's JSON text to
 * ReceiptPrinter, with the service as Context.
 */
package com.prideno.guoguo.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.printer.ReceiptPrinter;
import com.prideno.guoguo.service.BootstartService;

/**
 * The receipt printing service: bound screens hand it a receipt through IBackService.print.
 */
public class VoiceService extends Service {

    private final IBackService.Stub binder = new IBackService.Stub() {
        @Override
        public void print(String json) {
            ReceiptPrinter.print(VoiceService.this, json);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Shows the shared service notification as soon as the service is created.
        BootstartService.startForeground(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
