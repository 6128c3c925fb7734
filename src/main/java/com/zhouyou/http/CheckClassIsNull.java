/*
 * Reflection helpers that read an object's declared fields in order and stop at a field named
 * CREATOR, to tell whether every value read so far is null. isAllFieldNull answers with a boolean.
 * checkBeanEmpty reports through a CheckBeanListener instead: it passes the object itself when any
 * field is set and null otherwise.
 */
package com.zhouyou.http;

import java.lang.reflect.Field;

/**
 * 检查 bean 对象 的每个属性值是否null
 * 遍历到 CREATOR 属性时停止检查
 */
public class CheckClassIsNull {

    /**
     * Returns true for a null object, or when no non-null field appears before CREATOR; inherited
     * fields are not examined.
     */
    public static boolean isAllFieldNull(Object o) {
        boolean isNull = true;
        if (null == o) {
            return isNull;
        }
        try {
            Class cls = o.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                if(f.getName().equals("CREATOR")){
                    break;
                }
                if (null != f.get(o)) {
                    //当某个属性的值不为null，返回false
                    isNull = false;
                    break;
                }
            }
        } catch (IllegalAccessException e) {
            isNull = true;
            e.printStackTrace();
            return isNull;
        }
        return isNull;
    }

    public static void checkBeanEmpty(Object o, CheckBeanListener checkBeanListener) {
        // Despite its name, this flag turns true when a non-null field is found.
        Boolean isNull = false;
        if (null == o) {
            if (checkBeanListener != null) {
                checkBeanListener.checkBean(o);
            }
            return;
        }
        try {
            Class cls = o.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                if(f.getName().equals("CREATOR")){
                    break;
                }
                if (null != f.get(o)) {
                    //当某个属性的值不为null，回调原对象
                    isNull = true;
                    break;
                }
            }
        } catch (IllegalAccessException e) {
            // If access fails, the callback still runs with the flag as it stood.
            e.printStackTrace();
        }
        if (checkBeanListener != null) {
            if (isNull) {
                checkBeanListener.checkBean(o);
            } else {
                checkBeanListener.checkBean(null);
            }
        }
    }
}
