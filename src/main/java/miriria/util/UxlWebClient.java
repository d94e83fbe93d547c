/*
 * Keeps every link navigation inside the same WebView rather than handing it to another app.
 */
package miriria.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UxlWebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
