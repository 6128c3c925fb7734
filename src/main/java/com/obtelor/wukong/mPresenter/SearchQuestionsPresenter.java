/*
 * A parameterless hot-search call and two keyword searches. Each search takes a NormalListener
 * typed on RxJava's Disposable as its last argument.
 */
package com.obtelor.wukong.mPresenter;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpPresenter;

import io.reactivex.disposables.Disposable;

public interface SearchQuestionsPresenter extends MvpPresenter {
    //获取热门搜索
    void getQuestionsArray();

    //按当前搜索记录搜索提问
    void getQuestionsArray(String keyword, int pageIndex, NormalListener<Disposable> Disposable);

    void getQuestionsArray(String status, String keyword, int orderBy, Long userId, int pageSize, int pageIndex, NormalListener<Disposable> DisposableListener);
}
