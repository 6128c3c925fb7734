// Stands in for DSBridge's DWebView: a WebView whose page calls the @JavascriptInterface methods of objects added with addJavascriptObject.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * The page calls {@code _dsbridge.call("namespace.method", JSON.stringify({data: arg}))} (no namespace: just "method");
 * the answer is the JSON text {@code {"code":0,"data":result}}, or code -1 when the call failed.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Offers the object's @JavascriptInterface methods that take one Object to the page; a null namespace means none. */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    private Object invoke(final Method method, final Object target, final Object argument) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return method.invoke(target, argument);
        }
        // the page's calls arrive on the bridge thread; the app's methods touch views, so they run on the main thread
        FutureTask<Object> task = new FutureTask<>(() -> method.invoke(target, argument));
        mainHandler.post(task);
        return task.get();
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argumentJson) {
            JSONObject answer = new JSONObject();
            try {
                int dot = methodName.lastIndexOf('.');
                Object target = javascriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
                Method method = target == null ? null : target.getClass().getMethod(methodName.substring(dot + 1), Object.class);
                if (method == null || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    answer.put("code", -1);
                    return answer.toString();
                }
                Object argument = argumentJson == null ? JSONObject.NULL : new JSONObject(argumentJson).opt("data");
                Object result = invoke(method, target, argument == null ? JSONObject.NULL : argument);
                answer.put("code", 0);
                answer.put("data", result == null ? JSONObject.NULL : result);
            } catch (Exception e) {
                Log.w(TAG, "call " + methodName + " failed", e);
                try {
                    answer.put("code", -1);
                } catch (Exception ignored) {
                }
            }
            return answer.toString();
        }
    }
}
