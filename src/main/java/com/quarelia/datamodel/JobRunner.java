package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ContextSupplierFactory;
import com.quarelia.FileSource;
import com.quarelia.Identity;
import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.RuntimeEnv;
import com.quarelia.TaskRunner3;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.IdGenerator;
import com.quarelia.util.IndentingPrintStream;
import com.quarelia.util.JobCancelledError;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectUtil;
import com.quarelia.util.ProcessInfo;
import com.quarelia.util.Releasable;
import com.quarelia.util.ResourceTracker;
import com.quarelia.util.StackSampler;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ThrowingConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

// Base class for jobs that run on a background thread against a project's workflow
public abstract class JobRunner implements Runnable, JobInfo2 {

    private static final boolean traceEnabled;

    private void trace(String reason, String detail) {
        if (!traceEnabled) return;
        System.err.println(DateFormatCache.timestampFormat().format(new Date()) + strings[25] + TextUtil.fixedWidth(jobName, 40) + strings[28] + reason + strings[7] + detail + strings[21] + getKindName());
    }

    // Period of the heartbeat task
    private static final int HEARTBEAT_PERIOD_MS = 500;

    static final boolean ENABLE_CHECKS = false;

    /** Counter used to build display names */
    private static final AtomicLong idCounter;

    public static final boolean debugEnabled;

    final JobLock lock;
    final FileSource fileSource;
    final String jobName;

    final JobFuture cancelHandler = new JobFuture(this);
    /**
     * Tasks that were current when this job was created. The job body is run
     * within this scope via {@link TaskRunner3#wrapContext}.
     */
    final ArrayList<Identity> scopeTasks = TaskRunner3.getCurrentTasks();
    // current thread is null when not yet started or has completed
    private Thread runningThread;
    // thread that is in a state where it is safe to interrupt it, once started
    private Thread interruptibleThread;
    // has now started running
    private boolean started = false;

    /** The instant this JobRunner instance was created */
    protected final Long creationTime = System.currentTimeMillis();
    /** The instant this job was created, as the job reports name it ({@link #creationTime}) */
    protected final Long createTime = creationTime;
    // Stack trace captured when the job was created; serves as its id
    private final String instanceId;
    /** The instant execution actually started, or null if it has not yet started */
    protected Long startTime;
    /** The instant execution actually ended, or null if it has not yet ended */
    protected Long endTime;

    // set when the job is cancelled after it has started
    protected volatile boolean stopRequested = false;
    // Optional cancel reason for this job (if it was stopped)
    protected volatile String cancelReason = null;
    // The stack trace at the point the job was cancelled
    protected volatile String cancelStack = null;
    // set once the job state has been moved to RUNNING
    private boolean hasRun = false;
    // if failed or cancelled, this is false
    protected volatile boolean completed = false;
    // set when the job is cancelled, before or after it has started
    protected volatile boolean cancelled = false;
    // set once the job has ended: the results of its blocks are then checked
    protected volatile boolean checkBlocks = false;
    // set if execution ended with a JobCancelledError
    private volatile boolean failed = false;

    private com.quarelia.util.ThreadDump2 profiler = null;

    protected final Workflow workflow;
    final int workflowHash;
    /** The workflow that the job was loaded with: the copy that it runs on ({@link #workflow}) */
    protected final Workflow loading;
    /** The key of the job's project, under which the queue knows the job */
    protected final BlockEntry jobKey;
    /** The location of the project's file */
    protected final String projectPath;
    /** The queue that tells the job's place in it */
    protected final JobLock queuePositions;

    private final ItemInfo holder;
    private final Project project;

    protected final com.quarelia.util.FormatSettings formatter;
    protected final Locale locale;

    // Runs the heartbeat task
    final Timer heartbeatTimer = new Timer(strings[15]);
    private final TimerTask heartbeatTask;

    /**
     * Instance display name: the first 5 chars of a generated id + a counter.
     * Fixed for the JobRunner's lifetime.
     */
    private final String displayName;

