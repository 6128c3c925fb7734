/*
 * Static builders for account endpoints. Each one fills a new TkHttpParams, serialises it with
 * builder() or builder(true), posts the JSON to a path from RequestPathBranch, and unwraps the
 * TkApiResult envelope through CallClazzProxy into the data type. Because builder adds the stored
 * token whenever an account exists, even the registration and login calls carry it. Each
 * Observable subscribes on the io scheduler, so moving results to the UI thread is left to the
 * caller. Neither enum is read by any method in this class.
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.king.module.frame.utils.StringUtils;
import com.module.resource.base.utils.SystemInfoUtils;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.LoginHistory;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.obtelor.wukong.nimlive.util.sys.AndTools;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AccountRelation {
    private static final String TAG = "AccountRelation";
    public enum AccountType {
        mine, // 全部用户
        staff, // 企业员工
        user, // 普通用户
        teacher, // 老师
        official, // 运营, 运营管理
        salesman, // 销售
        cs, // 客服
    }

    public enum UserType {
        mine, // 自己
        otherUser, // 其他用户
        teacher, // 老师
    }

    public static final String INTENT_EXTRAS_DETAIL = "intent_extras_detail";

    /**
     * 获取验证码
     * @param phoneNumber
     * @return
     */
    public static Observable<String> phoneCodeGet(String phoneNumber) {
        // Sent through builder(), so if an account is already stored, its token and loginUser go
        // along with this code request.
        TkHttpParams param = new TkHttpParams();
        // A null or empty number is dropped by putParameter, and the request still goes out with
        // only the common fields.
        param.putParameter("mobile", phoneNumber);
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.phoneCodeGet.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 验证邀请码是否有效
     * @param inviteCode
     * @return
     */
    public static Observable<Boolean> checkInviteCode(String inviteCode) {
        TkHttpParams param = new TkHttpParams();
        // The code is sent under inviteUserId, the same key that registerPhone and
        // findBindInviteCode use.
        param.putParameter("inviteUserId", inviteCode);
        return EasyHttp.<TkApiResult<Boolean>>post(RequestPathBranch.checkInviteCode.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<Boolean>, Boolean>(Boolean.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 手机号注册验证
     * @param phoneNumber
     * @return
     */
    public static Observable<Boolean> phoneRegisterCheck(String phoneNumber) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("mobile", phoneNumber);
        // The server's data field is unwrapped to a Boolean by CallClazzProxy with Boolean.class.
        return EasyHttp.<TkApiResult<Boolean>>post(RequestPathBranch.phoneRegisterCheck.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<Boolean>, Boolean>(Boolean.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 手机注册
     * @param phoneNumber
     * @param verifyCode
     * @param password
     * @param password2
     * @param inviteCode
     * @param province
     * @param city
     * @return
     */
    public static Observable<AccountInfo> registerPhone(String phoneNumber,
                                                        String verifyCode,
                                                        String password,
                                                        String password2,
                                                        String inviteCode,
                                                        String province,
                                                        String city
    ) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("mobile", phoneNumber);
        param.putParameter("validationCode", verifyCode);
        param.putParameter("password", password);
        param.putParameter("password2", password2);
        // The device id goes out twice: here as "device", and again as "device_id" when putCommon
        // runs inside builder.
        param.putParameter("device", AndTools.getDeviceId());
        // Brand and model are joined by a colon; for example, brand "B" and model "M1" give
        // "B:M1".
        param.putParameter("deviceName", SystemInfoUtils.getBrandName() + ":" + SystemInfoUtils.getModelName());
        param.putParameter("province", province);
        param.putParameter("city", city);
        // This field uses the raw put, which skips the emptiness check, so the guard here keeps a
        // null or empty code out of the body.
        if (!StringUtils.isNullString(inviteCode)) {
            param.put("inviteUserId", inviteCode);
        }

        // The data is parsed as AccountInfo. Nothing in this class writes it to AccountHolder;
        // storing the new account is the caller's job.
        return EasyHttp.<TkApiResult<AccountInfo>>post(RequestPathBranch.phoneRegister.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<AccountInfo> phoneLogin(String phoneNumber,
                                                     String password,
                                                     String province,
                                                     String city
    ) {
        // Sends the same device and location fields as registerPhone, but without a verification
        // code.
        TkHttpParams param = new TkHttpParams();
        param.putParameter("mobile", phoneNumber);
        param.putParameter("password", password);
        param.putParameter("device", AndTools.getDeviceId());
        param.putParameter("deviceName", SystemInfoUtils.getBrandName() + ":" + SystemInfoUtils.getModelName());
        param.putParameter("province", province);
        param.putParameter("city", city);

        return EasyHttp.<TkApiResult<AccountInfo>>post(RequestPathBranch.phoneLogin.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<String> accountLogout(String targetId) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("targetId", targetId);
        // builder(true) behaves the same as builder(), since the no-argument form passes true.
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.accountLogout.getValue())
                .upJson(param.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 微信登录
     * @param gender 性别
     * @param headImgUrl 头像地址
     * @param nickname 名称
     * @param openId 唯一标识
     * @param unionId 平台标识
     * @return
     */
    public static Observable<AccountInfo> weChatLogin(String gender,
                                                      String headImgUrl,
                                                      String nickname,
                                                      String openId,
                                                      String unionId //微信平台标识，暂不使用
    ) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("gender", gender);
        param.putParameter("headImgUrl", headImgUrl);
        param.putParameter("nickname", nickname);
        param.putParameter("openId", openId);
        param.putParameter("openId", openId);

        // As with phoneLogin, the response data is unwrapped into AccountInfo.
        return EasyHttp.<TkApiResult<AccountInfo>>post(RequestPathBranch.weChatLogin.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {

                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 历史登录
     * @param limit
     * @param page
     * @return
     */
    public static Observable<List<LoginHistory>> getLoginHistory(int limit, int page) {
        TkHttpParams param = new TkHttpParams();
        // int arguments box to Integer and use the Object overload, so 0 is still sent. For
        // example, limit 20 and page 1 add "limit":20,"page":1.
        param.putParameter("limit", limit);
        param.putParameter("page", page);
        return EasyHttp.<TkApiResult<List<LoginHistory>>>post(RequestPathBranch.getLoginHistory.getValue())
                .upJson(param.builder(true))
                .execute(new CallClazzProxy<TkApiResult<List<LoginHistory>>, List<LoginHistory>>(new TypeToken<List<LoginHistory>>() {
                }.getType()) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改用户信息
     * @return
     */
    public static Observable<AccountInfo> accountUpdate(String alipay,
                                                        String bankNo,
                                                        String birthplace,
                                                        String city,
                                                        String education,
                                                        String email,
                                                        String gender,
                                                        String hobby,
                                                        String intro,
                                                        String jobPosition,
                                                        String latitude,
                                                        String longitude,
                                                        String mobile,
                                                        String province,
                                                        String sign,
                                                        String trueAvatar,
                                                        String trueName,
                                                        String wxAccount,
                                                        String wxAvatar,
                                                        String wxName,
                                                        String wxQrCodeUrl
    ) {
        // Every field here goes through the String overload, so passing null or "" leaves that key
        // out of the body rather than sending an empty value.
        TkHttpParams param = new TkHttpParams();
        param.putParameter("alipay", alipay);
        param.putParameter("bankNo", bankNo);
        param.putParameter("birthplace", birthplace);
        param.putParameter("city", city);
        param.putParameter("education", education);
        param.putParameter("email", email);
        param.putParameter("gender", gender);
        param.putParameter("hobby", hobby);
        param.putParameter("intro", intro);
        param.putParameter("jobPosition", jobPosition);
        // Latitude and longitude are sent as JSON strings, not numbers.
        param.putParameter("latitude", latitude);
        param.putParameter("longitude", longitude);
        param.putParameter("mobile", mobile);
        param.putParameter("province", province);
        param.putParameter("sign", sign);
        param.putParameter("trueAvatar", trueAvatar);
        param.putParameter("trueName", trueName);
        param.putParameter("wxAccount", wxAccount);
        param.putParameter("wxAvatar", wxAvatar);
        param.putParameter("wxName", wxName);
        param.putParameter("wxQrCodeUrl", wxQrCodeUrl);

        return EasyHttp.<TkApiResult<AccountInfo>>post(RequestPathBranch.accountUpdate.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 重置用户密码
     * @return
     */
    public static Observable<AccountInfo> accountPasswordReset(String mobile,
                                                               String newPwd,
                                                               String newPwd2,
                                                               String validationCode
    ) {
        TkHttpParams param = new TkHttpParams();
        // These four fields use the raw put, so putParameter's null and emptiness check does not
        // apply to them.
        param.put("mobile", mobile);
        param.put("newPwd", newPwd);
        param.put("newPwd2", newPwd2);
        param.put("validationCode", validationCode);

        return EasyHttp.<TkApiResult<AccountInfo>>post(RequestPathBranch.accountPasswordReset.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取用户信息
     * @return
     */
    public static Observable<AccountInfo> accountMeDetail() {
        // No fields of its own; the body holds only the common fields, and the token from
        // putCommon is what ties the request to an account.
        TkHttpParams param = new TkHttpParams();

        return EasyHttp.<TkApiResult<AccountInfo>>post(RequestPathBranch.getAccountDetail.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<TeacherDetail> getTeacherDetail(String targetId) {
        TkHttpParams param = new TkHttpParams();
        // targetId uses the raw put here, while getOtherUserInfo passes its id through
        // putParameter's emptiness check.
        param.put("targetId", targetId);
        return EasyHttp.<TkApiResult<TeacherDetail>>post(RequestPathBranch.getTeacherDetail.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<TeacherDetail>, TeacherDetail>(TeacherDetail.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取老师或其他用户详情
     * @return
     */
    public static Observable<AccountInfo> getOtherUserInfo(String targetId) {
        TkHttpParams param = new TkHttpParams();
        // An empty targetId is dropped, leaving a body with only the common fields.
        param.putParameter("targetId", targetId);
        return EasyHttp.<TkApiResult<AccountInfo>>post(RequestPathBranch.getOtherUserInfo.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改用户密码
     * @param newPwd
     * @param newPwd2
     * @param oldPwd
     * @return
     */
    public static Observable<AccountInfo> accountPasswordUpdate(String newPwd,
                                                               String newPwd2,
                                                               String oldPwd
    ) {
        TkHttpParams param = new TkHttpParams();
        // Each password field is dropped when empty, so an empty argument leaves its key out of
        // the body.
        param.putParameter("newPwd", newPwd);
        param.putParameter("newPwd2", newPwd2);
        param.putParameter("oldPwd", oldPwd);

        return EasyHttp.<TkApiResult<AccountInfo>>post(RequestPathBranch.accountPasswordUpdate.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {

                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 根据手机号激活
     * @param mobile 请求手机号
     * @param validationCode 验证码
     * @return
     */
    public static Observable<String> findBindMobile(String mobile,
                                                    int validationCode
    ) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("mobile", mobile);
        // The int code is sent as a JSON number. An int keeps no leading zeros, so a code entered
        // as "0123" is sent as 123.
        param.putParameter("validationCode", validationCode);

        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.findBindMobile.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 新用户绑定老用户
     * @param inviteUserId 邀请码
     * @return
     */
    public static Observable<String> findBindInviteCode(
                                            String inviteUserId
    ) {
        TkHttpParams param = new TkHttpParams();
        // The same inviteUserId key as checkInviteCode; an empty value is dropped.
        param.putParameter("inviteUserId", inviteUserId);

        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.findBindInviteCode.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 微信 => 手机号码
     * 微信登录
     * @param gender 性别
     * @param headImgUrl 头像地址
     * @param nickname 名称
     * @param openId 唯一标识
     * @param unionId 平台标识
     * @return
     */
    public static Observable<String> getLoginHistory(String gender,
                                                        String headImgUrl,
                                                        String nickname,
                                                        Long openId,
                                                        Long unionId
    ) {
        // Shares its name with the paged history call; the five-argument signature selects this
        // one, and it posts to fromBindWeChat.
        TkHttpParams param = new TkHttpParams();
        param.putParameter("gender", gender);
        param.putParameter("headImgUrl", headImgUrl);
        param.putParameter("nickname", nickname);
        // openId and unionId are Long, so they take the Object overload, which drops only null;
        // any number, including 0, is sent.
        param.putParameter("openId", openId);
        param.putParameter("unionId", unionId);

        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.fromBindWeChat.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取用户列表
     * @param app // 应用 管理后台 admin 老师端 teacher app移动端wukong
     * @param auditionUserId // 试听人id
     * @param departmentId // 部门Id
     * @param enable -1所有 0禁用 1启用 是否启用
     * @param inviteUserId // 被邀请人id
     * @param jobLeave -1 全部;0在职;1离职
     * @param keyword // 搜索名字
     * @param mobile // 搜索手机
     * @param parentUserId // 上级id
     * @param role // 用户角色
     * @param roleGroupId // 角色组id
     * @param targetUserId // 用户id
     * @param limit
     * @param page
     * @return
     */
    public static Observable<List<AccountInfo>> getUerArray(String app,
                                                     Long auditionUserId,
                                                     Long departmentId,
                                                     int enable,
                                                     Long inviteUserId,
                                                     int jobLeave,
                                                     String keyword,
                                                     String mobile,
                                                     Long parentUserId,
                                                     String role,
                                                     Long roleGroupId,
                                                     Long targetUserId,
                                                     int limit,
                                                     int page
    ) {
        TkHttpParams param = new TkHttpParams();
        // putCommon runs later inside builder and writes its own "app" entry under this same key.
        param.putParameter("app", app);
        param.putParameter("auditionUserId", auditionUserId);
        param.putParameter("departmentId", departmentId);
        // enable and jobLeave are primitives, so they are always sent; -1 asks for all values.
        param.putParameter("enable", enable);
        param.putParameter("inviteUserId", inviteUserId);
        param.putParameter("jobLeave", jobLeave);
        param.putParameter("keyword", keyword);
        param.putParameter("mobile", mobile);
        param.putParameter("parentUserId", parentUserId);
        param.putParameter("role", role);
        param.putParameter("roleGroupId", roleGroupId);
        param.putParameter("targetUserId", targetUserId);
        // limit and page are likewise always present, e.g. 20 and 1 become "limit":20,"page":1.
        param.putParameter("limit", limit);
        param.putParameter("page", page);

        return EasyHttp.<TkApiResult<List<AccountInfo>>>post(RequestPathBranch.getUerArray.getValue())
                .upJson(param.builder())
                .execute(new CallClazzProxy<TkApiResult<List<AccountInfo>>, List<AccountInfo>>(new TypeToken<List<AccountInfo>>() {
                }.getType()) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改我给用户的备注
     */
    public static Observable<String> getUserNote(String content,
                                              Long targetId
    ) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("content", content);
        // A null targetId is dropped, so the body then carries only content and the common fields.
        param.putParameter("targetId", targetId);

        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.getUserNote.getValue())
                .upJson(param.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取我给用户的备注列表
     */
    public static Observable<String> getUserNoteArray(Long teacherId,
                                                      Long userId,
                                                 int limit,
                                                 int page
    ) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("teacherId", teacherId);
        param.putParameter("userId", userId);
        param.putParameter("limit", limit);
        param.putParameter("page", page);

        // The data is returned as a raw String, left for the caller to parse.
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.getUserNoteArray.getValue())
                .upJson(param.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 字典账号
     */
    public static Observable<String> getStaffArray(Long departmentId,
                                                   int limit,
                                                   int page
    ) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("departmentId", departmentId);
        param.putParameter("limit", limit);
        param.putParameter("page", page);

        // A null departmentId drops that filter, while limit and page are always sent.
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.getStaffArray.getValue())
                .upJson(param.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<String> getUserParameter(Long targetId,
                                                      int limit,
                                                      int page
    ) {
        TkHttpParams param = new TkHttpParams();
        param.putParameter("targetId", targetId);
        param.putParameter("limit", limit);
        param.putParameter("page", page);

        // As with the note list, the data comes back as an unparsed String.
        return EasyHttp.<TkApiResult<String>>post(RequestPathBranch.getUserParameter.getValue())
                .upJson(param.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {

                })
                .subscribeOn(Schedulers.io());
    }
}
