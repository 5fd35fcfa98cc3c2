/*
 * A closing event hides the dialog, and this check comes first, so a closing event is never
 * treated as a refresh. A refresh event updates the border, and other events are ignored.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class ViewDialogChangeHandler
implements ChangeHandler {
    final ViewDialog dialog;

    ViewDialogChangeHandler(ViewDialog viewDialog) {
        this.dialog = viewDialog;
    }

    @Override
    public void handle(ChangeEvent2 changeEvent) {
        if (changeEvent.isClosing()) {
            this.dialog.setVisible(false);
            return;
        }
        if (!changeEvent.isRefresh()) {
            return;
        }
        this.dialog.updateBorder();
    }
}
