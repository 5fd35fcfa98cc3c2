/*
 * Tells whether the controller of the session's content view is enabled, answering false instead
 * of failing when the preferences panel, content view or controller is missing or the view is not
 * an AppContext2.
 */
package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.BasePanel;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Task5;

class FlagCheckTask extends Task5<Boolean, ScriptException> {
 
    final ScriptDriver session;

    FlagCheckTask(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Boolean call() throws ScriptException {
        WorkspacePanel panel = this.session.getApi().getPreferences();
        if(panel == null) {
            return false;
        }

        BasePanel view = panel.getContentView();
        if(view == null) {
            return false;
        }

        if(!(view instanceof AppContext2)) {
			return false;
		}

        Object controller = ((AppContext2)view).getController();
        if(controller == null) {
			return false;
		}

		// getController is called a second time here, so this relies on it still returning the
		// non-null controller checked above.
		return ((AppContext2)view).getController().state.isEnabled();
    }
}
