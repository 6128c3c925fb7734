package com.obtelor.wukong;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The phone's gallery for the app's pickers (Robolectric has no MediaStore): the pictures and videos a
 * test puts in, served as MediaStore rows and files under the "media" authority.
 */
public class Gallery extends ContentProvider {
    private final List<String[]> rows = new ArrayList<>(); // id, mime type, path

    /** An empty gallery, installed as the phone's MediaStore. */
    public static Gallery install() {
        return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** A new PNG picture of that size in the gallery. */
    public void addPicture(int width, int height) throws IOException {
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        add(file, "image/png", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /** A new (short, made-up) MP4 video in the gallery. */
    public void addVideo() throws IOException {
        File file = File.createTempFile("video", ".mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        add(file, "video/mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /** A row, and its content opened as a plain file stream (a file descriptor's close fails on this JVM). */
    private void add(File file, String type, Uri base) {
        String id = String.valueOf(rows.size() + 1);
        rows.add(new String[]{id, type, file.getPath()});
        shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(base, Long.parseLong(id)), () -> {
                    try {
                        return new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** By id (the uri's last segment), or the rows whose mime type is among the selection's arguments. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            boolean byId = uri.getLastPathSegment().matches("\\d+");
            if (byId ? row[0].equals(uri.getLastPathSegment()) : args != null && Arrays.asList(args).contains(row[1])) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = projection[i].equals(MediaStore.MediaColumns._ID) ? row[0]
                            : projection[i].equals(MediaStore.MediaColumns.MIME_TYPE) ? row[1]
                            : projection[i].equals(MediaStore.MediaColumns.SIZE) ? new File(row[2]).length()
                            : row[2];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
