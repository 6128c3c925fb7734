package com.king.module.frame.mvp;

/**
 * 类描述: MvpView 标记接口 <br>
 * The view side a presenter is attached to; MvpActivityView and MvpFragmentView extend it.
 */
public interface MvpView {
}
