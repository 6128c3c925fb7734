/*
 * Fragment-side callbacks for messaging: mateCustomerService, the result of checking the user's
 * own customer service, or a failure content string.
 */
package com.obtelor.wukong.mView;

import com.king.module.frame.mvp.MvpFragmentView;
import com.obtelor.wukong.bean.CustomerService;

public interface MainInteractFragmentMessageView extends MvpFragmentView {
    void mateCustomerService(CustomerService service);

    void checkMyCustomerServiceSuccess(CustomerService service);

    void getFail(String content);
}
