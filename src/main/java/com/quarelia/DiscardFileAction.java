package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Closes the session's document without asking, so that its changes are dropped (ScriptDriver.discardFile). */
class DiscardFileAction extends Task5<Void, ScriptException> {

    final ScriptDriver session;

    DiscardFileAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Void call() throws ScriptException {
        session.requireDocument().requestClose(false);
        return null;
    }
}
