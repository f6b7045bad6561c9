/*
 * Stand-in for Facebook Audience Network's banner AdView (not served here): a plain placeholder view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
