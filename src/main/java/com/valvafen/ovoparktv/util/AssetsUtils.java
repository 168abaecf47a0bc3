/*
 * Reads a file from the app's bundled assets and returns its whole text decoded as UTF-8. loadText
 * opens the asset and passes the stream to convertStreamToString, which copies it in chunks and
 * closes it.
 */
package com.valvafen.ovoparktv.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class AssetsUtils {

    private static final String ENCODING = "utf-8";

    public static String loadText(Context context, String fileName) {
        String result = null;
        // On IOException the stack trace is printed and null is returned, so callers must handle a
        // null result.
        try {
            result = convertStreamToString(
                    context.getResources().getAssets().open(fileName)
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String convertStreamToString(InputStream is) throws IOException {
        Writer writer = new StringWriter();
        char[] buffer = new char[2048];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, ENCODING));
            int n;
            // read returns -1 at end of stream, and the last chunk may hold fewer than 2048 chars,
            // so only the first n are written.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed in finally, so it is released even when decoding or reading
            // throws.
            is.close();
        }

        return writer.toString();
    }
}
