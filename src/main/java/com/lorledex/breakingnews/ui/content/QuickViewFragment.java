/*
 * Shows a document inside a WebView, as a page built from its title and content plus an inline
 * stylesheet with three font-size classes. createContent makes the WebView with JavaScript on, and
 * it reports pageReady(true) each time a page finishes loading. showNews fills the WebView.
 * loadJavascript runs script in the page, for example a call to i_style that switches the body's
 * class. hostActivity holds the activity only between attach and detach.
 */
package com.lorledex.breakingnews.ui.content;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorledex.breakingnews.NewsApplication;

import unnamed.ArticleFragment;

/** The article's own content (quick view) in a WebView; i_style("f-n") sets the font size class (1 small .. 3 large). */
public class QuickViewFragment extends ArticleFragment {
    public Activity hostActivity;
    public WebView webView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    protected View createContent(LayoutInflater inflater) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady(true);
            }
        });
        return webView;
    }

    @Override
    protected void showNews() {
        String html = "<html><head><style>.f-1{font-size:14px}.f-2{font-size:17px}.f-3{font-size:21px}</style>"
                + "<script>function i_style(c){document.body.className=c;}</script></head><body class=\"f-"
                + (NewsApplication.instance.fontSize + 1) + "\"><h2>" + (news.title == null ? "" : news.title) + "</h2>"
                + (news.content == null ? "" : news.content) + "</body></html>";
        // Using news.url as the base URL makes relative links and images in the content resolve
        // against the article's own address.
        webView.loadDataWithBaseURL(news.url, html, "text/html", "utf-8", null);
    }

    /**
     * The string goes to loadUrl, so a script has to be given as a "javascript:" URL; before
     * createContent runs, nothing happens.
     */
    public void loadJavascript(String script) {
        if (webView != null) {
            webView.loadUrl(script);
        }
    }
}
