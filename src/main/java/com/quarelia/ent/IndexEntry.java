package com.quarelia.ent;

import com.quarelia.util.res.Resource;

/**
 * The development environment of the scripts that {@link ViewContext} serves, when one is installed: it keeps the
 * resources that the responses are built from, tells where their sources lie, and says how the output is laid out.
 * Only a development build installs one; without one (as in this program) ViewContext serves its plain output.
 */
public abstract class IndexEntry {

    private static volatile IndexEntry instance;

    /** The installed environment, or null. */
    public static IndexEntry getInstance() {
        return instance;
    }

    /** Whether the output leaves out the debugging comments. */
    public abstract boolean isCompact();

    /** Whether the full text gives the output lines before the request's parameters. */
    public abstract boolean isOutputFirst();

    /**
     * The text that identifies the current state of the bean type's annotation in this environment; it goes into
     * the identity of the response, so that a changed annotation is served anew.
     */
    public abstract String describe(String beanType);

    /** The path of the resource's source in this environment, or null where it has none. */
    public abstract String pathOf(Resource resource);

    /** Records a resource that a response is built from. */
    public abstract void register(Resource resource);
}
