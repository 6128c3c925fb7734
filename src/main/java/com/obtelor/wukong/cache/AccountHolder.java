/*
 * Persists account data as Gson JSON strings in the shared preference store through
 * PreferenceHolder, and reads it back. Each save serialises an object under a PreferenceConfig
 * key. Each read returns null when the stored string is absent, so callers must handle null.
 * saveCurrentAccount writes three keys together: the account JSON, its role JSON and its numeric
 * id. readCurrentAccount, readCurrentAccountRole and readCurrentAccountNumber read those keys back
 * separately. Two plain strings, the user number and the pass value, are kept raw under private
 * keys.
 */
package com.obtelor.wukong.cache;

import com.google.gson.Gson;
import com.king.module.frame.listener.NormalTwoListener;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.CommonStateMark;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.AccountRole;
import com.obtelor.wukong.bean.AccountSurplus;
import com.obtelor.wukong.bean.VipGradeInfo;

import static com.obtelor.wukong.cache.PreferenceConfig.ACCOUNT_ROLE;
import static com.obtelor.wukong.cache.PreferenceConfig.CURRENT_USER;
import static com.obtelor.wukong.cache.PreferenceConfig.CURRENT_USER_NUMBER;
import static com.obtelor.wukong.cache.PreferenceConfig.LOGIN_ACCOUNT;
import static com.obtelor.wukong.cache.PreferenceConfig.VIP_GRADE;
import static com.obtelor.wukong.cache.PreferenceConfig.WEALTH_SURPLUS;

public class AccountHolder {

    /**
     * Does nothing when either argument is null. Otherwise the key is LOGIN_ACCOUNT followed by
     * the account number, so account 42 is stored under login_account42 and each account keeps its
     * own entry.
     */
    public static void saveLoginAccountInfo(Long account, AccountInfo accountInfo) {
        if (account == null || accountInfo == null) {
            return;
        }

        Gson mGson = new Gson();
        String data = mGson.toJson(accountInfo);
        PreferenceHolder.saveString(LOGIN_ACCOUNT + account, data);

    }

    /**
     * Unlike the other readers, this is an instance method. It looks up the same per-account key
     * that saveLoginAccountInfo builds and returns null when that entry is missing or empty.
     */
    public AccountInfo readLoginAccountInfo(Long account) {
        AccountInfo info;

        String data = PreferenceHolder.readString(LOGIN_ACCOUNT + account, null);
        if (StringUtils.isNullString(data)) {
            return null;
        }
        Gson mGson = new Gson();
        info = mGson.fromJson(data, AccountInfo.class);
        return info;

    }

    /**
     * accountInfo must not be null, because its getters are called after the JSON write. The role
     * is also written on its own key, which is what readCurrentAccountRole reads.
     */
    public static void saveCurrentAccount(AccountInfo accountInfo) {
        Gson mGson = new Gson();
        String data3 = mGson.toJson(accountInfo);
        PreferenceHolder.saveString(CURRENT_USER, data3);

        if(accountInfo.getRole()!=null){
            accountInfo.getRole();
            PreferenceHolder.saveString(ACCOUNT_ROLE,new Gson().toJson(accountInfo.getRole()));


        }else {
            // Storing null removes the role entry, so readCurrentAccountRole then returns null
            // instead of a previous account's role.
            PreferenceHolder.saveString(ACCOUNT_ROLE,null);
        }

        PreferenceHolder.saveLong(CURRENT_USER_NUMBER,accountInfo.getId());
    }

    public static AccountInfo readCurrentAccount() {
        AccountInfo info;

        String data = PreferenceHolder.readString(CURRENT_USER, null);
        if (StringUtils.isNullString(data)) {
            return null;
        }
        Gson mGson = new Gson();
        info = mGson.fromJson(data, AccountInfo.class);
        return info;

    }

    /**
     * -1 is the sentinel for no stored id, so an id that really is -1 also reads back as null.
     */
    public static Long readCurrentAccountNumber() {
        long account = PreferenceHolder.readLong(CURRENT_USER_NUMBER, -1);
        if(account ==-1){
            return null;
        }
        return account;
    }

    /**
     * The role is stored as CommonStateMark JSON whose value must equal an AccountRole constant
     * name. A matching value returns that constant and passes it to the listener. An unknown value
     * prints the exception, passes null as the role to the listener and returns null. The listener
     * is optional and is not called at all when nothing is stored.
     */
    public static AccountRole readCurrentAccountRole(NormalTwoListener<CommonStateMark, AccountRole> normalTwoListener){

        String resultJson = PreferenceHolder.readString(ACCOUNT_ROLE, null);

        if (StringUtils.isNullOrEmpty(resultJson)) {
            return null;
        }

        CommonStateMark commonStateMark = new Gson().fromJson(resultJson, CommonStateMark.class);

        try {
            AccountRole role= AccountRole.valueOf(commonStateMark.getValue());
            if (normalTwoListener != null) {
                normalTwoListener.Result(commonStateMark, role);
            }
            return role;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (normalTwoListener != null) {
                normalTwoListener.Result(commonStateMark, null);
            }
            return null;
        }
    }

    /**
     * Overwrites any earlier grade; readUserVipGrade returns null until this has been called.
     */
    public static void saveUserVipGrade(VipGradeInfo vipGradeInfo){
        PreferenceHolder.saveString(VIP_GRADE,new Gson().toJson(vipGradeInfo));
    }

    public static VipGradeInfo readUserVipGrade(){
        String data = PreferenceHolder.readString(VIP_GRADE, null);
        if (StringUtils.isNullString(data)) {
            return null;
        }
        return new Gson().fromJson(data, VipGradeInfo.class);

    }

    public static void saveUserSurplus(AccountSurplus wealthSurplusInfo){
        PreferenceHolder.saveString(WEALTH_SURPLUS,new Gson().toJson(wealthSurplusInfo));
    }

    public static AccountSurplus readUserSurplus(){
        AccountSurplus info;

        String data = PreferenceHolder.readString(WEALTH_SURPLUS, null);
        if (StringUtils.isNullString(data)) {
            return null;
        }
        Gson mGson = new Gson();
        info = mGson.fromJson(data, AccountSurplus.class);
        return info;

    }



    /**
     * These keys have no account suffix, so only one user number and one pass value are held at a
     * time, and each save replaces the last.
     */
    private static final String KEY_USER_NUMBER="KEY_USER_NUMBER";
    private static final String KEY_USER_PASS="KEY_USER_PASS";
    public static void saveUserNumber(String userId) {
        PreferenceHolder.saveString(KEY_USER_NUMBER, userId);
    }

    public static String getUserNumber() {
        return PreferenceHolder.readString(KEY_USER_NUMBER, null);
    }

    public static void saveUserPass(String userPass) {
        PreferenceHolder.saveString(KEY_USER_PASS, userPass);
    }

    public static String getUserPass() {
        return PreferenceHolder.readString(KEY_USER_PASS, null);
    }


}
