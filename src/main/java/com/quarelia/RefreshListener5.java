/*
 * Action handler that calls refreshAll on the panel's listPanel, then revalidates the panel so
 * Swing lays it out again with the refreshed content.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener5 implements ActionListener {

    final RowListEditorPanel<?, ?> panel;

    RefreshListener5(final RowListEditorPanel<?, ?> panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.panel.listPanel.refreshAll();
        this.panel.revalidate();
    }
}
