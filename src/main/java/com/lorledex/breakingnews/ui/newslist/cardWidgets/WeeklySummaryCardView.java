/*
 * Shows a one-line weekly summary built from the item's local channel count and the briefing name
 * from the news hint card.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorledex.breakingnews.data.ListViewItemData;
import com.lorledex.breakingnews.data.LocalChannel;
import com.lorledex.breakingnews.data.News;
import com.weather.live.accurate.forecast2020.R;

public class WeeklySummaryCardView extends NewsBaseCardView {
    public TextView briefTitleView;
    public boolean initialized = false;

    public WeeklySummaryCardView(Context context) {
        super(context, null);
    }

    public WeeklySummaryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeeklySummaryCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The item's card must be a LocalChannel and its data a News, or the casts throw
     * ClassCastException.
     */
    public void setData(ListViewItemData listViewItemData) {
        if (!initialized) {
            briefTitleView = findViewById(R.id.brief_title);
            initialized = true;
        }

        LocalChannel localChannel = (LocalChannel) listViewItemData.card;
        News news = (News) listViewItemData.data;

        Resources res = getResources();

        // Cleared first, so a reused card does not keep the previous item's title.
        briefTitleView.setText(null);
        if (news.localBriefingHintCard != null) {
            // The weekly_summary_txt string is filled with the channel count first and the
            // briefing name second. When the hint card is absent, the title stays empty.
            String briefTitleStr = res.getString(R.string.weekly_summary_txt, localChannel.count, news.localBriefingHintCard.localBriefingName);
            briefTitleView.setText(briefTitleStr);
        }

    }

}
