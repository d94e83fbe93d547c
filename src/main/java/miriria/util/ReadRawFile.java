/*
 * Loads a raw resource into a string byte by byte.
 */
package miriria.util;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadRawFile {

    public static String readTextFromResource(Resources resources, int resourceId) {
        InputStream raw = resources.openRawResource(resourceId);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        int i;
        try {
            // Copies bytes until read() returns -1. On IOException, whatever was copied so far is
            // still returned.
            i = raw.read();
            while (i != -1) {
                stream.write(i);
                i = raw.read();
            }
            raw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // toString decodes the bytes with the platform default charset.
        return stream.toString();
    }
}
