/*
 * Adds a summary line to the thumbnail card. findViews also looks up the summary view, and
 * bindData sets news.summary after the parent binding. setReadTextColor is overridden with an
 * empty body, so calls to it have no effect on this card.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weather.live.accurate.forecast2020.R;

public class NewsSummaryCardView extends NewsSmallImageCardView {

	public TextView summaryTextView;
	public NewsSummaryCardView(Context context) {
		super(context);
	}

	public NewsSummaryCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsSummaryCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void findViews() {
		super.findViews();

		summaryTextView = this.findViewById(R.id.summary);
	}

    @Override
    public void setReadTextColor(TextView view, boolean isNewsRead) {
    }

    @Override
	public void bindData() {
		super.bindData();
		
		// The summary is only set when both the view and the item exist, and it is set without
		// formatting.
		if (summaryTextView != null && news != null) {
			summaryTextView.setText(news.summary);
		}
	}
}
