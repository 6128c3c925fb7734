/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.telsaro.module.eventbus;

public class DefaultAction {
}
