package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Follows the text of a caption being edited: the component is laid out again to fit the text field. */
public class ContentChangeListener implements DocumentListener
{
    private final ActionTarget actionTarget;

    public ContentChangeListener(ActionTarget actionTarget)
    {
        this.actionTarget = actionTarget;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        changed();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        changed();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        changed();
    }

    private void changed()
    {
        actionTarget.invalidateCache();
        actionTarget.revalidate();
    }
}
