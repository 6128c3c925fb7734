/*
 * Reads each response body the HTTP library passes in and acts on the code field of its
 * TkApiResult envelope. Both methods translate the body outside develop mode and parse it
 * separately. Codes 400, 410 and 444 yield a copy of the response whose HTTP message is replaced
 * by the server's message. Codes 401 and 777 post an event on the SERVICE_FROM_OUT_APP key and
 * return the response unchanged. A body that fails to parse, or parses to null, is left alone.
 */
package com.obtelor.wukong.http.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.interceptor.BaseExpiredInterceptor;
import com.zhouyou.http.utils.InterfaceTranslate;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 响应拦截器，对请求的结果进行处理
 */
public class RequestResultInterceptor extends BaseExpiredInterceptor {
    //服务器返回数据code=444,410,400 运行失败 错误提示，不执行操作
    //服务器返回数据code=401,777 发送 SERVICE_FROM_OUT_APP 事件

    /**
     * Returns true only for codes 401, 777, 444, 400 and 410, which hands the response to
     * responseExpired. That method parses the body again for its own use.
     */
    @Override
    public boolean isResponseExpired(Response response, String bodyString) {
        // Outside develop mode the body goes through InterfaceTranslate before parsing;
        // responseExpired repeats this step so it parses the same text.
        if (!EasyHttp.getInstance().getEasyDevelop().isDevelop()) {
            bodyString = InterfaceTranslate.translate(bodyString);
        }

        //返回的是一个json对象或者json数组,都必须拦截，但是这两个都是数据，无法获取，只有拦截自己先转化了。
        TkApiResult apiResult;
        try {
            apiResult = new Gson().fromJson(bodyString, TkApiResult.class);
        } catch (JsonParseException e) {
            return false;
        }
        // Gson returns null for an empty body, so this guard keeps an empty response from being
        // intercepted.
        if (apiResult == null) {
            return false;
        }

        int code = apiResult.getCode();
        int CODE_TOKEN_EXPIRED = 401;
        int CODE_OUT_AGAIN = 777;
        int CODE_FAILED = 444;
        int CODE_PARAMETER_FAILED = 400;
        int CODE_JWS_FAILED = 410;
        return (code == CODE_TOKEN_EXPIRED ||
                code == CODE_OUT_AGAIN ||
                code == CODE_FAILED ||
                code == CODE_PARAMETER_FAILED ||
                code == CODE_JWS_FAILED);
    }

    @Override
    public Response responseExpired(Response oldResponse, Interceptor.Chain chain, String bodyString) {
        if (!EasyHttp.getInstance().getEasyDevelop().isDevelop()) {
            bodyString = InterfaceTranslate.translate(bodyString);
        }
        TkApiResult apiResult = new Gson().fromJson(bodyString, TkApiResult.class);
        int code = apiResult.getCode();
        // newBuilder copies the response, so only the status message changes; the body and status
        // code stay as received.
        if (code == 410 || code == 444) {
            return oldResponse.newBuilder().message(apiResult.getMessage()).build();
        }

        int CODE_TOKEN_EXPIRED = 401;
        int CODE_OUT_AGAIN = 777;
        // The posted empty string carries no data; observers of this key react to the post itself,
        // and the original response continues unchanged.
        if (code == CODE_OUT_AGAIN || code == CODE_TOKEN_EXPIRED) {
            LiveEventBus.get("SERVICE_FROM_OUT_APP").post("");
            return oldResponse;
        }
        // Code 400 gets the same message replacement as 410 and 444.
        if (code == 400) {
            return oldResponse.newBuilder().message(apiResult.getMessage()).build();
        }
        return oldResponse;
    }
}
