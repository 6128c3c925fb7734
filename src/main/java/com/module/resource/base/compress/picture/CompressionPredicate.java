package com.module.resource.base.compress.picture;

/**
 * Decides per source path whether a picture is compressed (true) or passed on unchanged.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
