package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Task5;

/** The file name of the session's document; null while none is open (ScriptDriver.getCurrentFilename). */
class GetFilenameAction extends Task5<String, ScriptException> {

    final ScriptDriver session;

    GetFilenameAction(ScriptDriver session) {
        super();
        this.session = session;
    }

    @Override
    public String call() throws ScriptException {
        WorkspacePanel panel = this.session.getApi().getPreferences();
        return panel == null ? null : panel.getFileName();
    }
}
