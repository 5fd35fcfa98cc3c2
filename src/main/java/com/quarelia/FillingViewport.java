/*
 * Viewport that, when its owner asks for it, stretches its view to exactly its own size instead of
 * the standard viewport layout.
 */
package com.quarelia;

import javax.swing.JViewport;

class FillingViewport extends JViewport {
    final ScrollPolicyPane owner;

    FillingViewport(ScrollPolicyPane owner) {
        this.owner = owner;
    }

    @Override
    public void doLayout() {
        if (owner.usesFullViewport())
            getView().setBounds(0, 0, getWidth(), getHeight());
        else
            super.doLayout();
    }
}
