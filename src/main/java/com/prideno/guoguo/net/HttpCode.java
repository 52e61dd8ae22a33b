/*
 * Holds a public, static and mutable array of three server base URLs, each ending in a slash.
 */
package com.prideno.guoguo.net;

/**
 * Server base addresses, tried in order when a request fails (loopback only).
 */
public class HttpCode {
    public static String[] BASE_ONE_STR = {
            "http://127.0.0.1:8080/",
            "http://127.0.0.1:8081/",
            "http://127.0.0.1:8082/"
    };
}
