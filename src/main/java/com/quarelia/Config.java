package com.quarelia;

public class Config implements PropertySource
{
    public static Object provider;
    private WorkspaceManager owner;
    private ComponentAccess primaryControl;
    private ViewModel primaryView;
    private static boolean quiet;
    /** The progress node that the resources read on this thread report to (ArrayValueLoader, ListValueLoader); none until set. */
    public static final ThreadLocal<com.quarelia.util.TaskNode> settings = new ThreadLocal<com.quarelia.util.TaskNode>();
    /** The same holder as {@link #settings}, under the name ResourceLookupTask reads. */
    public static final ThreadLocal<com.quarelia.util.TaskNode> current = settings;

    public static boolean getBoolean(String text, boolean flag)
    {
        return RuntimeEnv.getBooleanProperty(text, flag);
    }

    /** The configuration of the workspace's controls (its context holds it). */
    public Config(WorkspaceManager owner)
    {
        this.owner = owner;
    }

    /** A configuration of no workspace: the lookup provider that the start installs as {@link #provider} (LookupProvider2). */
    protected Config()
    {
        this(null);
    }

    public WorkspaceManager getOwner()
    {
        return owner;
    }

    /** The packages whose lookups this configuration offers; none unless a lookup provider names them. */
    public String[] getPackageNames()
    {
        return new String[0];
    }

    /** The resource as this configuration finds it: itself, unless a lookup provider finds it elsewhere. */
    public com.quarelia.util.res.Resource resolve(com.quarelia.util.res.Resource resource)
    {
        return resource;
    }

    /** The values of the named lookup; null where this configuration offers no lookups. */
    public java.util.Set<String> getValues(String name)
    {
        return null;
    }

    /** The values of the default lookup; null where this configuration offers no lookups. */
    public java.util.Set<String> getDefaultValues()
    {
        return null;
    }

    /** The text that describes the lookup key; null where this configuration offers no lookups. */
    public String getDescription(String key)
    {
        return null;
    }

    /** The control that the selection models of this configuration go through: they select only while it is editable. */
    public ComponentAccess getPrimaryControl()
    {
        return primaryControl;
    }

    public ViewModel getPrimaryView()
    {
        return primaryView;
    }

    /** The view whose options the controls of this configuration set (RegisterableOption): its primary view. */
    public ViewModel getScope()
    {
        return primaryView;
    }

    public static boolean isQuiet()
    {
        return quiet;
    }

    private static com.quarelia.bean.Bean[] beans;

    static
    {
        if (getBeans() == null) setBeans(new com.quarelia.bean.Bean[1]);
    }

    /** The shared flag holder that the adapters' notify loops read (SummaryViewAdapter); set from the start. */
    public static com.quarelia.bean.Bean[] getBeans()
    {
        return beans;
    }

    public static void setBeans(com.quarelia.bean.Bean[] value)
    {
        beans = value;
    }
}
