package com.quarelia;

public final class HeadlessSupport {
    private HeadlessSupport() {
    }

    public static ServerConnection getInstance() {
        return findInstance(false);
    }

    public static ServerConnection getInstanceOrCreate() {
        return findInstance(true);
    }

    public static ServerConnection getLocalInstance() {
        return lookupInstance(false);
    }

    public static ServerConnection lookupInstance(boolean allow) {
        return loadInstance(false, allow);
    }

    public static ServerConnection getOrLoad(boolean canCreate) {
        return loadInstance(true, canCreate);
    }

    public static boolean hasInstance() {
        return findCachedInstance() != null;
    }

    public static void flush() throws CloseException {
        getInstance().validate();
        if (hasInstance()) {
            ServerConnection server = lookupInstance(false);
            try {
                if (server != null) {
                    server.validate();
                }
            } catch (CloseException e) {
                throw asChecked(e);
            }
        }
    }

    static ServerConnection loadInstance(boolean canCreate, boolean allowNull) {
        DmInstance holder = DmInstance.forScope(canCreate);
        ServerConnection server = holder.getCached();
        if (server == null) {
            server = createInstance(canCreate, allowNull);
            if (server != null) {
                holder.setCached(server);
            }
        }
        return server;
    }

    private static ServerConnection createInstance(boolean canCreate, boolean allowNull) {
        return ReentrantGate.runGuarded(new GetOrCreateTask(canCreate, allowNull));
    }

    private static ServerConnection findInstance(boolean allowNull) {
        ServerConnection server = findCachedInstance();
        if (server != null) {
            return server;
        }
        server = findLocalInstance();
        if (server != null) {
            return server;
        }
        if (DebugSource.isEnabled()) {
            return getOrLoad(allowNull);
        }
        return lookupInstance(allowNull);
    }

    private static ServerConnection findLocalInstance() {
        ServerConnection server = getLocalInstance();
        return (server != null && server.isActive()) ? server : null;
    }

    private static ServerConnection findCachedInstance() {
        ServerConnection server = getOrLoad(false);
        return (server != null && server.isActive()) ? server : null;
    }

    private static CloseException asChecked(CloseException e) {
        return e;
    }
}
