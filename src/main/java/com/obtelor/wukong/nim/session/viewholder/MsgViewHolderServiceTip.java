/*
 * Renders a service-tip chat message as one text bubble whose wording, colors and tap action are
 * picked by the attachment's numeric type. bindContentView casts the message attachment and sets
 * the bubble background and padding by message direction through layoutDirection. It then builds a
 * TextSpan for the type and hands it to SpanUtil. Tap handlers do one of three things: open an
 * activity, post the session id on a LiveEventBus channel, or pass a DialogWarningBean to the
 * listener returned by MappingUtil. Both base-class backgrounds return 0, and the visible bubble
 * is set on the text view instead.
 */
package com.obtelor.wukong.nim.session.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextSpan;
import com.king.module.frame.listener.NormalListener;
import com.module.resource.base.bean.DialogWarningBean;
import com.module.resource.base.mapping.MappingUtil;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.AccountCouponActivity;
import com.obtelor.wukong.activity.ServiceOrdersArrayActivity;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.netease.nim.uikit.communal.extension.ImContractExamineAttachment;
import com.netease.nim.uikit.communal.extension.ServiceTipAttachment;
import com.netease.nim.uikit.nim.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.nim.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.nim.impl.NimUIKitImpl;

/**
 * 提示消息
 */
public class MsgViewHolderServiceTip extends MsgViewHolderBase {

    // clickable first line of the assess tip
    private static final String ASSESS_TIP_LINK = "\u8bf7\u4e3a\u672c\u6b21\u670d\u52a1\u505a\u51fa\u8bc4\u4ef7\uff0c\u70b9\u51fb\u8bc4\u4ef7\n";
    /**
     * Appended after ASSESS_TIP_LINK for types 107 and 108; only the ASSESS_TIP_LINK part of the
     * combined text gets color, bold and a tap handler.
     */
    private static final String ASSESS_TIP_END = "\u63d0\u4ea4\u8bc4\u4ef7\u540e\uff0c\u5c06\u7ed3\u675f\u672c\u6b21\u670d\u52a1";
    /**
     * Prompt text placed in the DialogWarningBean when the assess link is tapped.
     */
    private static final String ASSESS_CONFIRM = "\u786e\u5b9a\u8981\u53d1\u8d77\u8bc4\u4ef7\uff1f";

    /**
     * Assigned in inflateContentView; it must be set there before bindContentView or
     * layoutDirection use it.
     */
    protected TextView bodyTextView;

    /**
     * Kept as a field because the assess tap handlers read its type when tapped, after
     * bindContentView has returned, so they see whichever attachment was bound last.
     */
    private ServiceTipAttachment tipAttachment;