    private static String contextName;

    private static final String[] strings;

    // Decodes the string table and initialises the settings read from it
    static {
        String[] decoded = new String[36];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0003';
        int offset = -1;
        setContextName(null);
        if (packed.length() == 0) { strings = decoded; traceEnabled = RuntimeEnv.getBooleanProperty(strings[10], false); idCounter = new AtomicLong(0L); debugEnabled = RuntimeEnv.getBooleanProperty(strings[20], false); } else outer: while (true) {
            int key = 126;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int section = -1;
            while (true) {
                int currentSection = section;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int chunkKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= index) {
                            String value = new String(target).intern();
                            switch (currentSection) {
                                case 0:
                                    {
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        strings = decoded;
                                        traceEnabled = RuntimeEnv.getBooleanProperty(strings[10], false);
                                        idCounter = new AtomicLong(0L);
                                        debugEnabled = RuntimeEnv.getBooleanProperty(strings[20], false);
                                        break outer;
                                    }
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0004';
                                    offset = -1;
                                    break;
                            }
                            key = 108;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            section = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] buffer = target;
                    int position = index;
                    while (true) {
                        char original = buffer[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 16;
                                break;
                            case 1:
                                mask = 109;
                                break;
                            case 2:
                                mask = 91;
                                break;
                            case 3:
                                mask = 12;
                                break;
                            case 4:
                                mask = 59;
                                break;
                            case 5:
                                mask = 39;
                                break;
                            default:
                                mask = 17;
                                break;
                        }
                        buffer[position] = (char) (original ^ (xorKey ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        buffer = target;
                        position = chunkKey;
                    }
                }
            }
        }
    }

    protected JobRunner(JobLock lock, ItemInfo holder) {
        instanceId = StackTraceDumps.currentStackString();
        heartbeatTask = new HeartbeatTask(this);
        this.lock = lock;
        this.fileSource = holder.getProject().getFileSource();
        this.holder = holder;

        project = this.holder.getProject();
        assert !project.isVisible();

        jobName = this.holder.getName();
        formatter = this.holder.getIcon();
        locale = project.getLocale();
        displayName = IdGenerator.next().toString().substring(0, 5) + idCounter.incrementAndGet();
        workflow = (Workflow) project.readModel(r -> r.workflow).copy();
        workflowHash = workflow.hashCode();
        loading = workflow;
        jobKey = project.getBlockEntry();
        projectPath = fileSource == null ? null : fileSource.location;
        queuePositions = lock;
    }

    protected boolean needsHeartbeat() { return false; }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    protected abstract JobType getJobType();

    protected boolean refreshFromSource() { return false; }

    /** Whether the job reloads its blocks from their sources: {@link #refreshFromSource()} unless a job says otherwise. */
    protected boolean needsRefresh() { return refreshFromSource(); }

    /** Hands the job's work on to be run; by default it runs here ({@link #execute()}). */
    protected void enqueue() { execute(); }

    /** Whether this kind of job can run in this installation. */
    protected boolean isSupported() { return true; }

    /** The type of the job, as the preview jobs name it ({@link #getJobType()}). */
    public JobType getMode() { return getJobType(); }

    /** Runs the job's work, as the preview jobs name it ({@link #execute()}). */
    protected void runStep() { execute(); }

    /** The results of the job's blocks, as the preview jobs name them ({@link #getBlockMetas()}). */
    protected List<BlockMeta> getItems() { return getBlockMetas(); }

    /** The short label of the kind of job, as the preview jobs name it ({@link #getKindName()}). */
    public String getLabel() { return getKindName(); }

    protected abstract void execute();

    protected abstract List<BlockMeta> getBlockMetas();

    private boolean isValid() {
        return lock.testWithLock(() -> {
            if (!lock.isCurrent(JobRunner.this)) return false; // Don't log - DM may be deliberately shutting down
            if (stopRequested) return false; // Don't log - Job was cancelled
            return true;
        });
    }

