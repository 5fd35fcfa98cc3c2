/*
 * On each action, builds a fresh ValueMenus from the owner canvas and preference node, then
 * applies the stored name to the owner, passing the keepOpen flag through.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDocumentAction implements ActionListener {
    final ChartCanvas owner;
    final ArrayPreference node;
    final String name;
    final boolean keepOpen;
    OpenDocumentAction(ChartCanvas owner, ArrayPreference node, String name, boolean keepOpen) {
        this.owner = owner;
        this.node = node;
        this.name = name;
        this.keepOpen = keepOpen;
    }
    @Override public void actionPerformed(final ActionEvent ae) {
    	ValueMenus t =  new ValueMenus(owner, node);
    	t.applyValue(owner, name, this.keepOpen);
    }
}
