/*
 * Teacher profile callbacks: a Disposable for the detail request, then either the TeacherDetail or
 * an error. getChildViewPager instead asks the implementer for its NestedViewPager.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpActivityView;
import com.module.resource.base.widget.NestedViewPager;
import com.obtelor.wukong.bean.TeacherDetail;

import io.reactivex.disposables.Disposable;

public interface UserTeacherView extends MvpActivityView {

    void DisposableListener(Disposable item);

    void getTeacherDetailSuccess(TeacherDetail item);

    void getTeacherDetailFail(String error);

    NestedViewPager getChildViewPager();
}
