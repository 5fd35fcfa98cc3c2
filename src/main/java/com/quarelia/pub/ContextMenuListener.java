package com.quarelia.pub;

import com.quarelia.DataTable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener of the first item under the page types of the file menu: applies each active page type to the view's pages and saves. */
class ContextMenuListener implements ActionListener {

    final FileMenuContributor owner;
    final DataTable2 context;

    ContextMenuListener(FileMenuContributor owner, DataTable2 context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applyToPages(context, false);
    }
}
