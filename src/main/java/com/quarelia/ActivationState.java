package com.quarelia;

import java.util.List;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader3;

/** The installation's resource lookup: finds the program's named resources below its resource root (ResourceLoader3). */
public class ActivationState
{
    private static final ActivationState instance = new ActivationState();
    private static boolean active;
    private static boolean enabled;

    public static ActivationState getInstance()
    {
        return instance;
    }

    /** The installation's resources as a file system: this lookup ({@link #getInstance()}). */
    public static ActivationState getFileSystem()
    {
        return instance;
    }

    public static boolean isActive()
    {
        return active;
    }

    public static void setActive(boolean value)
    {
        active = value;
    }

    /** Whether a change of one resource also drops the whole group that holds it (SessionContext.notifyChange). */
    public static boolean isEnabled()
    {
        return enabled;
    }

    /** The existing resource at the path below the resource root, or, where the name is a file suffix, the first file whose name ends with it; null where there is none. */
    public Resource findResource(final String name, final boolean nameIsFileSuffix)
    {
        if (!nameIsFileSuffix)
        {
            final Resource resource = ResourceLoader3.getResource(name);
            return resource != null && resource.exists() ? resource : null;
        }
        final Resource root = ResourceLoader3.getInstance();
        if (root == null || !root.exists())
        {
            return null;
        }
        final List<Resource> found = root.list(r -> !r.isFolder() && r.getName().endsWith(name), r -> true);
        return found.isEmpty() ? null : found.get(0);
    }

    public Resource findResource(final String name)
    {
        return findResource(name, false);
    }

    public Resource find(final String key, final boolean keyIsFileSuffix)
    {
        return findResource(key, keyIsFileSuffix);
    }

    /** The resource as the installation finds it: the existing resource of the same name at the resource root where there is one, else the resource itself. */
    public Resource resolve(final Resource resource)
    {
        if (resource == null)
        {
            return null;
        }
        final Resource found = findResource(resource.getName());
        return found != null ? found : resource;
    }

    /** The lookup file of the name: the existing resource at that path below the resource root; null where there is none. */
    public Resource getLookup(final String name)
    {
        return findResource(name);
    }

    /** The default lookup file: the installation's standard map resource ({@link #getDefaultResource()}). */
    public Resource getDefaultLookup()
    {
        return getDefaultResource();
    }

    /** The resource at the path below the resource root, whether it exists or not. */
    public Resource getResource(final String path)
    {
        return ResourceLoader3.getResource(path);
    }

    /** The installation's standard map resource: the first file below the resource root that {@link ResourceMap#isMatchingResource} takes; null where there is none. */
    public Resource getDefaultResource()
    {
        final Resource root = ResourceLoader3.getInstance();
        if (root == null || !root.exists())
        {
            return null;
        }
        final List<Resource> found = root.list(r -> !r.isFolder() && ResourceMap.isMatchingResource(r), r -> true);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The file (isFile) or folder at the path below the resource root, whether it exists or not. */
    public Resource resolveResource(final String path, final boolean isFile)
    {
        return ResourceLoader3.getResource(path, isFile);
    }
}
