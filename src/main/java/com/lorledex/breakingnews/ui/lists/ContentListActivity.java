/*
 * Shows one channel's news in a NewsListView. createIntent packs the channel and the action
 * source, and launch adds a source type on top. onCreate titles the screen with the channel's
 * name, hands the action source to the list and loads the channel by its id. Requests added
 * through addRequest are cancelled when the screen is destroyed, and the list cancels its own
 * latest request when it leaves the window.
 */
package com.lorledex.breakingnews.ui.lists;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.ParticleBaseAppCompatActivity;
import com.lorledex.breakingnews.ui.newslist.NewsListView;

/** A channel's news: the channel's name as title and its cards from the news server. */
public class ContentListActivity extends ParticleBaseAppCompatActivity {
    public NewsListView listView;

    public static Intent createIntent(Context context, Channel channel, ParticleReportProxy.ActionSrc actionSrc) {
        return new Intent(context, ContentListActivity.class).putExtra("channel", channel).putExtra("action_source", actionSrc);
    }

    public static void launch(Context context, Channel channel, int sourceType, ParticleReportProxy.ActionSrc actionSrc) {
        context.startActivity(createIntent(context, channel, actionSrc).putExtra("source_type", sourceType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "channel" extra must be present, because its name is read right away.
        Channel channel = (Channel) getIntent().getSerializableExtra("channel");
        setTitle(channel.name);
        listView = new NewsListView(this);
        listView.actionSrc = (ParticleReportProxy.ActionSrc) getIntent().getSerializableExtra("action_source");
        setContentView(listView);
        listView.load(channel.id);
    }
}
