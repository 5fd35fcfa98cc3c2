package com.quarelia.pub;

import com.quarelia.DataTable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener of the second item under the page types of the file menu: resets the view's pages of each active page type. */
class ChartBuilder implements ActionListener {

    final FileMenuContributor owner;
    final DataTable2 context;

    ChartBuilder(FileMenuContributor owner, DataTable2 context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applyToPages(context, true);
    }
}
