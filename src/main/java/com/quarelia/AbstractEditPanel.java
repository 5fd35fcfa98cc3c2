package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel that edits a value and listens for the actions of its own buttons. A subclass lays itself out in
 * {@link #buildLayout()}, which runs once, when the panel is given its owner or shown, whichever comes first.
 */
public abstract class AbstractEditPanel extends JPanel implements ActionListener
{
    private Component owner;
    private boolean built;

    /** Lays out the panel's components. */
    protected abstract void buildLayout() throws LayoutException;

    /** Sets the component the panel's dialogs are shown over (null: the panel's own window) and builds the panel. */
    public void setOwner(Component owner)
    {
        this.owner = owner;
        ensureLayout();
    }

    /** The component over which the panel's dialogs are shown: the owner, else the panel's window, else the panel. */
    public Component getParentComponent()
    {
        if (owner != null)
        {
            return owner;
        }
        final Component window = SwingUtilities.getWindowAncestor(this);
        return window != null ? window : this;
    }

    /** A button of the panel with the given text. */
    protected FontAwareButton2 createButton(String text)
    {
        return new FontAwareButton2(text);
    }

    @Override
    public void addNotify()
    {
        ensureLayout();
        super.addNotify();
    }

    private void ensureLayout()
    {
        if (built)
        {
            return;
        }
        built = true;
        try
        {
            buildLayout();
        }
        catch (LayoutException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
