/*
 * Shows the teachers of one service area in a list and turns a chosen teacher into either a paid
 * consultation or a teacher bound to an existing order, then opens a chat with that teacher. The
 * launch extras decide the path: with an order extra, tapping a teacher's choice button opens a
 * confirm dialog that asks the presenter to assign or reselect the teacher. Without it, the button
 * opens a purchase dialog with optional coupon selection. Presenter callbacks close the dialogs,
 * and on success the teacher is added as a friend through the NIM SDK and a P2P session starts.
 * Teacher profile lookups go through a per-instance LiveEventBus channel keyed by loadUserInfoKey.
 */
package com.obtelor.wukong.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextTypeSpan;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.CustomDecoration;
import com.king.module.frame.utils.DensityUtil;
import com.king.module.frame.utils.SingleClickUtil;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.module.resource.base.dialog.CustomDialog;
import com.module.resource.base.dialog.CustomDialogConvert;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.module.resource.base.dialog.CustomOnDismissListener;
import com.module.resource.base.dialog.LoadingDialog;
import com.module.resource.base.utils.ReckonUtils;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.OrderItem_Consult;
import com.obtelor.wukong.bean.ServiceAreaItem;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.mPresenter.ServiceAreasTeacherPresenter;
import com.obtelor.wukong.mPresenter.impl.ServiceAreasTeacherPresenterImpl;
import com.obtelor.wukong.mView.ServiceAreasTeacherView;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.session.SessionHelper;
import com.obtelor.wukong.utils.BaseQuickAdapterHolder;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.utils.HolderResetListener;
import com.obtelor.wukong.web.CustomDialogHolder;
import com.netease.nim.uikit.nim.common.ToastHelper;
import com.netease.nim.uikit.nim.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the presenter's view and as the dialog content binder. CustomDialog instances call back
 * into convert with their label, a JSON tag and the inflated view.
 */
