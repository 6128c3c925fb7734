/*
 * A dialog fragment that shows a title and a vertical list of items of type T. A MenuDataListener
 * supplies the title and items once, when the view is created. A DialogStepListener binds each row
 * and receives the tapped item, after which the dialog dismisses itself. On each resume the window
 * is sized to 80% of screen width with wrap-content height, and the back key is routed through
 * onKey, which follows the canceled flag. A CustomOnDismissListener, if set, is told about every
 * dismissal.
 */
package com.obtelor.wukong.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.king.module.frame.utils.CustomDecoration;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.obtelor.wukong.R;

import java.util.List;

/**
 * me:菜单列表显示
 */
public class MenuDialog<T> extends DialogFragment implements DialogInterface.OnKeyListener {

    private static final String MENU_ARGUMENTS = "menu_arguments";
    private TextView menuTitle;
    private RecyclerView mRecyclerView;
    private MenuAdapter mMenuAdapter;
    private CustomOnDismissListener customOnDismissListener;
    private MenuDataListener<T> menuDataListener;
    /**
     * Defaults to true, so the back key dismisses the dialog unless setCanceled(false) is called.
     */
    private boolean canceled = true;
    private DialogStepListener<T> stepListener;

    /**
     * Attaches an empty argument Bundle. The result is a raw MenuDialog, so callers assign it to a
     * MenuDialog<T> of their own type.
     */
    public static MenuDialog newInstance() {
        MenuDialog dialog = new MenuDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Read at bind time and at click time rather than at creation, so it can be set any time
     * before rows are shown or tapped.
     */
    public void setStepListener(DialogStepListener<T> stepListener) {
        this.stepListener = stepListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the framework title bar; the title is shown through menuTitle from
        // the inflated layout instead.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_menu_title_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        menuTitle = (TextView) v.findViewById(R.id.dialog_menu_name);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.dialog_menu_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CustomDecoration itemDecoration = new CustomDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_999999));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Both the adapter and its click listener are built on every onCreateView, so a recreated
        // view gets a fresh adapter with no data until onViewCreated fills it.
        mMenuAdapter = new MenuAdapter(R.layout.dialog_menu_title_item_view);
        mMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is passed to stepListener when one is set, and the dialog is
                // dismissed whether or not a listener exists.
                T object = mMenuAdapter.getItem(position);
                if (stepListener != null)  stepListener.selectItem(object);
                dismiss();
            }
        });
        mMenuAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mMenuAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a MenuDataListener set before the view is created, the title and list stay
        // empty. Setting one later does not refill an existing view.
        if (menuDataListener != null) {
            menuTitle.setText(menuDataListener.initTitle());
            // setNewData replaces whatever the adapter held, so each view creation shows only the
            // listener's current array.
            mMenuAdapter.setNewData(menuDataListener.initMenuArray());
        }
    }

    public void setCustomOnDismissListener(CustomOnDismissListener customOnDismissListener) {
        this.customOnDismissListener = customOnDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called on every dismissal path, including an item tap and the back key, so the custom
        // listener fires once per close.
        super.onDismiss(dialog);
        if (customOnDismissListener != null) {
            customOnDismissListener.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Re-applied on every resume, so the size is recomputed from the current display metrics.
        // The key listener is installed here as well.
        transparentDialog();
        getDialog().setOnKeyListener(this);
        super.onResume();
    }

    /**
     * 设置弹窗宽高：高度自适应，宽度为屏幕的80%
     */
    private void transparentDialog() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int width = getResources().getDisplayMetrics().widthPixels;
        // Only the width is scaled: a display 1080 px wide gives (int)(1080 * 0.8f) = 864 px,
        // while the height follows the content.
        params.width = (int) (width * 0.8f);
        window.setAttributes(params);
    }

    /**
     * 设置dialog是否可以被用户消除
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes the dialog only while canceled is true, and is consumed either way. Other
        // keys are left for the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canceled) dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Row binding is delegated entirely to stepListener. Without one, rows are inflated from the
     * item layout but left unbound.
     */
    private class MenuAdapter extends BaseQuickAdapter<T, BaseViewHolder> {
        public MenuAdapter(int layoutResId, @Nullable List<T> data) {
            super(layoutResId, data);
        }

        public MenuAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            if(stepListener != null) stepListener.convertItem(helper,item);
        }
    }

    public void setMenuDataListener(MenuDataListener<T> dataListener) {
        this.menuDataListener = dataListener;
    }

    /**
     * Both methods are called only from onViewCreated, once per view creation; the returned list
     * becomes the adapter's data.
     */
    public interface MenuDataListener<T> {
        String initTitle();

        List<T> initMenuArray();
    }
}
