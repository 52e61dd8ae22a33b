/*
 * Holds the fixed error code and description that RxBusHelper passes to listeners on failure.
 */
package com.prideno.guoguo.rx;

public class ErrorCode {
    /**
     * RxBus
     */
    public static String ERROR_CODE_RXBUS = "-8007";
    public static String ERROR_DESC_RXBUS = "RxBus出现异常";
}
