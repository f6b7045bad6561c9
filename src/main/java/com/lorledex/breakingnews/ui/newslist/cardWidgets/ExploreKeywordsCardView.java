/*
 * Shows a card of keyword channels, wrapped into lines that fit the screen width. setData attaches
 * a KeywordFlowAdapter to a ListView, measures each channel name's text to pack the names into
 * lines, and sizes the list to the number of lines. Taps reach openChannel through
 * KeywordClickListener, which opens the channel's content list with the card's report source.
 */
package com.lorledex.breakingnews.ui.newslist.cardWidgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.data.card.ExploreKeywordsCard;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.lists.ContentListActivity;
import com.weather.live.accurate.forecast2020.R;

import unnamed.KeywordClickListener;
import unnamed.KeywordFlowAdapter;

public class ExploreKeywordsCardView extends LinearLayout {
    public TextView titleView;
    public ListView listView;
    public ParticleReportProxy.ActionSrc actionSource;
    public boolean initialized = false;

    public ExploreKeywordsCardView(Context context) {
        super(context, null);
    }

    public ExploreKeywordsCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ExploreKeywordsCardView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    /**
     * Uses EXPLORE_KEYWORD when no source was set and stores it on the view, so later opens reuse
     * it. The view's context must be an Activity.
     */
    public static void openChannel(ExploreKeywordsCardView view, Channel channel) {
        if (view.actionSource == null) {
            view.actionSource = ParticleReportProxy.ActionSrc.EXPLORE_KEYWORD;
        }
        ContentListActivity.launch((Activity) view.getContext(), channel, 0, view.actionSource);
    }

    public void setActionSource(ParticleReportProxy.ActionSrc actionSource) {
        this.actionSource = actionSource;
    }

    /**
     * Null or empty cards are ignored. The views are looked up once. isSmallFontSize shows the
     * title and otherwise hides it; the layout must contain the title view, since it is used
     * without a null check.
     */
    public void setData(ExploreKeywordsCard card, boolean isSmallFontSize) {
        if (card == null || card.channels == null || card.channels.size() == 0) {
            return;
        }
        String type = card.channels.get(0).type;
        if (!initialized) {
            initialized = true;
            listView = findViewById(R.id.explore_keywords);
            titleView = findViewById(R.id.explore_channels_title);
        }
        if (isSmallFontSize) {
            titleView.setText(card.title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        KeywordFlowAdapter adapter = new KeywordFlowAdapter();
        adapter.setItems(card.channels);
        listView.setAdapter(adapter);
        adapter.clickListener = new KeywordClickListener(this);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int baseHeight = getResources().getDimensionPixelOffset(R.dimen.explore_keywords_height);
        if (!adapter.measured) {
            // break the keywords into lines that fit the screen width
            adapter.lines.clear();
            // The line width is the screen width minus a margin of 20 scaled units on each side.
            // At 1080 px wide with scaledDensity 3, the margin is 60, lineWidth is 960, spacing is
            // 42 and padding is 30.
            adapter.displayMetrics = NewsApplication.instance.getDisplayMetrics();
            DisplayMetrics metrics = adapter.displayMetrics;
            float scaledDensity = metrics.scaledDensity;
            adapter.horizontalMargin = (int) (20f * scaledDensity);
            adapter.itemSpacing = (int) (scaledDensity * 14f);
            adapter.itemPadding = (int) (scaledDensity * 10f);
            adapter.lineWidth = metrics.widthPixels - adapter.horizontalMargin * 2;
            adapter.textSize = 14f;
            KeywordFlowAdapter.Line line = null;
            int lineCount = 0;
            boolean startNewLine = true;
            int usedWidth = 0;
            // Each item's width is its text width, plus half of 18 density units when it has a
            // tag, plus padding on both sides. With density 3, a tag adds 27 px.
            for (int index = 0; index < adapter.items.size(); index++) {
                if (startNewLine) {
                    line = adapter.new Line();
                    adapter.lines.add(line);
                    lineCount++;
                    startNewLine = false;
                    usedWidth = 0;
                }
                String name = adapter.items.get(index).name;
                KeywordFlowAdapter.Item item = adapter.new Item();
                item.index = index;
                boolean hasTag = adapter.items.get(index).tag != null;
                Paint paint = new Paint();
                paint.setTextSize(adapter.textSize * adapter.displayMetrics.scaledDensity);
                Rect bounds = new Rect();
                paint.getTextBounds(name, 0, name.length(), bounds);
                int tagWidth = hasTag ? (int) (adapter.displayMetrics.density * 18f) / 2 : 0;
                item.textWidth = bounds.width() + tagWidth;
                item.paddingRight = item.paddingLeft = adapter.itemPadding;
                item.width = item.textWidth + item.paddingLeft + item.paddingRight;
                int requiredWidth = item.width + usedWidth;
                // Spacing counts only between items, never before the first item on a line.
                if (line.count >= 1) {
                    requiredWidth += adapter.itemSpacing;
                }
                int remaining = adapter.lineWidth - requiredWidth;
                if (remaining >= 0) {
                    line.items.add(item);
                    line.count++;
                    if (line.count == 1) {
                        int firstIndex = item.index;
                        usedWidth = item.width;
                    } else {
                        usedWidth = item.width + adapter.itemSpacing + usedWidth;
                    }
                } else {
                    if (remaining < 0 && remaining > -30) {
                        // a slight overflow still goes on the current line
                        line.items.add(item);
                        line.count++;
                        if (line.count == 1) {
                            int firstIndex = item.index;
                        }
                        // adjustLine receives the negative remainder, and the line is then closed.
                        // For example, with 670 px used and a 260 px item, the required width is
                        // 972 and the remainder is -12, so the item stays on this line.
                        adapter.adjustLine(line, remaining);
                    } else if (item.width > adapter.lineWidth) {
                        int count = line.count;
                        if (count == 0) {
                            count++;
                            line.count = count;
                            line.items.add(item);
                            if (line.count == 1) {
                                int firstIndex = item.index;
                            }
                        } else {
                            adapter.adjustLine(line, adapter.lineWidth - usedWidth);
                            index--;
                        }
                    } else {
                        adapter.adjustLine(line, adapter.lineWidth - usedWidth);
                        // index-- makes the loop revisit this item on a fresh line. An empty line
                        // adds no spacing and accepts even an oversized item, so each retried item
                        // is placed and the loop ends. For example, with 700 px used and a 260 px
                        // item, the remainder is -42, and the line closes with adjustLine(line,
                        // 260).
                        index--;
                    }
                    startNewLine = true;
                }
            }
            adapter.lineCount = lineCount;
            adapter.measured = true;
        }
        // The list height is one base height per line plus the card's bottom padding; for example,
        // 3 lines give 3 × baseHeight plus the padding. Only the params object is changed here.
        int height = baseHeight * adapter.lineCount;
        params.height = height + getResources().getDimensionPixelOffset(R.dimen.particle_news_card_padding_bottom);
    }

}
