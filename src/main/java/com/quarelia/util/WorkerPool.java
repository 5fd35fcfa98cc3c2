package com.quarelia.util;

/**
 * A class for encapsulating the multithreading of a computation.
 */
public abstract class WorkerPool {

    protected static final boolean VERBOSE = false;

    /** Lock held for single-threaded runs and while recording a failure. */
    protected final Object lock = new Object();

    /** The number of threads */
    protected int threadCount = -1;

    String label;

    /**
     * One worker per thread, or null when the job runs on the calling thread.
     */
    private Worker[] workers = null;

    /** If not null, an error occurred on one of the workers */
    private Throwable failure = null;

    /** Do the work for this thread. */
    protected abstract void process(int threadIndex);

    /** Determine number of threads to use according to application and system resources. */
    private final int computeThreadCount() {
        return Math.min(maxWorkerCount(), Math.min(ThreadUtil.getHalfProcessorCount(), Math.max(1, AppContext3.instance.getProcessorCount())));
    }

    /** The maximum number of threads to use (must be an integer >= 1). */
    protected int maxWorkerCount() {
        return Integer.MAX_VALUE;
    }

    /** Prepare the working threads */
    protected void startWorkers(int nThread) {
        if (threadCount <= 1) {
            workers = null;
        } else {
            workers = new Worker[threadCount];
            for (int i = 0; i < workers.length; i++) {
                workers[i] = createWorker(i);
            }
        }
    }

    protected Worker createWorker(int i) {
        return new Worker(this, i);
    }

    /**
     * The thread that runs one worker's share of the job: {@link #process} with its index.
     */
    protected static class Worker extends ManagedThread3 {

        private final WorkerPool pool;

        private final int index;

        protected Worker(final WorkerPool pool, final int index) {
            super(pool.label + " " + index);
            this.pool = pool;
            this.index = index;
        }

        @Override
        public void runTarget() {
            pool.runTask(index, true);
        }

        void begin() {
            start();
        }

        boolean isActive() {
            return isAlive();
        }

        void abort() {
            cancel();
        }

        void awaitCompletion() throws InterruptedException {
            join();
        }

        /** Stops the worker if it still runs once the job is left. */
        void finish() {
            if (isAlive()) {
                cancel();
            }
        }
    }

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * The pool that jobs which split themselves ask how many threads the application and the system allow now
     * (ArraySorter sorts on several threads only when this is above zero). It runs no job itself.
     */
    public static final WorkerPool shared = new WorkerPool() {
        @Override
        protected void process(int threadIndex) {
        }
    };

    /** The number of threads that a job of this pool would use if it started now. */
    public int threadCount() {
        return computeThreadCount();
    }

    protected WorkerPool() {
    }

    private void runTask(int threadIndex, boolean multithreaded) {
        try {
            if (multithreaded) {
                AppContext3.instance.enterWorker(false);
            }
            try {
                process(threadIndex);
            } finally {
                if (multithreaded) {
                    AppContext3.instance.exitWorker();
                }
            }
        } catch (Throwable ex) {
            if (ex instanceof ThreadDeath) {
                throw (ThreadDeath)ex;
            }
            recordFailure(ex);
        }
    }

    /** Record the first failure and abort the running workers */
    @MethodMarker
    private void recordFailure(Throwable ex) {
        synchronized (lock) {
            if (failure != null) {
                //we already have one failure, we don't need another
                return;
            }

            failure = ex;
            if (workers == null) {
                return;
            }
            for (int j = 0; j < workers.length; j++) {
                if (workers[j] != null && workers[j].isActive()) {
                    workers[j].abort();
                }
            }
        }
    }


    /** Run the job and wait for completion. */
    public void execute(String label) {
        this.label = label;

        threadCount = computeThreadCount();
        startWorkers(threadCount);

        if (workers == null) {
            synchronized (lock) {
                runTask(0, false);
            }
        } else {
            StartOnce startOnce = AppContext3.instance.deferStart();
            try {
                for (Worker w : workers) {
                    w.begin();
                }
                try {
                    for (Worker w : workers) {
                        while (w.isActive()) {
                            try {
                                w.awaitCompletion();
                            } catch (Exception ex) {
                                // Record the failure so the other workers are aborted.
                                recordFailure(ex);
                            }
                        } // while
                    } // for
                } finally {
                    for (Worker w : workers) {
                        w.finish();
                    }
                } // finally
            } finally {
                if (startOnce != null) {
                    startOnce.start();
                }
            } // finally
        } // else

        if (failure != null) {
            // If the error is an Error then rethrow it
            if (failure instanceof Error) {
                throw (Error)failure;
            }
            // If the error is a RuntimeException then rethrow it
            if (failure instanceof RuntimeException) {
                throw (RuntimeException)failure;
            }
            // Otherwise throw it wrapped
            throw new WrappedException(failure);
        } // if
    }
}
