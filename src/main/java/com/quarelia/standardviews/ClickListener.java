/*
 * Dismisses the controller's active item on a single click that is not a popup trigger, so double
 * clicks and popup clicks leave it open.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickListener extends MouseAdapter {
    final StandardView5 owner;

    ClickListener(StandardView5 standardView5) {
        owner = standardView5;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 1) {
            if (!event.isPopupTrigger())
                owner.page.getController().getActive().dismiss();
        }
    }
}
