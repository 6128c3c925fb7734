/*
 * Generic interface with a type parameter and no declared methods.
 */
package com.module.resource.base.popup;

public interface PopupActionListener<T> {
}
