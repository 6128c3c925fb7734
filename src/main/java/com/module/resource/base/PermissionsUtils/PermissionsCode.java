package com.module.resource.base.PermissionsUtils;

/**
 * 文件描述：PermissionsCode
 */
public class PermissionsCode {

    /**permissions*/
    public class PermissionsRequest{

        /**储存*/
        public static final int PERMISSIONS_STORAGE_REQUEST = 6001;
        /**照相*/
        public static final int PERMISSIONS_CAMERA_REQUEST = 6002;
        /**录像*/
        public static final int PERMISSIONS_VIDEO_REQUEST = 6003;
        /**定位*/
        public static final int PERMISSIONS_LOCATION_REQUEST = 6020;
    }

    /**activity*/
    public class ActivityRequest{

        /**储存*/
        public static final int RESULT_STORAGE_REQUEST = 7001;
        /**照相*/
        public static final int RESULT_CAMERA_REQUEST = 7002;
        /**录像*/
        public static final int RESULT_VIDEO_REQUEST = 7003;
        /**合同参照身份证照相*/
        public static final int AGREEMENT_CONTRACT_IDCARD_A = 7010;
        /**合同参照身份证相册*/
        public static final int AGREEMENT_CONTRACT_IDCARD_B = 7011;
        /**定位*/
        public static final int RESULT_LOCATION_REQUEST = 7020;
    }

}
