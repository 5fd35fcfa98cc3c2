/*
 * Menu action that, when fired, asks the shared DataSourceSelector for a new FileDataSource2 and
 * shows the selector over the host's parent window; the action's title also comes from that
 * selector.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class DataSourceAction extends BaseAction {

    final DataSourceHost owner;

    DataSourceAction(DataSourceHost owner, String actionCategory, String actionName) {
        super(actionCategory, actionName);
        this.owner = owner;
        displayName(DataSourceSelector.INSTANCE.getTitle());
        initialize();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FileDataSource2 model = DataSourceSelector.INSTANCE.createSource();
        DataSourceSelector.INSTANCE.show(owner.parent, model);
    }
}
