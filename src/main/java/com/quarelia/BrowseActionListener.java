/*
 * Routes a button press either to a resource field's file chooser or to an expression editor's
 * browse action; each constructor sets exactly one target and leaves the other null.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener {
    final ExpressionEditorPanel owner;
    /** The resource field whose file the button chooses (ResourceFieldPanel); null for an expression editor. */
    final ResourceFieldPanel fieldPanel;

    BrowseActionListener(ExpressionEditorPanel owner) {
        this.owner = owner;
        this.fieldPanel = null;
    }

    BrowseActionListener(ResourceFieldPanel fieldPanel) {
        this.owner = null;
        this.fieldPanel = fieldPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // fieldPanel wins when set; otherwise owner is used, which only the first constructor
        // fills.
        if (fieldPanel != null) {
            fieldPanel.chooseFile();
            return;
        }
        owner.browseExpression();
    }

}
