/*
 * Keeps a process connection alive on its own thread. run loops over awaitConnection, which sleeps
 * intervalMillis between checks, pings through tryConnect once timeoutMillis has passed or after a
 * failed ping, and returns when the controller is inactive, when pings fail too often in a row, or
 * when the connection is no longer ready. Each return stops the connection, and while the
 * controller stays active run then asks the RetryPolicy for a fresh connection and watches that
 * one. Other threads read the connection through getConnection, shutdown3 and stopAndJoin, and end
 * the thread by interrupting it.
 */
package com.quarelia;

import java.util.Objects;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

public class ConnectionKeeperThread extends ManagedThread {

    private final static Logger logger;

    /**
     * Limit on consecutive failed pings before monitoring stops.
     */
    private final static int maxAttempts = 5;

    /**
     * If true, the connection is pinged once the timeout has elapsed and after each failed ping.
     * Turned off when the configured system property is set to true.
     */
    private final static boolean timeoutEnabled;

    /**
     * Filled by the static block in decoding order; the entries supply the logger name, the thread
     * name, the system property name and the log and warning texts.
     */
    private final static String[] messages;

    // Decodes the class's string table, then initialises the fields that depend on it.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first segment; each later length is the character just after the previous
        // segment, which the offset++ at the top of the loop then skips.
        char segmentLength = '4';
        int mask = 77;
        boolean secondPart = false;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles through seven values by position within the segment and is
                // combined with the current mask before the XOR.
                switch (index % 7) {
                    case 0:
                        key = 123;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 81;
                        break;
                    case 4:
                        key = 90;
                        break;
                    case 5:
                        key = 106;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < packedLength) {
                segmentLength = packed.charAt(offset);
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                packedLength = packed.length();
                segmentLength = '5';
                mask = 1;
                offset = -1;
            } else {
                break;
            }
        }
        messages = decoded;
        logger = LoggingSetup.getLogger(messages[1]);
        // Boolean.parseBoolean is true only for "true" in any case, so a missing or other value
        // leaves the timeout ping enabled.
        timeoutEnabled = !Boolean.parseBoolean(System.getProperty(messages[4]));
    }

    private final ThreadService controller;
    private final int intervalMillis;
    private final int timeoutMillis;
    private final RetryPolicy connectionFactory;
    /**
     * Volatile because run replaces it after each reconnect while other threads read it through
     * getConnection.
     */
    private volatile ProcessControl connection;

    /**
     *
     * @param intervalMillis  time between checks of the connection
     * @param timeoutMillis   time after which the connection is pinged
     */
    ConnectionKeeperThread(ThreadService controller, ProcessControl connection, int intervalMillis, int timeoutMillis, RetryPolicy connectionFactory) {
        super(ThreadUtil.getMainGroup(), messages[3]);
        this.controller = Objects.requireNonNull(controller);
        this.connection = Objects.requireNonNull(connection);
        this.intervalMillis = intervalMillis;
        this.timeoutMillis = timeoutMillis;
        this.connectionFactory = Objects.requireNonNull(connectionFactory);
        
        // Runs before run captures the default message; run and awaitConnection branch on whether
        // that captured message is null.
        if(Bean.getRegistryInstance() == null) {
        	AppException.setDefaultMessage("");
        }
    }

    /**
     * Watches the connection; when it is given up, a new one is obtained from the connection factory
     * while the controller is still active.
     */
    @Override
    public void run() {

        // Captured once: if null, a failed reconnect ends the thread; if not null, failed
        // reconnects are retried and an interrupt seen after a stop ends the loop.
        String oldAppExceptionMessage = AppException.getDefaultMessage();

        try {
            for (;;) {
                awaitConnection();
                // Every return from awaitConnection leads here, so the current connection is
                // stopped whatever the reason.
                this.connection.stop();
                if(!controller.isActive())
                    break;
                
                if(this.isInterrupted() && oldAppExceptionMessage != null) {
                	break;
                }
                	
                try {
					logger.warn(messages[6]);
                	// On success the field now holds the new connection; if connect throws
                	// AppException the field keeps the stopped connection, and a continued loop
                	// watches that one again.
                	this.connection = this.connectionFactory.connect();
                    controller.logIfRunning();
                }catch(AppException appEx) {
                	controller.fail(appEx);
                	if(oldAppExceptionMessage == null) {
                		break;
                	}
                }
            }
        } catch (WrappedException | InterruptedException ignore) {
            connection.stop();
                // time to end this thread
        } catch (RuntimeException e) {
            ErrorReporter2.logError((Object) messages[0], (Throwable) e);
            controller.fail(e);
            throw e;
        }
    }


    private void awaitConnection() throws InterruptedException {
        long startTime = System.currentTimeMillis();
        long endTime = startTime + timeoutMillis;
        String appExceptionMessage = AppException.getDefaultMessage();
        int attempts = 0;

        for (;;) {
            long currentTime = System.currentTimeMillis();

            if (!controller.isActive())
                return;
            // && binds tighter than ||, so a ping happens when the enabled timeout has passed
            // since the last success, or on every pass after a failed ping.
            if (timeoutEnabled && currentTime > endTime || attempts > 0) {
                if (tryConnect()) {
                    endTime = currentTime + timeoutMillis;
                    attempts = 0;
                    // With a null captured message a successful ping leaves attempts at 1, so the
                    // next pass pings again and the limit is reached one failure sooner.
                    if (appExceptionMessage == null)
                        attempts++;
                }
                // Give up after too many consecutive failed pings
                else if (attempts++ > maxAttempts && controller.isActive()) {
                    logger.error(messages[5] + attempts + messages[8]);
                    return;
                }
            }

            // Checked on every pass, whether or not a ping happened.
            if (!connection.isReady() && controller.isActive()) {
                logger.error( messages[2] + connection.getErrorCount() + "" );
                return;
            }
        
            Thread.sleep(intervalMillis);
        }
    }

    /**
     * Returns false on any ordinary exception so it counts as a failed ping; interrupts escape as
     * WrappedException so run ends instead. The WrappedException catch must stay before the
     * Exception catch, or it would be swallowed.
     */
    private boolean tryConnect() {
        try {
            connection.ping();
            return true;
        } catch (WrappedException e) {
            throw e;
        } catch (InterruptedException e) {
            throw new WrappedException(e);
        } catch (Exception e) {
            return false;
        }
    }

    ProcessControl getConnection() {
        return connection;
    }

    /**
     * For intervalMillis 1000 this gives 6000 + 60000 = 66000 ms; the 6L keeps the product in long
     * arithmetic.
     */
    private long getJoinTimeoutMillis() {
        return 6L * intervalMillis + 60 * 1000;
    }


    /**
     * Asks the thread to end and stops the current connection without waiting for the thread.
     */
    void shutdown3() {
        interrupt();
        getConnection().stop();
    }

    /**
     * Waits at most getJoinTimeoutMillis after the interrupt; a thread still alive is dumped and
     * reported, and the finally block stops a still-ready connection even if the join itself was
     * interrupted.
     */
    void stopAndJoin() {
        try {
            interrupt();
            join(getJoinTimeoutMillis());
            if (isAlive()) {
                ThreadUtil.dumpThread(this);
                ErrorReporter2.reportWarning((Object) messages[7]);
            }
        } catch (InterruptedException e) {
            throw new WrappedException(e);
        } finally {
            if (getConnection().isReady()) {
                getConnection().stop();
            }
        }
    }
}
