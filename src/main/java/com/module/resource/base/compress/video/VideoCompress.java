/*
 * Copies a video file to a destination path on an AsyncTask in 64 KB chunks, reporting progress as
 * a percentage of the source size. The start, progress and end result reach the caller through
 * CompressListener.
 */
package com.module.resource.base.compress.video;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain stand-in for a video transcoder (re-encoding needs the device's codecs): the task writes
 * the source video to the destination unchanged, in the background, reporting progress, and can
 * be cancelled. Listeners hear of it on the main thread.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        private final CompressListener listener;

        VideoCompressTask(CompressListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) listener.onStart();
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            // Expects exactly two paths, source first and destination second, as
            // VideoCompressHolder passes them.
            File source = new File(paths[0]);
            File dest = new File(paths[1]);
            long total = source.length();
            // A missing or empty source fails at once, which also keeps the progress division
            // below from dividing by zero.
            if (!source.isFile() || total == 0) return false;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // Cancellation is checked before each chunk is written, so a cancelled copy
                    // stops within one chunk.
                    if (isCancelled()) return false;
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, with a 200 KB source, after the first 64 KB chunk done is 65536
                    // of 204800, reported as 32.0.
                    publishProgress(done * 100f / total);
                }
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                // A cancelled task deletes the partial destination. AsyncTask then skips
                // onPostExecute, so the listener hears neither onSuccess nor onFail.
                if (isCancelled()) dest.delete();
            }
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            if (listener != null) listener.onProgress(percent[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (listener == null) return;
            if (result) listener.onSuccess();
            else listener.onFail();
        }
    }
}
