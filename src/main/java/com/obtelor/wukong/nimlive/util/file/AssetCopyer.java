package com.obtelor.wukong.nimlive.util.file;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the files under the app's assets folder {@link #ASSET_DIR} into its external files
 * directory (the internal one when there is none), keeping their paths. Files already copied are
 * left as they are.
 */
public class AssetCopyer {

    public static final String ASSET_DIR = "live";

    private final Context context;

    public AssetCopyer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void copy() throws IOException {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        copy(context.getAssets(), ASSET_DIR, root);
    }

    private void copy(AssetManager assets, String path, File root) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copy(assets, path + "/" + child, root);
            }
            return;
        }
        File target = new File(root, path);
        if (target.exists()) {
            return;
        }
        InputStream in;
        try {
            in = assets.open(path);
        } catch (IOException e) {
            // an empty folder, or no such folder at all
            return;
        }
        File parent = target.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            in.close();
            throw new IOException("cannot create " + parent);
        }
        // written beside the target and renamed at the end, so a broken copy is made again next time
        File part = new File(parent, target.getName() + ".part");
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }
}
