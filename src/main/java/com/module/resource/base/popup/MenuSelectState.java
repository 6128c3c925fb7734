/*
 * Contract for a menu entry with a title and a mutable selected flag.
 */
package com.module.resource.base.popup;

public interface MenuSelectState {
    void setSelect(boolean state);

    boolean isSelect();

    String getMenuTitle();
}
