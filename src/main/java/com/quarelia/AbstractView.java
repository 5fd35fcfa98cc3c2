package com.quarelia;

import com.quarelia.SetupContext;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.SessionView;

/** A view as a panel: its subclasses lay out their content in it (StandardView3) or only set it up (ViewBase2). */
public class AbstractView extends javax.swing.JPanel
{
    private SetupContext applyToSetupContext;
    private Catalog2 viewType;

    public AbstractView()
    {
    }

    /** A view that lays out its content with the given layout. */
    public AbstractView(java.awt.LayoutManager layout)
    {
        super(layout);
    }

    public void applyTo(SetupContext setupContext)
    {
        this.applyToSetupContext = setupContext;
    }

    /** Installs this view into the context as the command under the key. */
    protected void install(Object key, SetupContext setupContext)
    {
        setupContext.install(key, this);
    }

    protected com.quarelia.pub.ViewFactory2 createBridge()
    {
        // a plain view adds no windows of its own; views that do (ViewBase2) override this
        return null;
    }

    public SessionView createContext()
    {
        // a plain view has no content window of its own; views that have one (ViewBase2) override this
        return null;
    }

    public Catalog2 getViewType()
    {
        return viewType;
    }
}
