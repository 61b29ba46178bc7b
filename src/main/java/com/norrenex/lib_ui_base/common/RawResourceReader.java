package com.norrenex.lib_ui_base.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a raw resource (the GLSL sources) as text. A read failure is logged and gives an empty
 * string, which then fails to compile and is logged there too.
 */
public final class RawResourceReader {
    private RawResourceReader() {
    }

    public static String readTextFileFromRawResource(final Context context, final int resourceId) {
        final StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(resourceId), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, ends with '\n', so the text is never empty unless
                // the resource is.
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            CrashLog.Log("RawResourceReader - read FAIL " + resourceId);
            return "";
        }
        return body.toString();
    }
}
