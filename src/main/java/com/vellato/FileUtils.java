/*
 * Path checks, directory creation and whole-file copies over java.io; copyFile opens both streams
 * and passes them to copy, which moves the bytes.
 */
package com.vellato;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small file operations on paths.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean makeDirs(String path) {
        // False also when the directory already exists, since mkdirs only creates what is missing.
        return new File(path).mkdirs();
    }

    /** Copies from into to, replacing it; false (and to left out) when reading or writing fails. */
    public static boolean copyFile(File from, File to) {
        // Both streams close before the catch runs, so the partial target is already closed when
        // it is deleted.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Log.w("FileUtils", "copy failed: " + from, e);
            to.delete();
            return false;
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
