/*
 * Shows an article as a web page in a WebView with JavaScript on, and reports to ArticleFragment
 * through pageReady when the page finishes or its main frame fails. createContent must run before
 * showNews, because webView stays null until then. showNews loads the amp address only when
 * ampMode is set and the article has a non-empty one; otherwise it loads the plain url.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The article's web page (its amp page in amp mode). */
public class WebArticleFragment extends ArticleFragment {
    public boolean ampMode;
    public WebView webView;

    @Override
    protected View createContent(LayoutInflater inflater) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failing main document counts; a failed sub-resource such as an image
                // leaves readiness to onPageFinished.
                if (request.isForMainFrame()) {
                    pageReady(false);
                }
            }
        });
        return webView;
    }

    @Override
    protected boolean hasBottomList() {
        return false;
    }

    @Override
    protected void showNews() {
        boolean amp = ampMode && news.ampUrl != null && !news.ampUrl.isEmpty();
        webView.loadUrl(amp ? news.ampUrl : news.url);
    }
}
