/*
 * Builds a fixed-width, focusable popup window holding a vertical, divided list of menu entries,
 * and flags the entry equal to the chosen one as selected. The constructor runs data, view and
 * event setup in that order; subclasses decide how each row looks through convertItem and react to
 * closing through onViewDismiss. A row click reports the entry to the optional listener and then
 * dismisses the window, which in turn triggers onViewDismiss.
 */
package com.module.resource.base.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.DensityUtil;
import com.module.resource.base.R;

import java.util.List;

public abstract class PopupViewHolder implements HolderStep {
    private PopupWindow menuWindow;

    private Context mContext;
    private int width;
    private int itemLayout;
    private List<MenuSelectState> Menu;

    private NormalListener<MenuSelectState> mNormalListener;
    private MenuSelectState selectItem;
    private MenuAdapter menuAdapter;

    public PopupViewHolder(Context mContext,
                           int width,
                           int itemLayout,
                           List<MenuSelectState> list) {
        this.mContext = mContext;
        this.width = width;
        this.itemLayout = itemLayout;
        this.Menu = list;
        // The order matters: initEvent configures the window that initView creates. Subclass
        // overrides of these steps run before the subclass's own fields are assigned. selectItem
        // is still null here, so initData leaves every entry unselected.
        initData();
        initView();
        initEvent();
    }

    /**
     * Must be called after construction, since it needs the adapter; re-marks the flags, then
     * redraws all rows.
     */
    public void setSelectItem(MenuSelectState selectItem) {
        this.selectItem = selectItem;
        initData();
        menuAdapter.notifyDataSetChanged();
    }

    public void setNormalListener(NormalListener<MenuSelectState> mPupMenuListener) {
        this.mNormalListener = mPupMenuListener;
    }

    @Override
    public void initData() {
        // Each flag is cleared first so a previous selection is dropped; e.g. with entries A, B, C
        // and selectItem B, only B ends up true.
        for (MenuSelectState item : Menu) {
            item.setSelect(false);
            if (item.equals(selectItem)) {
                item.setSelect(true);
            }
        }
    }

    @Override
    public void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popup_recycler_layout, null);
        // width is in dp and is converted to pixels for the current screen density; the height
        // wraps the list.
        menuWindow = new PopupWindow(contentView, DensityUtil.dp2px(mContext, width), WindowManager.LayoutParams.WRAP_CONTENT);
        RecyclerView rv_view = (RecyclerView) contentView.findViewById(R.id.popup_menu_view);

        rv_view.setLayoutManager(new LinearLayoutManager(mContext));
        CustomDecoration itemDecoration1 = new CustomDecoration(mContext, 1);
        itemDecoration1.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_999999));
        rv_view.addItemDecoration(itemDecoration1);

        // The adapter is built on the Menu list, whose entries carry the flags set by initData.
        menuAdapter = new MenuAdapter(itemLayout, Menu);

        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is optional; without one a click only closes the popup.
                if (mNormalListener != null) {
                    mNormalListener.Result(menuAdapter.getItem(position));
                }
                // Dismissing fires the dismiss listener below, so onViewDismiss also runs after a
                // selection.
                menuWindow.dismiss();
            }
        });

        rv_view.setAdapter(menuAdapter);
    }

    @Override
    public void initEvent() {
        // 使其聚集
        menuWindow.setFocusable(true);
        // 设置允许在外点击消失
        menuWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // pop消失后调用
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                onViewDismiss();
            }
        });
    }

    /**
     * The holder never shows the window itself; callers show it through this accessor.
     */
    public PopupWindow getMenuWindow() {
        return menuWindow;
    }

    private class MenuAdapter extends BaseQuickAdapter<MenuSelectState, BaseViewHolder> {

        public MenuAdapter(int layoutResId, @Nullable List<MenuSelectState> data) {
            super(layoutResId, data);
        }

        public MenuAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuSelectState item) {
            // Row binding is delegated to the subclass, which decides how the title and selected
            // state are drawn.
            convertItem(helper, item);
        }
    }
}
