/*
 * Builds a user's avatar address by appending the user number, given as a Long or a String, to a
 * fixed base address.
 */
package com.obtelor.wukong.cache;

public class AccountConfig {
    public static String initAvatar(Long userNumber){
        return initAvatar(String.valueOf(userNumber));
    }
    public static String initAvatar(String userNumber){
        return "https://api.example/avatar/"+userNumber;
    }
}
