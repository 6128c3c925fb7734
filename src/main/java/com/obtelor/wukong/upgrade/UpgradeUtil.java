/*
 * Decides from the server's reply whether to offer an upgrade, and streams the new apk into a
 * file. CheckVersion answers at once through its listener. downloadFile runs the request on a
 * thread of its own and posts back through a Handler on the main looper, so both download
 * callbacks run on the UI thread. One static OkHttpClient serves every download.
 */
package com.obtelor.wukong.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obtelor.wukong.BuildConfig;
import com.obtelor.wukong.bean.CheckVersionUpgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本升级: decides whether the server's version is newer than this build, and downloads the apk.
 */
public class UpgradeUtil {

    private static final String TAG = "UpgradeUtil";
    /**
     * One client for all downloads, so its connection pool is shared between calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface AppUpgradeListener {
        void upgrade(boolean isUpgrade);
    }

    public interface UpgradeDownloadListener {
        void progress(int percentage);

        void complete(String filePath);
    }

    /** An upgrade is offered when the server's version code is above this build's. */
    public static void CheckVersion(CheckVersionUpgrade upgrade, AppUpgradeListener listener) {
        // A null reply counts as no upgrade. For example, server version 12 against VERSION_CODE
        // 11 gives true, and equal codes give false.
        listener.upgrade(upgrade != null && upgrade.getVersion() > BuildConfig.VERSION_CODE);
    }

    /**
     * Downloads url into dir/fileName on a worker thread; progress (in percent, when the size is
     * known) and completion are told on the main thread. A failed download is only logged.
     */
    public static void downloadFile(final String url, final String fileName, final File dir, final UpgradeDownloadListener listener) {
        // Made on the caller's thread but bound to the main looper, so the posts below reach the
        // listener on the UI thread whichever thread calls this.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, fileName);
                // execute() blocks, which is why it runs on the new thread. The try-with-resources
                // closes the response on every path.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // Thrown so that a non-2xx reply or a missing body takes the same logging
                        // path as a network error.
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp reports -1 here when the server sends no length.
                    long total = body.contentLength();
                    long read = 0;
                    // This holds the last percentage posted. Starting at -1 means the first chunk
                    // always posts, even at 0.
                    int shown = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            // Long arithmetic before the cast keeps large files from overflowing.
                            // For example, 4,000,000 of 8,000,000 bytes gives 50. With an unknown
                            // length every value is 0, so only one progress call is made.
                            final int percentage = total > 0 ? (int) (read * 100 / total) : 0;
                            // The percentage never falls as read grows, and only changes are
                            // posted. That caps progress calls at 101, rather than one per 8 KB
                            // read.
                            if (percentage != shown) {
                                shown = percentage;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.progress(percentage);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after the inner try has closed both streams, so the file is fully
                    // written when complete() runs.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.complete(file.getAbsolutePath());
                        }
                    });
                } catch (IOException | IllegalArgumentException e) {
                    // The IllegalArgumentException comes from Request.Builder.url when it is given
                    // a malformed address.
                    Log.e(TAG, "download failed: " + url, e);
                }
            }
        }).start();
    }
}
