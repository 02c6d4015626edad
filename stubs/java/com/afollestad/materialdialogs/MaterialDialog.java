/*
 * Builds a platform AlertDialog instead of a material one. Clicking a button whose callback was
 * never set throws a NullPointerException, where material-dialogs skips a null callback.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for material-dialogs, whose Builder API needs the pre-AndroidX support library: the
 * builder shows a platform AlertDialog with a title, a message and two buttons.
 */
public class MaterialDialog {

    private AlertDialog alertDialog;

    public void dismiss() {
        alertDialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private String title, content, positiveText, negativeText;
        private SingleButtonCallback onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder onNegative(SingleButtonCallback onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog();
            dialog.alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setPositiveButton(positiveText, (d, w) -> onPositive.onClick(dialog, DialogAction.POSITIVE))
                    .setNegativeButton(negativeText, (d, w) -> onNegative.onClick(dialog, DialogAction.NEGATIVE))
                    .show();
            return dialog;
        }
    }
}
