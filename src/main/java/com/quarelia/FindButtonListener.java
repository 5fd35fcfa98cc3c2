package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Imports actions into an {@link EditorContext} (from values chosen in a field
 * and files) when its find button is pressed.
 */
class FindButtonListener implements ActionListener
{
    private final EditorContext editorContext;

    FindButtonListener(EditorContext editorContext)
    {
        this.editorContext = editorContext;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        editorContext.importActions();
    }
}
