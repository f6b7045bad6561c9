/*
 * Replacement for Material Dialogs 0.9's MaterialDialog and its Builder (its served AAR needs the old
 * support library): a platform AlertDialog with a title, content, and positive and negative buttons
 * that call their SingleButtonCallback with the dialog and the DialogAction.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike the library's MaterialDialog, which builds on its own Dialog subclass with a custom
 * layout, this stub is a platform AlertDialog, so AlertDialog's layout and button handling apply.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        if (builder.title != 0) {
            setTitle(builder.title);
        }
        if (builder.content != 0) {
            setMessage(builder.context.getString(builder.content));
        }
        setCancelable(builder.cancelable);
        if (builder.positiveText != 0) {
            setButton(BUTTON_POSITIVE, builder.context.getString(builder.positiveText),
                    click(builder.onPositive, DialogAction.POSITIVE));
        }
        if (builder.negativeText != 0) {
            setButton(BUTTON_NEGATIVE, builder.context.getString(builder.negativeText),
                    click(builder.onNegative, DialogAction.NEGATIVE));
        }
    }

    private DialogInterface.OnClickListener click(SingleButtonCallback callback, DialogAction action) {
        return (dialog, which) -> {
            if (callback != null) {
                callback.onClick(this, action);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private int title;
        private int content;
        private boolean cancelable = true;
        private int positiveText;
        private int negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = titleRes;
            return this;
        }

        public Builder content(int contentRes) {
            content = contentRes;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = textRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = textRes;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
