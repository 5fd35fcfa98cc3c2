package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.util.ThreadUtil;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Debounces triggers of a task: the task runs once the delay has passed since the
 * last trigger, or the maximum delay since the first trigger, whichever comes first.
 * Triggers arriving while the task runs cause a further run.
 */
public final class DebouncedRunner {
    private final Runnable task;
    private final long delayMillis;
    private final long maxDelayMillis;
    private final ErrorHandler2 errorHandler;
    private final ScheduledExecutorService executor;

    final AtomicInteger pendingCount = new AtomicInteger(0);

    private ScheduledFuture<?> scheduled;
    private long firstTriggerTime = 0L;   // start of the current waiting window
    private long lastTriggerTime = 0L;    // most recent trigger

    /**
     * @param delay delay from last trigger
     * @param maxDelay delay from first trigger
     */
    public DebouncedRunner(Runnable task, long delay, long maxDelay, ErrorHandler2 errorHandler) {
        this.task = Objects.requireNonNull(task, strings[1]);

        if (delay < 0) throw new IllegalArgumentException(strings[5]);
        if (maxDelay <= 0) throw new IllegalArgumentException(strings[6]);

        this.delayMillis = delay;
        this.maxDelayMillis = maxDelay;
        this.errorHandler = errorHandler != null ? errorHandler : noOpHandler;
        this.executor = ThreadUtil.createScheduledDaemon(strings[2], strings[4], true);
        
        PendingRunThread pendingRun = new PendingRunThread(this, ThreadUtil.getMainGroup(), strings[3], task);
        Runtime.getRuntime().addShutdownHook(pendingRun);
    }

    public void trigger() {
        pendingCount.incrementAndGet();
        executor.execute(this::runDebounced);
    }

    /**
     * Triggers a run as soon as possible.
     */
	public void triggerNow() {
		pendingCount.incrementAndGet();
		executor.execute(() -> {
			long now = System.currentTimeMillis();
			scheduleAt(now);
		});
	}

    private void runDebounced() {
        long now = System.currentTimeMillis();

        if (firstTriggerTime == 0L) {
            // start of a new window
            firstTriggerTime = now;
        }
        lastTriggerTime = now;

        long nextRun = Math.min(
                lastTriggerTime + delayMillis,
                firstTriggerTime + maxDelayMillis
        );

        scheduleAt(nextRun);
    }

    private void scheduleAt(long timestamp) {
        long now = System.currentTimeMillis();
        long delay = Math.max(0L, timestamp - now);

        if (scheduled == null || scheduled.isDone()) {
            // nothing pending
            scheduled = executor.schedule(this::runTask, delay, TimeUnit.MILLISECONDS);
            return;
        }

        long remaining = scheduled.getDelay(TimeUnit.MILLISECONDS);
        if (remaining <= delay) {
            // already scheduled to run no later than required
            return;
        }

        // new schedule is sooner, will cause older run to be skipped so cancel it, and reschedule
        scheduled.cancel(false);
        scheduled = executor.schedule(this::runTask, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * here we run the task, and run again if more changes occurred while executing
     */
    private void runTask() {
        int pending = pendingCount.getAndSet(0);
        try {
            if (pending > 0) {
                task.run();
            }
        } catch (Throwable t) {
			try {
				errorHandler.handle(strings[0], t);
			} catch (Throwable ignored) {
				// errors from the handler itself are ignored
			}
        } finally {
            if (pendingCount.get() > 0) {
                // run again
                lastTriggerTime = System.currentTimeMillis();

                long nextRun = Math.min(
                        lastTriggerTime + delayMillis,
                        firstTriggerTime + maxDelayMillis
                );
                scheduleAt(nextRun);
            } else {
                // end of run, reset timer for next run
                firstTriggerTime = 0L;
                scheduled = null;
            }
        }
    }

    private static final ErrorHandler2 noOpHandler = (msg, t) -> {};
	
	private static final String[] strings;
	static {
		// decode the string table, stored in two parts with different keys
		String[] result = new String[7];
		int index = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunk = 3;
		int pos = -1;
		int keyIndex = 21;
		boolean secondPart = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunk).toCharArray();
			int offset = 0;
			do {
				int key;
				switch (offset % 7) {
					case 0:
						key = 111;
						break;
					case 1:
						key = 83;
						break;
					case 2:
						key = 86;
						break;
					case 3:
						key = 127;
						break;
					case 4:
						key = 71;
						break;
					case 5:
						key = 47;
						break;
					default:
						key = 26;
						break;
				}
				chars[offset] = (char) (chars[offset] ^ (keyIndex ^ key));
				offset++;
			} while (offset < chars.length);
			result[index++] = new String(chars).intern();
			if ((pos += chunk) < length) {
				chunk = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			encoded = "";
			length = ""
					.length();
			chunk = 23;
			pos = -1;
			keyIndex = 117;
		}
		strings = result;
	}
}
