/*
 * Contract for an object that reports its action as an int.
 */
package com.telsaro.module.eventbus;

public interface EventAction {
    int getAction();
}
