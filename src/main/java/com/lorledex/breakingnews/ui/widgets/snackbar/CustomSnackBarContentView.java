/*
 * Builds the snack bar's content row in code, with no inflated layout. The message, action and
 * close views are added left to right. message and action are package-visible so CustomSnackBar
 * can set their text and click listeners. close is reachable only through getCloseView.
 */
package com.lorledex.breakingnews.ui.widgets.snackbar;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.live.accurate.forecast2020.R;

/** The snack bar's row: message, action and close. */
public class CustomSnackBarContentView extends LinearLayout {
    final TextView message;
    final TextView action;
    private final TextView close;

    public CustomSnackBarContentView(Context context) {
        super(context);
        setBackgroundColor(0xFF323232);
        // These padding values are raw pixels, not dp.
        setPadding(24, 24, 24, 24);
        message = new TextView(context);
        message.setTextColor(0xFFFFFFFF);
        // Width 0 with weight 1 gives the message whatever width the action and close views leave
        // free.
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        action = new TextView(context);
        action.setTextColor(0xFF90CAF9);
        action.setPadding(24, 0, 24, 0);
        addView(action);
        close = new TextView(context);
        // This id lets the close view be found with findViewById on the bar.
        close.setId(R.id.custom_snack_bar_close);
        close.setText(R.string.close);
        close.setTextColor(0xFFFFFFFF);
        addView(close);
    }

    public TextView getCloseView() {
        return close;
    }
}
