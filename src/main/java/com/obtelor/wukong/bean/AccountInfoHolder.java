/*
 * Read-only contract for an account holder's display data: name, avatar, intro, job, gender code,
 * account type and extra flag.
 */
package com.obtelor.wukong.bean;

import com.obtelor.wukong.http.request.AccountRelation;

public interface AccountInfoHolder {
     boolean isHolderExtra();
    int getGenderType();

    String getHolderAvatar();

    String getHolderName();

    String getHolderIntro();

    AccountRelation.AccountType getAccountType();

    String getHolderJob();
}
