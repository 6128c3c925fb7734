/*
 * Looks up the current account's consultation orders for one teacher. If the first order has no
 * contract status or was rejected, it opens ContractEditActivity with a ContractInput built from
 * that order; otherwise it shows a toast. bindEvent starts the query with the account id from
 * AccountHolder and teacher_id from the intent. The fail and complete callbacks each close this
 * screen 1500 ms later.
 */
package com.obtelor.wukong.activity.handwriting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.bean.ContractInput;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.ContractExamineLoadingPresenter;
import com.obtelor.wukong.mPresenter.impl.ContractExamineLoadingPresenterImpl;
import com.obtelor.wukong.mView.ContractExamineLoadingView;

import java.util.List;

/**
 * @Summary: 电子签名
 */
public class ContractExamineLoadingActivity extends BaseActivity<ContractExamineLoadingPresenter> implements ContractExamineLoadingView {
	protected ContractExamineLoadingPresenter initInjector() {
		return new ContractExamineLoadingPresenterImpl();
	}

	/**
	 * teacher_id travels under "INTENT_PARAMETER", the key initBundle reads back.
	 */
	public static void start(Context context, String teacher_id) {
		Intent starter = new Intent();
		starter.setClass(context, ContractExamineLoadingActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("INTENT_PARAMETER", teacher_id);

		starter.putExtras(bundle);
		context.startActivity(starter);
	}

	private String teacher_id;

	@Override
	protected void initBundle(Bundle bundle) {
		super.initBundle(bundle);
		teacher_id = getIntent().getStringExtra("INTENT_PARAMETER");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contract_examine_loading;
	}

	@Override
	protected void bindEvent() {
		super.bindEvent();
		AccountInfo accountInfo = AccountHolder.readCurrentAccount();
		mPresenter.consumerConsultList(accountInfo.getId(), teacher_id);
	}

	@Override
	public void consumerConsultListSuccess(List<OrderItem_Consult> orderItemList) {
		if(orderItemList != null && !orderItemList.isEmpty()) {
			OrderItem_Consult itemStartInput = orderItemList.get(0);

			String contractStatus = itemStartInput.getContractStatus();
			// Only the first order is examined: a null, empty or "REJECT" status lets the user
			// submit a contract, while any other value, such as one already under review, falls to
			// the toast.
			if(StringUtils.isNullOrEmpty(contractStatus) || contractStatus.equals("REJECT")) {
				ContractInput contractInput = new ContractInput(String.valueOf(itemStartInput.getId()),
						itemStartInput.getCreateTime(),
						String.valueOf(itemStartInput.getServiceId()),
						itemStartInput.getConsultProduct(),
						itemStartInput.getOrderNo());
				// The teacher id comes from the order itself rather than from the teacher_id this
				// screen was started with.
				contractInput.setTeacher_id(String.valueOf(itemStartInput.getTeacher().getId()));

				ContractEditActivity.start(this, contractInput);
			} else {
				showToast("没有找到业务");
			}
		} else {
			showToast("没有找到业务");
		}
	}

	@Override
	public void consumerConsultListFail(String message) {
		showToast(message);
		// The delay keeps the screen up long enough for the toast to be seen before finishing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ContractExamineLoadingActivity.this.finish();
			}
		}, 1500);
	}

	@Override
	public void consumerConsultListComplete() {
		// Finishes whether or not an editor was opened, so going back from the editor does not
		// land on this loading screen.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ContractExamineLoadingActivity.this.finish();
			}
		}, 1500);
	}
}
