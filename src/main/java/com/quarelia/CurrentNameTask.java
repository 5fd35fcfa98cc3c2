/*
 * Returns the name of the current view in the session's style registry, or null when the session's
 * API has no preferences panel; getPreferences is called again to reach the registry.
 */
package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.util.Task5;

class CurrentNameTask extends Task5<String, ScriptException> {
 
    final ScriptDriver session;

    CurrentNameTask(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public String call() throws ScriptException {
        String name;
        if (this.session.getApi().getPreferences() == null) {
            name = null;
        }
        else {
        	name = this.session.getApi().getPreferences().getStyles().getCurrentView().name;
        }

        return name;
    }
}
