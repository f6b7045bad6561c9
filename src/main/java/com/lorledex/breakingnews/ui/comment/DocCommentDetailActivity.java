/*
 * Shows one comment and its replies as a scrolling column of text rows. The Comment comes from the
 * "comment" extra that buildIntent puts in, and that is the only extra onCreate reads. Replies get
 * 64 px of left padding against 16 for the comment, so they sit indented below it.
 */
package com.lorledex.breakingnews.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.Comment;

/** The whole thread of one comment: the comment, then every reply ("comment", "docid", "source"). */
public class DocCommentDetailActivity extends Activity {

    public static Intent buildIntent(Comment comment, String docId, String source) {
        return new Intent(NewsApplication.instance, DocCommentDetailActivity.class)
                .putExtra("comment", comment).putExtra("docid", docId).putExtra("source", source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because a null comment would fail in addRow on its first
        // field.
        Comment comment = (Comment) getIntent().getSerializableExtra("comment");
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        addRow(column, comment, 16);
        if (comment.replies != null) {
            for (Comment reply : comment.replies) {
                addRow(column, reply, 64);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }

    private void addRow(LinearLayout column, Comment comment, int indent) {
        TextView row = new TextView(this);
        // The padding values are raw pixels, not dp, so the indent changes with screen density.
        row.setPadding(indent, 16, 16, 16);
        row.setText(comment.nickname + ": " + comment.text);
        column.addView(row);
    }
}
