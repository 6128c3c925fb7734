package com.obtelor.wukong.mPresenter;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.disposables.Disposable;

/**
 * id is passed as a String here. The Disposable goes to the listener.
 */
public interface TeacherRemarkChangePresenter extends MvpPresenter {

    //更新老师名片
    void changeTeacherRemark(String id, String remark, NormalListener<Disposable> listener);
}
