/*
 * Resolves the current LicenseRecord through layered lookups and caches the version data of the
 * build. Each lookup ends in loadInstance, which reads a DmInstance holder for the scope given by
 * its first flag and creates a record only when that holder is empty. findInstance prefers an
 * activated record from the creating scope, then an activated one from the non-creating scope.
 * Only if both fail does it fall back to a load whose scope depends on DebugSource. Version data
 * is read lazily under the class lock.
 */
package com.quarelia;

public final class HeadlessSupport {
    private HeadlessSupport() {
    }

    public static LicenseRecord getInstance() {
        return findInstance(false);
    }

    public static LicenseRecord getInstanceOrCreate() {
        return findInstance(true);
    }

    public static LicenseRecord getLocalInstance() {
        return lookupInstance(false);
    }

    public static LicenseRecord lookupInstance(boolean allow) {
        return loadInstance(false, allow);
    }

    public static LicenseRecord getOrLoad(boolean canCreate) {
        return loadInstance(true, canCreate);
    }

    private static VersionInfo versionInfo;

    /** The version data of the running build, read the first time it is asked for; null where the build has none. */
    public static synchronized VersionInfo getVersionInfo() {
        if (versionInfo == null) {
            versionInfo = VersionInfo.read();
        }
        return versionInfo;
    }

    /** The version data of the running build read again; kept for {@link #getVersionInfo()} when {@code keep} is set. */
    public static synchronized VersionInfo reloadVersionInfo(boolean keep) {
        VersionInfo info = VersionInfo.read();
        if (keep) {
            versionInfo = info;
        }
        return info;
    }

    /** @return whether the program runs without a display (java.awt.GraphicsEnvironment.isHeadless()) */
    public static boolean isActive() {
        return java.awt.GraphicsEnvironment.isHeadless();
    }

    /**
     * Goes through getOrLoad(false), so this check may itself create and cache a record when the
     * holder is empty. It returns true only for an activated record.
     */
    public static boolean hasInstance() {
        return findCachedInstance() != null;
    }

    public static void flush() throws CloseException {
        getInstance().validate();
        // The second validate reaches the non-creating scope through lookupInstance, so the two
        // scopes are checked separately.
        if (hasInstance()) {
            LicenseRecord server = lookupInstance(false);
            try {
                if (server != null) {
                    server.validate();
                }
            } catch (CloseException e) {
                throw asChecked(e);
            }
        }
    }

    /**
     * The first flag picks the holder scope and the second is passed on to the creating task. A
     * null result is not cached, so the next call tries to create the record again.
     */
    static LicenseRecord loadInstance(boolean canCreate, boolean allowNull) {
        DmInstance holder = DmInstance.forScope(canCreate);
        LicenseRecord server = holder.getCached();
        if (server == null) {
            server = createInstance(canCreate, allowNull);
            if (server != null) {
                holder.setCached(server);
            }
        }
        return server;
    }

    private static LicenseRecord createInstance(boolean canCreate, boolean allowNull) {
        // The creation runs through ReentrantGate.runGuarded rather than directly, with both flags
        // passed to GetOrCreateTask.
        return ReentrantGate.runGuarded(new GetOrCreateTask(canCreate, allowNull));
    }

    /**
     * The flag always reaches loadInstance as its second argument. For example,
     * getInstanceOrCreate with debug enabled ends in loadInstance(true, true), and with debug
     * disabled in loadInstance(false, true).
     */
    private static LicenseRecord findInstance(boolean allowNull) {
        LicenseRecord server = findCachedInstance();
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

    /**
     * Records that are not activated are treated as absent here, so findInstance moves on to the
     * next lookup.
     */
    private static LicenseRecord findLocalInstance() {
        LicenseRecord server = getLocalInstance();
        return (server != null && server.isActivated()) ? server : null;
    }

    private static LicenseRecord findCachedInstance() {
        LicenseRecord server = getOrLoad(false);
        return (server != null && server.isActivated()) ? server : null;
    }

    private static CloseException asChecked(CloseException e) {
        return e;
    }
}
