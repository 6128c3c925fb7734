/*
 * Setter and getter pair for a target string, implemented by AudiencePlay.
 */
package com.obtelor.wukong.nimlive.catalog;

public interface AudiencePlayTarget {
    void targetSet(String target);
    String targetGet();

}
