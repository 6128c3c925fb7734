/*
 * Fetches the about-us introduction and the app's upgrade information, and hands each result or
 * error message to the attached view. Both requests follow the same path. The network observable
 * is bound to the hosting activity's DESTROY event and delivered on the Android main thread.
 * checkView() is then checked before mView is touched. The view must be a BaseActivity, because
 * the lifecycle binding casts mView to one.
 */
package com.obtelor.wukong.mPresenter.impl;

import com.king.module.frame.mvp.MvpPresenterImpl;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.bean.CheckVersionUpgrade;
import com.obtelor.wukong.bean.IntroduceBean;
import com.obtelor.wukong.http.request.AppUpgradeRelation;
import com.obtelor.wukong.http.request.CommonRelation;
import com.obtelor.wukong.mPresenter.AppAboutPresenter;
import com.obtelor.wukong.mView.AppAboutView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppAboutPresenterImpl extends MvpPresenterImpl<AppAboutView> implements AppAboutPresenter {

	@Override
	public void getNewTypes() {
		// bindUntilEvent ends the stream when the activity is destroyed, so neither callback can
		// run against a dead screen.
		CommonRelation.getNewTypes(CommonRelation.intro.aboutUs)
				.compose(((BaseActivity)mView).<IntroduceBean>bindUntilEvent(ActivityEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<IntroduceBean>() {
					@Override
					public void onNext(IntroduceBean result) {
						// checkView() skips the callback when the view was detached between
						// request and response.
						if(checkView())
							mView.getIntroduceSuccess(result);
					}

					@Override
					public void onError(ApiException e) {
						if(checkView())
							mView.getIntroduceFail(e.getMessage());
					}
				});
	}

	@Override
	public void checkAppVersion() {
		// The no-argument form always asks with type "app" and platform "android".
		checkAppVersion("app", "android");
	}

	@Override
	public void checkAppVersion(String type, String platform) {
		AppUpgradeRelation.checkAppVersion(type, platform)
				.compose(((BaseActivity)mView).<CheckVersionUpgrade>bindUntilEvent(ActivityEvent.DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<CheckVersionUpgrade>() {
					@Override
					public void onNext(CheckVersionUpgrade result) {
						if(checkView())
							mView.checkVersionSuccess(result);
					}

					@Override
					public void onError(ApiException e) {
						if(checkView())
							mView.checkVersionFail(e.getMessage());
					}
				});
	}

}
