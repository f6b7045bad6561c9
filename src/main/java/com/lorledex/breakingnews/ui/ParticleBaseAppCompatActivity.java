package com.lorledex.breakingnews.ui;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRequest;

/** The base of the news screens: requests added here are dropped when the page is destroyed. */
public class ParticleBaseAppCompatActivity extends AppCompatActivity {
    private final List<BaseRequest> requests = new ArrayList<>();

    public void addRequest(BaseRequest request) {
        requests.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BaseRequest request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
