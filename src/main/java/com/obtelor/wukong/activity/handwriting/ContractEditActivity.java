/*
 * Collects a signer's name, ID number and photos of both sides of the ID card, then hands them to
 * the presenter for upload before opening the agreement screen. Tapping either card image records
 * the pending side in mContractIdCard and opens a single-image picker whose request code is that
 * side's number; onActivityResult stores the chosen Uri by that code. The next button validates
 * the fields, shows a loading dialog and calls updateOSS. initFilePathSuccess chains into
 * fromListOSS, and pushPhotoSuccess or either fail callback dismisses the dialog. The screen
 * expects to be launched through start, since initBundle reads the ContractInput from the
 * "INTENT_PARAMETER" extra.
 */
package com.obtelor.wukong.activity.handwriting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextTypeSpan;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.MatisseEngine.GlideEngine;
import com.module.resource.base.PermissionsUtils.PermissionsUtil;
import com.module.resource.base.bean.ContractInput;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.glide.GlideUtil;
import com.module.resource.base.utils.MobileNumberUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.mPresenter.ContractEditPresenter;
import com.obtelor.wukong.mPresenter.impl.ContractEditPresenterImpl;
import com.obtelor.wukong.mView.ContractEditView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.LinkedList;
import java.util.List;

/**
 *	电子签名
 */
public class ContractEditActivity extends BaseActivity<ContractEditPresenter> implements ContractEditView {
	/**
	 * Side of the ID card whose photo is being picked; the int is the picker request code matched
	 * in onActivityResult, 7010 for the portrait side and 7011 for the national emblem side, while
	 * init(0) is the value before any tap.
	 */
	private enum ContractIdCard {
		init(0),
		idcard_a(7010),
		idcard_b(7011);

		private ContractIdCard(int result) {
			this.result = result;
		}

		private int result;

		public int getResult() {
			return result;
		}
	}

	protected ContractEditPresenter initInjector() {
		return new ContractEditPresenterImpl();
	}

	/**
	 * Packs the ContractInput as a parcelable under "INTENT_PARAMETER", the same key initBundle
	 * reads back.
	 */
	public static void start(Context context, ContractInput contractInput) {
		Intent starter = new Intent();
		starter.setClass(context, ContractEditActivity.class);

		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_PARAMETER", contractInput);

		starter.putExtras(bundle);
		context.startActivity(starter);
	}

	private ContractInput cContractInput;

	@Override
	protected void initBundle(Bundle bundle) {
		super.initBundle(bundle);
		cContractInput = (ContractInput) getIntent().getParcelableExtra("INTENT_PARAMETER");
	}

	private ContractIdCard mContractIdCard;
	private Uri idcard_a_path;
	private Uri idcard_b_path;

	@Override
	protected void initData() {
		super.initData();
		// Clears the pending side and both picked Uris, so the next button refuses to proceed
		// until both sides have been chosen in this instance.
		mContractIdCard = ContractIdCard.init;
		idcard_a_path = null;
		idcard_b_path = null;
	}

	private ConstraintLayout edit_container;
	private LinearLayout edit_layout;
	public TextView user_name;
	public TextView user_idcard;
	public ImageView idcard_aview;
	private TextView user_idcard_atips;
	public ImageView idcard_bview;
	private TextView user_idcard_btips;

	public TextView dialog_cancel;
	public TextView dialog_next;

	@Override
	protected void bindView() {
		super.bindView();

		edit_container  = findViewById(R.id.activity_contract_edit_container);
		edit_layout  = findViewById(R.id.activity_contract_edit_layout);

		user_name  = findViewById(R.id.activity_contract_edit_user_name);
		user_idcard  = findViewById(R.id.activity_contract_edit_user_idcard);

		idcard_aview  = findViewById(R.id.activity_contract_edit_user_idcard_aview);
		user_idcard_atips  = findViewById(R.id.activity_contract_edit_user_idcard_atips);

		idcard_bview  = findViewById(R.id.activity_contract_edit_user_idcard_bview);
		user_idcard_btips  = findViewById(R.id.activity_contract_edit_user_idcard_btips);

		dialog_cancel = findViewById(R.id.activity_contract_edit_cancel);
		dialog_next = findViewById(R.id.activity_contract_edit_next);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contract_edit;
	}

	@Override
	protected void bindEvent() {
		super.bindEvent();

		List<TextTypeSpan> atipsSpans = new LinkedList<>();
		atipsSpans.add(new TextTypeSpan("点击上传", 16, "#333333"));
		atipsSpans.add(new TextTypeSpan("人面像", 16, "#FF3B30"));
		SpanUtil.SpanTextUtil(this, user_idcard_atips, atipsSpans);

		List<TextTypeSpan> btipsSpans = new LinkedList<>();
		btipsSpans.add(new TextTypeSpan("点击上传", 16, "#333333"));
		btipsSpans.add(new TextTypeSpan("国徽面", 16, "#FF3B30"));
		SpanUtil.SpanTextUtil(this, user_idcard_btips, btipsSpans);

		edit_container.setOnClickListener(eventListener);
		edit_layout.setOnClickListener(eventListener);

		idcard_aview.setOnClickListener(eventListener);
		idcard_bview.setOnClickListener(eventListener);

		dialog_cancel.setOnClickListener(eventListener);
		dialog_next.setOnClickListener(eventListener);
	}

