package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the edits of an {@link EditorContext} when its apply button is pressed.
 */
public class ApplyButtonListener implements ActionListener
{
    private final EditorContext editorContext;

    public ApplyButtonListener(EditorContext editorContext)
    {
        this.editorContext = editorContext;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        try {
            editorContext.apply();
        } catch (PanelException e) {
            throw new IllegalStateException(e);
        }
    }
}
