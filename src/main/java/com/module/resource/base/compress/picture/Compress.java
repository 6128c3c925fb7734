/*
 * Builds a picture-compression job with chained setters, then runs it either on the calling thread
 * through get() or on a background thread through launch(). Both paths feed each loaded source to
 * compress(). compress() turns the source into a Uri and skips small or filtered local files. It
 * then reads the picture's size in a first decode, picks a power-of-two sample size, decodes again
 * and writes the bitmap into the target directory or the app cache. Configure everything before
 * launching, since the background thread reads the same fields.
 */
package com.module.resource.base.compress.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture compression: each source (a path, File or Uri) is decoded at most about 1280 px on its
 * long side and written as JPEG (quality 60) into the target directory; PNGs keep PNG when
 * {@link #setFocusAlpha} asks for the alpha channel. Pictures of at most {@link #ignoreBy} KB,
 * and those the filter turns down, are passed on as they are.
 */
public class Compress {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<Object> sources = new ArrayList<>();
    private String targetDir;
    private int ignoreSizeKb = 100;
    private boolean focusAlpha;
    private CompressionPredicate predicate;
    private OnRenameListener renameListener;
    private OnCompressListener compressListener;

    private Compress(Context context) {
        // The application context is kept when there is one, so the background thread does not
        // keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Compress with(Context context) {
        return new Compress(context);
    }

    /**
     * Elements of any type are accepted here; compress() handles only File, Uri and String, and
     * any other type fails there with an IOException.
     */
    public <T> Compress load(List<T> list) {
        if (list != null) sources.addAll(list);
        return this;
    }

    public Compress setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Compress ignoreBy(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    public Compress setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public Compress filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Compress setRenameListener(OnRenameListener renameListener) {
        this.renameListener = renameListener;
        return this;
    }

    public Compress setCompressListener(OnCompressListener compressListener) {
        this.compressListener = compressListener;
        return this;
    }

    /** Compresses on a background thread, reporting each picture to the listener on the main thread. */
    public void launch() {
        // Callbacks are posted to this main-thread handler in order, so onStart always arrives
        // before the first per-picture result.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (compressListener != null) compressListener.onStart();
                    }
                });
                for (final Object source : sources) {
                    File result = null;
                    Throwable error = null;
                    // A failure is caught per source, so one bad picture reports onError and the
                    // loop goes on with the next.
                    try {
                        result = compress(source);
                    } catch (Throwable e) {
                        error = e;
                    }
                    final File file = result;
                    final Throwable failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (compressListener == null) return;
                            if (failure != null) compressListener.onError(failure);
                            else compressListener.onSuccess(file);
                        }
                    });
                }
            }
        }, "Compress").start();
    }

    /** Compresses every source on the calling thread. */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        // The first failing source throws out of the loop, and no partial list is returned.
        for (Object source : sources) files.add(compress(source));
        return files;
    }

    private File compress(Object source) throws IOException {
        File sourceFile = null;
        Uri uri;
        if (source instanceof File) {
            sourceFile = (File) source;
        } else if (source instanceof String && !((String) source).contains("://")) {
            sourceFile = new File((String) source);
        }
        if (sourceFile != null) {
            uri = Uri.fromFile(sourceFile);
        } else if (source instanceof Uri) {
            uri = (Uri) source;
        } else if (source instanceof String) {
            uri = Uri.parse((String) source);
        } else {
            throw new IOException("unsupported picture source: " + source);
        }
        String path = sourceFile != null ? sourceFile.getAbsolutePath() : uri.toString();
        // Only local files can be skipped, so Uri sources are always recompressed. The size is
        // compared in bytes as a long; for example, the default 100 KB gives 102400.
        if (sourceFile != null && (sourceFile.length() <= ignoreSizeKb * 1024L
                || (predicate != null && !predicate.apply(path)))) {
            return sourceFile;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only width, height and MIME type, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        decode(uri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not a picture: " + path);
        boolean png = "image/png".equals(bounds.outMimeType);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved long side would still be at least MAX_SIDE. For
        // example, with 4000 px, 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 stops, so the
        // picture decodes at about 2000 px; a 1000 px picture keeps sample size 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) throw new IOException("cannot decode: " + path);

        boolean keepAlpha = focusAlpha && png;
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = renameListener != null ? renameListener.rename(path) : null;
        // Without a usable name from the listener, the name is the current time in milliseconds
        // plus a random number from 0 to 999.
        if (name == null || name.trim().isEmpty()) name = System.currentTimeMillis() + "_" + (int) (Math.random() * 1000);
        File out = new File(dir, name + (keepAlpha ? ".png" : ".jpg"));
        // An existing file with the same name is overwritten, and the bitmap is recycled even when
        // writing fails. For PNG output the quality value has no effect.
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(keepAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Each call opens a new stream, because the bounds pass has already consumed the previous
        // one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
