package com.obtelor.wukong.mPresenter;

import com.king.module.frame.mvp.MvpPresenter;

public interface CouponChoosePresenter extends MvpPresenter {

    void getUserCouponArray(int available,
                            int got,
                            int pageSize,
                            int page);

    /**
     * Page-only overload; the other also takes available, got and pageSize.
     */
    void getUserCouponArray(int page);

}
