/*
 * Replacement for Material Dialogs 0.9's DialogAction (its served AAR needs the old support library):
 * which button of a MaterialDialog was pressed.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
