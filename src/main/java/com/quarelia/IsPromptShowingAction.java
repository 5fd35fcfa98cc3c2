package com.quarelia;

import java.awt.Dialog;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Whether a prompt is shown over the session's window: a modal dialog that is not a progress dialog (ScriptDriver.isPromptShowing). */
class IsPromptShowingAction extends Task5<Boolean, ScriptException> {

    final ScriptDriver session;

    IsPromptShowingAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Boolean call() throws ScriptException {
        Dialog modal = this.session.getApi().getModal();
        return modal != null && !(modal instanceof DelayDialog);
    }
}
