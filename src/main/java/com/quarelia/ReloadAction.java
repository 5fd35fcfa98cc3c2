/*
 * Prepares its ActionContext with ItemMenu.prepare, then sends it to ReloadNotifier.notifyReload;
 * preparation always comes before the notification.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import com.quarelia.pub.ActionContext;

class ReloadAction extends BaseAction {
    final ActionContext item;

    ReloadAction(final String value, final String desc, final ActionContext item) {
        super(value, desc);
        this.item = item;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        ItemMenu.prepare(item);
        ReloadNotifier.notifyReload(item);
    }
}
