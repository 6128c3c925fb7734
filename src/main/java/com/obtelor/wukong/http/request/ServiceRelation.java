/*
 * Static wrappers for the service, order, evaluation and service-area endpoints. Most methods put
 * their arguments into a new TkHttpParams, post it as JSON through EasyHttp and return an
 * Observable of the payload unwrapped from TkApiResult. getServiceAreaAll instead sends a GET with
 * the id in the path, and consumerConsultReselect gets its URL from RequestUrlManager rather than
 * RequestPathBranch. Every result type, even a plain String or a single bean, is described with a
 * TypeToken. No state is shared between calls, each Observable is subscribed on the io scheduler,
 * and some bodies use builder(true) while others use builder().
 */
package com.obtelor.wukong.http.request;

import com.google.gson.reflect.TypeToken;
import com.module.resource.base.CommonStateMark;
import com.obtelor.wukong.activity.RewardGift;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.ServiceAreaItem;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.bean.TeacherDetail;
import com.obtelor.wukong.http.RequestPathBranch;
import com.obtelor.wukong.http.RequestUrlManager;
import com.obtelor.wukong.http.RequestUrl_Trade;
import com.obtelor.wukong.http.TkHttpParams;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class ServiceRelation {
    private static final String TAG = "ServiceRelation";

    /**
     * 获取服务详情
     */
    public static Observable<ServiceItem> getServiceDetail(String targetId) {
        // targetId is a String here, while editServiceOrder takes a Long. Both are put as given
        // and wrapped in the same ServiceItem result.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.getServiceDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<ServiceItem>, ServiceItem>(new TypeToken<ServiceItem>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改服务订单
     *
     * @param targetId 订单id
     * @return 服务数据
     */
    public static Observable<ServiceItem> editServiceOrder(Long targetId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        // The order id is sent under the key targetId, not orderId as most of the order calls
        // below use. The response is parsed as a ServiceItem rather than an OrderItem.
        return EasyHttp.post(RequestPathBranch.editServiceOrder.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<ServiceItem>, ServiceItem>(new TypeToken<ServiceItem>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询综合服务(无分页)
     *
     * @return 列表
     */
    public static Observable<List<ServiceItem>> getServiceAll() {
        // An empty TkHttpParams is still built and posted, so the endpoint receives whatever
        // builder() produces with no parameters rather than no body at all.
        TkHttpParams params = new TkHttpParams();
        return EasyHttp.post(RequestPathBranch.getServiceAll.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<ServiceItem>>, List<ServiceItem>>(new TypeToken<List<ServiceItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 分页查询综合服务
     *
     * @param enable  是否启用
     * @param keyword 关键字
     * @param limit   条数
     * @param page    页数
     * @return 列表
     */
    public static Observable<List<ServiceItem>> getServiceArray(int enable, String keyword, int limit, int page) {
        // enable is an int flag rather than a boolean. It is sent unchanged next to keyword and
        // the two paging values, with no range check here.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("enable", enable);
        params.putParameter("keyword", keyword);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        return EasyHttp.post(RequestPathBranch.getServiceArray.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<ServiceItem>>, List<ServiceItem>>(new TypeToken<List<ServiceItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 购买服务
     *
     * @param couponOfUserId 优惠券id
     * @param serviceId      购买服务id
     * @param teacherId      老师id
     * @param values         自定义表单的值
     * @return 订单
     */
    public static Observable<OrderItem> serviceBuy(Long couponOfUserId, Long serviceId, Long teacherId, Map<String, Object> values) {
        // values carries the custom form fields as a map nested under a single key instead of
        // being merged into the top level, unlike the map in serviceOrderEdit. couponOfUserId and
        // teacherId are put even when null.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("couponOfUserId", couponOfUserId);
        params.putParameter("serviceId", serviceId);
        params.putParameter("teacherId", teacherId);
        params.putParameter("values", values);
        params.putParameter("values", values);
        return EasyHttp.post(RequestPathBranch.serviceBuy.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<OrderItem>, OrderItem>(new TypeToken<OrderItem>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 分页查询会员服务订单
     *
     * @param serviceId    服务id
     * @param statuses     状态
     * @param targetUserId 会员id
     * @param teacherId    老师用户id
     * @param limit        条数
     * @param page         页数
     * @return 订单
     */
    public static Observable<List<OrderItem>> getServiceBuys(Long serviceId, List<CommonStateMark> statuses, Long targetUserId,
                                                             Long teacherId, int limit, int page) {
        // statuses is a list of CommonStateMark values sent as one parameter, so its JSON form
        // depends on how TkHttpParams serializes that type. limit and page work as in the other
        // paged calls.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("serviceId", serviceId);
        params.putParameter("statuses", statuses);
        params.putParameter("targetUserId", targetUserId);
        params.putParameter("teacherId", teacherId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);
        return EasyHttp.post(RequestPathBranch.getServiceBuys.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<OrderItem>>, List<OrderItem>>(new TypeToken<List<OrderItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 为订单安排老师
     *
     * @param orderId   订单id
     * @param teacherId 老师id
     * @return 空
     */
    public static Observable<String> serviceTeacher(Long orderId, Long teacherId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("orderId", orderId);
        params.putParameter("teacherId", teacherId);
        // The method name serviceTeacher maps to the serviceAssignTeacher path constant, so search
        // by that constant when tracing the endpoint. The String result is the empty
        // acknowledgement described above.
        return EasyHttp.post(RequestPathBranch.serviceAssignTeacher.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 重新选择老师或服务区域
     *
     * @param targetId      id
     * @param serviceAreaId 服务区域id
     * @param teacherId     老师id
     * @return 空
     */
    public static Observable<String> consumerConsultReselect(Long targetId, Long serviceAreaId, Long teacherId) {
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        params.putParameter("serviceAreaId", serviceAreaId);
        params.putParameter("teacherId", teacherId);
        // The URL comes from RequestUrlManager.getTradeRequestUrl with a RequestUrl_Trade
        // constant, not from RequestPathBranch, so this endpoint is resolved through a different
        // lookup than the others in this class.
        return EasyHttp.post(RequestUrlManager.getTradeRequestUrl(RequestUrl_Trade.consumerConsultReselect))
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 查询老师列表
     *
     * @param targetId 目标id
     * @return 列表
     */
    public static Observable<List<TeacherDetail>> getServiceTeachers(Long targetId) {
        // Fetches the teacher list for a target id. The TypeToken keeps the TeacherDetail element
        // type so the list is parsed into beans rather than maps.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);
        return EasyHttp.post(RequestPathBranch.getServiceTeachers.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<List<TeacherDetail>>, List<TeacherDetail>>(new TypeToken<List<TeacherDetail>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改服务订单信息
     *
     * @param orderId 订单id
     * @param map     需要修改的内容
     * @return 空
     */
    public static Observable<String> serviceOrderEdit(Long orderId, Map<String, Object> map) {
        // orderId is put first, then the single-argument putParameter adds the caller's map. If
        // the map also holds an orderId key, which value is sent is decided by TkHttpParams.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("orderId", orderId);
        params.putParameter(map);
        return EasyHttp.post(RequestPathBranch.serviceOrderEdit.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 拒绝用户订单修改
     *
     * @param orderId id
     * @param reason  原因
     * @return 空
     */
    public static Observable<String> serviceOrderRejectEdit(Long orderId, String reason) {
        // reason is free text sent beside orderId with no length or empty check here.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("orderId", orderId);
        params.putParameter("reason", reason);
        return EasyHttp.post(RequestPathBranch.serviceOrderRejectEdit.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 要求售后
     *
     * @param orderId 订单id
     * @param reason  原因
     * @param type    类型
     * @return 空
     */
    public static Observable<String> serviceRequireAfterSale(Long orderId, String reason, String type) {
        // type is a plain String, so the caller must supply a value the server accepts. Nothing is
        // validated before posting.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("orderId", orderId);
        params.putParameter("reason", reason);
        params.putParameter("type", type);
        return EasyHttp.post(RequestPathBranch.serviceRequireAfterSale.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询会员的购买订单
     *
     * @param teacherId 实际服务老师用户ID
     * @param userId    拥有者的用户ID
     * @return 订单列表
     */
    public static Observable<List<OrderItem>> getServiceArrayLoading(String teacherId, String userId) {
        // Both ids are Strings here, unlike the Long ids elsewhere in this class. The body is
        // built with builder(true).
        TkHttpParams params = new TkHttpParams();
        params.putParameter("teacherId", teacherId);
        params.putParameter("userId", userId);
        return EasyHttp.post(RequestPathBranch.getServiceArrayLoading.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<List<OrderItem>>, List<OrderItem>>(new TypeToken<List<OrderItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取订单详情
     *
     * @param orderId 订单id
     * @return OrderItem
     */
    public static Observable<OrderItem> getServiceOrderDetails(Long orderId) {
        // Looks up a single order by orderId, using builder(true) as getServiceArrayLoading does,
        // and parses the result as one OrderItem.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("orderId", orderId);

        return EasyHttp.post(RequestPathBranch.getServiceOrderDetails.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<OrderItem>, OrderItem>(new TypeToken<OrderItem>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 对服务订单进行评价
     *
     * @param orderId    订单id
     * @param profession 技术评分
     * @param speed      服务速度评分
     * @param service    服务态度
     * @param score      综合评分
     * @param items      小奖章列表
     * @return String
     */
    public static Observable<String> pushServiceEvaluate(Long orderId, int profession, int speed, int service, int score, List<RewardGift> items) {
        // The three ratings and the overall score are ints with no range check here. items is the
        // list of RewardGift medals, sent whole as one parameter.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("orderId", orderId);
        params.putParameter("profession", profession);
        params.putParameter("speed", speed);
        params.putParameter("service", service);
        params.putParameter("score", score);
        params.putParameter("items", items);

        return EasyHttp.post(RequestPathBranch.pushServiceEvaluate.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查看服务评价
     */
    public static Observable<String> teacherServiceEvaluates(Long orderId,
                                                             Long serviceId,
                                                             Long teacherId,
                                                             Long userId,
                                                             int limit,
                                                             int page) {
        // All four ids are put together with the paging values even when some are null. The
        // payload is returned as a String rather than a parsed list, so turning it into
        // evaluations is left to the caller.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("orderId", orderId);
        params.putParameter("serviceId", serviceId);
        params.putParameter("teacherId", teacherId);
        params.putParameter("userId", userId);
        params.putParameter("limit", limit);
        params.putParameter("page", page);

        return EasyHttp.post(RequestPathBranch.teacherServiceEvaluates.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 修改用户备注
     *
     * @param orderId 订单id
     * @param remark  修改的备注内容
     * @return 空
     */
    public static Observable<String> changeTeacherRemark(String orderId, String remark) {
        // orderId is a String here, unlike the Long order ids used by the other order calls.
        // remark replaces the existing note as sent.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("orderId", orderId);
        params.putParameter("remark", remark);

        return EasyHttp.post(RequestPathBranch.changeTeacherRemark.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * 获取区域下所有服务区域
     *
     * @param areaId id，拼接在请求路径后
     * @return ServiceAreaItem 列表
     */
    public static Observable<List<ServiceAreaItem>> getServiceAreaAll(String areaId) {
        // A GET with no body: areaId is appended after a slash, so a null areaId becomes the text
        // null in the path and an empty one leaves a trailing slash.
        return EasyHttp.get(RequestPathBranch.getServiceAreaAll.getValue() + "/" + areaId)
                .execute(new CallClazzProxy<TkApiResult<List<ServiceAreaItem>>, List<ServiceAreaItem>>(new TypeToken<List<ServiceAreaItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取服务区域详情
     *
     * @param targetId ServiceAreaID
     * @return String
     */
    public static Observable<String> getServiceAreaDetail(String targetId) {
        // The detail comes back as a String, not a ServiceAreaItem, so any parsing is left to the
        // caller. This is also the only area call here posting with builder().
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.getServiceAreaDetail.getValue())
                .upJson(params.builder())
                .execute(new CallClazzProxy<TkApiResult<String>, String>(new TypeToken<String>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询服务区域下所有老师
     *
     * @param targetId ServiceAreaID
     * @return TeacherDetail 列表
     */
    public static Observable<List<TeacherDetail>> getServiceAreaTeachers(String targetId) {
        // Sends the same targetId-only body as getServiceAreaDetail but builds it with
        // builder(true), and the result is parsed as a TeacherDetail list.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.getServiceAreaTeachers.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<List<TeacherDetail>>, List<TeacherDetail>>(new TypeToken<List<TeacherDetail>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());

    }

    /**
     * 查询服务区域
     *
     * @param targetId 目标id
     * @return ServiceAreaItem 列表
     */
    public static Observable<List<ServiceAreaItem>> getServiceAreas(String targetId) {
        // Returns ServiceAreaItem entries for a targetId posted with builder(true). Compare
        // getServiceAreaAll, which reaches area data by GET with the id in the path.
        TkHttpParams params = new TkHttpParams();
        params.putParameter("targetId", targetId);

        return EasyHttp.post(RequestPathBranch.getServiceAreas.getValue())
                .upJson(params.builder(true))
                .execute(new CallClazzProxy<TkApiResult<List<ServiceAreaItem>>, List<ServiceAreaItem>>(new TypeToken<List<ServiceAreaItem>>() {
                }.getType()) {
                })
                .subscribeOn(Schedulers.io());

    }
}
