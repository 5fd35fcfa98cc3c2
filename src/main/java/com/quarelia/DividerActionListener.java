/*
 * Action handler whose only step, on any action event, is to pass its stored view target and
 * action target to QueryActions.excludeQuery.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DividerActionListener implements ActionListener {
    
    final ViewTarget query;
    final PopupTreeView treeView;
    final ActionTarget2 target;


    DividerActionListener(PopupTreeView treeView, ActionTarget2 target, ViewTarget query) {
        this.treeView = treeView;
        this.target = target;
        this.query = query;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The event itself is ignored; the result depends only on the target and query given to
        // the constructor.
        QueryActions.excludeQuery(target, query);
    }
}
