/*
 * Opens the news list of one tag. createIntent stores the tag under the "tag" extra, and onCreate
 * reads that same key, shows it in the title with a leading "#", and loads the list for it.
 */
package com.lorledex.breakingnews.ui.ugc;

import android.content.Intent;
import android.os.Bundle;

import com.lorledex.breakingnews.NewsApplication;
import com.lorledex.breakingnews.ui.ParticleBaseAppCompatActivity;
import com.lorledex.breakingnews.ui.newslist.NewsListView;

/** The posts of a #tag (the tag is a channel of the news server). */
public class UGCTagNewsActivity extends ParticleBaseAppCompatActivity {
    public NewsListView listView;

    public static Intent createIntent(String tag) {
        // The application instance serves as the context, so any caller can build this intent
        // without an Activity.
        return new Intent(NewsApplication.instance, UGCTagNewsActivity.class).putExtra("tag", tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = getIntent().getStringExtra("tag");
        // With no "tag" extra, getStringExtra returns null and the title becomes "#null".
        setTitle("#" + tag);
        listView = new NewsListView(this);
        setContentView(listView);
        // The list is attached as the content view before it loads.
        listView.load(tag);
    }
}
