/*
 * On each action event, this listener deletes the tracked query from its node target through
 * QueryActions, using only what it was built with.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionListener2 implements ActionListener
{
    private PopupTreeView popupTreeView;
    private ActionTarget2 nodeTarget;
    private ViewTarget trackedQuery;

    public ActionListener2(PopupTreeView popupTreeView, ActionTarget2 nodeTarget, ViewTarget trackedQuery)
    {
        this.popupTreeView = popupTreeView;
        this.nodeTarget = nodeTarget;
        this.trackedQuery = trackedQuery;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The event is not read: the target and query fixed in the constructor alone decide what
        // gets deleted.
        QueryActions.deleteQuery(this.nodeTarget, this.trackedQuery);
    }
}
