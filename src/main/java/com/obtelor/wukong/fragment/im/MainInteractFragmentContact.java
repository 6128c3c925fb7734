/*
 * Shows one tab of the interaction screen. newInstance stores an InteractTab in the arguments,
 * initBundle reads it back, and loadRealLayout inflates that tab's layout into the root view;
 * initView then looks up the RecyclerView in it. When the fragment first becomes visible, the list
 * is filled with teacher items through MainInteractFragmentTeacherAdapter. loadRealLayout inflates
 * nothing while mInteractTab is still null, so the arguments must be read before it runs.
 */
package com.obtelor.wukong.fragment.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.king.module.frame.adapter.RecyclerBaseAdapter;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.utils.SingleClickUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.adapter.MainInteractFragmentTeacherAdapter;
import com.obtelor.wukong.base.ActivityManagerFragment;
import com.obtelor.wukong.bean.TeacherItem;
import com.obtelor.wukong.nim.main.viewholder.FuncViewHolder;
import com.netease.nim.uikit.nim.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.nim.business.contact.ContactsFragment;
import com.netease.nim.uikit.nim.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.nim.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 人际关系fragment
 */
public class MainInteractFragmentContact extends MainInteractFragmentBase{

    private static final String TAG = "MainInteractFragmentTea";

    private RecyclerView mRecyclerView;
    private MainInteractFragmentTeacherAdapter teacherAdapter;
    private InteractTab mInteractTab;

    private ContactsFragment fragment;



    /**
     * Stores the tab under the ARG_PARAMETER key, the same key initBundle reads back into
     * mInteractTab.
     */
    public static MainInteractFragmentContact newInstance(InteractTab param1) {
        MainInteractFragmentContact fragment = new MainInteractFragmentContact();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAMETER", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults the container id to the contact tab's fragmentId, which is 1 because it equals that
     * tab's index.
     */
    public MainInteractFragmentContact() {
        super();
        setContainerId(InteractTab.INTERACT_CONTACT.fragmentId);
    }

    /**
     * Only the container id changes; mInteractTab itself still comes from the arguments.
     */
    public void setmInteractTab(InteractTab mInteractTab) {
        setContainerId(mInteractTab.fragmentId);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mInteractTab = (InteractTab) getArguments().getSerializable("ARG_PARAMETER");
    }

    private void addContactFragment(){
        fragment = new ContactsFragment();
        fragment.setContainerId(R.id.messages_fragment);
        // The local reference is replaced by whatever addFragment returns. The customization below
        // is applied to that returned object and supplies the FuncViewHolder rows, their item list
        // and their click handling.
        fragment = (ContactsFragment) ((ActivityManagerFragment)getActivity()).addFragment(fragment);
        fragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncViewHolder.class;
            }

            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncViewHolder.FuncItem.provide();
            }

            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncViewHolder.FuncItem.handle(getActivity(), item);
            }
        });
    }

    @Override
    protected boolean loadRealLayout() {
        // Clears the root view and inflates the tab's layout into it, for example
        // fragment_main_message for INTERACT_SESSION. It reports success whenever the root exists,
        // even if mInteractTab is null and nothing was inflated.
        ViewGroup vg = (ViewGroup) getView();
        if (vg != null && mInteractTab != null) {
            vg.removeAllViewsInLayout();
            View.inflate(vg.getContext(), mInteractTab.layoutId, vg);
        }
        return vg != null;
    }

    @Override
    protected void initView(View inflatedView) {
        // Assumes the inflated layout contains view_common_recycler, because
        // onFragmentFirstVisible uses this field directly.
        mRecyclerView =  (RecyclerView) inflatedView.findViewById(R.id.view_common_recycler);
    }

    @Override
    protected void onFragmentFirstVisible() {
        //初始化listitem
        List<TeacherItem> teacherItems = new LinkedList<>();
        // Starts the list with one TeacherItem built from the value 1, shown in a vertical
        // LinearLayoutManager.
        teacherItems.add(new TeacherItem(1));

        teacherAdapter = new MainInteractFragmentTeacherAdapter(getActivity(), teacherItems);
        teacherAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (!SingleClickUtil.isSingleClick(view)) {
                    return;
                }
            }
        });
        //初始化recycleview
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(teacherAdapter);
    }
}
