package com.quarelia;

import com.quarelia.SetupContext;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;

public class AbstractView
{
    private SetupContext applyToSetupContext;
    private ViewFactory2 createBridge;
    private SessionView createContext;
    private Catalog2 viewType;

    public void applyTo(SetupContext setupContext)
    {
        this.applyToSetupContext = setupContext;
    }

    protected ViewFactory2 createBridge()
    {
        return createBridge;
    }

    public SessionView createContext()
    {
        return createContext;
    }

    public Catalog2 getViewType()
    {
        return viewType;
    }
}
