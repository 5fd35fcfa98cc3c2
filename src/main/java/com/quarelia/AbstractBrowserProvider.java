package com.quarelia;

// Base of the workspaces that hand out a browser core (BrowserPool, PlaceholderFactory)
public abstract class AbstractBrowserProvider implements Workspace
{
    protected String folder;

    // The core used when no browser engine could be created
    protected AbstractBrowser createDefaultModel()
    {
        return new PlaceholderPanel();
    }

    public String getTitle()
    {
        return null;
    }

    public boolean isReady()
    {
        return false;
    }

    public boolean isEnabled()
    {
        return false;
    }
}
