/*
 * Editor pane tied to a ContentLoadPanel, whose setText override only delegates to the superclass.
 */
package com.quarelia.dm._legacy;

import com.quarelia.StyledEditorPane;

class ResettableLabel extends StyledEditorPane {
    final ContentLoadPanel owner;

    ResettableLabel(ContentLoadPanel owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void setText(String text) {
        super.setText(text);
    }
}
