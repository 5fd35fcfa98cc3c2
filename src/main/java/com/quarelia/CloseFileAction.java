package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Closes the session's document as the user does: the document asks first whether it may close (ScriptDriver.closeFile). */
class CloseFileAction extends Task5<Void, ScriptException> {

    final ScriptDriver session;

    CloseFileAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Void call() throws ScriptException {
        session.requireDocument().requestClose(true);
        return null;
    }
}
