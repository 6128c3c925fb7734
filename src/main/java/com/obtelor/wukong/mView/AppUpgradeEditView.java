/*
 * Activity-side callbacks for an upgrade edit, giving a URL on success or a failure message.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface AppUpgradeEditView extends MvpActivityView {
    void upgradeEditSuccess(String url);

    void upgradeEditFail(String message);
}
