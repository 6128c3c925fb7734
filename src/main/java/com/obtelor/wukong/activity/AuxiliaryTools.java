/*
 * Shows tool or guide content for one ToolType chosen by the launching intent: a grid of hot
 * items, a block of four advert images and a grid of all items. Pull-to-refresh sends the type's
 * name to the presenter. The presenter calls back initAdvert, initHot and initAll with data, then
 * pushCourseContentComplete or pushCourseContentError to end the refresh. The type is read in
 * initBundle before bindView uses it for every heading, and the same type decides whether adverts
 * fill the means block or the recom block. Tapping a grid item opens it in
 * WebAuxiliaryToolActivity; tapping an advert goes to AdvertHolder and is broadcast on an event
 * bus.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.rcui.RCImageView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AdsItem;
import com.obtelor.wukong.bean.ToolBean;
import com.obtelor.wukong.holder.AdvertHolder;
import com.obtelor.wukong.mPresenter.AuxiliaryToolsPresenter;
import com.obtelor.wukong.mPresenter.impl.AuxiliaryToolsPresenterImpl;
import com.obtelor.wukong.mView.AuxiliaryToolsView;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.WebAuxiliaryToolActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AuxiliaryTools extends BaseActivity<AuxiliaryToolsPresenter> implements AuxiliaryToolsView {

    private static final String TAG = "AuxiliaryTools_";
    public static final String TOOL_ID = "tool_id";
    public static final String TOOL_TYPE = "tool_type";
    /**
     * Set from the TOOL_TYPE extra; bindView, the refresh request and the advert layout all read
     * it, so the launching bundle must carry a ToolType under that key.
     */
    private ToolType mToolType;

    private TextView searchTitle;
    private LinearLayout titleViewHot;
    private TextView titleViewHotName;
    private RecyclerView hotRecyclerView;
    private LinearLayout titleViewRecom;
    private TextView titleViewRecomName;
    private ConstraintLayout meansView;
    private RCImageView meansA;
    private RCImageView meansB;
    private RCImageView meansC;
    private RCImageView meansD;
    private ConstraintLayout recomView;
    private RCImageView recomA;
    private RCImageView recomB;
    private RCImageView recomC;
    private RCImageView recomD;
    private LinearLayout titleViewAll;
    private TextView titleViewAllName;
    private RecyclerView allRecyclerView;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Two instances of the same adapter and item layout, one per grid; they differ only in the
     * data they receive and in which adapter each click handler reads from.
     */
    private ToolsAdapter hotAdapter;
    private ToolsAdapter allAdapter;

    /**
     * Each constant carries the string resource for the page title and the three section headings;
     * its constant name, "tool" or "guide", is what the presenter receives as the content key.
     */
    public enum ToolType{
        tool(R.string.home_tool,"常用工具","相关推荐","全部工具"),
        guide(R.string.home_tool_sub,"热门攻略","相关推荐","全部攻略")
        ,;
        private int title;
        private String hotName;
        private String recomName;
        private String allName;

        ToolType(int title, String hotName, String recomName, String allName) {
            this.title = title;
            this.hotName = hotName;
            this.recomName = recomName;
            this.allName = allName;
        }

        public int getTitle() {
            return title;
        }

        public String getHotName() {
            return hotName;
        }

        public String getRecomName() {
            return recomName;
        }

        public String getAllName() {
            return allName;
        }

        /**
         * Returns the constant's own name, not a display string; the refresh listener uses it as
         * the request key.
         */
        public String getName() {
            return this.name();
        }
    }

    /**
     * Adds FLAG_ACTIVITY_SINGLE_TOP, so if this screen is already at the top of the task Android
     * reuses it rather than stacking a second copy; startAuxiliary launches without that flag.
     */
    public static void start(Context from, Bundle arguments){
        Intent intent = new Intent();
        intent.setClass(from, AuxiliaryTools.class);
        intent.putExtras(arguments);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    public static void startAuxiliary(Context from,Bundle arguments){
        Intent intent = new Intent();
        intent.setClass(from, AuxiliaryTools.class);
        intent.putExtras(arguments);
        from.startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle arguments) {
        super.initBundle(arguments);
        // Read straight from the intent rather than from arguments; no default is applied, so a
        // missing extra leaves this null.
        mToolType = (ToolType) getIntent().getSerializableExtra(TOOL_TYPE);
    }

    @Override
    protected AuxiliaryToolsPresenter initInjector() {
        return new AuxiliaryToolsPresenterImpl();
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The back icon closes this screen.
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchTitle = findViewById(R.id.auxiliary_tools_search_name);
        // getTitle returns a resource id, so this calls the int overload of setText.
        searchTitle.setText(mToolType.getTitle());
        mSmartRefreshLayout = findViewById(R.id.refresh_recycler_view);

        titleViewHot = findViewById(R.id.auxiliary_tools_hot_titl_view);
        titleViewHotName = titleViewHot.findViewById(R.id.normal_title);
        titleViewHotName.setText(mToolType.getHotName());
        hotRecyclerView = findViewById(R.id.auxiliary_tools_hot_view);
        // Two columns per row, the same as the all grid below.
        hotRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        hotAdapter = new ToolsAdapter(R.layout.view_auxiliary_tools_item_layout);
        hotAdapter.openLoadAnimation(2);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps within SingleClickUtil's window are dropped, so one tap opens one
                // page.
                if (!SingleClickUtil.isSingleClick(view)) return;

                ToolBean toolBean = hotAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The tapped ToolBean travels as a Parcelable under "extra_content" and the
                // ToolType under "extra_type", so the web page knows which kind of content it
                // shows.
                bundle.putParcelable("extra_content",toolBean);
                bundle.putSerializable("extra_type",mToolType);
                openActivity(WebAuxiliaryToolActivity.class,bundle);
            }
        });
        hotRecyclerView.setAdapter(hotAdapter);

        titleViewRecom = findViewById(R.id.auxiliary_tools_recom_title_view);
        titleViewRecomName = titleViewRecom.findViewById(R.id.normal_title);
        titleViewRecomName.setText(mToolType.getRecomName());
        recomView = findViewById(R.id.auxiliary_tools_recom_view);
        // The recom images serve the guide type and the means images serve the tool type; only
        // initAdvert fills and shows either set.
        recomA = recomView.findViewById(R.id.auxiliary_tools_recom_a);
        recomB = recomView.findViewById(R.id.auxiliary_tools_recom_b);
        recomC = recomView.findViewById(R.id.auxiliary_tools_recom_c);
        recomD = recomView.findViewById(R.id.auxiliary_tools_recom_d);

        meansView = findViewById(R.id.auxiliary_tools_recom_means);
        meansA = meansView.findViewById(R.id.auxiliary_tools_recom_means_a);
        meansB = meansView.findViewById(R.id.auxiliary_tools_recom_means_b);
        meansC = meansView.findViewById(R.id.auxiliary_tools_recom_means_c);
        meansD = meansView.findViewById(R.id.auxiliary_tools_recom_means_d);

        titleViewAll = findViewById(R.id.auxiliary_tools_all_titleview);
        titleViewAllName = titleViewAll.findViewById(R.id.normal_title);
        titleViewAllName.setText(mToolType.getAllName());
        allRecyclerView = findViewById(R.id.auxiliary_tools_all_view);
        allRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        allAdapter = new ToolsAdapter(R.layout.view_auxiliary_tools_item_layout);
        allAdapter.openLoadAnimation(2);
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SingleClickUtil.isSingleClick(view)) return;

                // Reads from allAdapter, not the adapter argument, so the position must index this
                // grid's own data.
                ToolBean toolBean = allAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_content",toolBean);
                bundle.putSerializable("extra_type",mToolType);
                openActivity(WebAuxiliaryToolActivity.class,bundle);
            }
        });
        allRecyclerView.setAdapter(allAdapter);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Starts the refresh animation; the listener registered below is the only place the
        // presenter is asked for content, so all three sections load through it.
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setEnableRefresh(true);
        // Content arrives in one request per refresh, so there is no paging.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Guarded in case the presenter has not been injected.
                if (mPresenter != null){
                    mPresenter.getToolContent(mToolType.getName());
                }
            }
        });
    }

    /**
     * Does nothing when the list is null or empty, so the section heading keeps whatever
     * visibility the layout gives it.
     */
    @Override
    public void initAdvert(List<AdsItem> list) {
        if (list != null && !list.isEmpty()){
            titleViewRecom.setVisibility(View.VISIBLE);
            // one advert per queue slot, ordered by queue
            TreeMap<Integer, AdsItem> treeMap = new TreeMap<>(new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    // Plain ascending order of queue numbers.
                    return o1.compareTo(o2);
                }
            });
            for (AdsItem item: list){
                Log.i(TAG, "initServicesMarket: item getQueue = "+item.getQueue()+"  getPictureUrl :"+item.getPictureUrl());
                // An advert is kept only if its picture URL is non-empty and no earlier advert
                // took the same queue, so the first one per queue wins; for queues 3, 1, 3 and 5
                // the map holds 1, 3 and 5.
                if (!StringUtils.isNullOrEmpty(item.getPictureUrl()) && !treeMap.containsKey(item.getQueue())){
                    treeMap.put(item.getQueue(),item);
                }
            }
            // Copies the map values into a list in ascending queue order.
            Iterator iterator = treeMap.entrySet().iterator();
            List<AdsItem> itemList = new LinkedList<>();
            while (iterator.hasNext()){
                Map.Entry<Integer,AdsItem> entry = (Map.Entry<Integer, AdsItem>) iterator.next();
                itemList.add(entry.getValue());
            }

            // Only queues 1 to 4 are placed, and any other queue, such as 5 above, falls to the
            // default branch. Queue 4 goes to slot A, 3 to B, 2 to C and 1 to D for either type;
            // only the placeholder images differ.
            switch (mToolType){
                case tool:
                    // The block is shown once any advert is present, and each image only when its
                    // queue appears, so slots without an advert keep their layout visibility.
                    meansView.setVisibility(View.VISIBLE);
                    for (AdsItem item: itemList){
                        Log.i(TAG, "initAdvert tool getQueue = "+item.getQueue() + "   url= "+item.getPictureUrl());
                        switch (item.getQueue()){
                            case 4:
                                meansA.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(item.getPicture())
                                        .placeholder(R.mipmap.background_default_v)
                                        .into(meansA);
                                // Each image gets a listener bound to its own advert, replacing
                                // any listener set by an earlier refresh.
                                meansA.setOnClickListener(new AdvertClickListener(item));
                                break;
                            case 1:
                                meansD.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(item.getPicture())
                                        .placeholder(R.mipmap.background_default_normal)
                                        .into(meansD);
                                meansD.setOnClickListener(new AdvertClickListener(item));
                                break;
                            case 2:
                                meansC.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(item.getPicture())
                                        .placeholder(R.mipmap.background_default_zfx)
                                        .into(meansC);
                                meansC.setOnClickListener(new AdvertClickListener(item));
                                break;
                            case 3:
                                meansB.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(item.getPicture())
                                        .placeholder(R.mipmap.background_default_zfx)
                                        .into(meansB);
                                meansB.setOnClickListener(new AdvertClickListener(item));
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case guide:
                    // Applies the same queue-to-slot mapping as the tool branch, this time to the
                    // recom images.
                    recomView.setVisibility(View.VISIBLE);
                    for (AdsItem item: itemList){
                        Log.i(TAG, "initAdvert guide  getQueue = "+item.getQueue() + "   url= "+item.getPictureUrl());
                        switch (item.getQueue()){
                            case 4:
                                recomA.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(item.getPicture())
                                        .placeholder(R.mipmap.background_default_zfx)
                                        .into(recomA);
                                recomA.setOnClickListener(new AdvertClickListener(item));
                                break;
                            case 1:
                                recomD.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(item.getPicture())
                                        .placeholder(R.mipmap.background_default_v)
                                        .into(recomD);
                                recomD.setOnClickListener(new AdvertClickListener(item));
                                break;
                            case 2:
                                recomC.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(item.getPicture())
                                        .placeholder(R.mipmap.background_default_normal)
                                        .into(recomC);
                                recomC.setOnClickListener(new AdvertClickListener(item));
                                break;
                            case 3:
                                recomB.setVisibility(View.VISIBLE);
                                Glide.with(this)
                                        .load(item.getPicture())
                                        .placeholder(R.mipmap.background_default_zfx)
                                        .into(recomB);
                                recomB.setOnClickListener(new AdvertClickListener(item));
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Holds one advert so the click knows what to open.
     */
    private class AdvertClickListener implements View.OnClickListener {
        private AdsItem item;

        public AdvertClickListener(AdsItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Debounced the same way as the grid taps.
            if (!SingleClickUtil.isSingleClick(v)) return;
            Log.i(TAG, "onClick: ServicesClickListener "+item.getAdType().getText());
            AdvertHolder.fromAdvert(AuxiliaryTools.this,item);

            // After opening, the advert id is posted on the "ADV_CLICK_UPDATE" channel for any
            // observers subscribed to it.
            LiveEventBus.get("ADV_CLICK_UPDATE").post(item.getId());
        }
    }

    @Override
    public void initHot(List<ToolBean> list) {
        // Null or empty lists leave the previous rows and heading visibility untouched; setNewData
        // replaces the rows rather than appending.
        if (list != null && !list.isEmpty()){
            titleViewHot.setVisibility(View.VISIBLE);
            hotAdapter.setNewData(list);
        }

    }

    @Override
    public void initAll(List<ToolBean> list) {
        if (list != null && !list.isEmpty()){
            titleViewAll.setVisibility(View.VISIBLE);
            allAdapter.setNewData(list);
        }
    }

    /**
     * Ends the pull-to-refresh animation as successful; pushCourseContentError below ends it as
     * failed, and the data already shown stays in place.
     */
    @Override
    public void pushCourseContentComplete() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void pushCourseContentError() {
        mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auxiliary_tools;
    }

    private class ToolsAdapter extends BaseQuickAdapter<ToolBean, BaseViewHolder> {
        public ToolsAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ToolBean toolBean) {
            // The cover image loads through GlideUtils from the logo; the title line shows the
            // name and the second line shows the intro text.
            ImageView imageView = baseViewHolder.getView(R.id.tool_item_cover);
            GlideUtils.load(toolBean.getLogo(),imageView);
            baseViewHolder.setText(R.id.tool_item_title,toolBean.getName());
            baseViewHolder.setText(R.id.tool_item_name,toolBean.getIntro());
        }
    }


}
