/*
 * Action that first prepares its ActionContext with ItemMenu.prepare, then passes the same context
 * to StartupHelper.attachToComponent, always in that order.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.pub.ActionContext;

class CloseAndSaveAction extends BaseAction {
    final ActionContext item;

    CloseAndSaveAction(final String value, final String desc, final ActionContext item) {
        super(value, desc);
        this.item = item;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        ItemMenu.prepare(item);
        StartupHelper.attachToComponent(item);
    }
}
