/*
 * Downloads a URL into a file. The download runs on the calling thread (a worker); the listener
 * is called on the main thread.
 */
package com.xd.android.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Singleton whose only state is a handler on the main looper, so the listener runs on the UI
 * thread whichever thread downloads.
 */
public class DownloadUtil {
    private static final DownloadUtil INS = new DownloadUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    public static DownloadUtil get() {
        return INS;
    }

    /**
     * Blocks the caller until the whole body is read, so it must not run on the main thread, where
     * Android forbids network access.
     */
    public void download(String url, String destFileDir, String destFileName, final OnDownloadListener listener) {
        // A file of that name is overwritten. If the directory does not exist, opening the stream
        // fails and onDownloadFailed is called.
        final File file = new File(destFileDir, destFileName);
        try {
            URLConnection connection = new URL(url).openConnection();
            // This is -1 when the server sends no length, and progress then stays 0 throughout.
            long total = connection.getContentLengthLong();
            // try-with-resources closes both streams before success is posted, so the file is
            // complete when the listener sees it.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                long sum = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sum += len;
                    // Whole percent of the bytes so far, for example 2048 of 8192 gives 25. One
                    // progress post is queued per buffer read, so the same value can repeat.
                    final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                    mainHandler.post(() -> listener.onDownloading(progress));
                }
            }
            mainHandler.post(() -> listener.onDownloadSuccess(file));
        } catch (final Exception e) {
            // Any failure in connecting, reading or writing reaches the listener instead of the
            // caller, and a partly written file is left in place.
            mainHandler.post(() -> listener.onDownloadFailed(e));
        }
    }
}
