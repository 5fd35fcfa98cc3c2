/*
 * Opens the row-details popup for the given row indices in the ShapeTool's parent view, using that
 * view's own table and true for the last flag.
 */
package com.quarelia.standardviews.common;

import com.quarelia.standardviews.RowPopupProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectIndicesAction implements ActionListener {

    final ShapeTool panel;
    final int[] indices;

    SelectIndicesAction(ShapeTool panel, int[] indices) {
        this.panel = panel;
        this.indices = indices;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RowPopupProvider sm = RowPopupProvider.instance;
        sm.showRowDetails(panel.parent, panel.parent.getTable(), indices, true);
    }

}
