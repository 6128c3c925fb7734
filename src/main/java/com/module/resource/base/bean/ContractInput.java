/*
 * Holds one contract record that the app passes between Android components as a Parcelable. Fields
 * are filled either through the constructors and setters or by reading a Parcel. writeToParcel and
 * the Parcel constructor must walk the twelve fields in the same order, because a Parcel is read
 * back by position, not by name.
 */
package com.module.resource.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service order's contract: the order fields the client fills in ({@link #setBase}), the signer
 * ({@link #setUser}, ID card photos) and what the server keeps (status AUDITING / PASSED / REJECT,
 * type text, contract image).
 */
public class ContractInput implements Parcelable {
    private String order_id;
    /**
     * A boxed Long so the time can be null, which is why it travels through writeValue/readValue
     * instead of writeLong.
     */
    private Long order_time;
    private String service_id;
    private String service_title;
    private String contract_id;
    private String teacher_id;

    private String realName;
    private String idNumber;
    private String imgUrl;
    private String[] imgUrls;
    /**
     * status and typeText have no setters; in this class they are only assigned by the Parcel
     * constructor, so an instance built with new keeps them null.
     */
    private String status;
    private String typeText;

    public ContractInput() {
    }

    /**
     * Leaves teacher_id, the signer and the images null; setBase assigns the same five fields plus
     * teacher_id.
     */
    public ContractInput(String order_id, Long order_time, String service_id, String service_title, String contract_id) {
        this.order_id = order_id;
        this.order_time = order_time;
        this.service_id = service_id;
        this.service_title = service_title;
        this.contract_id = contract_id;
    }

    public void setBase(String order_id, Long order_time, String service_id, String service_title, String contract_id, String teacher_id) {
        this.order_id = order_id;
        this.order_time = order_time;
        this.service_id = service_id;
        this.service_title = service_title;
        this.contract_id = contract_id;
        this.teacher_id = teacher_id;
    }

    public void setUser(String realName, String idNumber) {
        this.realName = realName;
        this.idNumber = idNumber;
    }

    public String getOrder_id() {
        return order_id;
    }

    public Long getOrder_time() {
        return order_time;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_title() {
        return service_title;
    }

    public String getContract_id() {
        return contract_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeText() {
        return typeText;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods, or every later field is read shifted by one.
     */
    protected ContractInput(Parcel in) {
        order_id = in.readString();
        order_time = (Long) in.readValue(Long.class.getClassLoader());
        service_id = in.readString();
        service_title = in.readString();
        contract_id = in.readString();
        teacher_id = in.readString();
        realName = in.readString();
        idNumber = in.readString();
        imgUrl = in.readString();
        // createStringArray pairs with writeStringArray and gives back null when a null array was
        // written.
        imgUrls = in.createStringArray();
        status = in.readString();
        typeText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeValue(order_time);
        dest.writeString(service_id);
        dest.writeString(service_title);
        dest.writeString(contract_id);
        dest.writeString(teacher_id);
        dest.writeString(realName);
        dest.writeString(idNumber);
        dest.writeString(imgUrl);
        dest.writeStringArray(imgUrls);
        dest.writeString(status);
        dest.writeString(typeText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it must stay
     * public static final and be named CREATOR.
     */
    public static final Creator<ContractInput> CREATOR = new Creator<ContractInput>() {
        @Override
        public ContractInput createFromParcel(Parcel in) {
            return new ContractInput(in);
        }

        @Override
        public ContractInput[] newArray(int size) {
            return new ContractInput[size];
        }
    };
}
