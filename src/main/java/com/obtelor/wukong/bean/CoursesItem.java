/*
 * Holds one course record, reports its row type to a multi-type list adapter through getItemType,
 * and derives pricing, category and VIP display values from its raw fields. The pricing methods
 * read price and preferPrice, where a preferPrice of -1 marks that no discount applies. Instances
 * can be flattened into an Android Parcel, and the Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.module.resource.base.CommonStateMark;
import com.obtelor.wukong.http.request.CourseRelation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode, toString, a no-arg constructor and an all-fields
 * constructor; the all-fields constructor takes its parameters in field declaration order, so
 * reordering fields changes its signature.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CoursesItem implements CoursesItemHolder, MultiItemEntity, Parcelable {
    private Long id;
    private String title;//标题
    private Long createTime;//创建时间
    private String coverImage;//封面
    private String intro;//描述
    /**
     * getTypeCategory matches this mark's value string against CourseCategory names.
     */
    private CommonStateMark type;
    private VipGradeInfo vip;
    private String content;//内容
    private List<CourseItemType> types;
    private long price;//价格
    private long preferPrice;//优惠价格，-1 表示无优惠
    private Long preferTime;//优惠到期时间
    private Long createUserId;//创建者
    private String createUserName;//创建者名称
    private String createUserAvatar;
    private long sale;
    private long saleTotal;
    private long saleMoney;
    private String url;
    private CommonStateMark checkStatus;
    private String remark;
    /**
     * getItemType treats the item as video only when this mark's value equals "video".
     */
    private CommonStateMark attachmentType;
    private String attachmentUrl;
    private boolean fav;
    private long favCount;
    private boolean bought;
    private boolean liked;
    private long visit;
    private long awesome;
    private boolean enable;
    private List<String> tags;
    private Boolean recommend;//是否推荐
    private Float ratio;//比例

    /**
     * Rebuilds items through the Parcel constructor, so unparcelling is only correct while that
     * constructor mirrors writeToParcel.
     */
    public final static Creator<CoursesItem> CREATOR = new Creator<CoursesItem>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CoursesItem createFromParcel(Parcel in) {
            return new CoursesItem(in);
        }

        public CoursesItem[] newArray(int size) {
            return (new CoursesItem[size]);
        }

    }
            ;

    /**
     * These equal the values getItemType returns: 0 for a normal row and 1 for a video row.
     */
    public static final int normal = 0;
    public static final int video = 1;

    @Override
    public int getItemType() {
        // A null attachmentType or any value other than "video" yields 0; the literals 1 and 0
        // here correspond to video and normal.
        return getAttachmentType() != null && "video".equals(getAttachmentType().getValue()) ? 1 : 0;
    }

    /**
     * Scans the enum linearly; a type value equal to a category's name returns that category,
     * while a null type or no match falls back to book.
     */
    public CourseRelation.CourseCategory getTypeCategory() {
        if (null != type) {
            for (CourseRelation.CourseCategory item : CourseRelation.CourseCategory.values()) {
                if (item.getName().equals(type.getValue())) {
                    return item;
                }
            }
        }
        return CourseRelation.CourseCategory.book;
    }

    public String getVipName() {
        // A missing vip displays as "VIP0", consistent with getVipvalue returning 0 in the same
        // case.
        return null == vip ? "VIP0" : vip.getName();
    }

    public long getVipvalue() {
        return null == vip ? 0 : vip.getValue();
    }

    @Override
    public boolean originalPrice() {
        // True only when preferPrice holds the -1 no-discount marker.
        return -1 == preferPrice;
    }

    @Override
    public boolean isCurrentFree() {
        // Example: price 0 with preferPrice -1 counts as free, and price 100 with preferPrice 0
        // counts as free too.
        return 0 == preferPrice || 0 == price;//当前免费  原价格 or 优惠都免费
    }

    @Override
    public long sellingPrice() {
        // Example: price 100 with preferPrice 80 sells at 80, while preferPrice -1 sells at the
        // full 100.
        return -1 == preferPrice ? price : preferPrice;//有优惠时取优惠价格
    }

    /**
     * Fields are read in the same order writeToParcel writes them; a single mismatch shifts every
     * later read and corrupts the object.
     */
    protected CoursesItem(Parcel in) {
        // readValue pairs with writeValue, so a null boxed id survives the round trip.
        this.id = ((Long) in.readValue((Long.class.getClassLoader())));
        this.title = in.readString();
        this.createTime = ((Long) in.readValue((Long.class.getClassLoader())));
        this.coverImage = in.readString();
        this.intro = in.readString();
        this.type = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.vip = in.readParcelable(VipGradeInfo.class.getClassLoader());
        this.content = in.readString();
        this.types = in.createTypedArrayList(CourseItemType.CREATOR);
        this.price = in.readLong();
        this.preferPrice = in.readLong();
        this.preferTime = ((Long) in.readValue((Long.class.getClassLoader())));
        this.createUserId = ((Long) in.readValue((Long.class.getClassLoader())));
        this.createUserName = in.readString();
        this.createUserAvatar = in.readString();
        this.sale = in.readLong();
        this.saleTotal = in.readLong();
        this.saleMoney = in.readLong();
        this.url = in.readString();
        this.checkStatus = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.remark = in.readString();
        this.attachmentType = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.attachmentUrl = in.readString();
        // Booleans travel as one byte, with any nonzero byte read as true.
        this.fav = in.readByte() != 0;
        this.favCount = in.readLong();
        this.bought = in.readByte() != 0;
        this.liked = in.readByte() != 0;
        this.visit = in.readLong();
        this.awesome = in.readLong();
        this.enable = in.readByte() != 0;
        this.tags = in.createStringArrayList();
        this.recommend = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.ratio = ((Float) in.readValue((Float.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeValue(createTime);
        dest.writeString(coverImage);
        dest.writeString(intro);
        dest.writeParcelable(type, flags);
        dest.writeParcelable(vip, flags);
        dest.writeString(content);
        dest.writeTypedList(types);
        dest.writeLong(price);
        dest.writeLong(preferPrice);
        dest.writeValue(preferTime);
        dest.writeValue(createUserId);
        dest.writeString(createUserName);
        dest.writeString(createUserAvatar);
        dest.writeLong(sale);
        dest.writeLong(saleTotal);
        dest.writeLong(saleMoney);
        dest.writeString(url);
        dest.writeParcelable(checkStatus, flags);
        dest.writeString(remark);
        dest.writeParcelable(attachmentType, flags);
        dest.writeString(attachmentUrl);
        dest.writeByte(fav ? (byte) 1 : (byte) 0);
        dest.writeLong(favCount);
        dest.writeByte(bought ? (byte) 1 : (byte) 0);
        dest.writeByte(liked ? (byte) 1 : (byte) 0);
        dest.writeLong(visit);
        dest.writeLong(awesome);
        dest.writeByte(enable ? (byte) 1 : (byte) 0);
        dest.writeStringList(tags);
        // Both boxed fields go through writeValue, so null stays distinct from false or zero.
        dest.writeValue(recommend);
        dest.writeValue(ratio);
    }
}
