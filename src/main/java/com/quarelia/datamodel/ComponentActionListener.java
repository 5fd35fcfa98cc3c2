/*
 * Runs a connection attempt as a BaseAction2: perform calls connect on the dialog and reports
 * success as true.
 */
package com.quarelia.datamodel;

import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.LocalizedException2;

import java.awt.Component;
import java.awt.event.ActionEvent;

class ComponentActionListener extends BaseAction2 {

	final ConnectionDialogBase action;
    final Component parent;

	ComponentActionListener(BaseAction2 component, ConnectionDialogBase action, Component parent) {
		super(component);
		this.action = action;
        this.parent = parent;
	}

	@Override
	public boolean perform(ActionEvent event) {
        // Either localized exception type is shown in an information dialog over parent and turned
        // into a false result, so the failure does not reach the caller.
        try {
            this.action.connect();
            return true;
        }
        catch (LocalizedException2 lex) {
            Dialogs.showInformation(this.parent, lex.getMessage());
            return false;
        }
        catch (LocalizedException lex) {
            Dialogs.showInformation(this.parent, lex.getMessage());
            return false;
        }
	}
}
