/*
 * Holds four permission names, each prefixed with the application package, as string constants
 * inside a nested permission class that code can refer to.
 */
package com.obtelor.wukong;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obtelor.wukong.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.obtelor.wukong.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.obtelor.wukong.permission.MIPUSH_RECEIVE";

    public static final String RECEIVE_MSG = "com.obtelor.wukong.permission.RECEIVE_MSG";
  }
}
