/*
 * Stand-in for the Smaato SOMA banner view (not served here): a plain placeholder view.
 */
package com.smaato.soma;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    public BannerView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
