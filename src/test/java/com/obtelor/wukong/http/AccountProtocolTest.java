package com.obtelor.wukong.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.http.interceptor.RequestResultInterceptor;
import com.obtelor.wukong.http.result.TkApiResult;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

/** The app's request path (EasyHttp + RequestResultInterceptor + encrypted envelope) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountProtocolTest {
    private static final String MOBILE = "13800138000";
    private static final String PASSWORD = "secret12";

    private BackendServer server;
    private String jwtToken; // what Preferences.getUserTokenJWT() holds in the app

    @Before
    public void setUp() {
        server = BackendServer.start();
        // As HttpManager.init() configures it, with this machine's server as the base URL.
        EasyHttp.init(RuntimeEnvironment.getApplication());
        EasyHttp.getInstance()
                .debug("RxEasyHttp", true)
                .setReadTimeOut(60000)
                .setWriteTimeOut(60000)
                .setConnectTimeout(60000)
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setBaseUrl(server.baseUrl())
                .setCacheMaxSize(80 * 1024 * 1024)
                .setEasyDevelop(new EasyHttp.EasyDevelop() {
                    @Override
                    public boolean isDevelop() {
                        return false;
                    }
                }).setDynamicHeaders(new EasyHttp.DynamicHeaders() {
                    @Override
                    public HttpHeaders dynamicHttpHeaders() {
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("User-Token", jwtToken); // HttpManager.HEADER_TOKEN
                        return headers;
                    }
                })
                .addInterceptor(new RequestResultInterceptor());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerLoginAndFetchOwnAccount() {
        AccountInfo registered = register();
        AccountInfo loggedIn = account(RequestPathBranch.phoneLogin, "mobile", MOBILE, "password", PASSWORD,
                "device", "dev-1", "deviceName", "robo:lectric").blockingFirst();

        assertEquals(registered.getId(), loggedIn.getId());
        assertEquals(MOBILE, loggedIn.getMobile());
        assertEquals("深圳", loggedIn.getCity());
        assertEquals("user", loggedIn.getRole().getValue());
        assertNotEquals(registered.getJwtToken(), loggedIn.getJwtToken());

        // The token travels only in the User-Token header that DynamicHeaders adds to each call.
        jwtToken = loggedIn.getJwtToken();
        assertEquals(loggedIn.getId(), account(RequestPathBranch.getAccountDetail).blockingFirst().getId());
    }

    @Test
    public void failuresArriveAsApiExceptionWithTheServersMessage() {
        register();
        ApiException wrongPassword = error(account(RequestPathBranch.phoneLogin, "mobile", MOBILE, "password", "wrong"));
        assertEquals(444, wrongPassword.getCode());
        assertEquals("密码错误", wrongPassword.getMessage());

        // 401 (no token): the caller fails and the interceptor tells the app to log out.
        List<Object> logouts = new ArrayList<>();
        LiveEventBus.get("SERVICE_FROM_OUT_APP").observeForever(logouts::add);
        assertEquals(401, error(account(RequestPathBranch.getAccountDetail)).getCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logouts.size());

        server.stop();
        ApiException offline = error(account(RequestPathBranch.getAccountDetail));
        assertEquals(1002, offline.getCode());
        assertTrue(offline.getCause() instanceof java.io.IOException);
    }

    private AccountInfo register() {
        // validationCode is typed String: the caller gets the whole (decoded) envelope.
        String answer = EasyHttp.<TkApiResult<String>>post(RequestPathBranch.phoneCodeGet.getValue())
                .upJson(json("mobile", MOBILE))
                .execute(new CallClazzProxy<TkApiResult<String>, String>(String.class) {
                })
                .subscribeOn(Schedulers.io())
                .blockingFirst();
        assertTrue(answer, answer.startsWith("{") && answer.contains("\"code\":0"));
        return account(RequestPathBranch.phoneRegister, "mobile", MOBILE, "validationCode", server.smsCode(MOBILE),
                "password", PASSWORD, "password2", PASSWORD, "device", "dev-1", "deviceName", "robo:lectric",
                "province", "广东", "city", "深圳").blockingFirst();
    }

    /** As AccountRelation sends it. */
    private static Observable<AccountInfo> account(RequestPathBranch path, String... keyValues) {
        return EasyHttp.<TkApiResult<AccountInfo>>post(path.getValue())
                .upJson(json(keyValues))
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {
                })
                .subscribeOn(Schedulers.io());
    }

    private static ApiException error(Observable<?> call) {
        TestObserver<?> observer = call.test().awaitDone(20, TimeUnit.SECONDS);
        observer.assertNoValues();
        return (ApiException) observer.errors().get(0);
    }

    private static String json(String... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return body.toString();
    }
}
