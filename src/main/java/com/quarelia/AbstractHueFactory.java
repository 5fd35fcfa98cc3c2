package com.quarelia;

import java.util.Collection;

import com.quarelia.util.res.Resource;

public abstract class AbstractHueFactory<T, U>
{
    public static final Object DEFAULT = new Object();
    public static final Object INSTANCE = new Object();
    /** Hears the changes of the colour schemes (the mode menus refresh on them). */
    public static final ChangeNotifier3 listeners = new ChangeNotifier3();

    /** Creates the scheme of the given name from its settings. */
    protected abstract T createScheme(String name, U settings);

    /** The resources that hold the stored schemes. */
    public abstract Collection<Resource> getResources();

    /** The resource that holds the scheme of the given key, or null. */
    protected abstract Resource findResource(String key);
}
