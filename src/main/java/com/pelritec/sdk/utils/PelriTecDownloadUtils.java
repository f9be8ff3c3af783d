/*
 * Downloads an update package on a worker thread into the app's "apk" folder (under the external
 * files folder that the FileProvider shares) and reports progress, the file or the failure to the
 * listener, still on that worker thread. The last file is remembered so deleteFileApk can remove it.
 */
package com.pelritec.sdk.utils;

import android.util.Log;

import com.pelritec.sdk.model.PelriTecConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A lazily created singleton with one shared OkHttpClient. Each downloadApk call runs as its own
 * pool task: it fetches the URL, checks the response, ensures the folder exists, streams the body
 * in 8 KiB chunks to the file, reports percentages, then records and reports the file. Any
 * exception along that path ends in onDownloadFailed.
 */
public class PelriTecDownloadUtils {
    private static final String TAG = "PelriTecDownloadUtils";

    /**
     * A connect longer than 20 s or a read stall longer than 60 s throws, and the download ends in
     * onDownloadFailed.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * volatile because the worker thread writes it while deleteFileApk may run on another thread.
     * It holds only the most recent successful file.
     */
    private volatile File apkFile;

    private PelriTecDownloadUtils() {
    }

    public static PelriTecDownloadUtils getInstance() {
        return PelriTecDownloadUtilsHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialisation makes that thread-safe.
     */
    private static class PelriTecDownloadUtilsHolder {
        private static final PelriTecDownloadUtils INSTANCE = new PelriTecDownloadUtils();
    }

    public void downloadApk(final String url, final OnDownloadListener listener) {
        PelriTecThreadUtils.INSTANCE.cachedThreadPool(() -> {
            // try-with-resources closes the response on every path, including the thrown HTTP
            // error below.
            try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                File dir = new File(new PelriTecGetStorageUtils().getStoragePath(PelriTecConfig.context, "apk"));
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                // The name comes only from the URL, so a second download with the same name
                // overwrites the first file.
                File file = new File(dir, fileName(url));
                long total = body.contentLength();
                long done = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        if (total > 0) {
                            // Progress is reported only when the length is known; an unknown
                            // length (-1) gives no progress calls. For example, 4096 of 8192 bytes
                            // gives 50. The same percentage can be reported for several chunks in
                            // a row.
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                }
                // Set only after both streams are closed, so a failed download never replaces the
                // remembered file.
                apkFile = file;
                listener.onDownloadSuccess(file);
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + url, e);
                listener.onDownloadFailed(e);
            }
        });
    }

    public void deleteFileApk() {
        File file = apkFile;
        // The field is cleared only when the delete succeeds. A file that could not be deleted
        // stays remembered for a later call.
        if (file != null && file.exists() && file.delete()) {
            apkFile = null;
        }
    }

    /**
     * The query is cut off before taking the last path segment. For example, ".../x/game.apk?v=3"
     * gives game.apk, while ".../dl?id=7" gives dl, which does not end in .apk and so becomes
     * update.apk.
     */
    private static String fileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(".apk") ? name : "update.apk";
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
