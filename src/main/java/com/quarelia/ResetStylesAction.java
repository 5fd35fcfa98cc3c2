/*
 * A task that, when called, finds the workspace panel through the session's API and asks that
 * panel's style registry to reset the current view by its name. The content view goes along only
 * when it is an AppContext2, otherwise null.
 */
package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.BasePanel;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Task5;

/** Puts the shown view of the session's document back to the state a view is reset to (ScriptDriver.resetStyles). */
class ResetStylesAction extends Task5<Void, ScriptException> {

    final ScriptDriver session;

    ResetStylesAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Void call() throws ScriptException {
        WorkspacePanel panel = this.session.getApi().getPreferences();
        // Without a workspace panel there is nothing to reset, so the task ends with null.
        if (panel == null) {
            return null;
        }
        ProjectRegistry registry = panel.getStyles();
        ReportView view = registry.getCurrentView();
        BasePanel content = panel.getContentView();
        // With no current view the registry is left untouched and the call still returns null.
        if (view != null) {
            registry.resetReport(view.name, content instanceof AppContext2 ? (AppContext2) content : null);
        }
        return null;
    }
}
