package com.lorledex.breakingnews.ui.navibar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorledex.breakingnews.data.Channel;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.lists.ContentListActivity;
import com.lorledex.breakingnews.ui.newslist.NewsListView;
import com.weather.live.accurate.forecast2020.R;

import unnamed.ChannelFollowManager;
import unnamed.LocationNavigator;
import unnamed.PopularRequest;
import unnamed.TopStoryViewHolder;
import unnamed.ViewHolderRegistry;

/**
 * The news home screen: the top stories (the popular documents, channel k4711), most viewed first, above the home
 * feed's cards; it loads the user's saved places, which the feed's location header shows.
 */
public class NavibarHomeActivity extends Activity {
    public ViewHolderRegistry.ListAdapter<TopStoryViewHolder> topStories;
    public NewsListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        RecyclerView topStoriesList = new RecyclerView(this);
        topStoriesList.setLayoutManager(new LinearLayoutManager(this));
        topStories = new ViewHolderRegistry.ListAdapter<>(TopStoryViewHolder.FACTORY);
        topStoriesList.setAdapter(topStories);
        root.addView(topStoriesList);
        listView = new NewsListView(this);
        root.addView(listView);
        NestedScrollView scroll = new NestedScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        PopularRequest request = new PopularRequest(r -> {
            if (r.status.isSuccess() && r.result.ok) {
                topStories.items.addAll(((PopularRequest) r).newsList);
                topStories.notifyDataSetChanged();
            }
        });
        request.execute();
        ChannelFollowManager.getInstance().syncLocations();
        listView.load("home");
    }

    /** The location picker's "View <place> news" opens the picked place's news list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LocationNavigator.REQUEST_SEARCH && data != null && data.getBooleanExtra("isViewChannel", false)) {
            Channel channel = new Channel();
            channel.id = data.getStringExtra("pickedZipcode");
            channel.name = data.getStringExtra("location_name");
            ContentListActivity.launch(this, channel, 0, ParticleReportProxy.ActionSrc.LOCAL_HEADER);
        }
    }

    /** Back from a page that the list opened (the location picker among them): the list is made again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        listView.load("home");
    }
}
