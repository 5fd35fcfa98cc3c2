package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Whether the session's window is ready or shows a prompt (ScriptDriver.waitUntilReadyOrPrompt). */
class IsReadyOrPromptAction extends Task5<Boolean, ScriptException> {

    final ScriptDriver session;

    IsReadyOrPromptAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Boolean call() throws ScriptException {
        return new IsReadyAction(session).call() || new IsPromptShowingAction(session).call();
    }
}
