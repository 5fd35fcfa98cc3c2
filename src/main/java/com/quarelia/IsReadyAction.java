package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Whether the session's window takes commands: it is ready and no dialog is shown over it (ScriptDriver.isReady). */
class IsReadyAction extends Task5<Boolean, ScriptException> {

    final ScriptDriver session;

    IsReadyAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Boolean call() throws ScriptException {
        return this.session.getApi().isReady() && this.session.getApi().getModal() == null;
    }
}
