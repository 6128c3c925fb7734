/*
 * Shows one question by its id: its text, author and attachments, up to three recommended courses,
 * and a paged list of replies, with a composer that posts a reply to the question or to one
 * answer. Pull-to-refresh calls the presenter's initQuestionsDetail and load-more calls
 * getQuestionsReplyArray. The presenter answers through the view callbacks below, which fill the
 * widgets and settle the refresh state. The pager field is shared by the refresh listener and
 * getQuestionsReply: it is reset to 0 on refresh, used to choose between replacing and appending
 * replies, and advanced after each page. ReplyParameter holds the current reply target between the
 * reply listeners, the submit button and replySuccess.
 */
package com.obtelor.wukong.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.king.module.frame.listener.ItemNormalListener;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.king.unit.plugin.smartrefresh.RefreshLoading;
import com.module.resource.base.rcui.RCImageView;
import com.module.resource.base.variedgrid.MultiControl;
import com.module.resource.base.variedgrid.MultiControlItem;
import com.module.resource.base.variedgrid.MultiControlType;
import com.module.resource.base.variedgrid.MultiImageView;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.adapter.MainExploreFragmentQuestionsDetailReplyAdapter;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.Attachments;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.bean.QuestionsItem;
import com.obtelor.wukong.bean.QuestionsReply;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.HttpManager;
import com.obtelor.wukong.mPresenter.MainExploreFragmentQuestionsDetailPresenter;
import com.obtelor.wukong.mPresenter.impl.MainExploreFragmentQuestionsDetailPresenterImpl;
import com.obtelor.wukong.mView.MainExploreFragmentQuestionsDetailView;
import com.obtelor.wukong.nimlive.util.sys.AndTools;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MainExploreFragmentQuestionsDetailActivity extends BaseActivity<MainExploreFragmentQuestionsDetailPresenter> implements MainExploreFragmentQuestionsDetailView {

    public static final String INTENT_EXTRA = "intent_extra";

    /**
     * Question id read from the launching intent; it falls back to 0 when INTENT_EXTRA is absent,
     * and every presenter request on this screen uses it.
     */
    private Long intentQuestionsId;

    private ConstraintLayout replyLayout;

    private CirclePhotoView authorAvatar;

    private TextView detailContent;

    private TextView recomTitle;

    private EditText replyInput;

    private LinearLayout replyTargetView;

    private LinearLayout detailLayout;

    private TextView authorName;

    private TextView authorTime;

    private TextView detailTitle;

    private TextView joinTotal;

    private TextView replyTarget;

    private TextView replyTitle;

    private TextView replySubmit;

    private MultiImageView multiImageView;

    private RecyclerView replyRecyclerView;

    private RecyclerView recomRecyclerView;

    private MainExploreFragmentQuestionsDetailReplyAdapter replyAdapter;

    private CourseBooksAdapter mCourseBookAdapter;

    /**
     * True only when the signed-in account wrote the question; it gates the reply composer and the
     * adapter's reply mode.
     */
    private boolean isUserReply;

    /**
     * Current reply target; cat 0 posts to the question, cat 1 posts to an answer and a target
     * user.
     */
    private ReplyParameter mReplyParameter;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Tracks which gesture started the current request, so refreshLoadingFinish knows whether to
     * close the refresh header or the load-more footer.
     */
    private RefreshLoading mRefreshLoading = RefreshLoading.Init;
    /**
     * Index of the next reply page; 0 means the next result replaces the list instead of appending
     * to it.
     */
    private int pager = 0;

    @Override
    protected void ImmersionEvent() {
        super.ImmersionEvent();
        // keyboardEnable lets the immersion bar adjust the layout when the soft keyboard opens, so
        // the bottom reply input stays reachable.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected MainExploreFragmentQuestionsDetailPresenter initInjector() {
        return new MainExploreFragmentQuestionsDetailPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        this.intentQuestionsId = getIntent().getLongExtra(INTENT_EXTRA, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        initRefreshing();

        // The default target is the question itself; this relies on intentQuestionsId having been
        // read in initBundle.
        this.mReplyParameter = new ReplyParameter(0, intentQuestionsId);
    }

    /**
     * Compares the signed-in account with the question's author id; with no signed-in account the
     * result is false.
     */
    private void initIsReply(Long userId) {
        AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        isUserReply = (accountInfo != null && accountInfo.getId().equals(userId));
    }

    /**
     * 下拉刷新准备
     */
    private void initRefreshing() {
        mRefreshLoading = RefreshLoading.Init;
        pager = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();

        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                finish();
            }
        });
        TextView custom_title = (TextView) findViewById(R.id.bar_custom_title);
        custom_title.setText("提问详情");
        custom_title.setVisibility(View.VISIBLE);

        initRefreshLayout();

        detailLayout = (LinearLayout) findViewById(R.id.main_explore_fragment_questions_detail_layout);

        detailTitle = (TextView) findViewById(R.id.main_explore_fragment_questions_detail_title);
        authorAvatar = (CirclePhotoView) findViewById(R.id.main_explore_fragment_questions_detail_avatar);
        authorName = (TextView) findViewById(R.id.main_explore_fragment_questions_detail_name);
        authorTime = (TextView) findViewById(R.id.main_explore_fragment_questions_detail_time);
        joinTotal = (TextView) findViewById(R.id.main_explore_fragment_questions_detail_join);

        detailContent = (TextView) findViewById(R.id.main_explore_fragment_questions_detail_content);

        multiImageView = (MultiImageView) findViewById(R.id.main_explore_fragment_questions_detail_multi);

        recomTitle = (TextView) findViewById(R.id.main_explore_fragment_questions_detail_recom_title);
        recomRecyclerView = (RecyclerView) findViewById(R.id.main_explore_fragment_questions_detail_recom);
        recomRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mCourseBookAdapter = new CourseBooksAdapter(R.layout.view_college_child_course_book);
        mCourseBookAdapter.openLoadAnimation(2);
        recomRecyclerView.setAdapter(mCourseBookAdapter);

        replyTitle = (TextView) findViewById(R.id.main_explore_fragment_questions_detail_reply_title);
        replyRecyclerView = (RecyclerView) findViewById(R.id.main_explore_fragment_questions_detail_reply);
        replyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with whatever isUserReply holds now; getQuestionsDetail calls
        // setReply later, once the author is known.
        replyAdapter = new MainExploreFragmentQuestionsDetailReplyAdapter(this, isUserReply);
        replyRecyclerView.setAdapter(replyAdapter);

        replyLayout = (ConstraintLayout) findViewById(R.id.main_explore_fragment_questions_reply_view);
        replyInput = (EditText) findViewById(R.id.main_explore_fragment_questions_reply_input);
        replySubmit = (TextView) findViewById(R.id.main_explore_fragment_questions_reply_submit);
        replyTargetView = (LinearLayout) findViewById(R.id.questions_reply_target_view);
        replyTarget = (TextView) findViewById(R.id.questions_reply_target);
    }

    private void initRefreshLayout() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.view_smart_refresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        // Both gestures share pager: refresh zeroes it before requesting the detail again, and
        // load-more asks for the page pager currently points at.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.LoadMore;
                onRefreshMoreing();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLoading = RefreshLoading.Refresh;
                pager = 0;
                onRefreshLoading();
            }
        });
    }

    private void onRefreshLoading() {
        mPresenter.initQuestionsDetail(intentQuestionsId, pager);
    }

    private void onRefreshMoreing() {
        mPresenter.getQuestionsReplyArray(intentQuestionsId, pager);
    }

    /**
     * In both branches, a true argument passes false to finishRefresh or finishLoadMore, so the
     * gesture is closed as unsuccessful. In the Init state neither case matches and nothing is
     * closed.
     */
    private void refreshLoadingFinish(boolean noMoreData) {
        switch (mRefreshLoading) {
            case Refresh:
                if (noMoreData) {
                    mSmartRefreshLayout.finishRefresh(false);
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case LoadMore:
                if (noMoreData) {
                    mSmartRefreshLayout.finishLoadMore(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // 初始化数据
        mSmartRefreshLayout.autoRefresh();
        // 问题访问增加
        mPresenter.pushQuestionsVisit(intentQuestionsId);

        // Supplies fixed Float values to the image grid, one for a single image and one for
        // several.
        multiImageView.setReflexContourListener(new MultiImageView.OnReflexContourListener() {
            @Override
            public Float SingleGraph() {
                return 0.55f;
            }

            @Override
            public Float MultiGraph() {
                return 0.8f;
            }
        });

        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, List<MultiControl> list, int index, int classify) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                PicturePreviewActivity.start(MainExploreFragmentQuestionsDetailActivity.this, list, index, classify);
            }
        });

        mCourseBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                // The item comes from the adapter's current data, so the position maps to one of
                // the up to three courses set in getCoursesArray.
                CoursesItem item = (CoursesItem) mCourseBookAdapter.getItem(position);
                CourseDetailsWebActivity.start(MainExploreFragmentQuestionsDetailActivity.this, item.getId());
            }
        });

        // 回复按钮
        replySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SingleClickUtil.isSingleClick(view))
                    return;
                // Blank input stops here with a toast, so nothing is sent and the keyboard stays
                // open.
                String inputReplay = replyInput.getText().toString();
                if (StringUtils.isNullString(inputReplay)) {
                    showToast("请输入回复内容...");
                    return;
                }
                // A cat outside 0 and 1 sends nothing, but the keyboard is still hidden below.
                switch (mReplyParameter.getCat()) {
                    // 回复问题
                    case 0:
                        // The composer is left as it is here; replySuccess clears it only after
                        // the server accepts the reply, so a failed post keeps the typed text.
                        mPresenter.pushQuestionsReply(inputReplay, mReplyParameter.getQuestionId());
                        break;
                    // 回复回答
                    case 1:
                        mPresenter.pushAnswerReply(inputReplay, mReplyParameter.getTargetId(), mReplyParameter.getTargetUserId());
                        break;
                }

                AndTools.hideKeyboard(MainExploreFragmentQuestionsDetailActivity.this, replyInput);
            }
        });

        // 点赞
        replyAdapter.setPraiseListener(new ItemNormalListener<QuestionsReply>() {
            @Override
            public void Result(QuestionsReply data, int position) {
                // The liked state before the toggle is passed on, and itemAwesomeSuccess flips it
                // only after the server answers.
                mPresenter.pushQuestionsAwesome(data.isLiked(), data.getId(), position);
            }
        });

        replyAdapter.setReplyListener(new NormalListener<QuestionsReply>() {
            @Override
            public void Result(QuestionsReply data) {
                replyInput.setText("");
                replyInput.setHint("@" + data.getUserName());

                replyTargetView.setVisibility(View.VISIBLE);
                replyTarget.setText("@" + data.getUserName());
                // Switches to answer mode: the target is this reply's id and its author's user id.
                mReplyParameter = new ReplyParameter(1, data.getId(), data.getUserId());
            }
        });

        // In this nested case, data is the answer being replied under and item is the entry that
        // was tapped, so the target id comes from data and the mentioned user comes from item.
        replyAdapter.setReplyListener(new MainExploreFragmentQuestionsDetailReplyAdapter.ReplyListener() {
            @Override
            public void mark(QuestionsReply data, QuestionsReply item) {
                // This check takes no view argument, unlike the other click guards in this class.
                if (!SingleClickUtil.isSingleClick())
                    return;

                replyInput.setText("");
                replyInput.setHint("@" + item.getUserName());

                replyTargetView.setVisibility(View.VISIBLE);
                replyTarget.setText("@" + item.getUserName());
                mReplyParameter = new ReplyParameter(1, data.getId(), item.getUserId());
            }
        });

        // Tapping the target chip cancels answer mode and returns the composer to replying to the
        // question.
        replyTargetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SingleClickUtil.isSingleClick(v))
                    return;

                replyTargetView.setVisibility(View.GONE);
                replyTarget.setText("");
                replyInput.setText("");
                replyInput.setHint("");
                mReplyParameter = new ReplyParameter(0, intentQuestionsId);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_explore_fragment_questions_detail;
    }

    @Override
    public void getQuestionsDetail(QuestionsItem data) {
        // A null result changes nothing, so detailLayout stays hidden and the composer keeps its
        // earlier visibility.
        if (data == null)
            return;

        initIsReply(data.getUserId());

        // Only the question's author sees the reply composer.
        replyLayout.setVisibility(isUserReply ? View.VISIBLE : View.GONE);
        replyAdapter.setReply(isUserReply);

        detailTitle.setText(data.getTitle());
        GlideUtils.loadAvatar(this, data.getUserAvatar(), authorAvatar);
        authorName.setText(data.getUserName());
        authorTime.setText(TimeUtils.getTimeBefore(data.getCreateTime()));
        joinTotal.setText(getString(R.string.join_questions_total, data.getAnswerCount(), data.getVisit()));
        detailContent.setText(data.getContent());

        // With no attachments, setList is not called and the grid keeps any list it already had.
        if (data.getAttachments() != null && !data.getAttachments().isEmpty()) {
            List<Attachments> attachmentsList = data.getAttachments();
            List<MultiControl> controlList = new ArrayList<>();
            for (Attachments item : attachmentsList) {
                // The attachment type is matched against the enum names, so only image and video
                // entries reach the grid and any other type is skipped.
                if (item.getType().getValue().equals(MultiControlType.image.name()))
                    controlList.add(new MultiControlItem(item.getUrl(), MultiControlType.image));

                if (item.getType().getValue().equals(MultiControlType.video.name()))
                    controlList.add(new MultiControlItem(item.getUrl(), MultiControlType.video));
            }
            multiImageView.setList(controlList);
        }

        // The detail block is shown only after the fields above are filled, so a half-built
        // question is never visible.
        detailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCoursesArray(List<CoursesItem> data) {
        recomTitle.setVisibility(View.VISIBLE);
        // Lists of three or fewer, or null, go to the adapter unchanged.
        if (data == null || data.size() <= 3) {
            mCourseBookAdapter.setNewData(data);
        } else {
            // 随机显示三条
            Random random = new Random();
            // Indices are drawn until three distinct ones are held. For five courses, draws 2, 4,
            // 2, 0 give keys {2, 4, 0}, because the repeated 2 overwrites its own entry. The loop
            // always ends, since more than three items exist.
            Map<Integer, CoursesItem> map = new HashMap<>();
            // 以数据下标为key去重，直到取满三条不同的数据
            while (map.size() < 3) {
                int key = random.nextInt(data.size());
                CoursesItem item = data.get(key);
                map.put(key, item);
            }
            // The output order follows the HashMap's iteration order, not the order of the draws.
            List<CoursesItem> list = new LinkedList<>();
            for (Map.Entry<Integer, CoursesItem> entry : map.entrySet()) {
                list.add(entry.getValue());
            }
            mCourseBookAdapter.setNewData(list);
        }
    }

    @Override
    public void getQuestionsReply(List<QuestionsReply> data) {
        // The reply header is only ever shown here; an empty later page does not hide it.
        if (data != null && !data.isEmpty())
            replyTitle.setVisibility(View.VISIBLE);

        // Page 0 replaces the list, which covers both the first load and pull-to-refresh, since
        // onRefresh zeroes pager first.
        if (pager == 0) {
            replyAdapter.setData(data);
        } else
            replyAdapter.addAll(data);

        // A page shorter than HttpManager.PAGE_LIMIT, or an empty or null one, is treated as the
        // last page, and load-more is closed with no more data.
        if (data == null || data.isEmpty() || data.size() < HttpManager.PAGE_LIMIT)
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();

        // pager advances even after an empty page, so the next load-more asks for the following
        // index.
        pager++;
    }

    @Override
    public void getQuestionsDetailFail(String msg) {
        showToast(msg);
        // Closes whichever gesture is running as unsuccessful, so the spinner does not stay open
        // after an error.
        refreshLoadingFinish(true);
    }

    @Override
    public void intQuestionsComplete() {
        // Called once the detail request finishes, so it closes the refresh header or load-more
        // footer as successful.
        refreshLoadingFinish(false);
    }

    /**
     * Resets the composer to question mode after a post is accepted, clearing the text, the hint
     * and the target chip.
     */
    @Override
    public void replySuccess() {
        replyTargetView.setVisibility(View.GONE);
        replyTarget.setText("");
        replyInput.setText("");
        replyInput.setHint("请输入回复内容..");
        mReplyParameter = new ReplyParameter(0, intentQuestionsId);
    }

    @Override
    public void replyFail(String msg) {
        showToast(msg);
    }

    @Override
    public void itemAwesomeSuccess(boolean isLike, int position, int awesomeTotal) {
        if (position < replyAdapter.getItemCount()) {
            QuestionsReply item = replyAdapter.getItem(position);
            replyAdapter.getItem(position).setLiked(!isLike);
            replyAdapter.getItem(position).setAwesome(isLike ? item.getAwesome() - 1 : item.getAwesome() + 1);
            replyAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void itemAwesomeFail(boolean isLike, int position, String msg) {
        // The data was never changed, so redrawing the row just puts back its current liked state.
        if (position < replyAdapter.getItemCount()) {
            replyAdapter.notifyItemChanged(position);
        }
    }


    // 推荐课程适配器
    private class CourseBooksAdapter extends BaseQuickAdapter<CoursesItem, BaseViewHolder> {

        public CourseBooksAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoursesItem item) {
            RCImageView picture = (RCImageView) helper.getView(R.id.view_college_child_cat_course_book_pic);
            GlideUtils.load(item.getCoverImage(), picture);
            helper.setText(R.id.view_college_child_cat_course_book_grade, item.getVipName());
            helper.setText(R.id.view_college_child_cat_course_book_content, item.getIntro());
            helper.setText(R.id.view_college_child_cat_course_book_member, getString(R.string.study_total, item.getSale()));
        }
    }

    /**
     * Holds the reply target. The two-argument constructor sets only questionId for cat 0, and the
     * three-argument one sets only targetId and targetUserId for cat 1, so the ids that belong to
     * the other mode are left null.
     */
    private class ReplyParameter {
        private int cat;

        private Long questionId;

        private Long targetId;

        private Long targetUserId;

        public ReplyParameter(int cat, Long questionId) {
            this.cat = cat;
            this.questionId = questionId;
        }

        public ReplyParameter(int cat, Long targetId, Long targetUserId) {
            this.cat = cat;
            this.targetId = targetId;
            this.targetUserId = targetUserId;
        }

        public int getCat() {
            return cat;
        }

        public void setCat(int cat) {
            this.cat = cat;
        }

        public Long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(Long questionId) {
            this.questionId = questionId;
        }

        public Long getTargetId() {
            return targetId;
        }

        public void setTargetId(Long targetId) {
            this.targetId = targetId;
        }

        public Long getTargetUserId() {
            return targetUserId;
        }

        public void setTargetUserId(Long targetUserId) {
            this.targetUserId = targetUserId;
        }
    }
}
