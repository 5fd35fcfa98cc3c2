package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener {
    final ExpressionEditorPanel owner;

    BrowseActionListener(ExpressionEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.browseExpression();
    }

}
