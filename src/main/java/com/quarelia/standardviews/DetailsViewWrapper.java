package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.ScrollSupport;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.pub.ViewWrapper;

import javax.swing.JComponent;

class DetailsViewWrapper extends ViewWrapper {
    final /* synthetic */ ViewDialog dialog;

    /** The wrapper as its main view reads it: its model is the data that the dialog shows (see ViewWrapper.setView). */
    final ViewWrapper view = this;

    DetailsViewWrapper(final ViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected JComponent createMainView() {
        dialog.ownerPanel = new TableAwareView(this);
        DialogRegistry.register(dialog.ownerPanel, null, dialog.dataView, dialog);
        dialog.ownerPanel.setHeaderVisible(false);
        dialog.ownerPanel.setFooterVisible(false);
        dialog.contentComponent = ScrollSupport.wrapScrollable(dialog.ownerPanel, Constants.displayName(dialog.dataView, false));
        return dialog.contentComponent;
    }
}
