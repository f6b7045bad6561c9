/*
 * Checks how CommentWithRepliesViewHolder lays out a comment and its replies on the detail screen
 * of social card soc00001. It finds an adapter position by comment id, takes the bound holder
 * there, and compares its reply slots, the more-replies link and the thread it opens against the
 * sample data.
 */
package com.lorledex.breakingnews.ui.content.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorledex.breakingnews.data.Comment;
import com.lorledex.breakingnews.ui.comment.DocCommentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CommentItem;
import unnamed.CommentWithRepliesViewHolder;

@RunWith(RobolectricTestRunner.class)
public class CommentWithRepliesViewHolderTest extends SocialTestSupport {

    /**
     * Returns the adapter position of the CommentItem whose comment has this id.
     */
    private static int comment(SocialCardDetailActivity a, String id) {
        return indexOf(a, i -> i instanceof CommentItem && id.equals(((CommentItem) i).comment.id));
    }

    @Test
    public void commentRowShowsThreeRepliesAndOpensTheThread() {
        SocialCardDetailActivity a = openSocial("soc00001");
        CommentWithRepliesViewHolder h = (CommentWithRepliesViewHolder) holder(a, comment(a, "c1"));
        assertEquals("Beautiful colours!", h.textView.getText().toString());
        assertEquals("Where is this?", h.replyHolders[1].textView.getText().toString());
        // Comment c1 fills all three reply slots and has more replies, so the "View more replies"
        // link is shown.
        assertEquals(View.VISIBLE, h.replyHolders[2].rootView.getVisibility());
        assertEquals("View more replies", h.moreRepliesText.getText().toString());
        assertTrue(h.comment.hasMore);
        h.moreRepliesText.performClick();
        // The link opens the comment thread for result 114 and passes the comment and the card's
        // docid.
        ShadowActivity.IntentForResult thread = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(114, thread.requestCode);
        assertEquals(DocCommentDetailActivity.class.getName(), thread.intent.getComponent().getClassName());
        assertEquals("c1", ((Comment) thread.intent.getSerializableExtra("comment")).id);
        assertEquals("soc00001", thread.intent.getStringExtra("docid"));
    }

    @Test
    public void oneReplyHidesTheOtherSlotsAndTheLink() {
        SocialCardDetailActivity a = openSocial("soc00001");
        CommentWithRepliesViewHolder h = (CommentWithRepliesViewHolder) holder(a, comment(a, "c3"));
        assertEquals("Yes", h.replyHolders[0].textView.getText().toString());
        // Comment c3 has one reply, so the second slot and the link are hidden.
        assertEquals(View.GONE, h.replyHolders[1].rootView.getVisibility());
        assertEquals(View.GONE, h.moreRepliesText.getVisibility());
        CommentWithRepliesViewHolder none = (CommentWithRepliesViewHolder) holder(a, comment(a, "c2"));
        // Comment c2 has no replies, and the test accepts either no replies view or a hidden one.
        assertTrue(none.repliesView == null || none.repliesView.getVisibility() == View.GONE);
    }
}
