package com.lorledex.breakingnews.ui.navibar;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.PopularRequest;
import unnamed.TopStoryViewHolder;
import unnamed.ViewHolderRegistry;

/** The news home screen: the top stories (the popular documents, channel k4711), most viewed first. */
public class NavibarHomeActivity extends Activity {
    public ViewHolderRegistry.ListAdapter<TopStoryViewHolder> topStories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        topStories = new ViewHolderRegistry.ListAdapter<>(TopStoryViewHolder.FACTORY);
        list.setAdapter(topStories);
        setContentView(list);
        PopularRequest request = new PopularRequest(r -> {
            if (r.status.isSuccess() && r.result.ok) {
                topStories.items.addAll(((PopularRequest) r).newsList);
                topStories.notifyDataSetChanged();
            }
        });
        request.execute();
    }
}
