/*
 * Serializes install, uninstall and purge work for one resource behind a fair per-instance lock,
 * running each action on a shared cached executor while the caller waits on its Future. It keeps a
 * cache of installed package names, built from the requested names plus whatever the subclass
 * reports. The cache is loaded lazily on the first query and rebuilt after each install or purge.
 * installPackages filters artifacts against that cache before taking the lock and again while
 * holding it, hands the rest to performInstall, and then checks that each one appears in the
 * refreshed cache. Subclasses supply the install, uninstall, purge and listing steps.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.Logger;

import com.quarelia.LoggingSetup;
import com.quarelia.util.ConcurrentSet;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectHashSet;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

public abstract class AbstractPackageManager {
    /**
     * Messages, exception texts and names used by this class, filled once by the static
     * initializer and read by index.
     */
    private static final String[] STRINGS;

    // Decodes the string table: two blocks of length-prefixed segments, each segment XOR-masked
    static {
        String[] strings = new String[30];
        int count = 0;
        String block = "";
        int blockLength = block.length();
        // The first segment's length is given here. Each later length is read from the char just
        // before its segment, and the pos++ at the loop top steps past that char.
        int segmentLength = '\u0012';
        int pos = -1;
        int key = 46;
        boolean secondBlock = false;
        if (block.length() > 0) while (true) {
            pos++;
            char[] chars = block.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars, so the char at index 8 gets the case 1 mask,
                // and it is combined with the block's key before XORing.
                switch (index % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            pos += segmentLength;
            // If chars remain, another length-prefixed segment follows. Otherwise the loop
            // switches to the second block, or stops once both blocks are read.
            if (pos < blockLength) {
                segmentLength = block.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // The second block restarts with its own first length and key, and its strings are
            // appended after the first block's in the same array.
            secondBlock = true;
            block = "";
            blockLength = block.length();
            segmentLength = '\u0010';
            pos = -1;
            key = 15;
        }
        STRINGS = strings;
    }

    private static final String EXECUTOR_NAME = STRINGS[2];

    protected static final Logger LOG = LoggingSetup.getLogger(STRINGS[19]);
    
    /**
     * One executor is shared by every instance. Each locked action runs on one of its threads
     * while the calling thread blocks on the result.
     */
    private static final ExecutorService executor = ThreadUtil.newCachedExecutor(
            STRINGS[2], STRINGS[5]);
    
    /**
     * The lock is fair, so blocked actions acquire it in arrival order. It is per instance, so
     * separate managers do not exclude each other.
     */
    private final Lock libraryLock = new ReentrantLock(true);

    /**
     * Names counted as installed. The set is empty until the first load and is rebuilt wholesale
     * by refreshInstalledPackages.
     */
    private final ConcurrentSet<String> installedPackages;

    /**
     * Names that are counted as installed whatever the subclass reports.
     */
    private final ConcurrentSet<String> requestedPackages;

    protected final Resource resource;
    
    public AbstractPackageManager(Resource resource, Collection<String> requestedPackages)
    throws IOException
    {
        this.installedPackages = new ObjectHashSet<String>();
        // A null collection means no requested names.
        this.requestedPackages = requestedPackages != null ? new ObjectHashSet<String>(requestedPackages) : new ObjectHashSet<String>();
        this.resource = resource;
        // If preparation throws IOException, the constructor throws it and no manager is created.
        this.prepareResource();
    }
    
    /**
     * Prepares the resource only when it is not already prepared, logging which branch was taken;
     * it is also rerun after each purge.
     */
    private void prepareResource() throws IOException {
        if(!resource.isPrepared()) {
            LOG.debug(STRINGS[28] + resource);
            resource.prepare();
        } else {
            LOG.debug(STRINGS[25] + resource + STRINGS[7]);
        }
    }

    public boolean isInstalled(String packageName) throws IOException, ContextException {
        // The lookup is case-insensitive against a sorted snapshot, and the cache is loaded under
        // the lock first if it is empty.
        return getOrRetrieveInstalledPackages().contains(packageName);
    }

    public DisplayRange installPackages(Set<Artifact> artifacts, TaskNode node) throws ContextException, IOException {
        
        // Add any ecosystem packages not already installed
        Set<Artifact> artifactsToInstall = new HashSet<>();
        for(Artifact artifact : artifacts) {
            // Optional artifacts are kept even when already installed, and the filter inside the
            // lock never removes them either, so they reach performInstall on every call.
            if(!isInstalled(artifact.getName()) || artifact.isOptional()) { 
                artifactsToInstall.add(artifact);
            }
        }
        LOG.debug(STRINGS[18]+artifactsToInstall);
        
        if(artifactsToInstall.isEmpty()) {
            // When nothing is left to install, this returns without taking the lock or touching
            // the node.
            return new ConnectionRef();
        }
        
        DisplayRange ret;
        try {
            // Captured so the task, which runs on an executor thread, can see whether the original
            // caller was interrupted.
            Thread callingThread = Thread.currentThread();
            ret = executeUninterruptibleActionWithLibraryLock(
                    () -> {
                        LOG.debug(STRINGS[21] + artifactsToInstall);

                        if (node != null)
                            node.setIndeterminate(STRINGS[4]);
                        
                        // Remove any ecosystem packages already installed
                        Set<Artifact> installedPackages = new HashSet<>();
                        for(Artifact artifact : artifactsToInstall) {
                            // This second filter, run under the lock, drops names installed by
                            // another action between the first check and lock acquisition. Reading
                            // the snapshot directly keeps this step from submitting a nested
                            // locked action while the lock is held.
                            if(getSortedInstalledPackages().contains(artifact.getName()) && !artifact.isOptional()) {
                                installedPackages.add(artifact);
                            }
                        }
                        if(!installedPackages.isEmpty()) {
                            LOG.debug(STRINGS[29] + installedPackages + STRINGS[0]);
                            // This removes from the same set the caller verifies later, so that
                            // verification covers only what was actually handed to performInstall.
                            artifactsToInstall.removeAll(installedPackages);
                            if(artifactsToInstall.isEmpty()) {
                                LOG.debug(STRINGS[13]);
                                return new ConnectionRef();
                            }
                        }

                        // check whether the calling thread was interrupted before installing
                        if(callingThread.isInterrupted()) {
                            LOG.warn(STRINGS[11]);
                            return new FailedRange(new WrappedException());
                        }

                        LOG.debug(STRINGS[3] + artifactsToInstall);
                        
                        DisplayRange result;
                        try {
                            LOG.debug(STRINGS[8] + artifactsToInstall);
                            result = performInstall(artifactsToInstall);
                        } catch (WrappedException e) {
                            LOG.warn(STRINGS[24], e);
                            result = new FailedRange(e);
                        } catch (Exception e) {
                            LOG.warn(STRINGS[1], e);
                            result = new FailedRange(STRINGS[22], e);
                        }
                        // The cache is refreshed even after a failed install. A null result then
                        // throws NullPointerException, which the lock wrapper's catch handles by
                        // releasing the lock, and the caller receives it unchanged.
                        refreshInstalledPackages();
                        return Objects.requireNonNull(result);
                    },
                    
                    () -> {
                        // Runs only when the lock was busy, to show a waiting status on the node.
                        if (node != null)
                            node.setIndeterminate(STRINGS[15]);
                    });
            
            // For a bounded result, every remaining artifact must now be in the refreshed set. The
            // first missing artifact throws ContextException, and the message depends on whether
            // an alternate form of its name, built with replace, is installed.
            if(ret.isBounded()) {
                Set<String> refreshedPackages = getSortedInstalledPackages();
                for(Artifact artifact  : artifactsToInstall) {
                    if(!refreshedPackages.contains(artifact.getName())) {
                        if(artifact.getName().contains("")) {
                            String otherName = artifact.getName().replace("", "");
                            if(refreshedPackages.contains(otherName)) {
                                throw new ContextException(Messages.format(STRINGS[14], artifact.getName(), otherName));
                            } else {
                                throw new ContextException(Messages.format(STRINGS[10], artifact));
                            }
                        } else {
                            throw new ContextException(Messages.format(STRINGS[6], artifact));
                        }
                    }
                }

            }
        } finally {
            // Clears the node's status on every exit path, including exceptions.
            if (node != null)
                node.setIndeterminate("");
        }
        return ret;
    }

    /**
     * Receives only the artifacts still to install, and runs on an executor thread with the lock
     * held. installPackages turns a WrappedException or any other Exception thrown here into a
     * FailedRange.
     */
    protected abstract DisplayRange performInstall(Set<Artifact> artifacts) throws IOException, ContextException;
    
    public DisplayRange uninstallPackages(Set<String> packagesToUninstall)
    throws IOException, ContextException
    {
        // Interrupting the caller stops its wait, but the uninstall task itself runs on.
        return executeUninterruptibleActionWithLibraryLock(
                () -> performUninstall(packagesToUninstall),
                () -> { /* No-op */ }
        );
    }
    
    protected abstract DisplayRange performUninstall(Set<String> packagesToUninstall) throws IOException;

    public void purgeAllPackages() throws IOException, ContextException {
        // The returned null is discarded. Purging first, then re-preparing and refreshing,
        // rebuilds the cache against the freshly prepared resource.
        executeUninterruptibleActionWithLibraryLock(
                () -> {
                    performPurgeAll();
                    // prepare resource again
                    prepareResource();
                    refreshInstalledPackages();
                    return null;
                },
                () -> { /* No-op */ }
        );
    }

    protected abstract void performPurgeAll();

    public void purgeAllInternalPackages() throws IOException, ContextException {
        executeUninterruptibleActionWithLibraryLock(
                () -> {
                    performPurgeInternal();
                    // prepare resource again
                    prepareResource();
                    refreshInstalledPackages();
                    return null;
                },
                () -> { /* No-op */ }
        );
    }

    protected abstract void performPurgeInternal() throws IOException;

    private Set<String> getOrRetrieveInstalledPackages()
    throws IOException, ContextException
    {
        // An empty cache triggers a load under the lock. If the requested and retrieved names are
        // both empty, every call reloads.
        if (installedPackages.isEmpty()) {
            executeUninterruptibleActionWithLibraryLock(
                    () -> {
                        refreshInstalledPackages();
                        return null;
                    },
                    () -> { /* No-op */ }
            );
        }
        return getSortedInstalledPackages();
    }
    
    private final void refreshInstalledPackages() throws IOException {
        // Clearing first drops names the subclass no longer reports; requested names are always
        // added back.
        installedPackages.clear();
        installedPackages.addAll(requestedPackages);
        installedPackages.addAll(retrieveInstalledPackages());
    }

    private Set<String> getSortedInstalledPackages() throws IOException {
        // Because the set ignores case, lookups ignore case and names that differ only in case
        // collapse into the one added first. Each call returns a new set, so callers may change
        // it.
        final Set<String> sorted = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        sorted.addAll(installedPackages);
        return sorted;
    }
    
    protected abstract Set<String> retrieveInstalledPackages() throws IOException;
    protected abstract boolean isPackageInstallable(String packageName);
    protected abstract Resource getResource();
    
    private <R> R executeUninterruptibleActionWithLibraryLock(ThrowingSupplier2<R> ts, Runnable onLockBlocked)
    throws IOException, ContextException
    {
        // Only checked when assertions are enabled; it rejects calls from a thread whose group has
        // one particular name.
        assert !STRINGS[9].equals(Thread.currentThread().getThreadGroup().getName());
        
        Future<R> fr = executor.submit(
                () -> {
                    // On the fast path the lock is taken at once. Otherwise onLockBlocked runs and
                    // the task waits up to five hours, throwing IllegalStateException on timeout
                    // or on interruption of the executor thread; in both cases the lock is not
                    // held.
                    if (!libraryLock.tryLock()) {
                        onLockBlocked.run();
                        try {
                            LOG.debug(STRINGS[20] + Thread.currentThread().getId() + STRINGS[17] + AbstractPackageManager.this);
                            boolean locked = libraryLock.tryLock(5, TimeUnit.HOURS);
                            if (!locked) {
                                throw new IllegalStateException(STRINGS[23]);
                            }
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    R result;
                    try {
                        LOG.debug(STRINGS[12] + Thread.currentThread().getId() + STRINGS[26] + AbstractPackageManager.this);
                        result = ts.get();
                    } catch (Throwable e) {
                        LOG.debug(STRINGS[12] + Thread.currentThread().getId() + STRINGS[27] + AbstractPackageManager.this);
                        libraryLock.unlock();
                        throw e;
                    }
                    LOG.debug(STRINGS[12] + Thread.currentThread().getId() + STRINGS[16] + AbstractPackageManager.this);
                    libraryLock.unlock();
                    return result;
                });
        try {
            // The caller blocks here. Interruption throws WrappedException while the task
            // continues and releases the lock itself when it ends.
            return fr.get();
        } catch(InterruptedException e) {
            throw new WrappedException(e);
        } catch(ExecutionException e) {
            // unwrap the underlying exception
            Throwable cause = e.getCause();
            // IOException, runtime exceptions and Errors are rethrown unchanged; any other cause
            // becomes an IllegalStateException wrapping the ExecutionException.
            if(cause instanceof IOException) throw (IOException)cause;
            if(cause instanceof RuntimeException) throw (RuntimeException)cause;
            if(cause instanceof Error) throw (Error)cause;   // treat ExecutionException roughly as if it were an InvocationTargetException
            throw new IllegalStateException(e);
        }
    }
}
