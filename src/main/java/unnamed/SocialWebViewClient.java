package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;

/** Keeps web links of a Twitter card in the page; other links (apps' schemes) go to the app that takes them. */
public class SocialWebViewClient extends WebViewClient {
    private final SocialCardDetailActivity activity;

    public SocialWebViewClient(SocialCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            AnalyticsTracker.log("linkNotOpened", url);
        }
        return true;
    }
}
