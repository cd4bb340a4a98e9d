/*
 * Stand-in for the JavaScript bridge web view (wendu.webviewjavascriptbridge), which no registry here
 * serves: only the members this project calls, doing the bridge's work. The view adds itself to the
 * page as the JavaScript object WVJBInterface. The page calls a handler with
 *   WVJBInterface.callHandler(name, dataText, callbackId)
 * and is answered, for each result the handler gives its callback, with
 *   WVJBCallback(callbackId, result)
 * which the page defines.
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

    /** Called by the page's JavaScript (on the bridge's thread): runs the handler on the UI thread. */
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
