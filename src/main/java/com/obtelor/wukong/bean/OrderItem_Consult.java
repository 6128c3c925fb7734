/*
 * Holds a consult order, made up of three UserBaseDetail people, ids, times, amounts and status
 * text, and moves it through Android Parcels. It also serves as a multi-type list entry through
 * FickleMultiItemEntity. Every value is written in writeToParcel and read back in the Parcel
 * constructor in exactly the same sequence. The CREATOR uses that constructor to rebuild instances
 * and arrays.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.QuickUtil.FickleMultiItemEntity;
import com.obtelor.wukong.activity.UserBaseDetail;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderItem_Consult implements Parcelable, FickleMultiItemEntity {
    private int version;
    private int deleted;
    private Long id;
    private Long createTime;
    private UserBaseDetail customer;
    private String orderNo;
    private Long orderTime;
    private String note;
    private UserBaseDetail salesman;// 销售
    private String consultProduct;// 咨询产品
    private Long serviceId;
    private Long discountId;
    /**
     * amount and deductAmount are primitive longs, so they default to 0 and can never be null,
     * unlike the boxed Long fields.
     */
    private long amount;
    private long deductAmount;
    private UserBaseDetail teacher;// 教师
    private Long serviceAreaId;// 服务域
    private Long dockedTime;

    private String orderStatus;// 订单状态
    private String contractStatus;// 签约状态

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.deleted);
        // Boxed Longs go through writeValue, which tags null, while primitive fields use writeInt
        // or writeLong with no tag.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        // writeParcelable marks a null user, so readParcelable returns null for a missing
        // customer, salesman or teacher.
        dest.writeParcelable(this.customer, flags);
        dest.writeString(this.orderNo);
        dest.writeValue(this.orderTime);
        dest.writeString(this.note);
        dest.writeParcelable(this.salesman, flags);
        dest.writeString(this.consultProduct);
        dest.writeValue(this.serviceId);
        dest.writeValue(this.discountId);
        dest.writeLong(this.amount);
        dest.writeLong(this.deductAmount);
        dest.writeParcelable(this.teacher, flags);
        dest.writeValue(this.serviceAreaId);
        dest.writeValue(this.dockedTime);
        dest.writeString(this.orderStatus);
        dest.writeString(this.contractStatus);
    }

    /**
     * Reads must mirror writeToParcel field for field. Adding a field to only one side shifts
     * every later read onto the wrong bytes.
     */
    protected OrderItem_Consult(Parcel in) {
        this.version = in.readInt();
        this.deleted = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        // The UserBaseDetail class loader lets the Parcel find that class when it rebuilds the
        // nested object.
        this.customer = in.readParcelable(UserBaseDetail.class.getClassLoader());
        this.orderNo = in.readString();
        this.orderTime = (Long) in.readValue(Long.class.getClassLoader());
        this.note = in.readString();
        this.salesman = in.readParcelable(UserBaseDetail.class.getClassLoader());
        this.consultProduct = in.readString();
        this.serviceId = (Long) in.readValue(Long.class.getClassLoader());
        this.discountId = (Long) in.readValue(Long.class.getClassLoader());
        this.amount = in.readLong();
        this.deductAmount = in.readLong();
        this.teacher = in.readParcelable(UserBaseDetail.class.getClassLoader());
        this.serviceAreaId = (Long) in.readValue(Long.class.getClassLoader());
        this.dockedTime = (Long) in.readValue(Long.class.getClassLoader());
        this.orderStatus = in.readString();
        this.contractStatus = in.readString();
    }

    public static final Creator<OrderItem_Consult> CREATOR = new Creator<OrderItem_Consult>() {
        @Override
        public OrderItem_Consult createFromParcel(Parcel source) {
            return new OrderItem_Consult(source);
        }

        @Override
        public OrderItem_Consult[] newArray(int size) {
            return new OrderItem_Consult[size];
        }
    };

    @Override
    public int getItemType() {
        // Every instance reports item type 1, whatever its data.
        return 1;
    }

    @Override
    public void setItemType(int itemType) {

    }
}
