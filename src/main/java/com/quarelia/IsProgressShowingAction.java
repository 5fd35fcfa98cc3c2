/*
 * Scans the windows owned by the session's window and answers true at the first showing
 * DelayDialog; IsProgressEndedAction combines this with a prompt check.
 */
package com.quarelia;

import java.awt.Window;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Whether a progress (delay) dialog of the session's window is showing (ScriptDriver.isProgressDialogShowing). */
class IsProgressShowingAction extends Task5<Boolean, ScriptException> {

    final ScriptDriver session;

    IsProgressShowingAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Boolean call() throws ScriptException {
        for (Window owned : this.session.getApi().getOwnedWindows()) {
            // A DelayDialog that is still owned but hidden does not count as progress.
            if (owned instanceof DelayDialog && owned.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
