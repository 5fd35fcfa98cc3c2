/*
 * Menu action that passes the project of the owner's current document, together with that owner,
 * to LevelsUtil.editLevels.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.util.LevelsUtil;

import java.awt.event.ActionEvent;

class ProjectAction extends BaseAction {

    final FileMenuContributor panel;

    ProjectAction(final FileMenuContributor panel, final String label) {
        super(label);
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        LevelsUtil.editLevels(this.panel.owner.getDocument().getProject(), this.panel.owner);
    }

}
