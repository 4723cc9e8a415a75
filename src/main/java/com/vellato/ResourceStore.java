/*
 * Finds resource files under the app's external files directory. When a file is missing, it copies
 * one into place from the path ResourceLocator gives, and shows a hint if the file is still
 * missing afterward. prepare does nothing and getString returns its argument unchanged.
 */
package com.vellato;

import android.content.Context;
import android.text.TextUtils;

import com.valbelix.sty.entity.AppEntity;
import com.cm.clnlib.LibConstants;

import java.io.File;
import java.util.Locale;

public class ResourceStore {

    Context context;
    AppEntity.ResourceVerion resourceVersion = null;

    /**
     * The default locale's country, lowercased and trimmed, read once when the class loads.
     */
    public static String countryCode = Locale.getDefault().getCountry().toLowerCase().trim();

    public ResourceStore(Context context) {

        this.context = context;

    }
    /**
     * Creates the root directory if needed and returns root plus path joined directly. It calls
     * copyResource when that file is absent and returns the path whether or not the copy succeeds.
     */
    public String getResourcePath(String path) {

        String root = context.getExternalFilesDir(null).getPath() + LibConstants.Paths.RESOURCE_DIR;
        if (!FileUtils.exists(root)) {
            FileUtils.makeDirs(root);
        }
        String imagePath = root + path;
        if (!FileUtils.exists(imagePath)) {
            copyResource(path);
        }
        return imagePath;
    }

    public void prepare() {
    }

    /** The text for a string; no downloaded string table is held, so it is the text as given. */
    public String getString(String text) {
        return text;
    }

    /**
     * Copies only when ResourceLocator returns a non-empty source that exists. If the target is
     * still absent afterward, because there was no source or the copy failed, it shows the
     * MISSING_RESOURCE hint with the target path.
     */
    public void copyResource(String templateName) {

        String root = context.getExternalFilesDir(null) + LibConstants.Paths.RESOURCE_DIR;
        if (!FileUtils.exists(root)) {
            FileUtils.makeDirs(root);
        }
        String imagePath =  root + File.separator + templateName;
        String from = ResourceLocator.getResourceFile(context, templateName);
        if (!TextUtils.isEmpty(from) && FileUtils.exists(from)) {
            FileUtils.copyFile(new File(from), new File(imagePath));
        }
        if (!FileUtils.exists(imagePath)) {
        	 AppUtils.showHint(context, UiStrings.MISSING_RESOURCE, imagePath);
        }
    }

}
