package com.vellato;

import android.content.Context;

import java.io.File;

/**
 * Finds resource templates: the files the app has fetched into its own files folder.
 */
public class ResourceLocator {

    /** The template's path, or null when the app holds no such file. */
    public static String getResourceFile(Context context, String templateName) {
        File file = new File(context.getFilesDir(), templateName);
        return file.isFile() ? file.getPath() : null;
    }
}
