package com.fennotix.sdk.framework.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Hosts a WebView (pages open inside it) under an optional "back to game" button.
 */
public class SdkWebViewHolder {

    private final LinearLayout root;
    private final Button backButton;
    private final WebView webView;

    public SdkWebViewHolder(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        backButton = new Button(context);
        backButton.setVisibility(View.GONE);
        root.addView(backButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public View getView() {
        return root;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Shows the button with buttonText above the page; a tap on it calls callback.onBack(). */
    public void setBackGameCallback(final BackGameCallback callback, String buttonText) {
        backButton.setText(buttonText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBack();
                }
            }
        });
        backButton.setVisibility(View.VISIBLE);
    }

    /** Goes one page back in the WebView; false when there is no page to go back to. */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        root.removeView(webView);
        webView.destroy();
    }

    public interface BackGameCallback {
        void onBack();
    }
}
