/*
 * Action listener that, when fired, has the shared RowPopupProvider show details of the given rows
 * of a DataTable2 over the owning tool's chart. The event itself is ignored.
 */
package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.RowPopupProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener implements ActionListener {
    final PointSelectTool owner;
    final DataTable2 component;
    /**
     * Kept by reference, so changes to the array before the action fires change which rows are
     * shown.
     */
    final int[] indices;

    SelectionListener(final PointSelectTool owner, final DataTable2 component, final int[] indices) {
        super();

        this.owner = owner;
        this.component = component;
        this.indices = indices;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        RowPopupProvider.instance.showRowDetails(owner.chart, component, indices, true);
    }
}
