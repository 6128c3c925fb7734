/*
 * Shows all courses as swipeable category tabs with a sort menu in the title bar. bindView wires
 * the bar and finds the pager views, then bindEvent asks the presenter for course types.
 * getCourseTypeSuccess puts a fixed first type in front, builds one CourseAllChildFragment per
 * type and binds a MagicIndicator tab strip to the ViewPager. The sort picked in the popup is held
 * in currentSort and pushed to every child fragment kept in childFragmentList. The LoadingLayout
 * starts in Loading and moves to Success or Error once the presenter reports back.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.adapter.BaseFragmentStatePagerAdapter;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.SingleClickUtil;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.module.resource.base.popup.MenuSelectState;
import com.module.resource.base.popup.PopupViewHolder;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.CourseType;
import com.obtelor.wukong.fragment.CourseAllChildFragment;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.mPresenter.CourseAllPresenter;
import com.obtelor.wukong.mPresenter.impl.CourseAllPresenterImpl;
import com.obtelor.wukong.mView.CourseAllView;
import com.weavey.loading.lib.LoadingLayout;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CourseAllActivity extends BaseActivity<CourseAllPresenter> implements CourseAllView {

    private TextView groupTitle;

    private ConstraintLayout groupBarRightView;

    private FrameLayout groupArrow;

    //排序处理
    private ImageView groupArrowIcpn;

    /**
     * Shows the menu title of the current sort; it starts with a default text and is replaced
     * whenever a different sort is picked.
     */
    private TextView groupArrowMark;

    private MagicIndicator catIndicator;

    private ViewPager catPager;

    private LoadingLayout mLoadingLayout;

    //分类
    private BaseFragmentStatePagerAdapter catAdapter;

    /**
     * Sort popup, built on the first tap and reused on every later tap.
     */
    private PopupViewHolder viewHolder;

    /**
     * Active sort; clickMenu compares against it so that picking the same option again does
     * nothing.
     */
    private CourseRelation.Sort currentSort = CourseRelation.Sort.normal;

    //分类集合
    private List<CourseAllChildFragment> childFragmentList;

    @Override
    protected CourseAllPresenter initInjector() {
        return new CourseAllPresenterImpl();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list must exist before getCourseTypeSuccess runs, because that callback clears and
        // refills it.
        currentSort = CourseRelation.Sort.normal;
        childFragmentList = new LinkedList<>();
    }

    @Override
    protected void bindView() {
        super.bindView();

        initBar();

        initPagerView();
    }

    private void initBar() {

        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        groupTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);
        groupBarRightView = (ConstraintLayout) findViewById(R.id.group_bar_right_view);
        groupArrow = (FrameLayout) findViewById(R.id.group_title_16_inset15_arrow);
        groupArrowIcpn = (ImageView) findViewById(R.id.group_title_16_inset15_arrow_icon);
        groupArrowMark = (TextView) findViewById(R.id.group_title_16_inset15_arrow_name);
        groupTitle.setText(R.string.creator_course);

        groupArrowIcpn.setImageResource(R.mipmap.icon_cat_sort);
        groupArrow.setVisibility(View.VISIBLE);
        groupArrowMark.setText(R.string.text_def);
        groupArrowMark.setVisibility(View.VISIBLE);
        // The whole right-hand bar area opens the sort menu; the tap is dropped when isSingleClick
        // rejects it.
        groupBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SingleClickUtil.isSingleClick(v)) return;
                clickmenu(v);
            }
        });
    }

    private void initPagerView() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.course_all_loading);
        // Stays in Loading until the presenter answers; getCourseTypeFail only turns Loading into
        // Error.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        catIndicator = (MagicIndicator) findViewById(R.id.course_all_pager_indicator);
        catPager = (ViewPager) findViewById(R.id.course_all_pager_pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_all;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        // Results arrive in getCourseTypeSuccess or getCourseTypeFail, which use the loading
        // layout and pager views found in bindView.
        mPresenter.collegeRequest("courseBook");
    }

    /**
     * Opens the sort popup below the tapped view, with one menu row for each Sort constant.
     */
    private void clickmenu(View view) {
        CourseRelation.Sort[] values = CourseRelation.Sort.values();
        if (viewHolder == null) {
            // Built once from all Sort values; later taps reuse this holder and its listener.
            viewHolder = new PopupViewHolder(this, 130, R.layout.popup_menu_item_view, Arrays.asList(values)) {
                @Override
                public void convertItem(BaseViewHolder helper, MenuSelectState item) {
                    TextView nameTextView = helper.getView(R.id.popup_menu_item_name);
                    nameTextView.setText(item.getMenuTitle());
                    // The row for the current sort is disabled, so it cannot be chosen again from
                    // the menu.
                    nameTextView.setEnabled(!item.isSelect());
                }

                @Override
                public void onViewDismiss() {

                }
            };
            viewHolder.setNormalListener(new NormalListener<MenuSelectState>() {
                @Override
                public void Result(MenuSelectState sortType) {
                    // The cast holds because the menu list was built only from Sort values.
                    CourseAllActivity.this.clickMenu((CourseRelation.Sort) sortType);
                }
            });
        }
        // The selection is marked before every show, so the disabled row matches currentSort after
        // each change.
        viewHolder.setSelectItem(currentSort);
        viewHolder.getMenuWindow().showAsDropDown(view, 0, 0, Gravity.LEFT);
    }

    /**
     * Applies a new sort. A repeat of the active sort is ignored. Otherwise the bar label is
     * updated and each child fragment in the list re-sorts, including fragments that are not on
     * screen.
     */
    private void clickMenu(CourseRelation.Sort sort) {
        if (currentSort == sort) return;
        currentSort = sort;
        groupArrowMark.setText(currentSort.getMenuTitle());
        for (CourseAllChildFragment childFragment : childFragmentList) {
            childFragment.changeCourseSort(currentSort);
        }
    }

    /**
     * Builds the fragments first, which fills childFragmentList, then builds the tab strip, then
     * attaches the adapter to the pager.
     */
    private void initPagerCat(List<CourseType> list) {
        catAdapter = new BaseFragmentStatePagerAdapter(getSupportFragmentManager(), initChildCatFragment(list));
        initChildCatMagicIndicator(list);
        catPager.setAdapter(catAdapter);
        // Keeps up to three pages on each side of the current one alive while swiping.
        catPager.setOffscreenPageLimit(3);
    }

    /**
     * Creates one fragment per type, passing its position. Clearing childFragmentList first means
     * a repeated success call drops the old fragments from sort updates.
     */
    private List<BaseFragment> initChildCatFragment(List<CourseType> typeList) {
        List<BaseFragment> fragments = new LinkedList<>();
        childFragmentList.clear();
        for (int i = 0; i < typeList.size(); i++) {
            CourseAllChildFragment fragment = CourseAllChildFragment.newInstance(i, typeList.get(i));
            fragments.add(fragment);
            childFragmentList.add(fragment);
        }
        return fragments;
    }

    /**
     * Builds the tab strip. Each title is a custom text view whose color, weight and scale follow
     * the pager's scroll.
     */
    private void initChildCatMagicIndicator(final List<CourseType> items) {
        catIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.view_group_tab_text12, null);
                final TextView tabName = (TextView) customLayout.findViewById(R.id.main_child_tab_name);
                tabName.setText(items.get(index).getName());
                titleView.setContentView(customLayout);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabName.setTextColor(Color.parseColor("#333333"));
                        tabName.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabName.setTextColor(Color.parseColor("#666666"));
                        tabName.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Scale shrinks from 1.25 to 1.0 as the tab is left; for example, a
                        // leavePercent of 0.4 gives 1.25 - 0.1 = 1.15.
                        tabName.setScaleX(1.25f + leavePercent * -0.25f);
                        tabName.setScaleY(1.25f + leavePercent * -0.25f);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Mirror of onLeave: the scale grows from 1.0 to 1.25; for example, an
                        // enterPercent of 0.5 gives 1.125.
                        tabName.setScaleX(1.0f + enterPercent * 0.25f);
                        tabName.setScaleY(1.0f + enterPercent * 0.25f);
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current tab does nothing; tapping any other tab switches the
                        // pager page.
                        if (index != catPager.getCurrentItem()) {
                            catPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied; the selected tab is shown only by its text color,
                // weight and scale.
                return null;
            }
        });
        catIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip in step with pager scrolls and page changes.
        ViewPagerHelper.bind(catIndicator, catPager);
    }

    @Override
    public void getCourseTypeSuccess(List<CourseType> list) {
        if (list != null && !list.isEmpty()) {
            // Inserted into the list passed in, so the caller's list also gains this entry.
            list.add(0, new CourseType("推荐"));
            initPagerCat(list);
        } else {
            List<CourseType> courseTypeList = new LinkedList<>();
            courseTypeList.add(new CourseType("推荐"));
            initPagerCat(courseTypeList);
        }
        // Guarded so that a repeat success does not set a status that is already Success.
        if (mLoadingLayout.getStatus() != LoadingLayout.Success) {
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    @Override
    public void getCourseTypeFail(String msg) {
        // A failure that arrives after content is shown leaves the layout as it is.
        if (LoadingLayout.Loading == mLoadingLayout.getStatus()) {
            mLoadingLayout.setStatus(LoadingLayout.Error);
        }
    }
}
