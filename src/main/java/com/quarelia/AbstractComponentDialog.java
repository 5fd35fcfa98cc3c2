package com.quarelia;

import java.awt.Component;

public abstract class AbstractComponentDialog extends ActionPair
{
    private Component component;
    private String text;
    private DataStore dataStore;

    public AbstractComponentDialog(Component component, String text, DataStore dataStore)
    {
        this.component = component;
        this.text = text;
        this.dataStore = dataStore;
    }

    protected abstract String getTitle();
}
