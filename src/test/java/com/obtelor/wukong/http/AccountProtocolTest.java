/*
 * Runs account requests through the app's request path against the test backend. Registering,
 * logging in by phone and fetching one's own account return the server's values, and a fresh token
 * is issued at each login. Failures reach the caller as ApiException with the server's code and
 * message. A 401 also posts a logout event, and an address with nothing listening yields code
 * 1002.
 */
package com.obtelor.wukong.http;

import static com.obtelor.wukong.Screens.refusal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.result.TkApiResult;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The app's request path (AccountRelation, EasyHttp, RequestResultInterceptor, the envelope) against the backend replacement. */
@RunWith(AppTestRunner.class)
public class AccountProtocolTest {
    /**
     * Shared by register and by the successful login, so only the deliberately wrong password
     * differs.
     */
    private static final String PASSWORD = "secret12";

    @Test
    public void registerLoginAndFetchOwnAccount() {
        AccountInfo registered = register("13800138001");
        AccountInfo loggedIn = AccountRelation.phoneLogin("13800138001", PASSWORD, "广东", "深圳").blockingFirst();

        assertEquals(registered.getId(), loggedIn.getId());
        assertEquals("13800138001", loggedIn.getMobile());
        assertEquals("深圳", loggedIn.getCity());
        assertEquals("user", loggedIn.getRole().getValue());
        // Each login issues a new token, so it differs from the one returned at registration.
        assertNotEquals(registered.getJwtToken(), loggedIn.getJwtToken());

        // The token travels in the User-Token header that HttpManager's DynamicHeaders reads from Preferences.
        Preferences.saveUserTokenJWT(loggedIn.getJwtToken());
        assertEquals(loggedIn.getId(), AccountRelation.accountMeDetail().blockingFirst().getId());
    }

    @Test
    public void failuresArriveAsApiExceptionWithTheServersMessage() throws Exception {
        register("13800138002");
        // refusal yields the error the observable ends with; here the server's code 444 and
        // message travel through unchanged.
        ApiException wrongPassword = refusal(AccountRelation.phoneLogin("13800138002", "wrong1", null, null));
        assertEquals(444, wrongPassword.getCode());
        assertEquals("密码错误", wrongPassword.getMessage());

        // 401 (no token): the caller fails and the interceptor tells the app to log out.
        List<Object> logouts = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every event on this key is collected for the
        // rest of the test.
        LiveEventBus.get("SERVICE_FROM_OUT_APP").observeForever(logouts::add);
        assertEquals(401, refusal(AccountRelation.accountMeDetail()).getCode());
        // The logout event is delivered on the main looper, so the looper must be idled before
        // counting; the count would otherwise still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logouts.size());

        int closedPort;
        // Port 0 asks the system for a free port, and closing the socket when the try block ends
        // leaves that port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The trailing braces make an anonymous subclass of CallClazzProxy, so its generic types
        // remain in the class's superclass signature.
        ApiException offline = refusal(EasyHttp.<TkApiResult<AccountInfo>>post("http://127.0.0.1:" + closedPort + "/api/v1/user/my")
                .upJson("{}")
                .execute(new CallClazzProxy<TkApiResult<AccountInfo>, AccountInfo>(AccountInfo.class) {
                }));
        // The failed connection surfaces as code 1002, not as an HTTP status.
        assertEquals(1002, offline.getCode());
    }

    private static AccountInfo register(String mobile) {
        return Screens.register(mobile, PASSWORD);
    }
}