    private void ensureValid() {
        if (!isValid()) {
            throw new JobCancelledError();
        }
    }

    // can only go from IDLE to QUEUED
    void queueIfNotStarted(String reason) {
        withProjectLock(model -> {
            if (hasRun) return; // Don't bother queuing if job is completed or running
            transitionState(model, JobState.IDLE, JobState.QUEUED, reason);
        });
    }

    private void transitionIfCurrent(JobState from, JobState to, String reason) {
        withProjectLock(model -> transitionState(model, from, to, reason));
    }

    private void transitionState(ProjectModel3 model, JobState from, JobState to, String reason) {
        if (traceEnabled) trace(reason, from + strings[33] + to);
        if (!lock.isCurrent(JobRunner.this)) {
            if (traceEnabled) trace(reason, strings[23]);
            return;
        }
        final Workflow wf = model.workflow;
        JobState currentState = JobState.IDLE;
        if (wf.jobMeta != null) {
            currentState = wf.jobMeta.state;
        }
        if (from == null || currentState == from) {
            final JobMeta jobMeta = new JobMeta();
            jobMeta.state = to;
            jobMeta.type = getJobType();
            jobMeta.refreshFromSource = refreshFromSource();
            wf.jobMeta = jobMeta;

            if (traceEnabled) trace(reason, strings[31]);
        } else {
            if (traceEnabled) trace(reason, strings[1] + currentState);
        }
    }

    private void transitionToRunning(String reason) {
        withProjectLock(model -> {
            transitionState(model, null, JobState.RUNNING, reason);
            hasRun = true;
        });
    }

    void setJobState(String reason) {
        transitionIfCurrent(null, JobState.IDLE, reason);
    }

    private void finishRunning(String reason) {
        transitionIfCurrent(JobState.RUNNING, JobState.IDLE, reason);
    }

    private void transitionToIdle(ProjectModel3 model, String reason) {
        transitionState(model, JobState.RUNNING, JobState.IDLE, reason);
    }

    private void markStarted() {
        lock.runWithLock(() -> {
            if (started) throw new IllegalStateException();
            ensureValid();
            started = true;
            startTime = System.currentTimeMillis();
        });
    }

    private void markInterruptible() {
        lock.runWithLock(() -> {
            if (interruptibleThread != null) throw new IllegalStateException();
            interruptibleThread = Thread.currentThread();
        });
    }

    com.quarelia.util.ThreadDump2 startProfiling() {
        return lock.getWithLock(() -> {
            if (interruptibleThread == null) return null;
            if (profiler == null) {
                profiler = StackSampler.DEFAULT
                        .trackThread(interruptibleThread);
            }
            return profiler;
        });
    }

    private void endProfiling() {
        lock.runWithLock(() -> {
            if (interruptibleThread != Thread.currentThread()) throw new IllegalStateException();
            interruptibleThread = null;
            if (profiler != null) {
                profiler.unregister();
            }
        });
    }

    private void captureRunningThread() {
        lock.runWithLock(() -> {
            if (runningThread != null) throw new IllegalStateException();
            runningThread = Thread.currentThread();
        });
    }

    private void clearRunningThread() {
        lock.runWithLock(() -> {
            if (runningThread != Thread.currentThread()) throw new IllegalStateException();
            runningThread = null;
        });
    }

    @Override
    public final void run() {
        DiagnosticContext.push(
                () -> strings[3] + this.getClass() + strings[6] + jobName
                        + strings[5] + describe());
        IndentingPrintStream.enter();
        try (Releasable r = TaskRunner3.wrapContext(scopeTasks)) {
            runJob();
        } finally {
            IndentingPrintStream.exit();
            DiagnosticContext.pop();
        }
    }

