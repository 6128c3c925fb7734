package com.module.resource.base.compress.picture;

/**
 * Names the compressed file (without extension) after its source path.
 */
public interface OnRenameListener {
    String rename(String filePath);
}
