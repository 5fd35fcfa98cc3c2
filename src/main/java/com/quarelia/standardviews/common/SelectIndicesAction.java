package com.quarelia.standardviews.common;

import com.quarelia.standardviews.SelectionManager;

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
        SelectionManager sm = SelectionManager.instance;
        sm.applySelection(panel.parent, panel.parent.getTable(), indices, true);
    }

}