    private void runJob() {
        try {
            lock.runWithLock(() -> {
                captureRunningThread();
                markStarted();
            });

            boolean completedSuccessfully = false;
            transitionToRunning(strings[13]);
            try {
                if (needsHeartbeat()) {
                    heartbeatTimer.schedule(heartbeatTask, HEARTBEAT_PERIOD_MS,
                            HEARTBEAT_PERIOD_MS);
                }

                // Start accepting interrupts()
                lock.runWithLock(() -> {
                    ensureValid();
                    markInterruptible();
                });

                final ResourceTracker tracker = ResourceTracker.setCurrent(new ResourceTracker());
                try (Releasable r = ContextSupplierFactory.createLocaleCache(locale)) {
                    execute();
                } catch (JobCancelledError ex) {
                    failed = true;
                    throw ex;
                } finally {
                    // Stop accepting interrupts()
                    heartbeatTask.cancel();
                    ResourceTracker.setCurrent(tracker);
                    endProfiling();
                    Thread.interrupted(); // Clear interrupted flag if any
                }

                ensureValid();
                completed = true;
                updateWithConsumers(false, i -> transitionToIdle(i, strings[18]));
                completedSuccessfully = true;
            } finally {
                if (!completedSuccessfully) {
                    try {
                        finishRunning(strings[34]);
                    } catch (Throwable t) {
                        ErrorReporter3.log(t);
                        ErrorReporter2.report(t);
                    }
                }
                recordEndTime();
            }
        } catch (JobCancelledError ex) {
            updateWithConsumers(true);
        } finally {
            try {
                clearRunningThread();
            } catch (Throwable t) {
                ErrorReporter3.log(t);
                ErrorReporter2.report(t);
            }
            heartbeatTask.cancel();
            lock.remove(this);
        }

    }

    @SafeVarargs
    private void updateWithConsumers(boolean force, Consumer<ProjectModel3>... lastUpdates) {
        List<Consumer<ProjectModel3>> updates = new ArrayList<>();
        final List<BlockMeta> metas = this.getBlockMetas();
        updates.add((model) -> {
            if (!force && !isValid()) return;// Don't log - Don't update model with aborted run
            final Workflow wf = model.workflow;

            final StringBuilder differences = new StringBuilder();
            if (ApplyHelper.differs( fileSource,
                    this.workflow,
                    (Workflow) wf.copy(),
                    differences)) {
                if (debugEnabled) {
                    Log.debug(strings[26] + differences);
                    BeanUtils3.printDifferences(
                            this.workflow,
                            (Workflow) wf.copy(),
                            ApplyHelper.compareOptions,
                            strings[2],
                            strings[0]);
                }
                cancel(Messages.get(strings[19]) + strings[30] + differences);
                return;
            }
            // the project's own blocks take the results (a BlockGraph holds copies of them)
            final java.util.SortedMap<String, Block> graph = com.quarelia.dm.WorkflowUtils.getBlockMap(wf);
            metas.forEach(blockMeta -> {
                final Block block = graph.get(blockMeta.blockName);
                if (block != null) {
                    block.meta = blockMeta;
                    updateBlockOutputs(block);
                } else {
                    ErrorReporter2.warn(
                            strings[17] + block.name + strings[24] + block.definitionName);
                }
            });
        });

        if (lastUpdates != null && lastUpdates.length > 0) {
            updates.addAll(Arrays.asList(lastUpdates));
        }

        withProjectLock(model -> {
            for (Consumer<ProjectModel3> update : updates) {
                update.accept(model);
            }
        });
    }

    private void updateBlockOutputs(final Block block) {
        if (block.meta.outputMeta == null) return;
        if (block.meta.isBeingUpdated) return;
        if (ObjectUtil.equal(Boolean.FALSE, block.meta.executionComplete)) return; // Leave existing results if execution did not complete
        block.meta.outputMeta.forEach(outputMeta -> {
            if (outputMeta.dataQuality != BlockMetaRegistry.FULL_DATA) return; // Full data only
            if (outputMeta.dataGuid == null) return; // Don't replace with nothing
            // Remove old output
            final OutputMeta oldOutputMeta = block.findOutputMeta(outputMeta.outputName);
            if (oldOutputMeta != null) {
                block.lastFullExecutionOutputMeta.remove(oldOutputMeta);
            }
            // Add new full data output
            final OutputMeta newOutputMeta = outputMeta.copy();
            // Don't store another copy of the preview data
            newOutputMeta.previewData = null;
            block.lastFullExecutionOutputMeta.add(newOutputMeta);
        });
        if (block.storageInfo == null) {
            block.storageInfo = new StorageInfo(fileSource);
        }
    }

