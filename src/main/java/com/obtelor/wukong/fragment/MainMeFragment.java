/*
 * Builds the "me" tab screen: it shows the signed-in account's profile, counters and VIP grade,
 * and sends taps on each shortcut or row to other screens. Data comes back from the presenter
 * through the view callbacks initUserInfo, initUserInfoFail, getUserVipGradeInfo and setFailSize,
 * which write into the widgets bound in initView. currentMineAccount keeps the last account shown,
 * and the course shortcut reads it. A fetch of the account details happens on every onVisible, on
 * a reload from the loading layout, and whenever LiveEventBus posts an account or surplus change.
 * The cache row opens a confirm dialog whose content this class fills in through convert.
 */
package com.obtelor.wukong.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.ui.BaseFragment;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.CommonStateMark;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogHolderView;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.utils.ReckonUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.AccountCouponActivity;
import com.obtelor.wukong.activity.AccountLoginActivity;
import com.obtelor.wukong.activity.AccountSettingActivity;
import com.obtelor.wukong.activity.AccountSignInActivity;
import com.obtelor.wukong.activity.AppAboutActivity;
import com.obtelor.wukong.activity.AppUserHelpActivity;
import com.obtelor.wukong.activity.MainInteractEventActivity;
import com.obtelor.wukong.activity.MeBillActivity;
import com.obtelor.wukong.activity.MeInfoActivity;
import com.obtelor.wukong.activity.UserOwnedCourseActivity;
import com.obtelor.wukong.activity.UserQuestionsActivity;
import com.obtelor.wukong.activity.UserVipActivity;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.UserWeChatInfo;
import com.obtelor.wukong.bean.VipGradeInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.enum_tab.MainInteractEventTab;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.mPresenter.MainMeFragmentPresenter;
import com.obtelor.wukong.mPresenter.impl.MainMeFragmentPresenterImpl;
import com.obtelor.wukong.mView.MainMeFragmentView;
import com.obtelor.wukong.utils.GenderUtils;
import com.obtelor.wukong.utils.GlideUtils;
import com.netease.nim.uikit.nim.common.ui.imageview.CircleImageView;
import com.weavey.loading.lib.LoadingLayout;

public class MainMeFragment extends BaseFragment<MainMeFragmentPresenter> implements MainMeFragmentView, CustomDialogConvert {

    private static final String TAG = "MainMeFragment_";
    private static final String UPDATE_ACCOUNT_INFO = "update_account_info";

    /**
     * Last account passed to initMeINfo; it stays null until a fetched or cached account has been
     * shown, and the result shortcut checks it before opening the course list.
     */
    private AccountInfo currentMineAccount;


    private LoadingLayout mLoadingLayout;

    private CircleImageView userAvatar;
    private CircleImageView genderMarkIcon;
    private TextView userName;
    private TextView userVip;
    private TextView userCity;
    private TextView userAutograph;
    private LinearLayout userBalanceView;
    private TextView userBalance;        /*余额*/
    private LinearLayout userCollectView;
    private TextView userCollect;  /*收藏*/
    private LinearLayout userMatterView;
    private TextView userMatter;  /*提问*/

    private ConstraintLayout meInfoHeader;
    private FrameLayout infoChange;
    private LinearLayout bill_view;
    private LinearLayout member_view;
    private LinearLayout discount_view;
    private LinearLayout result_view;

    private ConstraintLayout meAboutLayout;
    private ImageView aboutIcon;
    private TextView aboutName;

    private ConstraintLayout meHelperLayout;
    private ImageView helperIcon;
    private TextView helperName;

    private ConstraintLayout meCacheLayout;
    private ImageView cacheIcon;
    private TextView cacheName;
    private TextView cacheContent;

    private ConstraintLayout meSettingsLayout;
    private ImageView settingIcon;
    private TextView settingName;

    private ConstraintLayout meLoginLayout;
    private ImageView loginIcon;
    private TextView loginName;

    /**
     * Most recently created cache-clearing dialog, kept so the confirm and cancel buttons wired in
     * convert can dismiss it.
     */
    private CustomDialog deleteCacheDialog;

