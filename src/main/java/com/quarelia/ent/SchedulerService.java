/*
 * Runs the scheduler as a server service, building its parts in init and starting them in doStart.
 * init configures log rotation, then creates the action manager, the task scheduler and a fixed
 * pool of workers that share both; when the full scheduler feature is allowed, it also creates a
 * folder watcher and a server listener. doStop tears these down in a fixed order and nulls each
 * field, and later calls skip parts that are null. Config changes go to the scheduler and the
 * workers, but the worker count stays as it was built. Names and messages come from a string table
 * filled once in the static initializer.
 */
package com.quarelia.ent;

import com.quarelia.entity.ServerListener;
import com.quarelia.FeatureGuard;
import com.quarelia.LoggingSetup;
import com.quarelia.ent.omniserver.ServerConfigAccessor;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.ServerException;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.ent.actions.ActionManager;
import com.quarelia.ent.scheduler.SchedulerConfig;
import com.quarelia.ent.scheduler.SchedulerLog;
import com.quarelia.ent.scheduler.SchedulerLogs;
import com.quarelia.ent.scheduler.TaskHandlers;
import com.quarelia.ent.scheduler.TaskScheduler;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Pair3;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class SchedulerService extends AbstractService<OmniscopeServerConfigContainer> {

    /**
     * Assigned at the end of the static block, because its name is itself an entry in the string
     * table.
     */
    private static final Logger logger;

    public static final String SCHEDULER_LOG_FILE       = "service_scheduler_log.txt";
    public static final String TASK_LOG_FILE            = "service_scheduler_task_log.csv";
    public static final String TASK_EVENT_LOG_FILE      = "service_scheduler_task_event_log.csv";

    private TaskScheduler scheduler;
    /**
     * Null until init and again after doStop; its length is fixed when init builds it and later
     * config changes do not resize it.
     */
    private SchedulerLogs workers[];
    private FolderWatcher watcher;
    private ServerListener listener;
    private ActionManager actions;

    /**
     * Has 23 slots, filled in order by the static block; each index below picks a service name,
     * log file name or log message.
     */
    private static final String[] STRINGS;

    static {
        // Decode the string table
        String[] strings = new String[23];
        // Index of the next free slot; each decoded chunk takes exactly one slot.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk only; the length of each later chunk is read from the
        // character that follows the chunk before it.
        char chunkLength = '\t';
        int key = 15;
        boolean lastBlock = false;
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            // pos is moved forward first, from -1 to 0 at the start or past the length character
            // after that, so each chunk starts just after its length.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask follows a cycle of seven values by position within the chunk, and each
                // character is XORed with key^mask; for example, at j = 8 we get j % 7 = 1, so the
                // mask is 115, and with key 15 the character is XORed with 124.
                switch (j % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning makes equal table entries share one String instance.
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            // If data remains, the character at pos gives the next chunk's length, and the loop
            // goes on within the same block.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The loop ends only after the second block is used up.
            if (lastBlock) {
                break;
            }
            // Switches to the second block, with key 10 and a first chunk length of 31; pos goes
            // back to -1 so the next increment lands on 0.
            data = "";
            dataLength = data.length();
            chunkLength = '\u001f';
            key = 10;
            pos = -1;
            lastBlock = true;
        }
        STRINGS = strings;
        logger = LoggingSetup.getLogger(STRINGS[11]);
    }

    public SchedulerService(ServerContext context, ServerConfigAccessor configAccessor) {
        super(context, configAccessor);
        // This constructor and the no-arg one set their names from different table entries.
        setName(STRINGS[0]);
    }

    public SchedulerService() {
        setName(STRINGS[5]);
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    @Override
    public String getServiceName() {
        return STRINGS[20];
    }

    @Override
    public ArrayList<Pair3<EventType, String>> getLogFiles() {
        // Pairs each scheduler event type with the log file name for it from the table, giving
        // three entries.
        ArrayList<Pair3<EventType, String>> r = new ArrayList<>();
        r.add(new Pair3<>(EventType.SCHEDULER, STRINGS[19]));
        r.add(new Pair3<>(EventType.SCHEDULER_TASK_EVENT_CSV, STRINGS[14]));
        r.add(new Pair3<>(EventType.SCHEDULER_TASK_CSV, STRINGS[9]));
        return r;
    }

    @Override
    protected void init() throws Exception {
        // The superclass is initialised before any scheduler part is built. The inner catch
        // rethrows failures unchanged, and the outer catch reports and logs each one once before
        // rethrowing it.
        super.init();
        try {
            // Configure the scheduler logs
            SchedulerConfig config = getSchedulerConfig();

            try {
                // Both loggers get the same backup count and file size limit from globalConfig,
                // before any component that could write to them is built.
                SchedulerLog.log(context.getResource(),
                        configAccessor.query(container->container.globalConfig.logMaxBackups),
                        configAccessor.query(container->container.globalConfig.logMaxFileSizeMb)
                );
                TaskHandlers.configure(context.getResource(),
                        configAccessor.query(container->container.globalConfig.logMaxBackups),
                        configAccessor.query(container->container.globalConfig.logMaxFileSizeMb)
                );

                // Create action manager
                actions = createActions();

                // Create the scheduler
                scheduler = new TaskScheduler(configAccessor);

                // Create the workers
                int concurrency = computeConcurrency(config);
                // The workers take the action manager and scheduler, so both must exist first;
                // they are built here but not started until doStart.
                workers = createWorkers(concurrency, context, configAccessor, actions, scheduler);

                // When this is false, watcher and listener stay null, and the null checks in
                // doStart, doStop and setPaused skip them.
                if (FeatureGuard.canUseFullScheduler()) {

                    // Create the folder watcher
                    watcher = createWatcher(config, actions);

                    // Create the server listener
                    listener = createListener(actions);
                }
            } catch (Exception ex) {
                throw unwrap(ex);
            }

        } catch (Exception ex) {
            ErrorReporter3.reportWithCaller(ex);
            logger.log(Level.ERROR, STRINGS[21], ex);
            throw ex;
        }
    }

    /**
     * Returns 1 when the full scheduler is not allowed, without looking at the config, so a bad
     * configured value is not rejected in that case. Otherwise a null value counts as 1, a value
     * below 1 throws, and the result is capped by the feature limit: configured 8 with limit 4
     * gives 4.
     */
    private int computeConcurrency(SchedulerConfig config) {
        try {
            // If restricted, we only get one worker. Don't bother checking the user's configured number.
            if (!FeatureGuard.canUseFullScheduler()) {
                return 1;
            }

            // Check whether the user has specified a number of workers in the config
            Integer concurrency = config.concurrency;
            if (concurrency==null) {
                // No - default to 1
                concurrency = 1;
            }

            // Check the config number is legal
            if (concurrency < 1) {
                throw new IllegalStateException(STRINGS[1]);
            }

            // Compute the number of workers to start (maybe less than the number in the config)
            concurrency = Math.min(concurrency, FeatureGuard.getSchedulerLimit());

            // Return the number of workers to use
            return concurrency;
        } catch (IllegalStateException ex) {
            throw unwrap(ex);
        }
    }

    /**
     * When there is only one worker it gets a null id; with three workers the ids are "0", "1" and
     * "2".
     */
    private SchedulerLogs[] createWorkers(int concurrency, ServerContext context, ServerConfigAccessor configAccessor, ActionManager actions, TaskScheduler scheduler) {
        SchedulerLogs workers[] = new SchedulerLogs[concurrency];
        String nextId = null;
        for (int i=0; i<workers.length; i++) {
            if (workers.length > 1) {
                nextId = ""+i;
            }
            SchedulerLogs worker = new SchedulerLogs(nextId, configAccessor, actions, scheduler);
            workers[i] = worker;
        }
        logger.log(Level.INFO, STRINGS[2]+workers.length+STRINGS[3]);
        return workers;
    }

    /**
     * A ThreadDeath is rethrown without being reported. Any other Exception is reported, logged
     * and rethrown unchanged, while an Error is reported, logged and then wrapped in a new
     * Exception.
     */
    private ActionManager createActions() throws Exception {
        try {
            ActionManager actions = new ActionManager(context.getResource());
            logger.log(Level.DEBUG, STRINGS[7]);
            return actions;
        } catch (Throwable ex) {
            try {
                if (ex instanceof ThreadDeath) {
                    throw (ThreadDeath) ex;
                }
            } catch (Throwable ex2) {
                throw unwrap(ex2);
            }
            try {
                ErrorReporter3.reportWithCaller(ex);
                logger.log(Level.ERROR,STRINGS[17],ex);
                if (ex instanceof Exception) {
                    throw (Exception) ex;
                }
            } catch (Throwable ex2) {
                throw unwrap(ex2);
            }
            throw new Exception(ex);
        }
    }

    /**
     * Returns null on failure so that startup goes on without a listener. A ServerException is
     * logged and printed to standard error; any other throwable except ThreadDeath is reported
     * through both reporters and logged.
     */
    private ServerListener createListener(ActionManager actions) throws ThreadDeath {
        try {
            return new ServerListener(actions, context);

        } catch (ServerException ex) {
            logger.log(Level.ERROR, STRINGS[12], ex);
            System.err.println(STRINGS[8] + ex.getMessage());

        } catch (Throwable ex) {
            if (ex instanceof ThreadDeath) {
                throw (ThreadDeath) ex;
            }
            ErrorReporter3.reportWithCaller(ex);
            logger.log(Level.ERROR, STRINGS[22], ex);
            ErrorReporter2.report((Object) STRINGS[4], ex);
        }
        return null;
    }

    /**
     * Resolves the configured folder against the context's resources and creates it if it is
     * missing. It throws if the path exists but is not a directory. The polling interval is read
     * from a fresh config query, not from the config argument.
     */
    private FolderWatcher createWatcher(SchedulerConfig config, ActionManager actions) throws IOException, Exception {
            // Work out the folder to watch
        Resource watchFolder = context.getResources().resolve(config.watchFolder);

            // Create the watch folder if necessary
            try {
                if (!watchFolder.exists()) {
                    watchFolder.create();
                }
            } catch (IOException ex) {
                throw unwrap(ex);
            }

            try {
            if (!watchFolder.isDirectory()) {
                throw new Exception(STRINGS[13]+watchFolder+"");
            }
        } catch (IOException ex) {
            throw unwrap(ex);
        }

        // Create the folder watcher thread
        return new FolderWatcher(watchFolder, getSchedulerConfig().watchPollingInterval, actions);
    }

    /**
     * Queries the accessor on each call, so callers see the config current at that moment.
     */
    private SchedulerConfig getSchedulerConfig() {
        return configAccessor.query(config->config.schedulerConfig);
    }

    /**
     * init runs on every start, so each start builds fresh parts. Workers start before the
     * watcher, and the superclass start runs only after both.
     */
    @Override
    protected void doStart() throws Exception {
        // Initialise (but don't start) the workers
        init();

        // Start all workers
        if (workers!=null) {
            for (SchedulerLogs r: workers) {
                r.start();
            }
        }

        // Start the folder watcher
        try {
            if (watcher != null) {
                watcher.start();
            }
        } catch (Exception ex) {
            throw unwrap(ex);
        }

        super.doStart();

        // Log it
        logger.log(Level.INFO, STRINGS[18]);
    }

    @Override
    protected void doStop() throws Exception {
        // Any failure in these steps is reported and logged but not rethrown, so super.doStop
        // still runs. A failure while stopping the scheduler, workers or watcher skips the steps
        // that follow it, since unwrap sends it to the outer catch.
        try {
            // Stop the scheduler
            try {
                if (scheduler != null) {
                    scheduler.stop();
                    scheduler = null;
                }
            } catch (Throwable ex) {
                throw unwrap(ex);
            }

            // Stop the workers (shut down all of them, then join them)
            if (workers != null) {
                // Signalling all workers before joining any lets them wind down together, so the
                // total wait is set by the slowest worker rather than by the sum of all.
                for (SchedulerLogs r: workers) {
                    r.shutdown();
                }
                for (SchedulerLogs r: workers) {
                    r.join();
                }
                workers = null;
            }

            // Stop the folder watcher
            try {
                if (watcher != null) {
                    watcher.shutdown();
                    watcher.join();
                    watcher = null;
                }
            } catch (Throwable ex) {
                throw unwrap(ex);
            }

            // Stop the listener
            if (listener != null) {
                try {
                    listener.stop();
                } catch (Throwable ex) {
                    ErrorReporter3.reportWithCaller(ex);
                }
                listener = null;
            }

            // Wait for 100 ms
            try {
                // Pauses after the listener stops and before the action manager closes; an
                // interrupted sleep is reported, not rethrown.
                Thread.sleep(100);
            } catch (Exception ex) {
                ErrorReporter3.reportWithCaller(ex);
            }

            // Shutdown action manager
            if (actions != null) {
                try {
                    actions.close();
                } catch (Throwable ex) {
                    ErrorReporter3.reportWithCaller(ex);
                }
                actions = null;
            }
        } catch (Throwable ex2) {
            ErrorReporter3.reportWithCaller(ex2);
            logger.log(Level.ERROR, STRINGS[16], ex2);
        }

        super.doStop();
        logger.log(Level.INFO, STRINGS[6]);
    }

    /**
     * True only when a scheduler exists and it reports being paused; false before init and after
     * doStop.
     */
    public boolean isRunning() {
        try {
            if (scheduler == null) { return false; }
            if (!scheduler.isPaused()) { return false; }
            return true;
        } catch (IllegalStateException ex) {
            throw unwrap(ex);
        }
    }

    /**
     * Either part may be null and is then skipped; the watcher also gets the current polling
     * interval.
     */
    public void setPaused(boolean paused) {
        try {
            if (scheduler != null) {
                scheduler.setPaused(paused);
            }
            if (watcher != null) {
                watcher.setPaused(paused, getSchedulerConfig().watchPollingInterval);
            }
        } catch (IllegalStateException ex) {
            throw unwrap(ex);
        }
    }

    @Override
    public void onConfigChanged(OmniscopeServerConfigContainer config) {
        try {
            // Don't activate the new config if we don't support the advanced scheduler (but allow basic scheduler as if it is full scheduler)
            if (!FeatureGuard.canUseFullScheduler()) {
                if (!FeatureGuard.canUseBasicScheduler()) {
                    return;
                }
            }

            // Update the scheduler
            logger.log(Level.INFO, STRINGS[15]);
            try {
                if (scheduler != null) {
                    scheduler.updateConfig(config);
                }
            } catch (IllegalStateException ex) {
                throw unwrap(ex);
            }

            // Update the workers
            if (workers!=null) {
                for (SchedulerLogs r: workers) {
                    r.updateConfig(config);
                }

                // Warn if the number of workers would change
                try {
                    if (workers.length != computeConcurrency(config.schedulerConfig)) {
                        logger.log(Level.WARN, STRINGS[10]);
                    }
                } catch (IllegalStateException ex) {
                    throw unwrap(ex);
                }
            }
        } catch (IllegalStateException ex) {
            throw unwrap(ex);
        }
    }

    /**
     * Needs an initialised scheduler; before init or after doStop the field is null and this call
     * throws a NullPointerException.
     */
    public List<String> getTaskNames() {
        return scheduler.getActiveTaskNames();
    }

    // Rethrows the given throwable unchanged, without requiring a checked-exception declaration
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException unwrap(Throwable ex) throws T {
        throw (T) ex;
    }

}
