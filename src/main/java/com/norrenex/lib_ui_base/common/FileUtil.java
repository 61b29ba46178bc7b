package com.norrenex.lib_ui_base.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Copies the content at source byte for byte into the app's own files under fileName and
     * returns the file:// Uri of the copy.
     */
    public static Uri from(Context context, String fileName, Uri source) throws IOException {
        // The copy goes under getFilesDir(); an existing file of that name is overwritten.
        File file = new File(context.getFilesDir(), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for some providers; that case becomes an IOException
            // like any other open failure.
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and never 0 while the buffer is non-empty.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return Uri.fromFile(file);
    }
}
