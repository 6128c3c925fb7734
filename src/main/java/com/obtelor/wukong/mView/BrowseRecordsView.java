/*
 * Activity view contract for browse records that declares no callbacks of its own.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;

public interface BrowseRecordsView extends MvpActivityView {

}
