/*
 * Static factory methods that build placeholder views for a RecyclerView. There are loading views
 * in three sizes, "vary" views that show an empty or error icon with a tip and call a
 * HolderResetListener when tapped, and a list footer whose spinner and text follow a FooterState.
 * Every method inflates its layout against the RecyclerView's parent with attachToRoot false. The
 * view therefore gets the parent's layout params but is not added anywhere, and the caller must
 * attach it. The shorter varyView overloads all fall through to the five-argument version, which
 * defaults the state to init and the tips to null.
 */
package com.obtelor.wukong.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;

public class BaseQuickAdapterHolder {

    /**
     * Chooses the icon in the vary views: init and empty both show the empty icon, and warning
     * shows the error icon.
     */
    public enum EventState{
        init,
        empty,
        warning
    };
    /**
     * Chooses what varyViewFooter shows: only loading makes the spinner visible, and each state
     * sets its own fixed text.
     */
    public enum FooterState{
        init,
        loading,
        fail,
        end
    };

    /**
     * 加载中
     * @param recyclerView
     * @return 显示的
     */
    public static View loadingView(Activity activity, RecyclerView recyclerView){
        // The parent is passed only so that layout params resolve; because attachToRoot is false,
        // the returned view is detached until the caller adds it.
        View  loadingView = activity.getLayoutInflater().inflate(R.layout.view_loading_layout_init,(ViewGroup) recyclerView.getParent(),false);
        return loadingView;
    }
    /**
     * Same as loadingView except for the layout resource; the large variant below differs in the
     * same way.
     */
    public static View loadingViewSmall(Activity activity, RecyclerView recyclerView){
        View  loadingView = activity.getLayoutInflater().inflate(R.layout.view_loading_layout_init_small,(ViewGroup) recyclerView.getParent(),false);
        return loadingView;
    }
    public static View loadingViewLarge(Activity activity, RecyclerView recyclerView){
        View  loadingView = activity.getLayoutInflater().inflate(R.layout.view_loading_layout_init_large,(ViewGroup) recyclerView.getParent(),false);
        return loadingView;
    }

