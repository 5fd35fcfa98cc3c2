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

    /**
     * Binds a handler to the changes of a table instead (ContextMenuBuilder2): with {@code attach} the table hands
     * its changes to the handler from now on. This binding keeps no menu listener.
     */
    public ChangeListenerBinding(ChangeHandler handler, DataTable2 table, boolean attach)
    {
        this((ChangeListener) null);
        if (attach)
        {
            table.attach(handler);
        }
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
