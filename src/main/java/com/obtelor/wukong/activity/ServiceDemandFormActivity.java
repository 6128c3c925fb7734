/*
 * Shows the requirement form for a teacher's current service. The teacher id arrives through the
 * intent. bindView puts the loading layout into its loading state, and bindEvent works out the
 * account and asks the presenter for the teacher's current service. The callbacks set success or
 * error, and on success fill the title, intro and one parameter row from the first returned order.
 */
package com.obtelor.wukong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItemExtra;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.ServiceDemandFormPresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceDemandFormPresenterImpl;
import com.obtelor.wukong.mView.ServiceDemandFormView;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.weavey.loading.lib.LoadingLayout;

import java.util.List;
import java.util.Map;

/**
 * 需求表
 */
public class ServiceDemandFormActivity extends BaseActivity<ServiceDemandFormPresenter> implements ServiceDemandFormView {

    public static final String TEACHER_ID = "teacher_id";

    public static void start(Context context,String id) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceDemandFormActivity.class);
        intent.putExtra(TEACHER_ID, id);
        // If this screen is already on top of the task, starting it again reuses that instance
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected ServiceDemandFormPresenter initInjector() {
        return new ServiceDemandFormPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_demand_form;
    }

    private TextView serviceTitle;

    private LoadingLayout mLoadingLayout;

    private TextView orderTitle;
    private TextView orderIntro;
    private LinearLayout parametersView;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        // Null when the activity was started without this extra. It is passed to the presenter
        // unchecked.
        teacherId = getIntent().getStringExtra(TEACHER_ID);
    }

    //接收参数
    private String teacherId;

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void bindView() {
        super.bindView();
        findViewById(R.id.bar_custom_icon_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceDemandFormActivity.this.finish();
            }
        });

        serviceTitle = (TextView) findViewById(R.id.group_title_16_inset15_name);

        mLoadingLayout = (LoadingLayout) findViewById(R.id.common_loading_layout);
        mLoadingLayout.setStatus(LoadingLayout.Loading);

        orderTitle = (TextView) findViewById(R.id.service_demand_form_title);
        orderIntro = (TextView) findViewById(R.id.service_demand_form_intro);
        parametersView = (LinearLayout) findViewById(R.id.service_demand_form_parameters);

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        serviceTitle.setText("需求表");

        // Prefers the stored current account number, for example 10086 becomes "10086", and
        // otherwise falls back to the account saved in preferences.
        Long accountNumber = AccountHolder.readCurrentAccountNumber();
        String account = null;
        if (null != accountNumber) {
            account = String.valueOf(accountNumber);
        } else {
            account = Preferences.getUserAccount();
        }

        mPresenter.getCurrentTeacherService(teacherId, account);
    }

    private View parameterItem(String name) {
        // Inflated without a parent and attached later by addView in getOrderSuccess.
        View view = LayoutInflater.from(this).inflate(R.layout.view_service_demand_from_parameter_order, null);
        TextView nameView = (TextView) view.findViewById(R.id.service_demand_from_parameter_order_content);

        nameView.setText(name);

        return view;
    }

    /**
     * @param orderItems
     */
    @Override
    public void getOrderSuccess(List<OrderItem> orderItems) {
        // Success is set before the list is checked, so an empty result leaves the form fields
        // unfilled rather than stuck loading.
        if (mLoadingLayout != null) {
            mLoadingLayout.setStatus(LoadingLayout.Success);
        }
        if (null == orderItems || orderItems.isEmpty()) {
            return;
        }
        // Only the first returned order fills the form.
        OrderItem item = orderItems.get(0);

        orderTitle.setText(item.getServiceName());
        orderIntro.setText(item.getServiceIntro());

        OrderItemExtra extra = item.getExtra();

        if (null != extra && extra.getValues() != null) {
            // Clearing first keeps repeated callbacks from stacking rows.
            parametersView.removeAllViews();
            // only the first parameter is shown
            for (Map.Entry<String, String> entry : extra.getValues().entrySet()) {
                // Example: values {"grade":"3"} produce the row "grade：3", using a full-width
                // colon. "First" means whichever entry the map's entrySet yields first.
                parametersView.addView(parameterItem(entry.getKey() + "：" + entry.getValue()));
                break;
            }
        }
    }

    @Override
    public void getOrderFail(String message) {
        // Puts the loading layout into its error state and also shows the presenter's message as a
        // toast.
        if (mLoadingLayout != null) {
            mLoadingLayout.setStatus(LoadingLayout.Error);
        }
        showToast(message);
    }

}
