/*
 * Holds one message's type code, text, image, redirect key and url, plus a local invalid flag, and
 * converts it to other forms. extension() flattens the fields into a string-keyed map and skips
 * empty ones. conversionType() turns a redirect key into an AdRedirectType, and tipContent() picks
 * a TipBean label from the type code. writeToParcel and the Parcel constructor must keep the same
 * field order, because a Parcel is read back by position.
 */
package com.netease.nim.uikit.yirong;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.king.module.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：消息实体类
 */

public class MessageModel implements Parcelable, Serializable {

    private static final String TAG = "MessageModel";
    private int type;        //消息类型
    private String title;   //消息标题
    private String content; //消息内容
    private String image;   //图片地址
    private String redirectType; //跳转type
    private String url;     //h5地址

    //本地无效标记
    private boolean invalid;

    /**
     * Rebuilds instances through the protected Parcel constructor when Android unparcels this
     * type.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    public MessageModel(int type) {
        this.type = type;
    }

    public MessageModel(int type, String title, String content, String image, String redirectType, String url) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.image = image;
        this.redirectType = redirectType;
        this.url = url;
    }

    /**
     * Maps a redirect key to its enum constant by exact, case-sensitive name. Null, empty or
     * unknown keys return null, and unknown ones also print the stack trace, so callers must
     * handle null.
     */
    public static AdRedirectType conversionType(String type) {
        Log.i(TAG, "conversionType: type = " + type);
        if (StringUtils.isNullOrEmpty(type)) {
            return null;
        }
        try {
            return AdRedirectType.valueOf(type);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new map on each call. The type is always present, while the text fields appear only
     * when they are non-empty. The invalid flag is never included.
     */
    public Map<String, Object> extension() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        if (!StringUtils.isNullOrEmpty(title)) {
            map.put("title", title);
        }
        if (!StringUtils.isNullOrEmpty(content)) {
            map.put("content", content);
        }
        if (!StringUtils.isNullOrEmpty(image)) {
            map.put("image", image);
        }
        // Only null is skipped here, so an empty redirectType still goes into the map, unlike the
        // other text fields.
        if (redirectType != null) {
            map.put("redirectType", redirectType);
        }
        if (!StringUtils.isNullOrEmpty(url)) {
            map.put("url", url);
        }
        return map;
    }

    /**
     * Starts from content, or from a fixed fallback label when content is empty, and replaces that
     * for known type codes. For example, type 101 gives a fixed label with colour #ffcc00, while
     * type 111 has no case and keeps the content-based default.
     */
    public TipBean tipContent() {
        TipBean tipce = new TipBean(!StringUtils.isNullOrEmpty(content) ? content : "提示消息");
        switch (type) {
            case 101:
                tipce = new TipBean("您收到一条客服评价", Color.parseColor("#ffcc00"));
                break;
            case 102:
                tipce = new TipBean("您收到一条服务评价", Color.parseColor("#ffcc00"));
                break;
            case 103:
                tipce = new TipBean("您的需求表已成功提交");
                break;
            case 104:
                tipce = new TipBean("您的需求表已查看");
                break;
            case 105:
                tipce = new TipBean("优惠券待领取", Color.parseColor("#ffcc00"));
                break;
            case 106:
                tipce = new TipBean("优惠券已领取");
                break;
            case 107:
                tipce = new TipBean("请对本次服务做出评价", Color.parseColor("#ffcc00"));
                break;
            // Codes 107 and 108 produce the same label and colour.
            case 108:
                tipce = new TipBean("请对本次服务做出评价", Color.parseColor("#ffcc00"));
                break;
            case 109:
                tipce = new TipBean("感谢您对本次服务做出评价");
                break;
            case 110:
                tipce = new TipBean("您驳回了本次评价");
                break;
            case 115:
                tipce = new TipBean("合同已提交");
                break;
            case 116:
                tipce = new TipBean("合同已通过");
                break;
            case 117:
                tipce = new TipBean("合同已驳回");
                break;
            default:
                break;
        }
        return tipce;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public MessageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because values are read
        // back by position. A new field has to be added to both methods in the same place.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.redirectType);
        dest.writeString(this.url);
        // The boolean is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.invalid ? (byte) 1 : (byte) 0);
    }

    protected MessageModel(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.redirectType = in.readString();
        this.url = in.readString();
        this.invalid = in.readByte() != 0;
    }
}
