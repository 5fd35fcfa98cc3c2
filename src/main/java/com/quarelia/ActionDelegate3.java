/*
 * Listens for an action event and, each time it fires, applies all queries to the stored node
 * target through QueryActions.applyAllQueries with the flag set to true.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate3 implements ActionListener
{
    final NodeTarget target;
    final EditorPopupMenuPanel owner;
    ActionDelegate3(EditorPopupMenuPanel popuppanel, NodeTarget node)
    {
        owner = popuppanel;
        this.target = node;
    }
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        QueryActions.applyAllQueries(target, true);
    }
}
