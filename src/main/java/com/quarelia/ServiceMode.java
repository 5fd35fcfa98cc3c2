package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Handles a click on the filter button of a row of a {@link CheckableIndexList}: switches the filter of the
 * row's field on or off, tells the data source's listeners and shows the row's new state.
 */
class ServiceMode implements ActionListener {

    final CheckableIndexList owner;

    ServiceMode(CheckableIndexList owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof Component)) return;
        final KeywordOptions row = (KeywordOptions) SwingUtilities.getAncestorOfClass(KeywordOptions.class, (Component) e.getSource());
        if (row == null) return;
        final Integer p = row.value;
        final boolean filtered = owner.filter6 == null
                || PreferenceAccessor.getBoolean(owner.dataSource.getFieldData(p), owner.filter6, owner.category, false);
        PreferenceAccessor.setBoolean(owner.dataSource.getFieldData(p), owner.filter6, owner.category, !filtered);
        owner.commitFilter();
        final int index = owner.indexOf3(p);
        owner.configureView(owner.findOrCreateView(p, index), index);
    }
}
