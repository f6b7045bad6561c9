package com.lorledex.breakingnews.ui.navibar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorledex.breakingnews.ui.newslist.NewsListView;
import com.weather.live.accurate.forecast2020.R;

/** The news home screen: the home feed's cards. */
public class NavibarHomeActivity extends Activity {
    public NewsListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        listView = new NewsListView(this);
        root.addView(listView);
        setContentView(root);
        listView.load("home");
    }
}
