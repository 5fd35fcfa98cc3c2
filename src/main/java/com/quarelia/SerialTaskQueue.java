/*
 * Runs queued tasks one at a time for a subclass that supplies doRun. post and postWithPolicy wrap
 * tasks and enqueue them. The first enqueue while idle sets running and starts drain, which hands
 * itself and a step count to a SmallSizeListener on the event thread while steps remain, and
 * otherwise runs one task. When the queue is empty, drain calls doRun and clears running if no
 * task appears. After stop, enqueue and execute throw and drain does nothing; task errors go to
 * the delegate listener and ErrorReporter2.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;

public abstract class SerialTaskQueue implements ChangeListener2 {

    private boolean running = false;
    private boolean posting = false;
    /**
     * stop is the only method here that sets it, and it is never reset.
     */
    boolean finished = false;
    /**
     * Tasks are taken from the front, in the order they were enqueued.
     */
    private final ArrayList<Runnable> queue = new ArrayList<>();
    private final ChangeListener2 delegate;

    private static final String MESSAGE;

    static {
        // MESSAGE becomes the text of the IllegalStateException thrown once the queue is finished.
        final char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length != 0) do {
            final int key;
            switch (pos % 7) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 16;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 16;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (19 ^ key));
            pos++;
        } while (pos < chars.length);
        MESSAGE = new String(chars).intern();
    }

    public SerialTaskQueue(final ChangeListener2 delegate2) {
        this.delegate = delegate2;
    }

    /**
     * Does nothing while a drain cycle is active; otherwise it calls doRun directly on the
     * caller's thread.
     */
    public void execute() {
        checkNotFinished();
        if (this.running) {
            return;
        }
        doRun();
    }

    public void stop() {
        finished = true;
        running = false;
        clearQueue();
    }

    public void clearQueue() {
        queue.clear();
    }

    public boolean isRunning() {
        return this.running;
    }

    protected abstract void doRun();

    private void checkNotFinished() {
        if (finished) {
            throw new IllegalStateException(MESSAGE);
        }
    }

    final void scheduleDrain() {
        // While a hand-off to the event thread is outstanding, no second drain starts.
        if (posting) {
            return;
        }
        // Begins with 3 steps left, the count handed to the first posted SmallSizeListener.
        drain(3);
    }

    /**
     * Runs the next queued task; while steps are left, the call is first re-posted to the event thread.
     */
    void drain(final int stepsLeft) {
        if (finished) {
            return;
        }
        // When the queue is empty, the subclass is asked for work. An enqueue made inside doRun
        // sees running still true, so it only appends, and this call goes on to handle the task.
        // If nothing was added, running is cleared so the next enqueue restarts draining.
        if (queue.isEmpty()) {
            this.doRun();
            if (finished) {
                return;
            }
            if (queue.isEmpty()) {
                this.running = false;
                return;
            }
        }

        if (stepsLeft > 0) {
            posting = true;
            EdtUtil.invokeLater2(new SmallSizeListener(this, stepsLeft));
        } else {
            // posting is cleared before the task runs, so a scheduleDrain made from inside the
            // task is not skipped.
            posting = false;
            // Exactly one task runs per call, and it is removed before running, so a task that
            // throws is not retried.
            runSafely(queue.remove(0));
        }
    }

    private void enqueue(final Runnable task) {
        checkNotFinished();
        queue.add(task);
        // Only the change from idle to running starts draining; later enqueues just append.
        if (!this.running) {
            this.running = true;
            scheduleDrain();
        }
    }

    public void post(final Runnable task) {
        enqueue(new QueuedTask(this, task));
    }

    public void postDelayed(final Runnable task, final int delayMs2) {
        postWithPolicy(task, policyFor(delayMs2));
    }

    public void postWithPolicy(final Runnable task, final Countable delayMs2) {
        // A null policy or a count below 1 means no delay, so the task is posted like any other.
        if (delayMs2 == null || delayMs2.count() < 1) {
            post(task);
        } else {
            enqueue(new DelayedTask(this, delayMs2, task));
        }
    }

    public void executeDelayed(final int delayMs2) {
        executeWith(policyFor(delayMs2));
    }

    public void executeWith(final Countable delayMs2) {
        // Enqueues the shared no-op task, so draining restarts if idle and doRun is reached once
        // the queue empties again.
        postWithPolicy(noop, delayMs2);
    }

    private static final Runnable noop = new NoopTask();

    private static Countable policyFor(final int delayMs2) { return new ResultSink(delayMs2); }


    @Override
    public void onChanged(final String error2, final boolean errorReported) {
        this.delegate.onChanged(error2, errorReported);
    }

    private void runSafely(final Runnable runnable) {
        try {
            runnable.run();
        } catch (final Throwable error) {
            onChanged(ErrorInfo.describe(error), true);
            ErrorReporter2.report(error);
        }
    }

}
