package com.lorledex.breakingnews;

import android.app.Application;
import android.content.Context;

public class NewsApplication extends Application {

    public static NewsApplication instance;
    public static Context b;

    public NewsApplication() {
        instance = this;
        b = this;
    }
}
