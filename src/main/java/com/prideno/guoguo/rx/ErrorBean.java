/*
 * Carries an error code and its description as two strings, set once in the constructor and read
 * only through getters.
 */
package com.prideno.guoguo.rx;

/**
 * An event-bus error: its code and description.
 */
public class ErrorBean {
    private String code;
    private String desc;

    public ErrorBean(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
