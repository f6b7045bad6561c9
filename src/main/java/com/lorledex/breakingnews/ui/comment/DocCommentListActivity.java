/*
 * Lists the comments of a document and lets the user post one. onCreate reads the extras, takes
 * the manager's post listener and clears it there, builds the views, then load(null) fetches the
 * first page. Each page's callback requests the next page until the server sends no cursor. A
 * successful post clears the input, shows the server's total, lists everything again and hands the
 * new comment to the listener that was taken. showCount updates the label and also sets the
 * activity result, so the result always carries the latest count.
 */
package com.lorledex.breakingnews.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.ParticleAccount;
import com.weather.live.accurate.forecast2020.R;

import unnamed.AddCommentRequest;
import unnamed.BaseRequest;
import unnamed.ChannelFollowManager;
import unnamed.CommentListManager;
import unnamed.CommentListRequest;
import unnamed.IntentFactory;

/**
 * The comments of a document ("news", "docid"; "launchAddComment" focuses the input, "hint" is its hint), listed
 * from the server. Post sends a comment, or a reply to the comment "replyId"; the stored comment goes to the page
 * that opened this screen (CommentListManager.postListener). It answers with the server's total under "comment_count".
 */
public class DocCommentListActivity extends Activity {
    private String docId;
    private String replyId;
    private CommentListManager.PostListener postListener;
    private int commentCount;
    private TextView countView;
    private EditText input;
    private LinearLayout listView;
    private CommentListRequest listing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        News news = (News) getIntent().getSerializableExtra("news");
        // Without a "news" extra the count starts at zero and changes only when a post returns a
        // total.
        commentCount = news == null ? 0 : news.commentCount;
        docId = getIntent().getStringExtra("docid");
        replyId = getIntent().getStringExtra("replyId");
        CommentListManager manager = CommentListManager.forDoc(docId);
        // The listener is taken and cleared on the manager in one step, so only this screen calls
        // it; another screen opened for the same document finds null.
        postListener = manager.postListener;
        manager.postListener = null;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(this);
        root.addView(countView);
        input = new EditText(this);
        input.setHint(getIntent().getStringExtra("hint") != null ? getIntent().getStringExtra("hint")
                : getString(R.string.write_comment));
        root.addView(input);
        TextView post = new TextView(this);
        post.setText(R.string.post);
        post.setOnClickListener(v -> {
            // An empty input sends nothing, but text made only of spaces is still posted.
            if (input.getText().length() > 0) {
                post(input.getText().toString());
            }
        });
        root.addView(post);
        ScrollView scroll = new ScrollView(this);
        listView = new LinearLayout(this);
        listView.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listView);
        root.addView(scroll);
        setContentView(root);
        // Setting the result here, before any post, means leaving without posting still returns
        // the starting count.
        showCount();
        if (getIntent().getBooleanExtra("launchAddComment", false)) {
            input.requestFocus();
        }
        load(null);
    }

    /** Lists the comments and their replies, page after page; a null cursor lists them again from the first. */
    private void load(String cursor) {
        // Each call replaces the previous request and cancels it first. A page's callback calls
        // load again with the next cursor, so the pages are requested one after another.
        if (listing != null) {
            listing.cancel();
        }
        listing = new CommentListRequest(r -> {
            CommentListRequest page = (CommentListRequest) r;
            if (failed(page)) {
                return;
            }
            // Only the first page clears the rows, and later pages add to them; for example, pages
            // of 20 and 5 comments end with 25 top-level rows plus their replies.
            if (cursor == null) {
                listView.removeAllViews();
            }
            for (Comment c : page.comments) {
                addRow(c, false);
                if (c.replies != null) {
                    for (Comment reply : c.replies) {
                        addRow(reply, true);
                    }
                }
            }
            if (page.nextCursor != null) {
                load(page.nextCursor);
            }
        });
        listing.setup(docId, cursor);
        listing.execute();
    }

    private void addRow(Comment c, boolean isReply) {
        TextView row = new TextView(this);
        row.setText(c.nickname + ": " + c.text);
        // Replies are indented by 48 raw pixels, and top-level comments have no left padding.
        row.setPadding(isReply ? 48 : 0, 8, 0, 8);
        listView.addView(row);
    }

    private void post(String text) {
        ParticleAccount account = ChannelFollowManager.getInstance().getAccount();
        AddCommentRequest request = new AddCommentRequest(r -> {
            AddCommentRequest added = (AddCommentRequest) r;
            if (failed(added)) {
                return;
            }
            input.setText("");
            // The server's total replaces the local count rather than adding one to it.
            commentCount = added.total;
            showCount();
            // The list is fetched again from the first page so that the new comment appears among
            // the rest.
            load(null);
            if (postListener != null) {
                postListener.onPosted(added.comment);
            }
        });
        // With no account, the user id is sent as null.
        request.setup(docId, text, replyId, account == null ? null : String.valueOf(account.userId));
        request.execute();
    }

    /**
     * A request counts as a success only when both its status and its result's ok flag are good;
     * otherwise a toast shows, and the caller returns at once.
     */
    private static boolean failed(BaseRequest request) {
        if (request.status.isSuccess() && request.result.ok) {
            return false;
        }
        IntentFactory.showToast(R.string.network_error, false);
        return true;
    }

    private void showCount() {
        countView.setText(getString(R.string.comments) + " " + commentCount);
        // Each call overwrites the result, so the caller gets the count from the latest call.
        setResult(RESULT_OK, new Intent().putExtra("comment_count", commentCount));
    }
}
