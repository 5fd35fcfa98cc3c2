package com.quarelia;

import com.quarelia.SetupContext;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.pub.SessionView;

/**
 * A view kind as a plug-in of its module (StandardViewsModule): registering its services registers the kind, its
 * version of its view type and the factory that makes its views ({@link #createBridge()}), and its subclasses set up
 * the view's commands ({@link #applyTo}).
 */
public class AbstractView extends Plugin
{
    private SetupContext applyToSetupContext;
    private Catalog2 viewType;

    public AbstractView()
    {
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

    /** The id of the version of the view type that this kind's factory makes: the content version unless the kind names another. */
    protected String getVersionId()
    {
        return ChartKind.CONTENT.getKey();
    }

    /** Registers the kind: its view type opens this kind's version, made by this kind's factory, from now on. */
    @Override
    public void registerServices() throws Exception
    {
        super.registerServices();
        final com.quarelia.pub.ViewFactory2 bridge = createBridge();
        if (bridge != null && getViewType() != null)
        {
            getViewType().register(getVersionId(), bridge);
        }
    }
}
