/*
 * Robolectric tests of the non-news cards on the home feed, picked by position: a weekly summary
 * at 8, a survey at 10 and a native ad at 11. They also bind a survey card outside the list and
 * send hand-made touch events to the ad card. Ad impressions and clicks are checked through the
 * base class's logged helper.
 */
package com.lorledex.breakingnews.ui.newslist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorledex.breakingnews.data.card.SurveyCard;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.SmaatoNativeAdCardView;
import com.lorledex.breakingnews.ui.newslist.cardWidgets.SurveyCardView;
import com.weather.live.accurate.forecast2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherCardsTest extends CardsTestSupport {

    @Test
    public void weeklySummaryNamesTheBriefingAndItsCount() {
        openHome(false);
        View card = card(8);
        // The title joins the story count, 12, with the briefing name.
        assertEquals("12 stories this week in Springfield Weekly",
                ((TextView) card.findViewById(R.id.brief_title)).getText().toString());
    }

    @Test
    public void surveyShowsItsTextAndHidesAMissingTitle() {
        openHome(false);
        SurveyCardView card = card(10);
        assertEquals("How do you read news?", card.titleView.getText().toString());
        assertEquals("Survey", card.channelNameView.getText().toString());
        // The survey image gets a positive layout height once bound.
        assertTrue(card.imageView.getLayoutParams().height > 0);
        SurveyCard untitled = new SurveyCard();
        untitled.description = "Only a description";
        // Binds a survey card made here, with only a description, to show that a missing title
        // hides the title view.
        SurveyCardView other = card(untitled, null);
        assertEquals(View.GONE, other.titleView.getVisibility());
        assertEquals(View.VISIBLE, other.descriptionView.getVisibility());
    }

    @Test
    public void smaatoAdRendersReportsItsImpressionAndCountsAQuickTapAsAClick() {
        openHome(false);
        SmaatoNativeAdCardView card = card(11);
        // Runs the main looper's pending work so posted binding and the impression report happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad feed-1", card.titleView.getText().toString());
        // The cover image is stretched to the full screen width in pixels.
        assertEquals(card.getResources().getDisplayMetrics().widthPixels, card.coverImageView.getLayoutParams().width);
        assertTrue(logged("reportAdImpression"));
        // The up event is stamped 1000 ms after its down time of 0. That is too slow to count as a
        // click, so no adClick is logged, and intercept returns false.
        assertFalse(card.onInterceptTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 0, 0, 0)));
        assertFalse(logged("adClick"));
        // Stamped 100 ms after down, the same up event counts as a quick tap and logs both the
        // click and its report.
        card.onInterceptTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(logged("adClick"));
        assertTrue(logged("reportAdClick"));
    }
}
