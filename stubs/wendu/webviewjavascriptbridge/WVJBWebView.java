/*
 * Stand-in for the JavaScript bridge web view, which no registry here serves. The page calls a handler
 * with WVJBInterface.callHandler(name, dataText, callbackId); each result comes back to the page as
 * WVJBCallback(callbackId, result), a function that the page defines.
 */
package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    public interface WVJBResponseCallback {
        void onResult(Object data);
    }

    public interface WVJBHandler {
        void handler(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<>();

    public WVJBWebView(Context context) {
        super(context);
        addJavascriptInterface(this, "WVJBInterface");
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Runs a Java handler for the page; the library's callHandler goes the other way, calling
     * JavaScript handlers from Java with a response callback.
     */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                WVJBHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    return;
                }
                handler.handler(data, new WVJBResponseCallback() {
                    @Override
                    public void onResult(Object result) {
                        Object json = result instanceof String
                                ? JSONObject.quote((String) result) : JSONObject.wrap(result);
                        evaluateJavascript("WVJBCallback(" + JSONObject.quote(callbackId) + ","
                                + json + ")", null);
                    }
                });
            }
        });
    }
}
