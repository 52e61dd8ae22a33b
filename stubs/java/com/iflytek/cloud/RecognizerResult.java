// Stand-in for the iFlytek speech SDK's RecognizerResult: one chunk of recognised text as the SDK's JSON
// {"ls": <last chunk>, "ws": [{"cw": [{"w": "<words>"}]}]}.
package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String text, boolean last) {
        JSONObject o = new JSONObject();
        try {
            JSONArray ws = new JSONArray();
            if (text != null && !text.isEmpty()) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text))));
            }
            o.put("ls", last).put("ws", ws);
        } catch (JSONException ignored) {
        }
        json = o.toString();
    }

    public String getResultString() {
        return json;
    }
}
