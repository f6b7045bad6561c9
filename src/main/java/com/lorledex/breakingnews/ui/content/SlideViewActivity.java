/*
 * Shows one picture full screen. launch packs the URL, the news, the index, the action source and
 * "from" as extras, but onCreate reads only "url" and loads it into a PtNetworkImageView. No
 * default picture is set, so the view stays blank until the image arrives, and the holder picture
 * replaces it if the request fails. A null or empty URL loads nothing.
 */
package com.lorledex.breakingnews.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorledex.breakingnews.data.News;
import com.lorledex.breakingnews.image.PtNetworkImageView;
import com.lorledex.breakingnews.report.ParticleReportProxy;
import com.lorledex.breakingnews.ui.ParticleBaseAppCompatActivity;
import com.weather.live.accurate.forecast2020.R;

/** A picture of a post, full screen. */
public class SlideViewActivity extends ParticleBaseAppCompatActivity {

    public static void launch(Context context, String imageUrl, News news, int index, ParticleReportProxy.ActionSrc actionSrc,
                              String from) {
        // The ActionSrc goes in as a Serializable extra, because enums are serializable.
        context.startActivity(new Intent(context, SlideViewActivity.class).putExtra("url", imageUrl).putExtra("news", news)
                .putExtra("index", index).putExtra("action_source", actionSrc).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PtNetworkImageView image = new PtNetworkImageView(this);
        image.setErrorImageResId(R.drawable.bg_image_holder);
        setContentView(image);
        image.setImageUrl(getIntent().getStringExtra("url"), 0);
    }
}
