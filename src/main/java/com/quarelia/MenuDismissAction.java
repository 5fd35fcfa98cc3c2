/*
 * Closes an open menu if there is one; otherwise clicks each StyledLabel in the button bar whose
 * style3 is present and visible.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.MenuSelectionManager;

class MenuDismissAction extends AbstractAction {

	final DialogButtonBar menu;

	MenuDismissAction(DialogButtonBar menu) {
		this.menu = menu;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
    	// When the mode is null, the loop below examines only the first component and then breaks,
    	// whether or not it was clicked.
    	boolean sub = RuntimeInfo.getMode()==null;
    	if (WindowPositioner.isMenuOpen()) {
    		MenuSelectionManager.defaultManager().clearSelectedPath();
    		return;
    	}
    	for (int i=0; i<menu.getComponentCount(); i++) {
    		Component c = menu.getComponent(i);
    		if (c instanceof StyledLabel) {
    			StyledLabel b = (StyledLabel)c;
    			if (b.style3!=null && b.style3.visible) b.doClick();
    		}
    		if (sub) {
    			break;
    		}
    	}
    }

}
