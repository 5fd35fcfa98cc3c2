/*
 * Finds a tab by its title in the session's workspace panel and shows it. A missing panel or an
 * unknown title ends in a ScriptException that carries the title.
 */
package com.quarelia;

import javax.script.ScriptException;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Task5;

/** Shows the tab (saved view) of the given title in the session's document (ScriptDriver.openTab). */
class OpenTabAction extends Task5<Void, ScriptException> {

    final ScriptDriver session;

    final String tabTitle;

    OpenTabAction(ScriptDriver session, String tabTitle) {
        super();
        this.session = session;
        this.tabTitle = tabTitle;
    }

    @Override
    public Void call() throws ScriptException {
        WorkspacePanel panel = this.session.getApi().getPreferences();
        // A null panel and an unknown title both leave view null, so one check covers both cases
        // and showTab is reached only with a non-null panel.
        ReportView view = panel == null ? null : panel.getStyles().findTab(tabTitle);
        if (view == null) {
            throw new ScriptException(tabTitle);
        }
        panel.getStyles().showTab(view);
        return null;
    }
}
