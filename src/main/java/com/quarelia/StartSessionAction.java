/*
 * Action bound to a key and key strokes; firing it starts a session for its ActionContext through
 * the static CorePlugin.startSession.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import com.quarelia.pub.ActionContext;

class StartSessionAction extends BaseAction {
    final ActionContext item;
    final SessionManager owner;

    StartSessionAction(final SessionManager owner, final String key, final KeyStroke[] keys, final ActionContext item) {
        super(key, keys);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        CorePlugin.startSession(item);
    }
}
