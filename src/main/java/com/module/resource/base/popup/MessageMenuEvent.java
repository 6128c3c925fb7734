/*
 * Contract for a menu event that reports its name as a string.
 */
package com.module.resource.base.popup;

public interface MessageMenuEvent {

    String getEventName();

}
