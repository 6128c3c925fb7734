// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the contact list: the host's function rows, then the friends of the IM stand-in.
package com.netease.nim.uikit.nim.business.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.king.module.frame.mvp.MvpPresenter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.communal.fragment.TabFragment;
import com.netease.nim.uikit.nim.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.nim.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.nim.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.nim.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.nim.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends TabFragment<MvpPresenter> {
    private ContactsCustomization customization;
    private final List<Object> rows = new ArrayList<>();
    private ListView listView;

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
        reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_contacts;
    }

    @Override
    protected String getFragmentName() {
        return "ContactsFragment";
    }

    @Override
    protected MvpPresenter initInjector() {
        return null;
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.nim_contacts_list);
        listView.setEmptyView(view.findViewById(R.id.nim_contacts_empty));
        listView.setAdapter(adapter);
        reload();
    }

    /**
     * Lists friend accounts in the order the friend service returns them, with no letter grouping
     * or pinyin sort as in the public kit's contact list.
     */
    private void reload() {
        rows.clear();
        if (customization != null) {
            rows.addAll(customization.onGetFuncItems());
        }
        rows.addAll(NIMClient.getService(FriendService.class).getFriendAccounts());
        adapter.notifyDataSetChanged();
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return listView == null ? 0 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof AbsContactItem ? 0 : 1;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Object row = rows.get(position);
            View view;
            if (row instanceof AbsContactItem) {
                AbsContactViewHolder<AbsContactItem> holder;
                try {
                    holder = (AbsContactViewHolder<AbsContactItem>) customization.onGetFuncViewHolderClass().newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                view = holder.inflate(getLayoutInflater());
                holder.refresh(position, (AbsContactItem) row);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customization.onFuncItemClick((AbsContactItem) row);
                    }
                });
            } else {
                view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.nim_contact_item, parent, false);
                ((TextView) view.findViewById(R.id.nim_contact_name)).setText(UserInfoHelper.getUserTitleName((String) row, SessionTypeEnum.P2P));
                // Only taps reach the contact event listener. This stub never calls
                // onItemLongClick or onAvatarClick, which the public kit's list also fires.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NimUIKitImpl.getContactEventListener() != null) {
                            NimUIKitImpl.getContactEventListener().onItemClick(v.getContext(), (String) row);
                        }
                    }
                });
            }
            return view;
        }
    };
}
