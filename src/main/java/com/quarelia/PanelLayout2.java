/*
 * Lays out the children of the owning LookupComboBoxUI: the arrow button view is shrunk to zero
 * size and the editor view fills the current-value rectangle. Preferred and minimum sizes are
 * taken from the parent itself, and adding or removing components is ignored.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

public class PanelLayout2 implements LayoutManager {

    final LookupComboBoxUI owner;

    public PanelLayout2(LookupComboBoxUI owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return parent.getPreferredSize();
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return parent.getMinimumSize();
    }

    @Override
    public void layoutContainer(Container parent) {
        if (LookupComboBoxUI.getArrowButton(owner) != null) {
            // Zero bounds leave the arrow in the container but give it no visible area.
            LookupComboBoxUI.getArrowButtonView(owner).setBounds(0, 0, 0, 0);
        }

        if (LookupComboBoxUI.getEditorComponent2(owner) != null) {
            Rectangle cvb = LookupComboBoxUI.getCurrentValueRect(owner);
            LookupComboBoxUI.getEditorView(owner).setBounds(cvb);
        }
    }
}
