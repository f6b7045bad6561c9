package com.lorledex.breakingnews.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.data.News;
import com.weather.live.accurate.forecast2020.R;

/**
 * The comments of a document ("news", "docid"; "launchAddComment" focuses the input, "hint" is its hint).
 * It answers with the comment count under "comment_count".
 */
public class DocCommentListActivity extends Activity {
    private int commentCount;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        News news = (News) getIntent().getSerializableExtra("news");
        commentCount = news == null ? 0 : news.commentCount;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(this);
        root.addView(countView);
        EditText input = new EditText(this);
        input.setHint(getIntent().getStringExtra("hint") != null ? getIntent().getStringExtra("hint")
                : getString(R.string.write_comment));
        root.addView(input);
        TextView post = new TextView(this);
        post.setText(R.string.post);
        post.setOnClickListener(v -> {
            if (input.getText().length() > 0) {
                input.setText("");
                commentCount++;
                showCount();
            }
        });
        root.addView(post);
        setContentView(root);
        showCount();
        if (getIntent().getBooleanExtra("launchAddComment", false)) {
            input.requestFocus();
        }
    }

    private void showCount() {
        countView.setText(getString(R.string.comments) + " " + commentCount);
        setResult(RESULT_OK, new Intent().putExtra("comment_count", commentCount));
    }
}
