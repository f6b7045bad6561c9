/*
 * Robolectric tests of the post-style cards on the home feed: video at 4, social at 6 and user
 * post at 7. They check bound text, the activities their taps start, duration formatting and
 * dismissal. Some tests change the item's card data in place and fetch the card again to see the
 * rebound view. Others open the detail or tag activity from the started intent and return to the
 * home with backOnHome.
 */
package com.lorledex.breakingnews.ui.newslist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.data.card.SocialCard;
import com.lorledex.breakingnews.data.card.UgcCard;
import com.lorledex.breakingnews.data.card.VideoCard;
import com.lorledex.breakingnews.ui.content.ParticleNewsActivity;
import com.lorledex.breakingnews.ui.content.SlideViewActivity;
import com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.SocialCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.UgcPostCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.VideoCardView;
import com.lorledex.breakingnews.ui.ugc.UGCTagNewsActivity;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelFollowManager;
import unnamed.SocialActionsViewHolder;

@RunWith(RobolectricTestRunner.class)
public class PostCardsTest extends CardsTestSupport {

    @Test
    public void videoCardShowsItsDataAndReportsShownClickedAndDismissed() {
        openHome(false);
        VideoCardView card = card(4);
        assertEquals("Highlights of the final", card.titleView.getText().toString());
        assertEquals("2:05", card.durationView.getText().toString());
        // The author line begins with the source name and three spaces, followed by further text.
        assertTrue(card.authorTextView.getText().toString().startsWith("Sports desk   "));
        assertEquals("Football", ((TextView) card.findViewById(R.id.context_tags)).getText().toString());
        assertEquals("40", ((TextView) card.findViewById(R.id.like_count)).getText().toString());
        // onCardShown is called directly because no real scroll makes the card visible in the
        // test.
        card.onCardShown();
        assertTrue(logged("videoCardShown"));
        card.videoImageView.performClick();
        Intent intent = nextStarted();
        assertEquals(ParticleNewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("card0004", ((News) intent.getSerializableExtra("news")).docid);
        card.closeButton.performClick();
        // Closing the video card removes its item, taking the list from 12 to 11.
        assertEquals(11, list.items.size());
    }

    @Test
    public void videoDurationOverAnHourAndNotANumber() {
        openHome(false);
        News news = (News) list.items.get(4).data;
        ((VideoCard) news.card).duration = "3725";
        // The duration was set to "3725" seconds, which is 3600 + 120 + 5 and so reads 1:02:05.
        VideoCardView card = card(4);
        assertEquals("1:02:05", card.durationView.getText().toString());
        ((VideoCard) news.card).duration = "soon";
        // The duration is now the non-numeric "soon", and the duration view is hidden rather than
        // showing bad text.
        card = card(4);
        assertEquals(View.GONE, card.durationView.getVisibility());
    }

    @Test
    public void socialCardShowsThePostAndItsImageAndCommentTapsOpenPages() {
        openHome(false);
        SocialCardView card = card(6);
        assertEquals("We are opening the park!", card.titleView.getText().toString());
        assertTrue(card.dateView.getText().toString().startsWith("| "));
        assertEquals(View.VISIBLE, card.imageView.getVisibility());
        assertEquals("4", card.commentView.getText().toString());
        card.imageView.performClick();
        Intent image = nextStarted();
        assertEquals(SlideViewActivity.class.getName(), image.getComponent().getClassName());
        // The image tap opens the slide viewer with the image URL served by the mock server.
        assertEquals(server.baseUrl() + "image?name=open", image.getStringExtra("url"));
        card.commentView.performClick();
        Intent detail = nextStarted();
        assertEquals("com.lorledex.breakingnews.ui.content.social.SocialCardDetailActivity", detail.getComponent().getClassName());
        assertEquals("card0005", ((News) detail.getSerializableExtra("news")).docid);
        ((SocialCardView) list.findViewHolderForAdapterPosition(6).itemView).commentView.performClick();
        // Consumes the second start, made through the list's own view holder, so later checks see
        // no leftover intent.
        nextStarted();
        ChannelFollowManager.getInstance().detailListener.onCommentCountChanged("card0005", 12);
        // A comment count of 12 pushed through the follow manager's detail listener shows once
        // card 6 is fetched again.
        assertEquals("12", ((SocialCardView) card(6)).commentView.getText().toString());
    }

    @Test
    public void anUpVoteOnTheSocialPageShowsInTheRemadeHomeList() {
        openHome(false);
        ((SocialCardView) card(6)).commentView.performClick();
        // The social detail page is built from the intent the comment tap started.
        SocialCardDetailActivity page = Robolectric.buildActivity(SocialCardDetailActivity.class, nextStarted()).setup().get();
        await(() -> page.relatedInfo != null);
        RecyclerView rows = page.findViewById(R.id.recycler);
        rows.scrollToPosition(2);
        // Scrolls row 2 into place and idles the looper so its view holder exists before the
        // up-vote tap.
        shadowOf(Looper.getMainLooper()).idle();
        ((SocialActionsViewHolder) rows.findViewHolderForAdapterPosition(2)).upView.performClick();
        // Waits until the mock server has recorded a vote for card0005.
        await(() -> server.store.getAsJsonObject("votes").has("card0005"));
        // Back on the home, waits for the rebuilt list to carry 10 up-votes for the social card.
        backOnHome(() -> ((SocialCard) ((News) list.items.get(6).data).card).up == 10);
        SocialCardView card = card(6);
        assertEquals("10", ((TextView) card.findViewById(R.id.like_count)).getText().toString());
        assertTrue(card.findViewById(R.id.btn_like).isSelected());
    }

    @Test
    public void userPostTagImageAndLinkPreviewOpenTheirPages() {
        openHome(false);
        UgcPostCardView card = card(7);
        assertEquals("Sam", card.nicknameView.getText().toString());
        assertEquals("1", card.shareCountView.getText().toString());
        Spanned text = (Spanned) card.descriptionView.getText();
        // Fires the description's first clickable span, the hashtag, which opens the tag page for
        // "gardening".
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(card.descriptionView);
        Intent tag = nextStarted();
        assertEquals(UGCTagNewsActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("gardening", tag.getStringExtra("tag"));
        card.imageView.performClick();
        assertEquals(server.baseUrl() + "image?name=tomato", nextStarted().getStringExtra("url"));
        card.ogLayout.performClick();
        Intent chooser = nextStarted();
        // The link preview opens a chooser that wraps a view intent for the post's link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://garden.example/tomatoes",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
        ((UgcCard) ((News) list.items.get(7).data).card).og = null;
        ((UgcCard) ((News) list.items.get(7).data).card).imageUrls = null;
        // With the link preview and images set to null, both views are hidden on rebind.
        card = card(7);
        assertEquals(View.GONE, card.ogLayout.getVisibility());
        assertEquals(View.GONE, card.imageView.getVisibility());
    }

    @Test
    public void aReusedPostCardDropsTheTextOfItsLastPost() {
        openHome(false);
        UgcPostCardView card = card(7);
        News post = (News) list.items.get(7).data;
        ((UgcCard) post.card).content = "";
        // Rebinding a card view with empty content must clear the text of the previous post.
        card.setData(post, (UgcCard) post.card, false);
        assertEquals("", card.descriptionView.getText().toString());
    }

    @Test
    public void tagPageListsTheTagsPosts() {
        openHome(false);
        UGCTagNewsActivity page = org.robolectric.Robolectric.buildActivity(UGCTagNewsActivity.class,
                UGCTagNewsActivity.createIntent("gardening")).setup().get();
        // Waits for the tag page's list to load and then expects card0006 first.
        await(() -> !page.listView.items.isEmpty());
        assertEquals("card0006", ((News) page.listView.items.get(0).data).docid);
    }
}
