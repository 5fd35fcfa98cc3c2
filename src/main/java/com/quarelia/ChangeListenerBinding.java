package com.quarelia;

import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeListener;

/**
 * Keeps a listener on the menu selection while a menu is shown: register adds it to the menu selection manager,
 * unregister removes it.
 */
public class ChangeListenerBinding
{
    private final ChangeListener changeListener;

    public ChangeListenerBinding(ChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    public void register()
    {
        MenuSelectionManager.defaultManager().addChangeListener(changeListener);
    }

    public void unregister()
    {
        MenuSelectionManager.defaultManager().removeChangeListener(changeListener);
    }
}
