/*
 * Two evaluation list overloads. The compiler treats the long form's four Long ids as
 * interchangeable, so their order is not checked.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface UserTeacherFragmentServiceEvaluatePresenter extends MvpPresenter {
    //获取教师服务评价列表
    void teacherServiceEvaluates(Long teacherId, int page);

    //获取教师服务评价列表
    void teacherServiceEvaluates(Long orderId, Long serviceId, Long teacherId, Long userId, int size, int page);
}