    /**
     * 数据为空
     * @param recyclerView
     * @return 显示的
     */
    public static View varyView(Activity activity, RecyclerView recyclerView){
       // The null binds to the (Activity, RecyclerView, HolderResetListener) overload, so this
       // gives the init state, the default tip and a tap that does nothing.
       return varyView(activity,recyclerView,null);
    }
    /**
     * Tips are passed as null, so the tip text always falls back to the default empty message.
     */
    public static View varyView(Activity activity, RecyclerView recyclerView,EventState eventState,HolderResetListener listener){
        return varyView(activity,recyclerView,eventState,null,listener);
    }
    public static View varyView(Activity activity, RecyclerView recyclerView,String tips,HolderResetListener listener){
        return varyView(activity,recyclerView,EventState.init,tips,listener);
    }
    public static View varyView(Activity activity, RecyclerView recyclerView,HolderResetListener listener){
        return varyView(activity,recyclerView,EventState.init,null,listener);
    }
    /**
     * eventState must not be null, because switching on a null enum throws NullPointerException
     * before anything is shown.
     */
    public static View varyView(Activity activity, RecyclerView recyclerView,EventState eventState,String tips,final HolderResetListener resetListener){
        View  loadingView = activity.getLayoutInflater().inflate(R.layout.view_loading_layout_vary,(ViewGroup) recyclerView.getParent(),false);
        ImageView imageView = (ImageView) loadingView.findViewById(R.id.view_loading_vary_icon);
        TextView tipsView = (TextView) loadingView.findViewById(R.id.view_loading_vary_tips);

        switch (eventState){
            case init:
            case empty:
                imageView.setImageResource(R.drawable.ic_view_loading_layout_empty);
                break;
            case warning:
                imageView.setImageResource(R.drawable.ic_view_loading_layout_error);
                break;
            default:
                break;
        }
        // When StringUtils.isNullString reports the tips as missing, the adapter_tips_empty string
        // resource is shown instead of the caller's text.
        if(StringUtils.isNullString(tips)){
            tipsView.setText(R.string.adapter_tips_empty);
        }else{
            tipsView.setText(tips);
        }
        // The click listener is installed even when resetListener is null, so the view still takes
        // taps and the null check inside makes them do nothing.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resetListener!=null){
                    resetListener.ResetListener();
                }
            }
        });
        return loadingView;
    }

    /**
     * Same steps as the five-argument varyView, but with the small vary layout, which must contain
     * the same icon and tips ids or the casts and calls below fail.
     */
    public static View varyViewSmall(Activity activity, RecyclerView recyclerView,EventState eventState,String tips,final HolderResetListener resetListener){
        View  loadingView = activity.getLayoutInflater().inflate(R.layout.view_loading_layout_vary_small,(ViewGroup) recyclerView.getParent(),false);
        ImageView imageView = (ImageView) loadingView.findViewById(R.id.view_loading_vary_icon);
        TextView tipsView = (TextView) loadingView.findViewById(R.id.view_loading_vary_tips);

        switch (eventState){
            case init:
            case empty:
                imageView.setImageResource(R.drawable.ic_view_loading_layout_empty);
                break;
            case warning:
                imageView.setImageResource(R.drawable.ic_view_loading_layout_error);
                break;
            default:
                break;
        }
        if(StringUtils.isNullString(tips)){
            tipsView.setText(R.string.adapter_tips_empty);
        }else{
            tipsView.setText(tips);
        }
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resetListener!=null){
                    resetListener.ResetListener();
                }
            }
        });
        return loadingView;
    }

    /**
     * Large-layout copy of the same steps; the layout must also expose view_loading_vary_icon and
     * view_loading_vary_tips.
     */
    public static View varyViewLarge(Activity activity, RecyclerView recyclerView,EventState eventState,String tips,final HolderResetListener resetListener){
        View  loadingView = activity.getLayoutInflater().inflate(R.layout.view_loading_layout_vary_large,(ViewGroup) recyclerView.getParent(),false);
        ImageView imageView = (ImageView) loadingView.findViewById(R.id.view_loading_vary_icon);
        TextView tipsView = (TextView) loadingView.findViewById(R.id.view_loading_vary_tips);

        switch (eventState){
            case init:
            case empty:
                imageView.setImageResource(R.drawable.ic_view_loading_layout_empty);
                break;
            case warning:
                imageView.setImageResource(R.drawable.ic_view_loading_layout_error);
                break;
            default:
                break;
        }
        if(StringUtils.isNullString(tips)){
            tipsView.setText(R.string.adapter_tips_empty);
        }else{
            tipsView.setText(tips);
        }
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resetListener!=null){
                    resetListener.ResetListener();
                }
            }
        });
        return loadingView;
    }
    /**
     * With no listener the footer gets no click handler, which suits states such as loading or
     * end.
     */
    public static View varyViewFooter(Activity activity, RecyclerView recyclerView,FooterState footerState){
        return varyViewFooter(activity,recyclerView,footerState,null);
    }
    public static View varyViewFooter(Activity activity, RecyclerView recyclerView,FooterState footerState,final HolderResetListener resetListener){
        View  loadingView = activity.getLayoutInflater().inflate(R.layout.view_quick_footer_layout,(ViewGroup) recyclerView.getParent(),false);

        SpinKitView spinKitView = (SpinKitView) loadingView.findViewById(R.id.view_quick_footer_spinkit);
        TextView textView = (TextView) loadingView.findViewById(R.id.view_quick_footer_text);
        // For example, loading shows the spinner with the in-progress text, while fail hides the
        // spinner and shows the retry text.
        switch (footerState){
            case init:
                spinKitView.setVisibility(View.GONE);
                textView.setText("点击加载更多");
                break;
            case loading:
                spinKitView.setVisibility(View.VISIBLE);
                textView.setText("努力加载中...");
                break;
            case fail:
                spinKitView.setVisibility(View.GONE);
                textView.setText("加载失败,点击重试");
                break;
            case end:
                spinKitView.setVisibility(View.GONE);
                textView.setText("没有更多的内容了");
                break;
            default:
                break;
        }
        // Unlike the vary views, the click handler is attached only when a listener exists, so a
        // footer without one does not react to taps.
        if(resetListener!=null){
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetListener.ResetListener();
                }
            });
        }
        return loadingView;
    }
}