public class ServiceAreasTeacherActivity extends BaseActivity<ServiceAreasTeacherPresenter>
	implements ServiceAreasTeacherView,CustomDialogConvert {

	private static final String TAG_ = "ServiceTeacherActivity";

	public static final String BUNDLE_SERVICE_AREAS = "BUNDLE_SERVICE_AREAS";
	public static final String BUNDLE_SERVICE_INFO = "BUNDLE_SERVICE_INFO";
	/**
	 * The key string differs from the constant's name. Only the constant is used here, so senders
	 * and the reader in initBundle always agree.
	 */
	public static final String BUNDLE_ORDER_UPDATE = "BUNDLE_ORDER_INFO";
	public static final int RESULT_REQUEST_CODE = 3765;

	/**
	 * Launches without an order extra, so orderItem stays null and the choice button leads to the
	 * purchase dialog.
	 */
	public static void start(Context context, ServiceItem serviceItem, ServiceAreaItem serviceAreaItem) {
		Intent intent = new Intent();
		intent.setClass(context, ServiceAreasTeacherActivity.class);
		intent.putExtra(BUNDLE_SERVICE_INFO, serviceItem);
		intent.putExtra(BUNDLE_SERVICE_AREAS, serviceAreaItem);
		context.startActivity(intent);
	}


	/**
	 * Launches with an OrderItem. bindServiceTeacher later sends it to serviceAssignTeacher.
	 */
	public static void startOrderOld(Context context, ServiceItem serviceItem,
			ServiceAreaItem serviceAreaItem, OrderItem orderItem) {
		Intent intent = new Intent();
		intent.setClass(context, ServiceAreasTeacherActivity.class);
		intent.putExtra(BUNDLE_SERVICE_INFO, serviceItem);
		intent.putExtra(BUNDLE_SERVICE_AREAS, serviceAreaItem);
		intent.putExtra(BUNDLE_ORDER_UPDATE, orderItem);
		context.startActivity(intent);
	}


	/**
	 * Launches with an OrderItem_Consult under the same key as startOrderOld. bindServiceTeacher
	 * tells the two apart by instanceof and sends this one to consumerConsultReselect.
	 */
	public static void startOrderCurrent(Context context, ServiceItem serviceItem,
			ServiceAreaItem serviceAreaItem, OrderItem_Consult orderItemConsult) {

		Intent intent = new Intent();
		intent.setClass(context, ServiceAreasTeacherActivity.class);
		intent.putExtra(BUNDLE_SERVICE_INFO, serviceItem);
		intent.putExtra(BUNDLE_SERVICE_AREAS, serviceAreaItem);
		intent.putExtra(BUNDLE_ORDER_UPDATE, orderItemConsult);
		context.startActivity(intent);
	}

	private RecyclerView mRecyclerView;
	private TextView eventTitle;
	private TeacherAdapter mTeacherAdapter;
	private ServiceItem mServiceItem;
	private ServiceAreaItem mServiceAreaItem;
	//server order
	private FickleMultiItemEntity orderItem;

	@Override
	protected ServiceAreasTeacherPresenter initInjector() {
		return new ServiceAreasTeacherPresenterImpl();
	}

	@Override
	protected void initData() {
		super.initData();

		// Millisecond time as text, so each activity instance gets its own LiveEventBus channel
		// name. It must be set before bindEvent subscribes with it and before onDestroy
		// unsubscribes.
		loadUserInfoKey = String.valueOf(System.currentTimeMillis());
	}

	@Override
	protected void initBundle(Bundle bundle) {
		super.initBundle(bundle);
		mServiceItem = getIntent().getParcelableExtra(BUNDLE_SERVICE_INFO);
		mServiceAreaItem = getIntent().getParcelableExtra(BUNDLE_SERVICE_AREAS);
		// Read through the shared FickleMultiItemEntity type. Null means the purchase flow, and
		// non-null means the teacher-binding flow.
		orderItem = getIntent().getParcelableExtra(BUNDLE_ORDER_UPDATE);
	}

	@Override
	protected void bindView() {
		super.bindView();

		findViewById( R.id.bar_custom_icon_left_view ).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			} );

		eventTitle = (TextView) findViewById( R.id.group_title_16_inset15_name );
		mRecyclerView = (RecyclerView) findViewById( R.id.service_areas_teacher_container );

		mRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
		CustomDecoration decor = new CustomDecoration( getContext(), 1 );
		decor.setDrawable( ContextCompat.getDrawable( getContext(), R.drawable.divider_spacing_height12 ) );
		mRecyclerView.addItemDecoration( decor );

		// Each row is bound by TeacherAdapter.convert. Until data arrives, the empty view is a
		// large loading view, which adapterEmptyWring later swaps for a retry view.
		mTeacherAdapter = new TeacherAdapter( R.layout.view_main_interact_fragment_teacher_normal );
		//init 空白处理
		mTeacherAdapter.setEmptyView( BaseQuickAdapterHolder.loadingViewLarge( this, mRecyclerView ) );
		mTeacherAdapter.openLoadAnimation( 5 );
		mRecyclerView.setAdapter( mTeacherAdapter );

		// One item-touch listener handles both row taps and taps on the teacher_choice child. The
		// child tap only fires because TeacherAdapter registers that id with addOnClickListener.
		mRecyclerView.addOnItemTouchListener( new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

				// Filters rapid repeat taps so one touch cannot open two activities or dialogs.
				if (!SingleClickUtil.isSingleClick( view ))
					return;

				TeacherDetail item = (TeacherDetail) mTeacherAdapter.getItem( position );
				// Passes the teacher id and this instance's channel key. The observer receives
				// whatever TeacherDetail is posted on that key and opens the profile screen.
				Intent intent = LoadUserInfoActivity.createTeacherIntent( ServiceAreasTeacherActivity.this, item.getId(), loadUserInfoKey );
				openActivity( intent );
			}

			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

				if (!SingleClickUtil.isSingleClick( view ))
					return;

				TeacherDetail item = (TeacherDetail) mTeacherAdapter.getItem( position );
				// The button is disabled in the adapter when the teacher's daily quota is full, so
				// this branch only runs for teachers with capacity left.
				if (view.getId() == R.id.teacher_choice) {
					//order init
					if (orderItem != null) {
						//choice teacher
						serviceTeacherChoice( item );
					} else {
						//buy coupon
						serviceAreasCoupon( item);
					}
				}
			}
		} );
	}

	private String loadUserInfoKey;

	private void openTeachActivity(@Nullable TeacherDetail teacherDetail){
		Bundle bundle = new Bundle();
		bundle.putParcelable( "intent_extras_detail", teacherDetail );
		openActivity( UserTeacherActivity.class, bundle );
	}

	/**
	 * Fires for each TeacherDetail posted on loadUserInfoKey. Because it is registered with
	 * observeForever, it keeps firing while the activity is stopped until onDestroy removes it.
	 */
	private Observer observer = new Observer<TeacherDetail>() {
		@Override
		public void onChanged(@Nullable TeacherDetail teacherDetail) {
			Log.i( TAG_, " loadUserInfoKey  LiveEventBus = " + loadUserInfoKey );
			//show
			openTeachActivity( teacherDetail );
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//remove Observer
		LiveEventBus.get( loadUserInfoKey ).removeObserver( observer );
	}

	private void initLoading(){
		if (mPresenter != null) {
			// Loads teachers for the area id from the launch extras. Results come back in
			// getAreaTeacherSuccess or getAreaTeacherFail.
			mPresenter.getServiceAreaTeachers( mServiceAreaItem.getId() );
		}
	}

	@Override
	protected void bindEvent() {
		super.bindEvent();

		eventTitle.setText( "选择老师" );
		// Subscribes before the first load so any profile result posted for this key is caught.
		LiveEventBus.get( loadUserInfoKey, TeacherDetail.class ).observeForever( observer );

		initLoading();
	}

	/**
	 * 老师选择提示
	 * @param teacherDetail
	 */
	private void serviceTeacherChoice(TeacherDetail teacherDetail){
		// The teacher travels into the dialog as a JSON string tag. convert parses it back with
		// the same class.
		String detailStr = JSONObject.toJSONString( teacherDetail );
		serviceTeacherChoiceDialog = CustomDialog.newInstance( CustomDialogLabel.serviceAreasTips, detailStr, R.layout.dialog_view_service_areas_teacher_buy, this::convert );
		serviceTeacherChoiceDialog.show( getSupportFragmentManager(), CustomDialogLabel.serviceAreasTips.getLabel() );
	}

	private CustomDialog buyServiceAreasDialog;
	private CustomDialog serviceTeacherChoiceDialog;
	/**
	 * 购买
	 */
	private void serviceAreasCoupon(TeacherDetail teacherDetail){
		String detailStr = JSONObject.toJSONString( teacherDetail );
		// The 1f argument is passed only in this purchase dialog, not the confirm dialog; its
		// meaning lives in CustomDialog.
		buyServiceAreasDialog = CustomDialog.newInstance( CustomDialogLabel.buyServiceAreas, detailStr, 1f, R.layout.dialog_trade_buy_tip_layout, this::convert );
		buyServiceAreasDialog.show( getSupportFragmentManager(), CustomDialogLabel.buyServiceAreas.getLabel() );
	}

	/**
	 * Replaced each time the purchase dialog is bound. A coupon returned by onActivityResult
	 * therefore refreshes the holder of the most recent dialog.
	 */
	NormalListener<CouponBean> couponChooseListener;
	public void setCouponChooseListener(NormalListener<CouponBean> normalListener){
		this.couponChooseListener = normalListener;
	}

	/**
	 * Also rebound per purchase dialog. It is called with the inverted isChoose to toggle whether
	 * the chosen coupon applies.
	 */
	NormalListener convertListener;
	public void setConvertListener(NormalListener normalListener){
		this.convertListener = normalListener;
	}

	@Override
	public void convert(CustomDialogLabel dialogLabel, String tag, View view) {
		switch (dialogLabel){
			case serviceAreasTips:
				// Rebuilds the teacher from the tag made in serviceTeacherChoice or
				// serviceAreasCoupon. Both paths serialise a TeacherDetail, so the parse type
				// matches.
				TeacherDetail teacherDetail = JSONObject.parseObject(tag, TeacherDetail.class);

				CustomDialogHolder.ViewHolderServiceAreasTeacherChoice choiceHolder = new CustomDialogHolder.ViewHolderServiceAreasTeacherChoice(view);
				choiceHolder.teacher_name.setText( String.format(getString( R.string.teacher_seat ), teacherDetail.getName()) );
				choiceHolder.teacher_reset.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The 1500 ms window is wider than the list's default so a double tap
						// cannot fire two requests.
						if (!SingleClickUtil.isSingleClick( v, 1500 )) {
							return;
						}

						if (serviceTeacherChoiceDialog != null) {
							serviceTeacherChoiceDialog.dismiss();
						}

					}
				} );

				choiceHolder.teacher_choice_pay.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!SingleClickUtil.isSingleClick( v, 1500 )) {
							return;
						}

						// orderItem is always non-null here because this dialog is only opened
						// when it was present. The check just guards the cast path in
						// bindServiceTeacher.
						if (orderItem != null) {
							//绑定订单和老师
							bindServiceTeacher(orderItem, teacherDetail.getId());
						}
					}
				} );
				break;
			case buyServiceAreas:
				final TeacherDetail jsonObject = JSONObject.parseObject( tag, TeacherDetail.class );

				CustomDialogHolder.ViewHolderCourse holder = new CustomDialogHolder. ViewHolderCourse( view );
				holder.buy_background.setBackgroundResource( R.mipmap.dialog_trade_buy_teacher_background );
				holder.tipsContent.setVisibility( View.VISIBLE );

				List<TextTypeSpan> typeSpans = new LinkedList<>( );
				typeSpans.add( new TextTypeSpan( "尊敬的用户您好，请确认您已选择的的指导老师，确认付费后即可咨询老师", 12, "#666666" ) );
				typeSpans.add( new TextTypeSpan( String.format(getString( R.string.teacher_seat ), jsonObject.getName()), 12, "#333333", true ) );
				SpanUtil.SpanTextUtil( this, holder.tipsContent, typeSpans );

				dialogSet(holder);
				holder.dialogClose.setOnClickListener(buyCourseListener);
				holder.discountChoiceLayout.setOnClickListener(buyCourseListener);
				holder.couponCost.setOnClickListener(buyCourseListener);
				holder.buyEvent.setOnClickListener(buyCourseListener);
				// The tag carries the teacher to the course_buy_event branch of buyCourseListener,
				// which reads it back with getTag.
				holder.buyEvent.setTag( jsonObject );

				// When CouponChooseActivity returns a coupon, it is stored and applied right away
				// (isChoose true), and the price text is redrawn.
				setCouponChooseListener( new NormalListener<CouponBean>() {
					@Override
					public void Result(CouponBean t) {
						mChooseCoupon = t;
						isChoose = true;
						dialogSet(holder);
					}
				} );

				setConvertListener( new NormalListener<Boolean>() {
					@Override
					public void Result(Boolean t) {
						// Sets the field and the selected state from the same value, then redraws
						// the price with or without the discount.
						holder.discountChoiceLayout.setSelected( isChoose = t);
						dialogSet(holder);
					}
				} );
				break;
			default:
				break;
		}
	}

	private void dialogSet(CustomDialogHolder.ViewHolderCourse holder){

		// Subtracts the coupon value only when a coupon exists and is applied, otherwise 0. For
		// example, with price 100 and a coupon worth 30, PriceSubtractCompute(100, 30) is shown.
		// Unticking the coupon shows PriceSubtractCompute(100, 0).
		holder.buyEvent.setText( String.format( getString( R.string.course_pay ), ReckonUtils.PriceSubtractCompute( mServiceItem.getPrice(), (mChooseCoupon == null || !isChoose) ? 0 : mChooseCoupon.getValue()) ) );
		holder.discountChoiceLayout.setSelected( isChoose );
		// Shows the coupon's value even while it is unticked, so the user can still see what
		// re-ticking would give.
		holder.couponCost.setText( (mChooseCoupon == null) ? "选择优惠券" : ReckonUtils.PriceConvertCut( mChooseCoupon.getValue(), "币" ) );
		holder.discountChoiceLayout.setVisibility( View.VISIBLE );
		holder.buyEvent.setEnabled( true );
	}

	private boolean isChoose = false;
	private CouponBean mChooseCoupon = null;

	View.OnClickListener buyCourseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if ( !SingleClickUtil.isSingleClick( v, 1500 ) ) {
				return;
			}
			switch (v.getId()) {
				case R.id.dialog_trade_buy_tip_close:
					if (buyServiceAreasDialog != null) {
						buyServiceAreasDialog.dismiss();
					}
					break;
				case R.id.dialog_trade_buy_tip_choice_view:

					// With no coupon picked yet, the first tap opens the coupon list. After that,
					// taps only toggle use of the held coupon. Changing the coupon goes through
					// the couponCost branch instead.
					if (mChooseCoupon == null && !isChoose) {
						Bundle bundle = new Bundle();
						bundle.putLong( "intent_extras_price", mServiceItem.getPrice() );
						openActivityResult( CouponChooseActivity.class, bundle, RESULT_REQUEST_CODE );
					}else{
						if (convertListener != null) {
							convertListener.Result( ! isChoose );
						}
					}
					break;
				case R.id.course_buy_discount_choice_cost:
					// Always opens the chooser with the service price so the list can judge
					// coupons against it. The result arrives in onActivityResult under
					// RESULT_REQUEST_CODE.
					Bundle bundle = new Bundle();
					bundle.putLong( "intent_extras_price", mServiceItem.getPrice() );
					openActivityResult( CouponChooseActivity.class, bundle, RESULT_REQUEST_CODE );
					break;
				case R.id.course_buy_event:
					final TeacherDetail teacherDetail = (TeacherDetail) v.getTag();
					if (loadingDialog == null) {
						loadingDialog = LoadingDialog.newInstance();
					}

					// Cancelling the loading dialog disposes the request handed over in
					// consumerConsultEditView, so no success callback arrives after the user gave
					// up.
					loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
						@Override
						public void dismiss() {
							if (mDisposable != null && !mDisposable.isDisposed()) {
								mDisposable.dispose();
							}
						}
					});

					loadingDialog.show(getSupportFragmentManager(), "loading");
					AccountInfo accountInfo = AccountHolder.readCurrentAccount();
					// The coupon id is sent only when a coupon is chosen and applied, otherwise
					// null. The timestamp is in seconds, so 12345678 ms becomes 12345.
					mPresenter.consumerConsultEdit(mServiceItem.getPrice(), mServiceItem.getName(),
							accountInfo.getId(), (mChooseCoupon != null && isChoose) ? mChooseCoupon.getId() : null,
							System.currentTimeMillis()/1000L, mServiceItem.getId(), mServiceAreaItem.getId(),
							teacherDetail.getId());
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
		switch (requestCode){
			case RESULT_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					// Only runs for RESULT_OK, when CouponChooseActivity is expected to have set
					// data holding intent_result_extras.
					CouponBean couponBean = data.getParcelableExtra( "intent_result_extras" );
					if (couponChooseListener != null) {
						couponChooseListener.Result( couponBean );
					}
				}
				break;
		}
	}

	@Override
	public void getAreaTeacherSuccess(List<TeacherDetail> list) {
		// Clears the previous header first. Otherwise each retry through adapterEmptyWring would
		// stack another header above the list.
		mTeacherAdapter.removeAllHeaderView();

		//add header
		final View headerView = LayoutInflater.from( ServiceAreasTeacherActivity.this ).inflate( R.layout.view_main_interact_fragment_teacher_header, null );
		// Fixes the header at 110 dp, converted to pixels for this screen's density, across the
		// full width.
		headerView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px( this, 110 ) ) );
		mTeacherAdapter.addHeaderView( headerView );

		if (list != null && !list.isEmpty()) {
			mTeacherAdapter.setNewData( list );
		} else {
			// An empty or null list shows the same retry view as a failure, only with the empty
			// state.
			adapterEmptyWring( BaseQuickAdapterHolder.EventState.empty, "无内容,点击重新请求" );
		}
	}

	@Override
	public void getAreaTeacherFail(String message) {
		adapterEmptyWring( BaseQuickAdapterHolder.EventState.warning, "无内容,点击重新请求" );
	}

	@Override
	public void buyServiceSuccess(OrderItem orderItem, Long teacherAccountId) {
		// The loading dialog is not closed here; the friend-request callbacks in doAddFriend
		// dismiss it.
		if (buyServiceAreasDialog != null) {
			buyServiceAreasDialog.dismiss();
		}
		//购买成功 加好友，进入聊天
		doAddFriend(String.valueOf( teacherAccountId ), null, true);
	}

	private LoadingDialog loadingDialog;

	/**
	 * 绑定订单信息和老师信息
	 * @param orderItem
	 * @param teacher
	 */
	private void bindServiceTeacher(FickleMultiItemEntity orderItem, Long teacher){
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.newInstance();
		}

		// Mirrors the purchase flow: dismissing the loading dialog disposes the assignment request
		// stored by serviceAssignTeacherDisposable.
		loadingDialog.addCustomOnDismissListener(new CustomOnDismissListener() {
			@Override
			public void dismiss() {
				if (mServiceDisposable != null && !mServiceDisposable.isDisposed()) {
					mServiceDisposable.dispose();
				}
			}
		});

		loadingDialog.show(getSupportFragmentManager(), "loadingService");

		// Picks the API by the concrete order type from the launch extras. OrderItem uses
		// serviceAssignTeacher with the order id; OrderItem_Consult uses consumerConsultReselect
		// and also sends the area id.
		if (orderItem instanceof OrderItem) {
			OrderItem oi = (OrderItem) orderItem;
			mPresenter.serviceAssignTeacher( oi.getId(), teacher );
		} else if (orderItem instanceof OrderItem_Consult) {
			OrderItem_Consult oi = (OrderItem_Consult) orderItem;
			mPresenter.consumerConsultReselect(oi.getId(), mServiceAreaItem.getId(), teacher);
		}
	}

	@Override
	public void buyServiceFail(String error) {
		// On failure, both dialogs close and the server message is shown. The user is left on the
		// list to try again.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (buyServiceAreasDialog != null) {
			buyServiceAreasDialog.dismiss();
		}
		showToast( error );
	}

	private Disposable mServiceDisposable;

	/**
	 * Receives the in-flight assignment so bindServiceTeacher's dismiss listener can cancel it.
	 */
	@Override
	public void serviceAssignTeacherDisposable(Disposable disposable) {
		this.mServiceDisposable = disposable;
	}

	@Override
	public void serviceAssignTeacherSuccess(String message, Long teacherAccountId) {
		if (serviceTeacherChoiceDialog != null){
			serviceTeacherChoiceDialog.dismiss();
		}
		//绑定成功 加好友，进入聊天
		doAddFriend(String.valueOf( teacherAccountId ), null, true);
	}

	@Override
	public void serviceAssignTeacherFail(String message) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (serviceTeacherChoiceDialog != null){
			serviceTeacherChoiceDialog.dismiss();
		}
		showToast( message );
	}

	private Disposable mDisposable;

	/**
	 * Receives the in-flight purchase so the loading dialog's dismiss listener can dispose it.
	 */
	@Override
	public void consumerConsultEditView(Disposable disposable) {
		this.mDisposable = disposable;
	}


	@Override
	public void consumerConsultEditSuccess(Long teacherAccountId) {
		if (buyServiceAreasDialog != null) {
			buyServiceAreasDialog.dismiss();
		}

		//购买成功 加好友，进入聊天
		doAddFriend(String.valueOf( teacherAccountId ), null, true);
	}

	@Override
	public void consumerConsultEditFail(String error) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (buyServiceAreasDialog != null) {
			buyServiceAreasDialog.dismiss();
		}
		showToast( error );
	}

	/**
	 * 出错重新请求
	 */
	private void adapterEmptyWring(BaseQuickAdapterHolder.EventState eventState, String message) {
		// Replaces the empty view with a state view whose tap puts the loading view back and
		// repeats the same request.
		mTeacherAdapter.setEmptyView( BaseQuickAdapterHolder.varyViewLarge(
			this, mRecyclerView, eventState, message, new HolderResetListener() {
				@Override
				public void ResetListener() {
					mTeacherAdapter.setEmptyView( BaseQuickAdapterHolder.loadingViewLarge( ServiceAreasTeacherActivity.this, mRecyclerView ) );
					initLoading();
				}
			} ) );
	}

	private void doAddFriend(final String account, String msg, final boolean needVerify) {
		if (!NetworkUtil.isNetAvailable( this )) {
			ToastHelper.showToast( this, R.string.network_is_not_available );
			return;
		}

		// Stops when the account equals the logged-in NIM account, because adding yourself as a
		// friend is refused here.
		if (!TextUtils.isEmpty( account ) && account.equals( DemoCache.getAccount() )) {
			ToastHelper.showToast( this, "不能加自己为好友" );
			return;
		}

		// All callers here pass true, which maps to DIRECT_ADD. So the teacher is added at once,
		// with no request for them to accept.
		final VerifyType verifyType = needVerify ? VerifyType.DIRECT_ADD : VerifyType.VERIFY_REQUEST;
		NIMClient.getService( FriendService.class ).addFriend( new AddFriendData( account, verifyType, msg ) )
			.setCallback( new RequestCallback<Void>() {
				@Override
				public void onSuccess(Void param) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					// The toast wording follows the verify type used, but both outcomes go on to
					// open the chat.
					if (VerifyType.DIRECT_ADD == verifyType) {
						ToastHelper.showToast( ServiceAreasTeacherActivity.this, "添加好友成功" );
					} else {
						ToastHelper.showToast( ServiceAreasTeacherActivity.this, "添加好友请求发送成功" );
					}
					onChat( account );
				}

				@Override
				public void onFailed(int code) {

					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}

					// Code 408 is shown as the no-network message. Any other code is shown raw.
					if (code == 408) {
						ToastHelper.showToast( ServiceAreasTeacherActivity.this, R.string.network_is_not_available );
					} else {
						ToastHelper.showToast( ServiceAreasTeacherActivity.this, "on failed:" + code );
					}
				}

				// Only closes the loading dialog; no message is shown and no chat is opened.
				@Override
				public void onException(Throwable exception) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			} );
	}

	private void onChat(final String account) {
		//跳转到P2P, 延迟50ms
		new Handler( getMainLooper() ).postDelayed( new Runnable() {
			@Override
			public void run() {
				SessionHelper.startP2PSession( ServiceAreasTeacherActivity.this, account );
				finish();
			}
		}, 50 );

		// Broadcasts an empty payload on a fixed app-wide key so listeners elsewhere can refresh
		// after a teacher was picked or bought.
		LiveEventBus.get( "MAIN_INTERACT_ORDER_SELECT_TEACHER" ).post("");
	}

	private class TeacherAdapter extends BaseQuickAdapter<TeacherDetail, BaseViewHolder> {

		public TeacherAdapter(int layoutResId) {
			super( layoutResId );
		}

		@Override
		protected void convert(BaseViewHolder helper, TeacherDetail item) {
			CirclePhotoView icon = helper.getView( R.id.teacher_avatar );
			GlideUtils.loadAvatar( ServiceAreasTeacherActivity.this, item.getAvatar(), icon );

			helper.setText( R.id.teacher_name, item.getName() );
			helper.setText( R.id.teacher_intro, item.getIntro() );
			helper.setText( R.id.teacher_job, item.getJobPosition() );
			// A teacher is bookable while today's count is below the daily maximum. For example, 3
			// of 5 shows "马上咨询" and is enabled, while 5 of 5 shows "今日已满" and the button is
			// disabled.
			String title = item.getDayService() < item.getDayMaxService() ? "马上咨询" : "今日已满";
			helper.setText( R.id.teacher_choice, title );
			helper.setEnabled( R.id.teacher_choice, item.getDayService() < item.getDayMaxService() );
			// Registers the button so its taps reach onItemChildClick in the list's touch
			// listener.
			helper.addOnClickListener( R.id.teacher_choice );
		}
	}



	@Override
	protected int getLayoutId() {
		return R.layout.activity_service_areas_teacher;
	}


}
