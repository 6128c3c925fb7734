/*
 * Hosts two child pages, dynamic and questions, in a ViewPager under a custom tab strip, and keeps
 * a sort order for each page. initConfig sets both sorts to time. initView reads those sorts to
 * build the child fragments, so it relies on initConfig having run first. The first time the
 * fragment becomes visible, it wires the search and edit buttons, builds the tab strip and
 * attaches the pager adapter. Tapping an unselected tab switches page; tapping the selected tab
 * opens a sort popup. Picking a different sort stores it and pushes it to that child through
 * getReflexListener.
 */
package com.obtelor.wukong.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.adapter.BaseFragmentPagerAdapter;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.mvp.MvpFragment;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.SingleClickUtil;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.PageSelectedListener;
import com.calberia.modular.ViewPagerHelper;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;
import com.calberia.modular.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.module.resource.base.popup.MenuSelectState;
import com.module.resource.base.popup.PopupViewHolder;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.MainExploreFragmentQuestionsCreate;
import com.obtelor.wukong.activity.SearchQuestionsActivity;
import com.obtelor.wukong.enum_tab.MainExploreTab;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.mPresenter.MainExploreFragmentPresenter;
import com.obtelor.wukong.mPresenter.impl.MainExploreFragmentPresenterImpl;
import com.obtelor.wukong.mView.MainExploreFragmentView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MainExploreFragment extends BaseFragment<MainExploreFragmentPresenter> implements MainExploreFragmentView {

    private final static String TAG = "MainExploreFragment";

    private FrameLayout exploreSearch;
    private FrameLayout exploreEdit;
    MagicIndicator mMagicIndicator;
    ViewPager mViewPager;

    /**
     * Kept as fields so clickMenu can push a new sort to the matching child.
     */
    protected MainExploreFragmentDynamic dynamicFragment;
    protected MainExploreFragmentQuestions questionsFragment;
    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Replaced by a new popup each time clickmenu runs.
     */
    private PopupViewHolder viewHolder;

    /**
     * Current sort for each tab. It is read to mark the popup's selected item and compared in
     * clickMenu to skip repeat choices.
     */
    Sort dynamicSort;
    Sort questionsSort;


    /**
     * Stores the tab under ARG_PARAMETER, the key initBundle reads. The second factory uses other
     * keys, so getSerializable there returns null.
     */
    public static MainExploreFragment newInstance(MainTab mainTab) {
        MainExploreFragment fragment = new MainExploreFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", mainTab);
        fragment.setArguments(args);
        return fragment;
    }

    public static MainExploreFragment newInstance(String param1, int param2) {
        MainExploreFragment fragment = new MainExploreFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PARAMETER_1", param1);
        args.putInt("ARG_PARAMETER_2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        MainTab mainTab = (MainTab) getArguments().getSerializable("ARG_PARAMETER");
    }

    @Override
    protected MainExploreFragmentPresenter initInjector() {
        return new MainExploreFragmentPresenterImpl();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        dynamicSort = Sort.time;
        questionsSort = Sort.time;
    }

    @Override
    protected void initView(View view) {
        exploreSearch = (FrameLayout) view.findViewById(R.id.explore_search);
        exploreEdit = (FrameLayout) view.findViewById(R.id.explore_edit);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.main_interact_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.main_interact_pager);
        // Uses the child fragment manager so the pages belong to this fragment. The adapter is
        // only built here and is attached to mViewPager in onFragmentFirstVisible.
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), initMainFragment());
    }

    private List<MvpFragment> initMainFragment() {
        List<MvpFragment> fragmentList = new LinkedList<>();

        // List order sets page indexes: 0 is dynamic and 1 is questions. The tab titles and
        // clickmenu use MainExploreTab.values()[index], so the enum order must match this list.
        dynamicFragment = MainExploreFragmentDynamic.newInstance(MainExploreTab.dynamic, dynamicSort);
        questionsFragment = MainExploreFragmentQuestions.newInstance(MainExploreTab.questions, questionsSort);

        fragmentList.add(dynamicFragment);
        fragmentList.add(questionsFragment);
        return fragmentList;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Listeners, the tab strip and the adapter are set only on first visibility, not in
        // initView.
        exploreSearch.setOnClickListener(actionListener);
        exploreEdit.setOnClickListener(actionListener);

        initMagicIndicator();
        mViewPager.setAdapter(pagerAdapter);
    }

    private View.OnClickListener actionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Drops rapid repeat taps before opening any screen.
            if (!SingleClickUtil.isSingleClick(v))
                return;

            switch (v.getId()) {
                case R.id.explore_edit:
                    openActivity(MainExploreFragmentQuestionsCreate.class);
                    break;
                case R.id.explore_search:
                    openActivity(SearchQuestionsActivity.class);
                    break;
                default:
                    break;
            }

        }
    };

    private void initMagicIndicator() {
        mMagicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per MainExploreTab constant, which must equal the two pages added in
                // initMainFragment.
                return MainExploreTab.values().length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                // Inflated without a parent; the view is placed through setContentView below.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.view_group_tab_text12_mark, null);
                final TextView tabName = (TextView) customLayout.findViewById(R.id.pager_tab_name);
                LinearLayout tabMark = (LinearLayout) customLayout.findViewById(R.id.pager_tab_mark);

                tabName.setText(MainExploreTab.values()[index].getTabName());

                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabName.setTextColor(getResources().getColor(R.color.color_333333));
                        tabName.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabName.setTextColor(getResources().getColor(R.color.color_999999));
                        tabName.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Shrinks linearly from 1.3 to 1.0 as the tab is left. For example,
                        // leavePercent 0.5 gives 1.3 + 0.5 × (−0.3) = 1.15.
                        tabName.setScaleX(1.3f + leavePercent * (1.0f - 1.3f));
                        tabName.setScaleY(1.3f + leavePercent * (1.0f - 1.3f));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Grows linearly from 1.0 to 1.3 as the tab is entered. For example,
                        // enterPercent 0.5 gives 1.15.
                        tabName.setScaleX(1.0f + enterPercent * (1.3f - 1.0f));
                        tabName.setScaleY(1.0f + enterPercent * (1.3f - 1.0f));
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping another tab only switches page; tapping the selected tab again
                        // opens the sort menu for that tab.
                        if (index != mViewPager.getCurrentItem())
                            mViewPager.setCurrentItem(index);
                        else
                            clickmenu(view, MainExploreTab.values()[index]);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator object is supplied to the navigator.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager, new PageSelectedListener() {
            @Override
            public void PageSelected(int position) {
                Log.i(TAG, "PageSelected: " + position);
                // Search and edit are visible only on page 1 (questions) and hidden on page 0.
                exploreSearch.setVisibility(1 == position ? View.VISIBLE : View.GONE);
                exploreEdit.setVisibility(1 == position ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 点击tab - 进行菜单操作
     */
    private void clickmenu(View view, final MainExploreTab tab) {

        // The popup lists every Sort constant in declaration order: time, then hot.
        Sort[] sorts = Sort.values();
        viewHolder = new PopupViewHolder(getActivity(), 120, R.layout.popup_menu_item_view, Arrays.asList(sorts)) {

            @Override
            public void convertItem(BaseViewHolder holder, MenuSelectState item) {
                TextView textView = (TextView) holder.getView(R.id.popup_menu_item_name);
                textView.setText(item.getMenuTitle());
                // The entry for the current sort is disabled. Sort constants are singletons, so
                // their select flag is shared by both tabs and holds whatever last set it.
                textView.setEnabled(!item.isSelect());
            }

            @Override
            public void onViewDismiss() {
            }
        };
        viewHolder.setNormalListener(new NormalListener<MenuSelectState>() {
            @Override
            public void Result(MenuSelectState model) {
                // Every popup item is a Sort constant, so the cast holds.
                clickMenu((Sort) model, tab);
            }
        });

        // Marks the selected tab's stored sort in the popup; any other tab marks nothing.
        switch (tab) {
            case dynamic:
                viewHolder.setSelectItem(dynamicSort);
                break;
            case questions:
                viewHolder.setSelectItem(questionsSort);
                break;
            default:
                break;
        }
        // Drops the menu below the tapped tab title, aligned to its left edge.
        viewHolder.getMenuWindow().showAsDropDown(view, 0, 0, Gravity.LEFT);
    }

    /**
     * 选择排序 - 默认时间排序
     */
    public enum Sort implements MenuSelectState {

        /**
         * orderBy is 0 for time and 1 for hot; the text is the popup title.
         */
        time(0, "按时间排序"),
        hot(1, "按热度排序");

        Sort(int i, String name) {
            this.orderBy = i;
            this.sortName = name;
        }

        private int orderBy;
        private String sortName;
        /**
         * Mutable field on an enum constant, so it is shared by every user of that constant.
         */
        private boolean state;

        public int getOrderBy() {
            return orderBy;
        }

        @Override
        public void setSelect(boolean state) {
            this.state = state;
        }

        @Override
        public boolean isSelect() {
            return state;
        }

        @Override
        public String getMenuTitle() {
            return sortName;
        }

        /**
         * Returns the constant's declared name, for example "hot" for Sort.hot.
         */
        public String getName() {
            return name();
        }

    }

    /**
     * 回调 - 选中点击菜单选项
     *
     * @param sort 排序
     */
    private void clickMenu(Sort sort, MainExploreTab mTab) {

        // Choosing the sort already stored does nothing. Otherwise the field is updated before the
        // child is told, so reopening the popup marks the new choice. Tabs other than dynamic and
        // questions are ignored.
        switch (mTab) {
            case dynamic:
                if (dynamicSort == sort)
                    return;
                dynamicSort = sort;
                // Hands the new sort to the dynamic child through its reflex listener.
                dynamicFragment.getReflexListener().setReflex(dynamicSort);
                break;
            case questions:
                if (questionsSort == sort)
                    return;
                questionsSort = sort;
                questionsFragment.getReflexListener().setReflex(questionsSort);
                break;
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_explore;
    }


}