    /**
     * Runs the given update on the project model, with any interrupted flag
     * cleared for the duration and restored afterwards.
     */
    private void withProjectLock(ThrowingConsumer<ProjectModel3, JobCancelledError> block) throws JobCancelledError {
        boolean interrupted = Thread.interrupted(); // Clear interrupted flag
        try {
            if (interrupted) {
                ErrorReporter2.warn(strings[16]);
            }
            project.updateModel(block);
        } catch (JobCancelledError ex) {
            trace(strings[9], strings[29]);
            throw ex;
        } finally {
            ThreadUtil.setInterrupted(interrupted); // Reset if necessary
        }
    }

    void cancel(String reason) {
        lock.runWithLock(() -> cancelLocked(reason));
    }

    /** true if the current thread is actually running the job code */
    boolean isCurrentThreadRunningThisJob() {
        return lock.testWithLock(() -> runningThread == Thread.currentThread());
    }

    /** true if the job was cancelled after it had started */
    public boolean wasCancelledWhileRunning() {
        return lock.testWithLock(() -> stopRequested);
    }

    private void recordEndTime() {
        // Only do this once when the job ends
        if (endTime == null) {
            checkBlocks = true;
            endTime = System.currentTimeMillis();
            lock.onJobEnded(this);
        }
    }

    public static void printDebugInfo(String reason) {
        if (!debugEnabled) return;
        if (reason != null) {
            System.err.println(strings[27]
                    + DateFormatCache.timestampFormat().format(new Date()) + strings[32]
                    + ProcessInfo.describe());
            System.err.println(strings[35]);
            System.err.println(reason);
            System.err.println(strings[8]);
        }
        System.err.println(StackTraceDumps.threadDump());
        if (reason != null) {
            System.err.println(strings[4]);
            System.err.println(reason);
            System.err.println(strings[14]);
        }
    }

    @Override
    public String getId() {
        return instanceId;
    }

    /** The id of the job ({@link #getId()}). */
    public String getJobId() {
        return getId();
    }

    /** What the job is for, as its reports name it: its description unless a job says otherwise ({@link #describe()}). */
    public String getIdentifier() {
        return describe();
    }

    /** Prints the message on the error stream while debugging is on. */
    static void logEmpty(String message) {
        if (debugEnabled) System.err.println(message);
    }

    // Error reason for this job (if it was stopped)
    @Override
    public String getCancelReason() {
        return cancelReason;
    }

    // The stack trace at the point the job was cancelled (if it was stopped)
    @Override
    public String getCancelStack() {
        return cancelStack;
    }

    /** Short kind label. See {@link #getDisplayName()}. */
    @Override
    public abstract String getKindName();

    /**
     * Human-readable {@code "displayName kindName"}.
     */
    public final String describe() {
        return getDisplayName() + " " + getKindName();
    }

    private void cancelLocked(String reason) {
        cancelled = true;
        if (!started) {
            cancelHandler.cancelNow();
            lock.remove(JobRunner.this);
            return;
        }
        if (stopRequested) {
            System.err.println(strings[22] + reason);
        } else {
            stopRequested = true;
            this.cancelReason = reason;
            this.cancelStack = StackTraceDumps.currentStackString();
        }
        printDebugInfo(strings[11]);
        recordEndTime();
        if (interruptibleThread != null) {
            if (interruptibleThread instanceof ManagedThread) {
                ((ManagedThread)interruptibleThread).requestInterrupt();
            } else {
                interruptibleThread.interrupt();
            }
        }
    }

    public static void setContextName(String name) { contextName = name; }
    public static String getContextName() { return contextName; }
}
