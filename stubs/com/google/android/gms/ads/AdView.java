/*
 * Stand-in for Google Mobile Ads' banner AdView (not served here): a plain placeholder view.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
