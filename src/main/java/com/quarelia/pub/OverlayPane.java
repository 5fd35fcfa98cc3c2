/*
 * Layered pane whose layout stretches the owner's panel over the owner's layered pane and then
 * raises the drag pane, so it stays on top after every layout.
 */
package com.quarelia.pub;

import javax.swing.JLayeredPane;

class OverlayPane extends JLayeredPane {

    OverlayPane(BaseEditorPanel baseEditorPanel) {
        owner = baseEditorPanel;
    }

    @Override
    public void doLayout() {
        super.doLayout();
        owner.panel.setBounds(0, 0, owner.layeredPane.getWidth(), owner.layeredPane.getHeight());
        owner.layeredPane.moveToFront(owner.dragPane);
    }

    final BaseEditorPanel owner;
}
