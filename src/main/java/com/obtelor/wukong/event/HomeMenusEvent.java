/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.obtelor.wukong.event;

public class HomeMenusEvent {
}
