package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

/** Whether no progress dialog of the session's window is showing any more, or a prompt is (ScriptDriver.waitUntilProgressEndedOrPrompt). */
class IsProgressEndedAction extends Task5<Boolean, ScriptException> {

    final ScriptDriver session;

    IsProgressEndedAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public Boolean call() throws ScriptException {
        return !new IsProgressShowingAction(session).call() || new IsPromptShowingAction(session).call();
    }
}
