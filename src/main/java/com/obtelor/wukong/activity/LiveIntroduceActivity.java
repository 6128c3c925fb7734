/*
 * Shows one live session passed in through the intent, with its teacher and a horizontally
 * scrolling, paged row of buyer avatars. bindView finds the views and puts the loading layout into
 * its loading state, then bindEvent asks the presenter for page 0 with requestLiveContent. The
 * view callbacks fill the header, the teacher block and the avatar list, and
 * requestLiveContentSuccess switches the loading layout to success. Further pages come from the
 * adapter's load-more listener, which sends the shared page counter that getLiveContentSuccess
 * advances after each delivered page.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.TimeUtils;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.LivePalyUser;
import com.obtelor.wukong.bean.TeacherInfo;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.LiveIntroducePresenter;
import com.obtelor.wukong.mPresenter.impl.LiveIntroducePresenterImpl;
import com.obtelor.wukong.mView.LiveIntroduceView;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.weavey.loading.lib.LoadingLayout;

import java.util.List;

public class LiveIntroduceActivity extends BaseActivity<LiveIntroducePresenter> implements LiveIntroduceView {

    /**
     * Intent extra key under which the caller puts a Parcelable LiveItem; its id is used by every
     * request here, so a missing extra leaves currentLive null and the first request throws.
     */
    public static final String INTENT_BUNDLE_LIVE= "intent_bundle_live";

    private LiveItem currentLive;


    /**
     * Zero-based index of the next buyer page to request; reset to 0 in initData, sent with both
     * request kinds, and incremented only in getLiveContentSuccess.
     */
    int page = 0;
    private UserAdapters mUserAdapters;

    private LoadingLayout live_detail_loading;

    private RCImageView live_detail_cover;
    private TextView live_detail_title;
    private TextView live_detail_subtitle;
    private TextView live_detail_join;
    private RecyclerView live_detail_join_array;
    private TextView live_detail_time;
    private CirclePhotoView live_detail_teacher_avatar;
    private TextView live_detail_teacher_name;
    private TextView live_detail_teacher_jp;
    private TextView live_detail_content;

    @Override
    protected LiveIntroducePresenter initInjector() {
        return new LiveIntroducePresenterImpl();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        currentLive = getIntent().getParcelableExtra(INTENT_BUNDLE_LIVE);
    }

    @Override
    protected void initData() {
        super.initData();
        page = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();
        initBar();
        live_detail_loading = findViewById(R.id.live_detail_loading);
        // Stays in the loading state until requestLiveContentSuccess switches it to success.
        live_detail_loading.setStatus(LoadingLayout.Loading);
        
        live_detail_cover = findViewById(R.id.live_detail_cover);
        live_detail_title = findViewById(R.id.live_detail_title);
        live_detail_subtitle = findViewById(R.id.live_detail_subtitle);
        live_detail_join = findViewById(R.id.live_detail_join);
        initUserList();

        live_detail_time = findViewById(R.id.live_detail_time);
        live_detail_teacher_avatar = findViewById(R.id.live_detail_teacher_avatar);
        live_detail_teacher_name = findViewById(R.id.live_detail_teacher_name);
        live_detail_teacher_jp = findViewById(R.id.live_detail_teacher_jp);

        live_detail_content = findViewById(R.id.live_detail_content);

        
    }

    /**
     * Fills the header from the item given to getLiveDetailSuccess rather than from the intent's
     * currentLive; the buyer count and the start time get fixed label prefixes, and the start time
     * is formatted by TimeUtils.timestampYMDHMSS.
     */
    private void liveInfoSetting(LiveItem currentLive){
        GlideUtils.load(currentLive.getCoverImage(),live_detail_cover );

        live_detail_title.setText(currentLive.getTitle());
        live_detail_subtitle.setText(currentLive.getIntro());
        live_detail_join.setText("观看人数: " + currentLive.getBuyUser()+"人");
        live_detail_time.setText("直播时间:" + TimeUtils.timestampYMDHMSS(currentLive.getStartTime()));
        live_detail_content.setText(currentLive.getRemark());
    }



    private void initUserList() {
        
        live_detail_join_array = findViewById(R.id.live_detail_join_array);
        // Horizontal and not reversed, so the avatars form one row running left to right.
        live_detail_join_array.setLayoutManager(new LinearLayoutManager(LiveIntroduceActivity.this,
                LinearLayoutManager.HORIZONTAL,false));

        mUserAdapters =new UserAdapters(R.layout.view_item_avatar_size30);
        mUserAdapters.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // Fires when the list nears its end; getLiveContentSuccess or getLiveContentFail must then
        // end, complete or fail the load, or the adapter will not ask again.
        mUserAdapters.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getLiveBuyArray(currentLive.getId(),page);
            }
        },live_detail_join_array);
        // Starts loading the next page while two items remain before the end.
        mUserAdapters.setPreLoadNumber(2);
        live_detail_join_array.setAdapter(mUserAdapters);


    }
    
    /**
     * Binds each buyer to the small avatar layout and loads only the avatar image into its
     * user_avatar_ view.
     */
    private class UserAdapters extends BaseQuickAdapter<LivePalyUser,BaseViewHolder>{

        public UserAdapters(@LayoutRes int layoutResId){
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LivePalyUser item) {
            CirclePhotoView avatar = helper.getView(R.id.user_avatar_);
            GlideUtils.loadAvatar(LiveIntroduceActivity.this,
                    item.getUserAvatar(),avatar);
        }
    }

    private void initBar(){
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_introduce;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        initLoading();

    }

    private void initLoading(){
        // The first request always uses page 0, because initData has just reset the counter.
        mPresenter.requestLiveContent(currentLive.getId(),page);
    }


    @Override
    public void requestLiveContentSuccess() {
        // The status check keeps repeated success callbacks from setting the layout again.
        if (live_detail_loading.getStatus()!=LoadingLayout.Success){
            live_detail_loading.setStatus(LoadingLayout.Success);
        }
    }

    @Override
    public void requestLiveContentFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getLiveDetailSuccess(LiveItem liveItem) {
        liveInfoSetting(liveItem);
    }

    @Override
    public void getLiveContentSuccess(List<LivePalyUser> data) {
        boolean emptyFlag = data == null || data.isEmpty();
        // An empty first page shows the placeholder text and returns early, so page stays 0 and no
        // load-more end is signalled.
        if (emptyFlag&&page==0){
            mUserAdapters.setEmptyView(BaseQuickAdapterHolder.varyView(LiveIntroduceActivity.this,
                    live_detail_join_array,"暂无内容",null));
            return;
        }

        // Page 0 replaces the list, and later non-empty pages append; an empty later page adds
        // nothing but still ends loading below.
        if (page == 0) {
            mUserAdapters.setNewData(data);
        } else if (!emptyFlag){
            mUserAdapters.addData(data);
        }

        // A short page means no more data: if PAGE_LIMIT were 10 and 7 items arrive, loadMoreEnd
        // is called, with the end footer hidden only on the first page. A page of exactly 10 keeps
        // load-more open.
        if (emptyFlag || data.size() < HttpManager.PAGE_LIMIT) {
            mUserAdapters.loadMoreEnd(page == 0);
        } else {
            mUserAdapters.loadMoreComplete();
        }

        // Advances for every delivered page except an empty first one, so the next load-more asks
        // for the following page.
        page++;

    }

    @Override
    public void getLiveContentFail(String msg) {
        // Marks only the load-more as failed; page is not advanced, so a retry asks for the same
        // page again.
        mUserAdapters.loadMoreFail();
    }

    @Override
    public void getLiveContentTeacher(TeacherInfo teacherInfo) {
        GlideUtils.loadAvatar(LiveIntroduceActivity.this,teacherInfo.getAvatar(),live_detail_teacher_avatar);
        live_detail_teacher_name.setText(teacherInfo.getName());
        // The job position is read from the teacher's extra object, not from the teacher itself.
        live_detail_teacher_jp.setText(teacherInfo.getExtra().getJobPosition());
    }
}
