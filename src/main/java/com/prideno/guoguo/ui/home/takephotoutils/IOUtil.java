/*
 * Closes any Closeable quietly, printing the stack trace of a failed close instead of throwing, so
 * it fits in finally blocks.
 */
package com.prideno.guoguo.ui.home.takephotoutils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /** Closes the stream, if any; a failure to close is ignored. */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