    /**
     * Factory that stores the tab under "ARG_PARAMETER", the key initBundle reads back.
     */
    public static MainMeFragment newInstance(MainTab arg) {

        MainMeFragment fragment = new MainMeFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", arg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Second factory that stores two plain values under their own keys; since "ARG_PARAMETER" is
     * absent, initBundle's MainTab lookup yields null for fragments made here.
     */
    public static MainMeFragment newInstance(String param1, int param2) {

        MainMeFragment fragment = new MainMeFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PARAMETER_1", param1);
        args.putInt("ARG_PARAMETER_2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        updateAccount();
    }

    /**
     * Subscribes, tied to this fragment's lifecycle, to two string events; either one only asks
     * the presenter to fetch the account details again, and the posted string itself is ignored.
     */
    private void updateAccount() {
        LiveEventBus.get("EVENTS_ACCOUNT_INFO_CHANGE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (mPresenter != null) {
                    mPresenter.accountMeDetail();
                }
            }
        });

        LiveEventBus.get("EVENTS_ACCOUNT_SURPLUS_CHANGE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (mPresenter != null) {
                    mPresenter.accountMeDetail();
                }
            }
        });
    }

    @Override
    protected void initBundle(Bundle arguments) {
        super.initBundle(arguments);
        MainTab mParam = (MainTab) getArguments()
                .getSerializable("ARG_PARAMETER");
    }

    @Override
    protected MainMeFragmentPresenter initInjector() {
        return new MainMeFragmentPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_me;
    }

    @Override
    protected void initView(View view) {
        // Puts the loading layout into status 4 until account data arrives; initMeINfo and
        // initUserInfoFail later switch it to 0.
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.common_loading_layout);
        mLoadingLayout.setStatus(4);

        // Header and row widgets must be bound here, because onFragmentFirstVisible and the view
        // callbacks use them without null checks.
        initUserHeader(view);

        infoChange = view.findViewById(R.id.main_me_change_view);
        meInfoHeader = view.findViewById(R.id.me_info_header);

        bill_view = view.findViewById(R.id.main_me_bill_view);
        member_view = view.findViewById(R.id.main_me_member_view);
        discount_view = view.findViewById(R.id.main_me_discount_view);
        result_view = view.findViewById(R.id.main_me_result_view);

        initMeItem(view);

    }

    /**
     * Binds the profile header widgets and gives each of the three counter blocks a listener for
     * its own ClickEvent, which EventItemListener handles.
     */
    private void initUserHeader(View view) {
        userAvatar = view.findViewById(R.id.main_me_user_avatar);
        genderMarkIcon = view.findViewById(R.id.me_gender_mark);
        userName = view.findViewById(R.id.main_me_user_name);
        userVip = view.findViewById(R.id.main_me_member_grade);
        userCity = view.findViewById(R.id.main_me_city);
        userAutograph = view.findViewById(R.id.main_me_autograph);

        userBalanceView = view.findViewById(R.id.user_balance_view);
        userBalance = view.findViewById(R.id.user_balance);

        userCollectView = view.findViewById(R.id.user_collect_view);
        userCollect = view.findViewById(R.id.user_collect);

        userMatterView = view.findViewById(R.id.user_matter_view);
        userMatter = view.findViewById(R.id.user_matter);

        userBalanceView.setOnClickListener(new EventItemListener(ClickEvent.surplus));
        userCollectView.setOnClickListener(new EventItemListener(ClickEvent.collect));
        userMatterView.setOnClickListener(new EventItemListener(ClickEvent.question));
    }

    /**
     * Finishes the one-time setup: wires the shortcut and header listeners, fills in the icon and
     * label of each reusable row, and asks the presenter for the cache size. Every view used here
     * is bound in initView, so that must already have run.
     */
    @Override
    protected void onFragmentFirstVisible() {

        bill_view.setOnClickListener(new EventItemListener(ClickEvent.bill));
        member_view.setOnClickListener(new EventItemListener(ClickEvent.member));
        discount_view.setOnClickListener(new EventItemListener(ClickEvent.discount));
        result_view.setOnClickListener(new EventItemListener(ClickEvent.result));

        infoChange.setOnClickListener(new EventItemListener(ClickEvent.sign));
        meInfoHeader.setOnClickListener(new EventItemListener(ClickEvent.info));

        aboutIcon.setImageResource(R.mipmap.ic_main_me_about);
        aboutName.setText(R.string.me_about);

        helperIcon.setImageResource(R.mipmap.ic_main_me_helper);
        helperName.setText(R.string.me_helper);

        // The cache row hides its item mark and shows a value text instead, which starts at "0M"
        // until setFailSize writes a measured size.
        meCacheLayout.findViewById(R.id.main_me_item_mark).setVisibility(View.GONE);
        cacheContent.setVisibility(View.VISIBLE);
        cacheIcon.setImageResource(R.mipmap.ic_main_me_cache);
        cacheName.setText(R.string.me_cache);
        cacheContent.setText("0M");

        settingIcon.setImageResource(R.mipmap.ic_main_me_settings);
        settingName.setText(R.string.me_setting);

        loginIcon.setImageResource(R.mipmap.ic_main_me_about);
        loginName.setText(R.string.app_login);

        // Starts the cache-size calculation; setFailSize is the view callback that writes a size
        // string into the same text.
        mPresenter.reckonFileSize(getActivity());

        // A reload from the loading layout fetches the account details again.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                if (mPresenter != null) {
                    mPresenter.accountMeDetail();
                }
            }
        });

    }

    @Override
    public void onVisible() {
        super.onVisible();
        mPresenter.accountMeDetail();

        AccountInfo info = AccountHolder.readCurrentAccount();
        if (info != null) {
            mPresenter.getUserVipIndex(info.getId());
        }
    }

    /**
     * All five rows reuse the same child ids, so each icon, name and content lookup is scoped to
     * its own row layout; searching from the root view could not tell the rows apart.
     */
    private void initMeItem(View view) {

        meAboutLayout = view.findViewById(R.id.main_me_about_layout);
        aboutIcon = meAboutLayout.findViewById(R.id.main_me_item_icon);
        aboutName = meAboutLayout.findViewById(R.id.main_me_item_name);

        meHelperLayout = view.findViewById(R.id.main_me_helper_layout);
        helperIcon = meHelperLayout.findViewById(R.id.main_me_item_icon);
        helperName = meHelperLayout.findViewById(R.id.main_me_item_name);

        meCacheLayout = view.findViewById(R.id.main_me_cache_layout);
        cacheIcon = meCacheLayout.findViewById(R.id.main_me_item_icon);
        cacheName = meCacheLayout.findViewById(R.id.main_me_item_name);
        cacheContent = meCacheLayout.findViewById(R.id.main_me_item_content);

        meSettingsLayout = view.findViewById(R.id.main_me_settings_layout);
        settingIcon = meSettingsLayout.findViewById(R.id.main_me_item_icon);
        settingName = meSettingsLayout.findViewById(R.id.main_me_item_name);

        meLoginLayout = view.findViewById(R.id.main_me_login_layout);
        loginIcon = meLoginLayout.findViewById(R.id.main_me_item_icon);
        loginName = meLoginLayout.findViewById(R.id.main_me_item_name);

        // The login row is hidden here, though it keeps its click listener.
        meLoginLayout.setVisibility(View.GONE);

        meAboutLayout.setOnClickListener(meClickListenre);
        meHelperLayout.setOnClickListener(meClickListenre);
        meCacheLayout.setOnClickListener(meClickListenre);
        meSettingsLayout.setOnClickListener(meClickListenre);
        meLoginLayout.setOnClickListener(meClickListenre);

    }

    @Override
    public void initUserInfo(AccountInfo info) {
        initMeINfo(info);
    }

    /**
     * Shows one account in the header and counters and remembers it in currentMineAccount; info
     * must not be null. Name, signature and avatar come from the optional WeChat extra: if the
     * extra is null they keep their previous values, and an empty avatar URL keeps the previous
     * image.
     */
    private void initMeINfo(AccountInfo info) {
        currentMineAccount = info;
        if (info.getExtra() != null) {
            UserWeChatInfo extra = info.getExtra();

            if (!StringUtils.isNullString(extra.getTrueAvatar())) {
                GlideUtils.loadAvatar(getActivity(), extra.getTrueAvatar(), userAvatar);
            }

            userName.setText(extra.getTrueName());
            userAutograph.setText(extra.getSign());
        }

        // Moves the loading layout to status 0 once data is shown; the check skips the call when
        // it is already there.
        if (mLoadingLayout.getStatus() != 0) {
            mLoadingLayout.setStatus(0);
        }

        CommonStateMark gender = info.getGender();
        GenderUtils.setGenderMark(genderMarkIcon, gender);
        userCity.setText(info.getCity());
        // The balance is formatted by ReckonUtils.PriceConvert, while favourites and questions are
        // shown as plain numbers.
        userBalance.setText(ReckonUtils.PriceConvert(info.getSurplus()));

        userCollect.setText(String.valueOf(info.getFav()));
        userMatter.setText(String.valueOf(info.getQuestion()));

    }

    @Override
    public void initUserInfoFail(String error) {
        showToast(error);
        if (mLoadingLayout != null) {
            mLoadingLayout.setStatus(0);
        }

        AccountInfo info = AccountHolder.readCurrentAccount();
        if (info != null) {
            initMeINfo(info);
        }
    }

    /*显示用户特权名称*/
    @Override
    public void getUserVipGradeInfo(VipGradeInfo info) {
        userVip.setText(info.getName());
    }

    @Override
    protected void receiveLiveEventBus() {
        super.receiveLiveEventBus();
        LiveEventBus.get("UPDATE_ACCOUNT_INFO", AccountInfo.class).observe(this, new Observer<AccountInfo>() {
            @Override
            public void onChanged(@Nullable AccountInfo info) {
                initUserInfo(info);
            }
        });

        LiveEventBus.get("EVENTS_ACCOUNT_INFO_CHANGE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (mPresenter != null) {
                    mPresenter.accountMeDetail();
                }
            }
        });

    }

    @Override
    public void setFailSize(String size) {
        cacheContent.setText(size);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    /**
     * One listener shared by the five rows; it picks the action from the clicked row's layout id.
     */
    private View.OnClickListener meClickListenre = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_me_about_layout:
                    openActivity(AppAboutActivity.class);
                    break;
                case R.id.main_me_helper_layout:
                    openActivity(AppUserHelpActivity.class);
                    break;
                case R.id.main_me_cache_layout:
                    // A new dialog is created on each tap and stored in deleteCacheDialog so the
                    // buttons wired in convert can dismiss it; convert is passed as the callback
                    // that fills the dialog view.
                    deleteCacheDialog = CustomDialog.newInstance(CustomDialogLabel.deleteCacheWarning, "", R.layout.dialog_view_warning_layout, MainMeFragment.this::convert);
                    deleteCacheDialog.show(getChildFragmentManager(), CustomDialogLabel.deleteCacheWarning.getLabel());
                    break;
                case R.id.main_me_settings_layout:
                    openActivity(AccountSettingActivity.class);
                    break;
                case R.id.main_me_login_layout:
                    startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void convert(CustomDialogLabel label, String tag, View view) {
        switch (label) {
            case deleteCacheWarning: {
                CustomDialogHolderView.DialogWarningViewHolder holder = new CustomDialogHolderView.DialogWarningViewHolder(view);
                holder.warningTitle.setText("确定要清除缓存?");
                holder.warningSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteCacheDialog != null) {
                            deleteCacheDialog.dismiss();
                        }
                        mPresenter.clearCacheSize(getActivity());
                    }
                });
                holder.warningCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (deleteCacheDialog != null) {
                            deleteCacheDialog.dismiss();
                        }

                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * Names the shortcut or header area an EventItemListener was attached to.
     */
    enum ClickEvent {
        bill,
        member,
        discount,
        result,
        sign,
        info,
        surplus,
        collect,
        question
    }

    /**
     * Click listener bound to a single ClickEvent; each case opens the matching activity through
     * openActivity.
     */
    private class EventItemListener implements View.OnClickListener {

        private ClickEvent event;

        public EventItemListener(ClickEvent event) {
            this.event = event;
        }

        @Override
        public void onClick(View v) {
            switch (event) {
                case bill:
                    openActivity(MeBillActivity.class);
                    break;
                case member:
                    openActivity(UserVipActivity.class);
                    break;
                case discount:
                    openActivity(AccountCouponActivity.class);
                    break;
                case result:
                    Bundle bundle = new Bundle();
                    // The course list needs the account id, so this tap does nothing until an
                    // account has been shown and currentMineAccount is set.
                    if (currentMineAccount == null) {
                        break;
                    }
                    bundle.putLong("intent_extra_account", currentMineAccount.getId());
                    bundle.putSerializable("intent_extra_account_type", UserOwnedCourseActivity.ShowCourseType.normal);
                    openActivity(UserOwnedCourseActivity.class, bundle);
                    break;
                case sign:
                    openActivity(AccountSignInActivity.class);
                    break;
                case info:
                    openActivity(MeInfoActivity.class);
                    break;

                case surplus:
                    openActivity(WealthRechargeActivity.class);
                    break;

                case collect:
                    // The collect counter opens the interaction screen on its collect tab, using
                    // the bundle that activity builds.
                    openActivity(MainInteractEventActivity.class, MainInteractEventActivity.intentBundle(MainInteractEventTab.EVENT_COLLECT));
                    break;

                case question:
                    openActivity(UserQuestionsActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
}
