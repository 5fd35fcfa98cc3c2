/*
 * Keyboard-shortcut action that, when fired, starts a merge on the owning task's session using
 * that task's publisher; the name and key strokes go to BaseAction.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class ShortcutAction extends BaseAction
{

    ShortcutAction(SessionStartTask sessionstarttask, String s, KeyStroke akeystroke[])
    {
        super(s, akeystroke);
        owner = sessionstarttask;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        owner.session.startMerge(owner.publisher);
    }

    final SessionStartTask owner;
}
