/*
 * Declares the failure callback that HttpHelper invokes for refused replies and for transport or
 * parse errors.
 */
package com.prideno.guoguo.net;

import org.json.JSONObject;

/** Receives a refused reply or a transport failure on the main thread; json is never null. */
public interface NetWorkError {
    void netWork(String action, String msg, JSONObject json);
}
