/*
 * Runs a periodic background job that removes stale entries and keeps each project's default
 * AppStyle in step with the style read from its output. start creates one scheduled thread. Each
 * tick takes a shared lock, opens an internal identity context and runs RemoveStaleEntriesTask
 * under a timeout. syncAppStyle compares style fingerprints against appStyleCache and writes back
 * only on a difference.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.GuardException;
import com.quarelia.util.HashUtil;
import com.quarelia.util.ObjectUtil;
import com.quarelia.util.SyncMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

@Dependencies({SystemIdentity.class, Identity.class, TaskRunner3.class})
public class AutoUpdater {
    public static AutoUpdater instance = new AutoUpdater();

    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private static final ReentrantLock updateLock = new ReentrantLock();
    // Maps each output to the fingerprint last seen or written for it, so unchanged styles cause
    // no config write.
    final Map<BlockEntry, String> appStyleCache = new SyncMap<>();
    private ScheduledExecutorService scheduler;
    private AutoUpdater() {}

    public synchronized void start() {
        // The null check under synchronized keeps repeated calls from creating a second scheduler;
        // the first check runs 15 seconds after start, then every 30 seconds.
        if (scheduler==null) {
            scheduler = ThreadUtil.newScheduledSingle(strings[3], strings[1]);
            scheduler.scheduleAtFixedRate(() -> checkForUpdates(), 15, 30, TimeUnit.SECONDS);
        }
    }

    public  void checkForUpdates() {
        boolean lockAcquired = false;
        try {
            // If another run still holds the lock after 500 ms, this tick is skipped rather than
            // queued.
            lockAcquired = updateLock.tryLock(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (lockAcquired) {
                runUpdateWithLock();
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } finally {
            if (lockAcquired) {
                updateLock.unlock();
            }
        }
        if (Bean.getCachedStrings()==null) {
            setCachedStrings(new String[1]);
        }
    }

    private void runUpdateWithLock() {
        var ctx = TaskRunner3.contextFor(SystemIdentity.createInternal(strings[4]));
        try (ctx) {
            runUpdate();
        }
    }

    private void runUpdate() {
        try {
            new RemoveStaleEntriesTask( this, strings[2] )
                    .runWithTimeout( AutoUpdater.TIMEOUT_MILLIS );
        } catch (GuardException ex) {
            System.err.println(strings[0]);
            ex.printStackTrace();
        } catch ( Throwable ex ) {
            // Other failures are reported and logged but not rethrown, so an exception does not
            // stop the fixed-rate schedule.
            ErrorReporter3.reportException(ex);
            ErrorReporter2.logError(ex);
        }
    }
    private String formatAppStyle(AppStyle style) { return HashUtil.fingerprint(style); }
    final void syncAppStyle(List<BlockEntry> fresh, BlockEntry output)
    {
        // Outputs with no matching project are ignored and are not added to fresh.
        Project project = ItemRegistry3.instance.findItem(output);
        if (project == null) {
            return;
        }
        // Add it to the list of fresh items
        fresh.add(output);

        // Read the AppStyle from the Output
        final AppStyle actual = OutputRegistry.instance.getAppStyle(output);
        final String actualPrint = formatAppStyle(actual);

        // Read the cached fingerprint, else the Project's default AppStyle
        String clonedPrint = appStyleCache.get(output);
        // On first sight the cache is seeded from the project's default style. Example: default
        // prints A, output prints B; the cache gets A, the mismatch stores B and writes, and a
        // later call with B writes nothing.
        if (clonedPrint==null) {
            var cloned = project.readConfig( cfg->cfg.serverOptions.defaultAppStyle );
            clonedPrint = formatAppStyle(cloned);
            appStyleCache.put(output, clonedPrint);
        }

        // Is it different?
        if (!ObjectUtil.equalObjects(actualPrint, clonedPrint)) {
            appStyleCache.put(output, actualPrint);

            // Write the new style
            var copy = BeanUtils3.deepCopy(actual);
            // A deep copy, not the output's own style object, is written into the config.
            project.updateConfig( cfg-> { cfg.serverOptions.defaultAppStyle = copy; } );
        }
    }
    //region Strings
    private static String[] cachedStrings;

    public static void setCachedStrings(String[] strings) {
        cachedStrings = strings;
    }

    public static String[] getCachedStrings() {
        return cachedStrings;
    }

    static {
        setCachedStrings(null);
    }

    private static final String[] strings = {
            "",
            "",
            "",
            "",
            "",
    };
    //endregion
}