    public MsgViewHolderServiceTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // Every branch depends on this cast; type 117 later reads the same attachment again as an
        // ImContractExamineAttachment.
        tipAttachment = (ServiceTipAttachment) message.getAttachment();
        layoutDirection();
        TextSpan tipSpan;
        // Gray is the base color; spans for individual types may set their own color over their
        // range.
        bodyTextView.setTextColor(Color.parseColor("#999999"));
        // There is no default branch, so a type not listed sets no new text here.
        switch (tipAttachment.getType()) {
            // Types 103, 104, 106, 109, 114 and 115 build spans without a listener, so they only
            // show text.
            case 103:
                tipSpan = new TextSpan(context, "\u5df2\u7ecf\u63d0\u4ea4\u9700\u6c42\u5f85\u786e\u8ba4\uff0c\u70b9\u51fb\u67e5\u770b\u786e\u8ba4", "#999999", true, true);
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 104:
                tipSpan = new TextSpan(context, "\u9700\u6c42\u8868\u5df2\u67e5\u770b\u786e\u8ba4", "#999999");
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 105:
                // Blue text whose listener opens the coupon screen with this chat's session id.
                tipSpan = new TextSpan(context, "\u5df2\u8d60\u9001\u4f18\u60e0\u5238\u5f85\u9886\u53d6\uff0c\u70b9\u51fb\u9886\u53d6", "#248fff", true, true, new NormalListener() {
                    @Override
                    public void Result(Object result) {
                        AccountCouponActivity.start(context, message.getSessionId());
                    }
                });
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 106:
                tipSpan = new TextSpan(context, "\u5df2\u6210\u529f\u9886\u53d6\u4f18\u60e0\u5238", "#999999");
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 107:
                // The span holds both strings, but the ranges from 0 to ASSESS_TIP_LINK.length()
                // limit color, bold and the clickable underline to the first part; the
                // ASSESS_TIP_END text after it keeps the gray base color.
                tipSpan = new TextSpan(context, ASSESS_TIP_LINK + ASSESS_TIP_END);
                tipSpan.setText_color("#248fff", 0, ASSESS_TIP_LINK.length());
                tipSpan.setTextBold(true, 0, ASSESS_TIP_LINK.length());
                tipSpan.setUnderline(true, 0, ASSESS_TIP_LINK.length(), new NormalListener() {
                    @Override
                    public void Result(Object result) {
                        // The tap submits nothing itself; it asks the assess listener from
                        // MappingUtil to handle a bean holding the confirm prompt and this message
                        // type.
                        DialogWarningBean warningBean = new DialogWarningBean(ASSESS_CONFIRM, true);
                        warningBean.setType(tipAttachment.getType());
                        MappingUtil.getChatServiceAssessRequestListener().requestTip(warningBean);
                    }
                });
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 108:
                // Same span and handler as type 107; the bean differs only by the type it carries.
                tipSpan = new TextSpan(context, ASSESS_TIP_LINK + ASSESS_TIP_END);
                tipSpan.setText_color("#248fff", 0, ASSESS_TIP_LINK.length());
                tipSpan.setTextBold(true, 0, ASSESS_TIP_LINK.length());
                tipSpan.setUnderline(true, 0, ASSESS_TIP_LINK.length(), new NormalListener() {
                    @Override
                    public void Result(Object result) {
                        DialogWarningBean warningBean = new DialogWarningBean(ASSESS_CONFIRM, true);
                        warningBean.setType(tipAttachment.getType());
                        MappingUtil.getChatServiceAssessRequestListener().requestTip(warningBean);
                    }
                });
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 109:
                tipSpan = new TextSpan(context, "\u5df2\u63d0\u4ea4\u8bc4\u4ef7\uff0c\u70b9\u51fb\u67e5\u770b\u8bc4\u4ef7", "#248fff", true, true);
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 115:
                tipSpan = new TextSpan(context, "\u5408\u540c\u5df2\u63d0\u4ea4\u5f85\u786e\u8ba4\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85", "#999999", true, true);
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 116:
                // Posted while binding, not on tap, so it is sent again each time this item is
                // bound.
                LiveEventBus.get("CHAT_CHECK_INPUT_STATE_REQUEST").post(message.getSessionId());
                tipSpan = new TextSpan(context, "\u5408\u540c\u5df2\u901a\u8fc7", "#999999", true, true);
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 117:
                // contract rejected: the attachment carries the reason text
                ImContractExamineAttachment examineAttachment = (ImContractExamineAttachment) message.getAttachment();
                String rejectReason = examineAttachment.getContent();
                tipSpan = new TextSpan(context, rejectReason, "#999999", true, true);
                // Underline and tap cover the whole reason text, drawn in a darker color; the tap
                // posts the session id on the reject channel for listeners elsewhere.
                tipSpan.setUnderline(true, "#333333", 0, rejectReason.length(), new NormalListener() {
                    @Override
                    public void Result(Object result) {
                        LiveEventBus.get("CHAT_CHECK_CONTRACT_STATE_REJECT").post(message.getSessionId());
                    }
                });
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 112:
                // Yellow clickable text whose tap opens the recharge screen, with no session data
                // passed.
                tipSpan = new TextSpan(context, "\u7cfb\u7edf\u5df2\u6210\u529f\u9000\u5e01\uff0c\u70b9\u51fb\u67e5\u770b", "#ffcc00", true, true, new NormalListener() {
                    @Override
                    public void Result(Object result) {
                        WealthRechargeActivity.start(context);
                    }
                });
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 113:
                // Tapping opens the order list screen.
                tipSpan = new TextSpan(context, "\u70b9\u51fb\u524d\u5f80\u8ba2\u5355\u5217\u8868\uff0c\u53ef\u91cd\u65b0\u9009\u62e9\u8001\u5e08", "#ffcc00", true, true, new NormalListener() {
                    @Override
                    public void Result(Object result) {
                        ServiceOrdersArrayActivity.start(context);
                    }
                });
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
            case 114:
                tipSpan = new TextSpan(context, "\u7cfb\u7edf\u9ed8\u8ba4\u8bc4\u4ef7\uff0c\u70b9\u51fb\u67e5\u770b\u8bc4\u4ef7", "#999999", true, true);
                SpanUtil.SpanSimple(bodyTextView, tipSpan);
                break;
        }
        // LinkMovementMethod routes taps to the clickable spans; without it none of the listeners
        // above would fire.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Long press goes to the base class's longClickListener.
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    /**
     * Received messages get the left background with 15dp padding on the left, sent ones the right
     * background with 15dp on the right; the other sides use 10dp, and dip2px converts dp to
     * pixels.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
            bodyTextView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(10));
        } else {
            bodyTextView.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
            bodyTextView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(10), ScreenUtil.dip2px(15), ScreenUtil.dip2px(10));
        }
    }

    @Override
    protected int leftBackground() {
        // Zero for both sides; the visible bubble comes from layoutDirection instead.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
