/*
 * Logs JavaScript alert() messages from a WebView instead of showing a dialog.
 */
package miriria.util;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class UxlChromeWebClient extends WebChromeClient {
    private static final String LOG_TAG = "Web client";

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Log.d(LOG_TAG, message);

        // Confirming releases the waiting script, and returning true marks the alert as handled.
        result.confirm();

        return true;

    }
}
