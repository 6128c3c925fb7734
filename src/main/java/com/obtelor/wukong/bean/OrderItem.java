/*
 * Holds one order record (buyer, teacher, service, price, subsidy, an extra payload and a status
 * mark) and carries it between Android components as a Parcelable. It also serves as an entry in a
 * multi-item list. Lombok generates the accessors, equals/hashCode and both public constructors.
 * writeToParcel and the Parcel constructor must list fields in the same order, because a Parcel is
 * read back in sequence with no field names.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;
import com.module.resource.base.QuickUtil.FickleMultiItemEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderItem implements Parcelable, FickleMultiItemEntity {
    private Long id;
    private Long number;
    private Long createTime;
    private Long userId;
    private String userName;
    private String userAvatar;
    private String mobile;
    private Long teacherId;
    private String teacherName;
    private Long serviceId;
    private String serviceName;
    private String serviceIntro;
    /**
     * 价格.
     */
    private long price;
    /**
     * 附加数据.
     */
    private OrderItemExtra extra;
    /**
     * 补贴.
     */
    private long subsidy;

    private CommonStateMark status;

    private Long updateTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed Longs go through writeValue, which writes a type tag first, so a null id or time
        // is restored as null instead of failing.
        dest.writeValue(this.id);
        dest.writeValue(this.number);
        dest.writeValue(this.createTime);
        dest.writeValue(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        dest.writeString(this.mobile);
        dest.writeValue(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeValue(this.serviceId);
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceIntro);
        // Price and subsidy are primitives written with writeLong, so an unset value travels as 0
        // rather than null.
        dest.writeLong(this.price);
        // Nested parcelables are written with their class name, so the reader can rebuild the
        // OrderItemExtra and CommonStateMark objects.
        dest.writeParcelable(this.extra, flags);
        dest.writeLong(this.subsidy);
        dest.writeParcelable(this.status, flags);
        dest.writeValue(this.updateTime);
    }

    /**
     * Reads every field in exactly the order writeToParcel wrote them. A new field must be added
     * at the same position in both methods, or every later field is read from the wrong bytes.
     */
    protected OrderItem(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.number = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.mobile = in.readString();
        this.teacherId = (Long) in.readValue(Long.class.getClassLoader());
        this.teacherName = in.readString();
        this.serviceId = (Long) in.readValue(Long.class.getClassLoader());
        this.serviceName = in.readString();
        this.serviceIntro = in.readString();
        this.price = in.readLong();
        this.extra = in.readParcelable(OrderItemExtra.class.getClassLoader());
        this.subsidy = in.readLong();
        this.status = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks up this static field by name to rebuild single items and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getItemType() {
        // Every order reports item type 0, so a multi-type list adapter renders all orders with
        // one layout.
        return 0;
    }

    @Override
    public void setItemType(int itemType) {

    }
}
