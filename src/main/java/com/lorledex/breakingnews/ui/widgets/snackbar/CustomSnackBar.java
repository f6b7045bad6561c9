package com.lorledex.breakingnews.ui.widgets.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A bar at the bottom of the screen with a message, an action and a close button, shown for a given time. */
public class CustomSnackBar {
    public final ViewGroup view;
    private final ViewGroup parent;
    private final int durationMs;

    private CustomSnackBar(ViewGroup parent, int durationMs) {
        this.parent = parent;
        this.durationMs = durationMs;
        view = new FrameLayout(parent.getContext());
        view.addView(new CustomSnackBarContentView(parent.getContext()));
    }

    /** A bar over the anchor's window content; null when the anchor is not in a window. */
    public static CustomSnackBar make(View anchor, int durationMs) {
        View content = anchor.getRootView().findViewById(android.R.id.content);
        return content instanceof ViewGroup ? new CustomSnackBar((ViewGroup) content, durationMs) : null;
    }

    private CustomSnackBarContentView content() {
        return (CustomSnackBarContentView) view.getChildAt(0);
    }

    public void setMessage(int stringRes, View.OnClickListener listener) {
        content().message.setText(stringRes);
        content().message.setOnClickListener(v -> dispatchClick(listener, v));
    }

    public void setAction(int stringRes, View.OnClickListener listener) {
        content().action.setText(stringRes);
        content().action.setOnClickListener(v -> dispatchClick(listener, v));
    }

    /** Passes the click on and closes the bar. */
    public void dispatchClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.postDelayed(this::dismiss, durationMs);
    }

    public void dismiss() {
        parent.removeView(view);
    }
}
