/*
 * Menu action that, when fired, passes the file of its owner's document to ViewSupport.dump and
 * does nothing else.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class DumpAction extends BaseAction {

    final FileMenuContributor owner;

    DumpAction(FileMenuContributor owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ViewSupport.dump(owner.document.getFile());
    }

}
