/*
 * Base of each article page in the pager. onCreateView wraps the subclass's content in an
 * ArticleContentView; when hasBottomList is true, it also stacks the action bar and the related
 * list under that content inside a scroll view. The article can be bound before or after the view
 * exists. bind shows it at once only when contentView is set, and otherwise onViewCreated shows
 * it. Either order ends with showNews called and the action bar bound. pageReady reports to
 * pageListener the time since the view was created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;

/** One page of the article pager: shows the bound article in its contentView and tells the page when it is ready. */
public abstract class ArticleFragment extends Fragment {

    /** The article page, as the fragments see it. */
    public interface Listener {
        /**
         * durationMs is measured from onViewCreated to the pageReady call.
         */
        void onPageReady(ArticleFragment fragment, long durationMs, boolean success);

        void onWriteComment(View view);

        void onCommentCountChanged(int commentCount);

        void onCommentReply(View view, Comment replyComment, String commentHint);

        void refreshFragments();
    }

    /**
     * Null until onCreateView runs. bind checks it to decide whether to show the article now or
     * leave that to onViewCreated.
     */
    public ArticleContentView contentView;
    public RelatedBottomList bottomListView;
    public News news;
    public String channelId;
    public String channelName;
    /**
     * Read only in onCreateView, so it must be set before the view is created for the related list
     * to be filled.
     */
    public NewsResponse related;
    public Listener pageListener;
    public RelatedListener.Callback relatedListener;
    public ParticleReportProxy.ActionSrc actionSrc;
    /** The article's action bar (votes, reactions, shares) below the content. */
    public NewsActionHolder actionHolder;
    /**
     * Set in onViewCreated; pageReady subtracts it from the current time.
     */
    private long loadStart;

    /**
     * activity and pushId are not read here. The article is stored first, so onViewCreated can
     * show it if the view is not built yet.
     */
    public void bind(ParticleNewsActivity activity, News news, String channelId, String channelName, String pushId) {
        this.news = news;
        this.channelId = channelId;
        this.channelName = channelName;
        if (contentView != null) {
            showNews();
            bindActionBar();
        }
    }

    private void bindActionBar() {
        // Without a bottom list, actionHolder stays null and the bar is skipped.
        if (actionHolder != null && news != null) {
            actionHolder.bind(news, actionSrc, channelId);
            // The share reason comes only from a ParticleNewsActivity host. Under any other host
            // it is left unset.
            if (getActivity() instanceof ParticleNewsActivity) {
                actionHolder.setShareReason(((ParticleNewsActivity) getActivity()).reason, channelId);
            }
        }
    }

    /** Extra content from the server: the article body when the article has none yet. */
    public void onExtraContent(String content, String contentInfo) {
        // Content that arrives when the article already has a body is ignored, so a later answer
        // never replaces text that is already shown.
        if (news != null && content != null && (news.content == null || news.content.isEmpty())) {
            news.content = content;
            showNews();
        }
    }

    public PageInfo getPageInfo() {
        // news must be set, since its docid is read directly.
        return new PageInfo(news.docid, channelName, actionSrc);
    }

    /** The view that shows the article, inside contentView. */
    protected abstract View createContent(LayoutInflater inflater);

    /** Shows the bound article; the content view exists. */
    protected abstract void showNews();

    /** Whether the page ends with the list of related documents. */
    protected boolean hasBottomList() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is created in every case, so showNews can rely on it whether or not the page
        // has a bottom list.
        contentView = new ArticleContentView(inflater.getContext());
        contentView.addView(createContent(inflater));
        if (!hasBottomList()) {
            return contentView;
        }
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(contentView);
        // The action bar is created only in this layout, so pages without a bottom list never get
        // one.
        actionHolder = new NewsActionHolder(inflater, column);
        column.addView(actionHolder.itemView);
        bottomListView = new RelatedBottomList(inflater.getContext());
        bottomListView.setDelegate(relatedListener);
        column.addView(bottomListView);
        // The related list is filled here only if related and news were both set before the view
        // was created.
        if (related != null && news != null) {
            bottomListView.setPageInfo(getPageInfo());
            bottomListView.setRelated(related);
        }
        // The whole column scrolls as one, so the article, the bar and the related list move
        // together.
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(column);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Timing starts here, before showNews, so the reported duration includes showing the
        // article.
        loadStart = System.currentTimeMillis();
        if (news != null) {
            showNews();
            bindActionBar();
        }
    }

    protected void pageReady(boolean success) {
        if (pageListener != null) {
            pageListener.onPageReady(this, System.currentTimeMillis() - loadStart, success);
        }
    }
}
