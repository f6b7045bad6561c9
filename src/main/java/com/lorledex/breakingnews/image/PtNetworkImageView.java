/*
 * Shows a picture fetched over the network with Volley. setImageUrl cancels the request it made
 * before, puts up the default picture, then adds an ImageRequest to the shared queue of
 * BaseRequest. That request's response sets the bitmap, and its error shows the error picture.
 * Both resource ids start at zero, and zero means "no picture", so each step that shows one is
 * skipped in that case. setCircle switches the outline between an oval the size of the view and
 * the background's outline.
 */
package com.lorledex.breakingnews.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;

import unnamed.BaseRequest;

/** An ImageView that loads its picture from a URL (Volley), with a default and an error picture. */
public class PtNetworkImageView extends ImageView {
    private int defaultImageResId;
    private int errorImageResId;
    private Request<Bitmap> pending;

    public PtNetworkImageView(Context context) {
        super(context);
    }

    public PtNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
        if (resId != 0) {
            setImageResource(resId);
        }
    }

    public void setErrorImageResId(int resId) {
        errorImageResId = resId;
    }

    /** Clips the picture to a circle. */
    public void setCircle(boolean circle) {
        setClipToOutline(circle);
        setOutlineProvider(circle ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        } : ViewOutlineProvider.BACKGROUND);
    }

    /** Loads url; type is the image kind code of the callers (sizes are the view's own). */
    public void setImageUrl(String url, int type) {
        // Cancelling the earlier request stops a slow response for an old URL from replacing the
        // picture of the new one when the view is reused.
        if (pending != null) {
            pending.cancel();
        }
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        }
        // A null or empty URL leaves the default picture on screen and queues nothing.
        if (url == null || url.isEmpty()) {
            return;
        }
        // A max width and height of 0 make Volley decode the image at full size, and RGB_565
        // stores two bytes per pixel with no alpha.
        pending = new ImageRequest(url, this::setImageBitmap, 0, 0, ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
                error -> {
                    if (errorImageResId != 0) {
                        setImageResource(errorImageResId);
                    }
                });
        BaseRequest.queue().add(pending);
    }
}
