/*
 * Binds VoiceService through its AIDL stub and checks that a print request reaches the receipt
 * output. The binder from onBind is wrapped with IBackService.Stub.asInterface, and a JSON payload
 * with a title, customer fields and one parcel entry is sent through print. The file that
 * ReceiptPrinter.receiptsFile names for this service is then read as UTF-8 and searched for the
 * title, the parcel number and the phone number.
 */
package com.prideno.guoguo.socket;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.printer.ReceiptPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {

    @Test
    public void printsTheReceiptGivenThroughIBackService() throws Exception {
        VoiceService service = Robolectric.buildService(VoiceService.class).create().get();
        IBackService printer = IBackService.Stub.asInterface(service.onBind(new Intent()));

        printer.print("{\"data\":{\"title\":\"取件凭条\",\"time\":\"2026-12-15 10:00:00\",\"intro\":\"谢谢\","
                + "\"amount\":\"1\",\"name\":\"张三\",\"tel\":\"13900000001\","
                + "\"list\":[{\"num\":\"DA123456\",\"com\":\"示例快递A\"}]}}");

        // Each assertion's message is the whole printed text, so a failure shows exactly what was
        // written.
        String printed = new String(Files.readAllBytes(ReceiptPrinter.receiptsFile(service).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(printed, printed.contains("取件凭条"));
        assertTrue(printed, printed.contains("DA123456"));
        assertTrue(printed, printed.contains("13900000001"));
    }
}
