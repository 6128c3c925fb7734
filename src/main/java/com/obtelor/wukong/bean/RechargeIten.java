/*
 * Holds one recharge product entry and moves it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor walk the same thirteen fields in the same order, and
 * Lombok supplies the accessors and the plain constructors.
 */
package com.obtelor.wukong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.resource.base.CommonStateMark;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RechargeIten  implements Parcelable {
    /**
     * 乐观锁
     */
    private int version;

    /**
     * 1 表示删除
     */
    private int removed;

    /**
     * 主键id
     */
    private Long id;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 平台
     */
    private CommonStateMark platform;

    /**
     * 商品名称
     */
    private String name;

    /**
     * 原价
     */
    private long price;

    /**
     * 折扣价
     */
    private long actually;

    /**
     * 赠送
     */
    private long gift;

    /**
     * 列表排序
     */
    private int  queue;

    /**
     * true 为生效状态
     */
    private boolean enable;

    /**
     * 销售数量
     */
    private long saleCount;
    boolean select;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.removed);
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        dest.writeParcelable(this.platform, flags);
        dest.writeString(this.name);
        dest.writeLong(this.price);
        dest.writeLong(this.actually);
        dest.writeLong(this.gift);
        dest.writeInt(this.queue);
        // Booleans are written as a single byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.saleCount);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Adding a field means inserting a write and a read at the same position in both methods,
     * otherwise every later field is read from the wrong offset.
     */
    protected RechargeIten(Parcel in) {
        this.version = in.readInt();
        this.removed = in.readInt();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        // Needs the CommonStateMark class loader because writeParcelable stored the class name; a
        // null platform reads back as null.
        this.platform = in.readParcelable(CommonStateMark.class.getClassLoader());
        this.name = in.readString();
        this.price = in.readLong();
        this.actually = in.readLong();
        this.gift = in.readLong();
        this.queue = in.readInt();
        this.enable = in.readByte() != 0;
        this.saleCount = in.readLong();
        this.select = in.readByte() != 0;
    }

    /**
     * The framework locates this field by name to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<RechargeIten> CREATOR = new Creator<RechargeIten>() {
        @Override
        public RechargeIten createFromParcel(Parcel source) {
            return new RechargeIten(source);
        }

        @Override
        public RechargeIten[] newArray(int size) {
            return new RechargeIten[size];
        }
    };
}
