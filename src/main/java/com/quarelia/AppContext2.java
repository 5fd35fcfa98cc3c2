/*
 * Holds one process-wide instance of an abstract context that subclasses fill in with permission
 * checks, change notifications, session events and log details. setInstance must run before any
 * getInstance call. handleContext screens an incoming Bayeux message through ClientGuard and
 * isActive before passing its browser UUID to onSessionEvent. logDebug combines the caller's text
 * with the subclass's log prefix and trace info.
 */
package com.quarelia;

import java.util.Optional;

import org.apache.logging.log4j.Logger;
import org.cometd.bayeux.server.BayeuxContext;

/**
 * Application-wide singleton with permission checks and session tracking.
 */
@DependsOn(value = Identity.class, required = false)
public abstract class AppContext2 {
    //region Strings
    private static final String[] strings = {
            "", // 0: logDebug
            "", // 1: setInstance
            "", // 2: LOG
            "", // 3: getInstance
            "", // 4: debugMode
    };
    //endregion

    public static final Logger LOG = LoggingSetup.getLogger(strings[2]);

    public static final boolean debugMode = RuntimeEnv.getBooleanProperty(strings[4], false);

    /**
     * Only the first non-null assignment sticks; a later call throws, while passing null leaves
     * the slot open for another call.
     */
    public static void setInstance(AppContext2 newInstance) {
        if (instance != null) throw new IllegalStateException(strings[1]);
        instance = newInstance;
    }

    /**
     * Throws until setInstance has stored an instance.
     */
    public static AppContext2 getInstance() {
        if (instance == null) throw new IllegalStateException(strings[3]);
        return instance;
    }

    private static AppContext2 instance = null;

    public abstract boolean checkPermission(String resourceType, String aperature, Identity identity, boolean allowAnonymousAccess);

    public abstract void notifyChange(String changeType, Optional<String> path);

    /**
     * Called with the browser UUID of an accepted message.
     *
     * @param browserUUID the browser UUID of the message
     */
    protected abstract void onSessionEvent(String browserUUID);

    protected abstract boolean isActive();

    public abstract long getStartTime();

    public abstract long getCount();

    /**
     * Each guard returns silently: a null context, a request ClientGuard rejects, or an active
     * context means onSessionEvent is not called.
     */
    public final void handleContext(BayeuxContext bctx, com.quarelia.ClientToServerMsg msg) {
        if (bctx == null) {
            return;
        }

        ClientContext ctx = ClientContext.fromBayeux(bctx);
        if (!ClientGuard.getInstance().checkRequest3(ctx)) {
            return;
        }

        if (isActive()) {
            return;
        }
        onSessionEvent(msg.browserUUID);
    }

    public void logDebug(String text) {
        if (LOG.isDebugEnabled()) {
            // A null text logs only the prefix from getLogPrefix.
            LOG.debug((text != null ? strings[0] + text : "") + getLogPrefix());
        }

        if (LOG.isTraceEnabled()) {
            LOG.trace(getTraceInfo());
        }
    }

    public abstract String getLogPrefix();

    public abstract String getTraceInfo();

    public abstract String getName();
}
