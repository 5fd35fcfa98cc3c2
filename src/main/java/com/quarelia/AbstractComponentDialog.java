package com.quarelia;

import java.awt.Component;

/** The pair of menu items of a component ({@link ActionMenuItems}) whose first item's answer a subclass gives. */
public abstract class AbstractComponentDialog extends ActionMenuItems
{
    public AbstractComponentDialog(Component component, String text, DataStore dataStore)
    {
        super(component, text, dataStore);
    }

    @Override
    protected abstract String getTitle();
}
