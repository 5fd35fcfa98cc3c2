/*
 * A scroll pane that reports its preferred size as its minimum, so layouts that respect minimum
 * sizes cannot shrink it below what its content asks for.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

class PreferredSizeScrollPane extends JScrollPane {

    final MessageInputDialog dialog;

    PreferredSizeScrollPane(MessageInputDialog dialog, Component component) {
        super(component);
        this.dialog = dialog;
    }

    @Override
	public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
