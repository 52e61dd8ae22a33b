// Stand-in for the receipt printer device: renders each receipt JSON as text and appends it to
// <filesDir>/printer/receipts.txt (and the log) instead of printing on paper.
package com.printer;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class ReceiptPrinter {
    private static final String TAG = "ReceiptPrinter";
    private static final String SEPARATOR = "--------------------------------";

    private ReceiptPrinter() {
    }

    public static File receiptsFile(Context context) {
        return new File(new File(context.getFilesDir(), "printer"), "receipts.txt");
    }

    /** json: {data:{title,time,intro,amount,name,tel,list:[{num,com}]}} */
    public static synchronized void print(Context context, String json) {
        String text;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject d = root.optJSONObject("data") != null ? root.optJSONObject("data") : root;
            StringBuilder sb = new StringBuilder();
            line(sb, "", d.optString("title"));
            line(sb, "时间：", d.optString("time"));
            line(sb, "姓名：", d.optString("name"));
            line(sb, "电话：", d.optString("tel"));
            JSONArray list = d.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) sb.append(item.optString("num")).append(' ').append(item.optString("com")).append('\n');
            }
            line(sb, "金额：", d.optString("amount"));
            line(sb, "", d.optString("intro"));
            text = sb.append(SEPARATOR).append('\n').toString();
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "not a receipt: " + json, e);
            return;
        }
        File file = receiptsFile(context);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            w.write(text);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return;
        }
        Log.i(TAG, "printed:\n" + text);
    }

    private static void line(StringBuilder sb, String label, String value) {
        if (value != null && !value.isEmpty()) sb.append(label).append(value).append('\n');
    }
}
