/*
 * Stacks the owner's main panel, connection section panel and read-only message from top to
 * bottom, each at full width and at its preferred height.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class StackedPanel extends JPanel {
    final PanelOwner panel;

    StackedPanel(final PanelOwner owner, LayoutManager layout) {
        super(layout);
        panel = owner;
    }

    @Override
    public void doLayout() {
        // With preferred heights 100, 40 and 20, the tops are 0, 100 and 140; any extra height in
        // this panel stays empty below the last child.
        Dimension panel = this.panel.mainPanel.getPreferredSize();
        Dimension cnPanel = this.panel.connectionSection.panel.getPreferredSize();
        Dimension readOnlyMessage = this.panel.readOnlyMessage.getPreferredSize();
        int vTop = 0;
        this.panel.mainPanel.setBounds(0, vTop, this.getWidth(), panel.height);
        vTop += panel.height;
        this.panel.connectionSection.panel.setBounds(0, vTop, this.getWidth(), cnPanel.height);
        vTop += cnPanel.height;
        this.panel.readOnlyMessage.setBounds(0, vTop, this.getWidth(), readOnlyMessage.height);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension panel = this.panel.mainPanel.getPreferredSize();
        Dimension cnPanel = this.panel.connectionSection.panel.getPreferredSize();
        Dimension readOnlyMessage = this.panel.readOnlyMessage.getPreferredSize();
        // The widest child sets the width and the heights are summed, matching the stack that
        // doLayout builds; the example above gives a height of 160.
        return new Dimension(Math.max(panel.width, Math.max(cnPanel.width, readOnlyMessage.width)), panel.height + cnPanel.height + readOnlyMessage.height);
    }
}
