/*
 * Gathers the news screens' navigation in one place. Most methods pass straight to AppUtils, and
 * the rest build intents aimed at the app's own pages with NewsApplication.instance as context, so
 * none of them needs a caller's context. The share helpers take the activity to start from.
 * Deep-link parsing reads the doc id from a Uri, trying a fixed order of places.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.Location;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.ShareData;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.ReportActivity;
import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;
import com.lorledex.breakingnews.ui.guide.NormalLoginActivity;
import com.lorledex.breakingnews.ui.lists.ContentListActivity;

/** Intents and app-wide helpers of the news screens; the preferences are AppUtils's store. */
public class IntentFactory {

    public static boolean getBoolean(String key, boolean defValue) {
        return AppUtils.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        AppUtils.setBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return AppUtils.getInt(key, defValue);
    }

    public static void showToast(int stringRes, boolean longDuration) {
        AppUtils.showToast(stringRes, longDuration);
    }

    public static void showToast(String text, int duration) {
        AppUtils.showToastText(text, duration);
    }

    public static void shareToFacebook(Activity activity, ShareData data, CallbackManager callbackManager, ShareCallback callback) {
        AppUtils.share(activity, data, callbackManager, callback);
    }

    public static void shareBySms(Activity activity, ShareData data) {
        AppUtils.shareSms(activity, data);
    }

    public static void shareToTwitter(Activity activity, ShareData data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The fixed package limits the send to that one installed app.
        intent.setPackage("com.twitter.android");
        intent.putExtra(Intent.EXTRA_TEXT, data.getText());
        AppUtils.startSafely(activity, intent);
    }

    public static void shareByEmail(Activity activity, ShareData data) {
        // SENDTO with a bare mailto: Uri resolves only to email apps; the subject and body go as
        // extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, data.title);
        intent.putExtra(Intent.EXTRA_TEXT, data.getText());
        AppUtils.startSafely(activity, intent);
    }

    /** The whole link of a deep link. */
    public static String parseDeepLinkUrl(Uri data) {
        // Null in gives null out; otherwise the result is the Uri's full text.
        return data == null ? null : data.toString();
    }

    /** The doc id of a deep link: the query "docid", else path segment 1, else the query "id". */
    public static String parseDocId(Uri data) {
        if (data == null) {
            return null;
        }
        String docId = data.getQueryParameter("docid");
        // Path fallback: for a path "/news/abc" the segments are "news" and "abc", so "abc" is
        // taken.
        if (docId == null && data.getPathSegments().size() > 1) {
            docId = data.getPathSegments().get(1);
        }
        // The "id" query is consulted only when there is neither a docid query nor a second path
        // segment; the result is null when all three are absent.
        return docId != null ? docId : data.getQueryParameter("id");
    }

    public static Intent createNewsDetailIntent(News news, int sourceType, ParticleReportProxy.ActionSrc actionSrc,
                                                String channelId, String channelName) {
        // The social and user-post builders below reuse this one, so all three carry the same
        // extras.
        return AppUtils.createNewsIntent(news, sourceType, actionSrc, channelId, channelName);
    }

    /** The weather screen for a place (the weather part's MainActivity). */
    public static Intent weatherIntent(Location location, String source) {
        // Only the place's name travels, under the widget key, with the widget flag forced to
        // true.
        return new Intent(NewsApplication.instance, com.ixrefen.weather.forecast.MainActivity.class)
                .putExtra("KEY_LOCATION_WIDGET", location.name).putExtra("KEY_HAS_WIDGET", true)
                .putExtra("source", source);
    }

    public static Intent create(MediaPlatformRequest request) {
        // The request's channel opens in the content list and is always tagged as an
        // explore-channel action.
        return ContentListActivity.createIntent(NewsApplication.instance, request.channel,
                ParticleReportProxy.ActionSrc.EXPLORE_CHANNEL);
    }

    /** The social card page, with the same extras as the article page. */
    public static Intent createSocialDetailIntent(News news, int sourceType, ParticleReportProxy.ActionSrc actionSrc,
                                                  String channelId, String channelName) {
        // setClass swaps the target page while keeping every extra of the article intent.
        return AppUtils.createNewsIntent(news, sourceType, actionSrc, channelId, channelName)
                .setClass(NewsApplication.instance, SocialCardDetailActivity.class);
    }

    /** User posts open on the article page (the app has no page of their own). */
    public static Intent createUgcDetailIntent(News news, int sourceType, ParticleReportProxy.ActionSrc actionSrc,
                                               String channelId, String channelName) {
        return AppUtils.createNewsIntent(news, sourceType, actionSrc, channelId, channelName);
    }

    public static Intent createLoginIntent(String source, int tip, boolean dialog) {
        return new Intent(NewsApplication.instance, NormalLoginActivity.class)
                .putExtra("dialog", dialog).putExtra("tip", tip).putExtra("actionSrc", source);
    }

    public static Intent createReportIntent(String sourcePage, String docid, String reportTags) {
        // sourcePage goes under "actionSrc", the same key the login intent uses for its source.
        return new Intent(NewsApplication.instance, ReportActivity.class)
                .putExtra("docid", docid).putExtra("reportTags", reportTags).putExtra("actionSrc", sourcePage);
    }
}
