/*
 * Copies bundled assets to files and turns file paths into shareable URIs. Share URIs go through a
 * file provider unless a specific older device model is detected, in which case a plain file URI
 * is returned.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileShareHelper {

    /**
     * destinationFilename is treated as a directory; the asset name, which may contain subfolders,
     * is appended to it and the parent folders are created. Both streams close through
     * try-with-resources even on failure.
     */
    public static void copyAssetToFile(Context context, String filename, String destinationFilename) throws IOException {
        try (InputStream fis = context.getAssets().open(filename)) {
            File outFile = new File(destinationFilename, filename);
            outFile.getParentFile().mkdirs();

            try (FileOutputStream fos = new FileOutputStream(outFile)) {
                copyStream(fis, fos);
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the streams stay open for the caller to
     * close.
     */
    private static void copyStream(InputStream instr, OutputStream outstr) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = instr.read(buffer);
            if (read == -1) {
                break;
            }
            outstr.write(buffer, 0, read);
        }
    }

    public static Uri getShareUri(Context context, String authority, String path) {

        // Null, empty, or a path equal to the platform path-separator string gives null instead of
        // a URI.
        if (path != null && !File.pathSeparator.equals(path) && !path.isEmpty()) {
            Uri uri = null;
            File shareFile = new File(path);

            if (!isKindleFire()) {
                // The authority must match a declared file provider, and the file must lie under
                // one of its configured paths, or this throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, authority, shareFile);
            } else {
                uri = Uri.fromFile(shareFile);
            }
            return uri;
        }

        return null;
    }

    private static boolean isKindleFire() {
        // Because && binds tighter than ||, the SDK check applies only to models starting with KF:
        // the exact model name matches on any SDK version, KF models only below Lollipop.
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
    }

}
