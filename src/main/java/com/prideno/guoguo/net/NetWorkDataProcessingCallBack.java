/*
 * Declares the success callback that HttpHelper invokes with the parsed reply, the action path and
 * a flag.
 */
package com.prideno.guoguo.net;

import org.json.JSONObject;

/** Receives a successful reply (code 200) on the main thread. */
public interface NetWorkDataProcessingCallBack {
    void processingData(JSONObject json, String action, boolean flag);
}
