/*
 * Refreshes the selected connector's block in the link view's tree when an action fires, using the
 * SubBlock-specific path when the block is a SubBlock.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemSelectionListener implements ActionListener {

    final FlowPanel panel;
    final ConnectorNode selection;

    ItemSelectionListener(FlowPanel panel, ConnectorNode selection) {
        this.panel = panel;
        this.selection = selection;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // When DatasetRowPanel.getStrings() returns null, a SubBlock selection does not return
        // early. It falls through to the BlockBase check and is refreshed again if it is also a
        // BlockBase.
        boolean DON = DatasetRowPanel.getStrings() != null;
        TreePanel treePanel = panel.model.getController().getLinkView();
        if (selection.getBlock() instanceof SubBlock) {
            ItemTree tree = treePanel.getTree();
            tree.refreshNode((SubBlock) selection.getBlock());
            if (DON) return;
        }
        // Blocks of any other type are ignored.
        if (selection.getBlock() instanceof BlockBase) {
            ItemTree tree = treePanel.getTree();
            tree.refreshNode(selection.getBlock());
        }
    }

}
