/*
 * Forwards a button action: each event applies the shared LayoutMode instance to the menu button's
 * owner with the default MissingValue, ignoring the event's details.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.MissingValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener7 implements ActionListener {
    final ThemeMenuButton owner;
    ForwardingActionListener7(ThemeMenuButton owner){
        this.owner=owner;
    }
    @Override public void actionPerformed(ActionEvent actionEvent) {
        LayoutMode.INSTANCE.apply(owner.owner, MissingValue.getDefault());
    }
}
