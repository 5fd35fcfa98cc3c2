/*
 * Runs a periodic check on one scheduled executor: start() schedules runScheduled, refresh()
 * queues an extra run, and each run wraps runCheck in a task context. runCheck executes an
 * ErrorCountUpdateTask with the configured retry delay and turns its failures into console
 * messages and error reports. Messages and the property key come from a string table built in the
 * static initializer, which also creates the single shared instance.
 */
package com.quarelia;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Releasable;
import com.quarelia.util.ServiceException;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.TaskFailureException;
import com.quarelia.util.TempFileCache;
import com.quarelia.util.ThreadUtil;

public class ServiceScheduler
{
    private final AtomicBoolean running = new AtomicBoolean(false);
    private ScheduledExecutorService executor;

    public static ServiceScheduler instance;
    private static String[] args;
    private static boolean errorReported;
    
    private static final String[] strings;
    private static final int retryDelay;

    static {
        String[] decoded = new String[13];
        // Args start as a one-element array, so getArgs returns null only after a later
        // setArgs(null).
        setArgs(new String[1]);
        int count = 0;
        // Decode the string table: length-prefixed chunks, each XOR-ed with a key
        String data = "";
        int dataLength = data.length();
        // The first chunk length comes from this constant; each later length is read from the
        // character that follows the previous chunk.
        int chunkLength = '\'';
        int key = 33;
        boolean lastPart = false;
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                // Each character is XOR-ed with the current key combined with one of seven masks,
                // chosen by the character's position modulo 7.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // When the first data runs out, the loop restarts once on a second data string with
            // its own key and first chunk length, then stops.
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '4';
            key = 102;
            pos = -1;
        }
        strings = decoded;
        errorReported = false;
        // The string table must be assigned before this point, because the retry delay lookup on
        // the next line reads strings[9].
        instance = new ServiceScheduler();
        // Without the property, the default is 10 * 1000 = 10000, which is passed to each task
        // execution.
        retryDelay = RuntimeEnv.getIntProperty(strings[9], 10 * 1000);
    }
    
    public static void setArgs(String[] $args)
    {
     args = $args;
    }
    
    public static String[] getArgs()
    {
     return args;
    }

    private ServiceScheduler()
    {
    }

    /**
     * Synchronized and guarded by the null check, so repeated calls create only one executor. The
     * check runs every 30 seconds after an initial 30-second delay.
     */
    public synchronized void start()
    {
        if (executor == null) {
            executor = ThreadUtil.newScheduledSingle(
                    strings[5], strings[1]);
            executor.scheduleWithFixedDelay(this::runScheduled,
                    30, 30, TimeUnit.SECONDS); 
                       
        }
    }

    /**
     * This is a no-op before start(); afterwards it queues one extra run on the same executor.
     */
    public void refresh()
    {
        if (executor == null) return;
        executor.execute(this::runScheduled);
    }
    
    private void runScheduled()
    {
		// try-with-resources releases the context after runCheck, whether or not it returns
		// normally.
		try (Releasable ignored=TaskRunner3.contextFor(
				UnsupportedIdentity.create(strings[4]))) 
		{	
			runCheck();
		}
    }

    private void runCheck()
    {   
        final String[] args = ServiceScheduler.getArgs();
        // getAndSet makes an overlapping run print a message and return without touching the flag,
        // leaving it to the run in progress.
        if (running.getAndSet(true)) {
            System.err.println(strings[8]);
            return;
        }
        try {
            new ErrorCountUpdateTask(this,
                    strings[6],
                    TempFileCache.getStats())
                            .execute(retryDelay);
        } catch (TaskFailureException ex) {
            System.err.println(strings[0] + retryDelay + strings[2]);
            // The static errorReported flag is never reset, so only the first TaskFailureException
            // reaches ErrorReporter2; later ones are only printed.
            if (!errorReported) {
                errorReported = true;
                ErrorReporter2.report(
                        (Object) (strings[7] + retryDelay + strings[12]),
                        (Throwable) ex);
            }
        } catch (ServiceException ex) {
            ErrorReporter3.reportWithCallerIfEnabled(ex);
            System.err.println(strings[3] + ex);
        } catch (Throwable ex) {
            ErrorReporter3.reportException(ex);
            // When shutdown hooks are possible, strings[10] is printed and strings[11] is added
            // only if args is null; otherwise just strings[11] is printed.
            if (StackTraceDumps.canAddShutdownHook()) {
                System.err.println(strings[10]);
                if(args == null) {
                    System.err.println(strings[11]);
                }
            } else {
                System.err.println(strings[11]);
            }
            ex.printStackTrace();
        } finally {
            // Clearing the flag in finally lets the next scheduled run proceed even after a
            // failure.
            running.set(false);
        }
    }
}