	private View.OnClickListener eventListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.activity_contract_edit_container:
					break;
				case R.id.activity_contract_edit_layout:
					break;
				// The pending side must be set before addMultiImage, which uses its code as the
				// request code; if a permission request intervenes, the retry from
				// onRequestPermissionsResult reuses this same side.
				case R.id.activity_contract_edit_user_idcard_aview:
					mContractIdCard = ContractIdCard.idcard_a;
					addMultiImage();
					break;
				case R.id.activity_contract_edit_user_idcard_bview:
					mContractIdCard = ContractIdCard.idcard_b;
					addMultiImage();
					break;
				case R.id.activity_contract_edit_cancel:
					ContractEditActivity.this.finish();
					break;
				// Checks run in order: name, ID present, ID format, portrait photo, emblem photo;
				// the first failure shows a toast and returns before the dialog or presenter is
				// touched.
				case R.id.activity_contract_edit_next: {
					String cusName = user_name.getText().toString();
					if (StringUtils.isNullOrEmpty(cusName)) {
						showToast("请输入你的姓名");
						return;
					}
					String idCard = user_idcard.getText().toString();
					if (StringUtils.isNullOrEmpty(idCard)) {
						showToast("请输入你的身份证号码");
						return;
					}
					if (!MobileNumberUtil.isIDCard(idCard)) {
						showToast("请输入正确的身份证号码");
						return;
					}
					if(idcard_a_path == null) {
						showToast("请上传身份证人面像");
						return;
					}
					if(idcard_b_path == null) {
						showToast("请上传身份证国徽像");
						return;
					}

					// The dialog is created on the first valid submit and reused afterwards; it
					// stays up until one of the presenter callbacks below dismisses it.
					if (updateOssDialog == null) {
						updateOssDialog = LoadingDialog.newInstance(false);
					}
					updateOssDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
						@Override
						public void dismiss() {
						}
					});
					updateOssDialog.show(getSupportFragmentManager(), "updateOssDialog");

					// Name and ID are written into the ContractInput received from the intent
					// before it goes to updateOSS together with both Uris.
					cContractInput.setUser(cusName, idCard);
					mPresenter.updateOSS(ContractEditActivity.this, cContractInput, idcard_a_path, idcard_b_path);
					break;
				}
			}
		}
	};

	private LoadingDialog updateOssDialog;

	/**
	 * Opens the picker only when PermissionsUtil.permissionsCheck returns true for storage read
	 * and camera; otherwise nothing opens here and request code 6002 is handled in
	 * onRequestPermissionsResult. The picker allows one image and returns under the pending side's
	 * code, e.g. 7011 after tapping the emblem image.
	 */
	private void addMultiImage() {
		String[] permissionsAndRationale = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA};
		boolean permission = PermissionsUtil.permissionsCheck(this, 6002, permissionsAndRationale);
		if (permission) {
			Matisse.from(this)
					   .choose(MimeType.ofImage())
					   .maxSelectable(1)//图片选择的最多数量
					   .thumbnailScale(0.85f)
					   .theme(R.style.Matisse_Dracula)
					   .showSingleMediaType(true)
					   .originalEnable(true)
					   .imageEngine(new GlideEngine())//图片加载方式，Glide4需要自定义实现
					   .forResult(mContractIdCard.getResult());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is inspected; on grant, addMultiImage reruns the full check
		// for both permissions before opening the picker.
		if (requestCode == 6002) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				addMultiImage();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A cancelled pick returns early and leaves any previously chosen Uri in place.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 7010:
				// maxSelectable(1) means the first Uri is the only one; showing it in the tapped
				// view marks that side as set.
				idcard_a_path = Matisse.obtainResult(result).get(0);
				GlideUtil.loadOriginalImage(idcard_a_path, idcard_aview);
				break;
			case 7011:
				idcard_b_path = Matisse.obtainResult(result).get(0);
				GlideUtil.loadOriginalImage(idcard_b_path, idcard_bview);
				break;
		}
	}

	/**
	 * First upload stage: the presenter supplies pathList, which is passed straight to fromListOSS
	 * while the loading dialog stays open.
	 */
	@Override
	public void initFilePathSuccess(ContractInput inputEntry, List<String> pathList) {
		mPresenter.fromListOSS(this, inputEntry, pathList);
	}

	@Override
	public void initFilePathFail(String message) {
		if(updateOssDialog != null){
			updateOssDialog.dismiss();
		}
		showToast(message);
	}

	@Override
	public void pushPhotoSuccess(ContractInput inputEntry, List<String> urlPath) {
		// Stores the uploaded URLs as an array on the ContractInput, then opens
		// AgreementContractActivity and finishes, so going back skips this form.
		inputEntry.setImgUrls(urlPath.toArray(new String[urlPath.size()]));

		if(updateOssDialog != null){
			updateOssDialog.dismiss();
		}
		AgreementContractActivity.start(this, inputEntry, true);
		finish();
	}

	@Override
	public void pushPhotoFail(String message) {
		// Both failure callbacks dismiss and toast but keep the typed fields and picked Uris, so
		// the user can submit again.
		if(updateOssDialog != null){
			updateOssDialog.dismiss();
		}
		showToast(message);
	}
}
