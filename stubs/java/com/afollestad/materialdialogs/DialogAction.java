package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs, whose Builder API needs the pre-AndroidX support library.
 */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
