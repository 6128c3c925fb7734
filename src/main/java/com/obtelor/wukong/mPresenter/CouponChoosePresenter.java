package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CouponChoosePresenter extends MvpPresenter {

    void getUserCouponArray(int available,
                            int got,
                            int page,
                            int way);

    /**
     * Page-only overload; the other also takes available, got and way.
     */
    void getUserCouponArray(int page);

}
