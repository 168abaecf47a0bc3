/*
 * Closes a Closeable if it is not null and ignores any IOException from close.
 */
package com.valvafen.ovoparktv.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
