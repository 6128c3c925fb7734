/*
 * Declares the browse-records presenter with no members of its own, so all its behaviour comes
 * from MvpPresenterImpl.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.obtelor.wukong.mPresenter.BrowseRecordsPreaenter;
import com.obtelor.wukong.mView.BrowseRecordsView;

public class BrowseRecordsPreaenterImpl extends MvpPresenterImpl<BrowseRecordsView> implements BrowseRecordsPreaenter {

}
