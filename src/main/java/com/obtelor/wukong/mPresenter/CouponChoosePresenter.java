package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CouponChoosePresenter extends MvpPresenter {

    void getUserCouponArray(int type,
                            int limit,
                            int page,
                            int way);

    /**
     * Page-only overload; the other also takes type, limit and way.
     */
    void getUserCouponArray(int page);

}
