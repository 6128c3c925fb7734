/*
 * Shows a shared item as a card with a cover image, a title and a "#" tab label, and opens a
 * screen matching the item's redirect type when the card is tapped. bindContentView fills the
 * views and maps the raw redirect type through MessageModel.conversionType, hiding the label when
 * that gives null. onItemClick repeats the mapping and dispatches on the resulting AdRedirectType,
 * passing the attachment's url as the resource id. Taps act only on received messages and pass
 * through SingleClickUtil first.
 */
package com.obtelor.wukong.nim.session.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.rcui.RCImageView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.activity.AuxiliaryTools;
import com.obtelor.wukong.activity.LiveBuyActivity;
import com.obtelor.wukong.activity.detail_loading.LoadingToolInfoActivity;
import com.obtelor.wukong.utils.GlideUtils;
import com.obtelor.wukong.web.CourseDetailsWebActivity;
import com.obtelor.wukong.web.EntityActiveEnrollActivity;
import com.obtelor.wukong.web.WebNormalActivity;
import com.netease.nim.uikit.communal.extension.ImShareAttachment;
import com.netease.nim.uikit.nim.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.yirong.AdRedirectType;
import com.netease.nim.uikit.yirong.MessageModel;

/**
 * 分享消息
 */

public class MsgViewHolderShare extends MsgViewHolderBase {

    /**
     * Found by inflateContentView from the share layout.
     */
    public RCImageView shareCover;
    public TextView shareTitle;
    public TextView shareLabel;

    /**
     * Set in bindContentView and read by onItemClick, so a tap uses the message that was bound
     * last.
     */
    private ImShareAttachment shareAttachment;

    public MsgViewHolderShare(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_item_im_message_share_chat;
    }

    @Override
    protected void inflateContentView() {
        shareCover = view.findViewById(R.id.view_item_im_message_share_chat_cover);
        shareTitle = view.findViewById(R.id.view_item_im_message_share_chat_title);
        shareLabel = view.findViewById(R.id.view_item_im_message_share_chat_label);
    }

    @Override
    protected void bindContentView() {
        shareAttachment = (ImShareAttachment) message.getAttachment();
        GlideUtils.load(shareAttachment.getImage(), shareCover);
        shareTitle.setText(shareAttachment.getTitle());
        // A null result means the raw redirect type has no matching AdRedirectType; the label is
        // then hidden.
        AdRedirectType redirectType = MessageModel.conversionType(shareAttachment.getRedirectType());
        if (redirectType != null) {
            // Joins "#" and the tab name through the splicing_string format resource.
            String label = context.getString(R.string.splicing_string, "#", redirectType.getTabName());
            shareLabel.setText(label);
            shareLabel.setVisibility(View.VISIBLE);
        } else {
            shareLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick(View v) {
        // Ignores a tap that SingleClickUtil does not count as a single click, so a quick repeat
        // does not start a second screen.
        if (!SingleClickUtil.isSingleClick(v)) {
            return;
        }
        // On sent messages a tap does nothing.
        if (isReceivedMessage()) {
            // The url field is used as the resource id for every target screen.
            String resourceId = shareAttachment.getUrl();
            AdRedirectType type = MessageModel.conversionType(shareAttachment.getRedirectType());
            // An unmapped redirect type opens nothing.
            if (type != null) {
                switch (type) {
                    // For tool and guide, an empty id opens the general tool screen with the type
                    // stored under "tool_type", while a non-empty id opens the loader for that one
                    // item.
                    case tool:
                        Bundle bundle1 = new Bundle();
                        AuxiliaryTools.ToolType toolType1 = AuxiliaryTools.ToolType.tool;
                        if (StringUtils.isNullOrEmpty(resourceId)) {
                            bundle1.putSerializable("tool_type", toolType1);
                            AuxiliaryTools.startAuxiliary(context, bundle1);
                        } else {
                            LoadingToolInfoActivity.start(context, toolType1, resourceId);
                        }
                        break;
                    case guide:
                        Bundle bundle2 = new Bundle();
                        AuxiliaryTools.ToolType toolType2 = AuxiliaryTools.ToolType.guide;
                        if (StringUtils.isNullOrEmpty(resourceId)) {
                            bundle2.putSerializable("tool_type", toolType2);
                            AuxiliaryTools.startAuxiliary(context, bundle2);
                        } else {
                            LoadingToolInfoActivity.start(context, toolType2, resourceId);
                        }
                        break;
                    // Course, tech and news share one detail web screen; here and in the cases
                    // below, an empty id means the tap does nothing.
                    case course:
                    case tech:
                    case news:
                        if (!StringUtils.isNullOrEmpty(resourceId)) {
                            CourseDetailsWebActivity.start(context, resourceId);
                        }
                        break;
                    case live:
                        if (!StringUtils.isNullOrEmpty(resourceId)) {
                            LiveBuyActivity.start(context, resourceId);
                        }
                        break;
                    // A url share opens the plain web screen with the resource id as its address.
                    case url:
                        if (!StringUtils.isNullOrEmpty(resourceId)) {
                            WebNormalActivity.start(context, resourceId);
                        }
                        break;
                    case activity:
                        if (!StringUtils.isNullOrEmpty(resourceId)) {
                            EntityActiveEnrollActivity.start(context, resourceId);
                        }
                        break;
                }
            }
        }
    }
}
