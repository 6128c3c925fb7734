/*
 * A screen with no input of its own that fetches one account's details and hands them back over
 * LiveEventBus. start and createTeacherIntent put the user id, the account type and the bus key
 * into the intent; initBundle reads them, bindEvent chooses the presenter request by type, and
 * each success callback posts the result on the key's channel and finishes. A failure only
 * finishes, so whoever listens on the key receives nothing.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.mPresenter.LoadUserInfoPresenter;
import com.obtelor.wukong.mPresenter.impl.LoadUserInfoPresenterImpl;
import com.obtelor.wukong.mView.LoadUserInfoView;

public class LoadUserInfoActivity extends BaseActivity<LoadUserInfoPresenter> implements LoadUserInfoView {

    public static final String INTENT_EXTRAS_TYPE = "intent_extras_type";
    public static final String INTENT_EXTRAS_USER_ID = "intent_extras_user_id";
    /**
     * Key of the LiveEventBus channel on which the fetched result is posted.
     */
    public static final String INTENT_EXTRAS_MARK = "intent_extras_mark";

    private String userId;

    private AccountRelation.AccountType mUserType;


    private String mLiveEventBusKey;

    @Override
    protected LoadUserInfoPresenter initInjector() {
        return new LoadUserInfoPresenterImpl();
    }

    /**
     * Starts the screen for a teacher; the single-top flag means that if this screen is already on
     * top, it is reused instead of stacked again.
     */
    public static void start(Context activity, Long targetId, String liveEventBusKey){
        Intent intent = new Intent();
        intent.setClass(activity, LoadUserInfoActivity.class);
        Bundle bundle = new Bundle();
        // stored as a string because initBundle reads it with getStringExtra
        bundle.putString(INTENT_EXTRAS_USER_ID, String.valueOf(targetId));
        bundle.putSerializable(INTENT_EXTRAS_TYPE, AccountRelation.AccountType.teacher);
        bundle.putString(INTENT_EXTRAS_MARK, liveEventBusKey);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start, but without the single-top flag, and returned for the caller to
     * launch; a null targetId becomes the string "null" through String.valueOf.
     */
    public static Intent createTeacherIntent(Context context, Long targetId, String liveEventBusKey){
        Intent teacherIntent = new Intent(context,
                LoadUserInfoActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString(INTENT_EXTRAS_USER_ID, String.valueOf(targetId));
        bundle.putSerializable(INTENT_EXTRAS_TYPE, AccountRelation.AccountType.teacher);
        bundle.putString(INTENT_EXTRAS_MARK, liveEventBusKey);
        teacherIntent.putExtras(bundle);
        return teacherIntent;

    }


    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        userId = getIntent().getStringExtra(INTENT_EXTRAS_USER_ID);
        mUserType = (AccountRelation.AccountType) getIntent().getSerializableExtra(INTENT_EXTRAS_TYPE);
        mLiveEventBusKey = getIntent().getStringExtra(INTENT_EXTRAS_MARK);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_load_user_info;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        if (mPresenter!=null){
            // mUserType must be present, because a switch on a null enum throws
            // NullPointerException; the mine case ignores userId.
            switch (mUserType){
                case mine:
                    mPresenter.getMineDetail();
                    break;
                case user:
                    mPresenter.getOtherUserInfo(String.valueOf(userId));
                    break;
                case teacher:
                    mPresenter.getTeacherDetail(userId);
                    break;
            }
        }else {
            // Without a presenter there is nothing to load, so the screen closes and shows an
            // error toast.
            finish();
            showToast("执行错误!!!");
        }
    }

    @Override
    public void getMineDetailSuccess(AccountInfo accountInfo) {
        LiveEventBus.get(mLiveEventBusKey).post(accountInfo);
        finish();
    }

    @Override
    public void getTeacherDetailSuccess(TeacherDetail teacherInfo) {
        LiveEventBus.get(mLiveEventBusKey).post(teacherInfo);
        finish();
    }

    @Override
    public void getUserDetailSuccess(AccountInfo accountInfo) {
        LiveEventBus.get(mLiveEventBusKey).post(accountInfo);
        finish();
    }

    @Override
    public void requestFail(String msg) {
        // The message is ignored; the screen closes without posting anything on the bus.
        finish();
    }
}
