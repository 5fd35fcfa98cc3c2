/*
 * Keeps one process-wide session, a ThreadService, and the key it was built for, guarded by a
 * private lock. connect reuses the session when it is active for the same key; otherwise it stops
 * the old one, builds a new one through createSession, registers a shutdown hook once, and starts
 * it. It then waits outside the lock and turns a null result into an AppException whose cause is
 * the session's recorded failure. The remaining accessors only snapshot the session under the
 * lock.
 */
package com.quarelia;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.Bean;
import com.quarelia.util.IntFlags;
import com.quarelia.util.ThreadUtil;

@Deprecated
public final class ConnectionManager {
    private final static Logger log;
    private final static ConnectionManager instance;
    /**
     * Passed to RetryPolicy as its poll interval, with timeoutMillis as its timeout, in
     * createSession.
     */
    private final static int pollIntervalMillis = 500;
    private final static int timeoutMillis = 1200;
    /**
     * Start and stop timeouts handed to each new ThreadService.
     */
    private final static int startTimeoutMillis = 1000;
    private final static int stopTimeoutMillis = 10000;
    private final static int maxWaitMillis = 630000;
    /**
     * Guards session, currentKey and hookRegistered; all writes to them happen inside connect's
     * synchronized block.
     */
    private final Object lock = new Object();
    private ThreadService session;
    /**
     * Key the current session was created for; connect compares it to decide whether to reuse the
     * session.
     */
    private String currentKey;
    private boolean hookRegistered;
    private final static String[] messages;

    public static ConnectionManager getInstance() {
        return ConnectionManager.instance;
    }

    private ConnectionManager() {
    }

    public VersionedName2 connect(final String key) throws AppException {
        final int[] flags = IntFlags.getFlags();
        synchronized (this.lock) {
            // A null key throws NullPointerException here when a session is active. For example,
            // connect("a") twice reuses one session, while a following connect("b") replaces it.
            final boolean sameKey = this.session != null && this.session.isActive() && key.equals(this.currentKey);
            if (!sameKey) {
                if (this.session != null) {
                    // The previous session is stopped before its reference is overwritten.
                    this.session.stop();
                }

                this.session = createSession(key);
                this.currentKey = key;
                registerShutdownHook();
                ConnectionManager.log.info(com.quarelia.ConnectionManager.messages[4] + key + "");
                this.session.start();
            }
        }

        // Re-reads the session after the lock is released, so if another thread's connect replaced
        // it meanwhile, this call waits on that newer session.
        final ThreadService svc = getSession();
        final VersionedName2 info = svc.join(630000);
        if (info == null) {
            final Throwable f = svc.getFailure();
            throw new AppException(com.quarelia.ConnectionManager.messages[1] + key + "", f);
        }
        if (flags != null) {
            Bean.setFlags(new String[5]);
        }
        return info;
    }

    /**
     * Returns null when connect has never created a session; otherwise returns whatever the
     * session's join yields for a zero wait, which may also be null.
     */
    public VersionedName2 getCurrentConnection() {
        final ThreadService svc = getSession();
        if (svc == null) {
            return null;
        }
        return svc.join(0);
    }

    @SuppressWarnings("unused")
    public boolean isConnected() {
        IntFlags.getFlags();
        final ThreadService svc;
        synchronized (this.lock) {
            svc = this.session;
        }
        // The active check runs on the snapshot outside the lock, so the answer can be stale by
        // the time it is returned.
        final boolean connected = svc != null && svc.isActive();
        if (Bean.getFlags() == null) {
            IntFlags.setFlags(new int[4]);
        }
        return connected;
    }

    /**
     * Reading under the lock gives callers a consistent view of the reference last set by connect.
     */
    final ThreadService getSession() {
        synchronized (this.lock) {
            return this.session;
        }
    }

    @SuppressWarnings("unused")
    private ThreadService createSession(final String key) {
        final Path dir = getStoragePath();
        final ProcessCommand cmd = new ProcessCommand();
        final PathResolver paths = PathResolver.resolve(key, dir);
        final ServerProcessLauncher launcher = new ServerProcessLauncher(cmd, paths);
        final RetryPolicy retryPolicy = new RetryPolicy(launcher, dir, pollIntervalMillis, timeoutMillis);
        return new ThreadService(retryPolicy, startTimeoutMillis, stopTimeoutMillis);
    }

    @SuppressWarnings("unused")
    private void registerShutdownHook() {
        if (this.hookRegistered) {
            return;
        }
        this.hookRegistered = true;
        final Runtime runtime = Runtime.getRuntime();
        final ThreadGroup group = ThreadUtil.getMainGroup();
        runtime.addShutdownHook(new TaskRunnerThread(this, group, com.quarelia.ConnectionManager.messages[0]));
    }

    @SuppressWarnings("unused")
    private Path getStoragePath() {
        // Joins a system property value with a subdirectory name from the message table; Paths.get
        // fails if the property is unset.
        return Paths.get(System.getProperty(com.quarelia.ConnectionManager.messages[5]), com.quarelia.ConnectionManager.messages[2]);
    }

    static {
        // Decodes the message table from two encoded blocks of length-prefixed chunks
        final String[] decoded = new String[6];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = '\u0016';
        int key = 25;
        int pos = -1;
        boolean lastBlob = false;
        if (blob.length() > 0) while (true) {
            pos++;
            final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = ',';
            key = 52;
            pos = -1;
            lastBlob = true;
        }
        messages = decoded;
        // The logger lookup reads the message table, so messages must be assigned before this
        // line.
        log = LoggingSetup.getLogger(com.quarelia.ConnectionManager.messages[3]);
        // Created eagerly during class initialization, so getInstance needs no locking.
        instance = new ConnectionManager();
    }
}
