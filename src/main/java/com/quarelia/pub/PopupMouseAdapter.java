/*
 * Opens the SettingsMenuButton's popup at the click point when a single click is the platform's
 * popup trigger.
 */
package com.quarelia.pub;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter extends MouseAdapter {

    final SettingsMenuButton popupMenu;
    PopupMouseAdapter(SettingsMenuButton popupMenu) {
        this.popupMenu = popupMenu;
    }
    @Override
    public void mouseClicked(MouseEvent e){
        if(e.getClickCount() == 1 && e.isPopupTrigger()) {  
            // The point is in the coordinates of the clicked component, which is passed along with
            // it.
            popupMenu.showPopup(e.getComponent(), e.getPoint());
        }
    }
                
}
