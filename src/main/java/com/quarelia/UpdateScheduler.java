package com.quarelia;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Class to control and schedule updates of an object based on past performance.
 */
public class UpdateScheduler implements DelayedSource2 {
  private static final int DEFAULT_MIN_DELAY = 250;
  private static final int DEFAULT_IDLE_DELAY = 200;
  private static final int DEFAULT_BUSY_DELAY = 700;
  private static final int DEFAULT_EXTENSION = 400;
  private static final int DEFAULT_MAX_DELAY = 800;

  /**
   * Below this delay a busy scheduler updates at once (default is 250ms)
   */
  private int minDelay = DEFAULT_MIN_DELAY;

  public void setMinDelay(int minDelay) {
    this.minDelay = minDelay;
  }


  /**
   * Delay between updates when idle (default is 200ms)
   */
  private int idleDelay = DEFAULT_IDLE_DELAY;

  public void setIdleDelay(int idleDelay) {
    this.idleDelay = idleDelay;
  }

  /**
   * Delay between updates when busy (default is 700ms)
   */
  private int busyDelay = DEFAULT_BUSY_DELAY;

  public void setBusyDelay(int busyDelay) {
    this.busyDelay = busyDelay;
  }

  /**
   * Time to delay when extending deadline (default is 400ms)
   */
  private int extension = DEFAULT_EXTENSION;

  public void setExtension(int extension) {
    this.extension = extension;
  }

  /**
   * Maximum time to allow delay before forcing update (default is 800ms)
   */
  private int maxDelay = DEFAULT_MAX_DELAY;

  public void setMaxDelay(int maxDelay) {
    this.maxDelay = maxDelay;
  }


  private final UpdateHost host;

  private boolean busy = false;
  private boolean enabled = true;

  /**
   * Schedule execution of the tick event handler on the event dispatch thread
   */
  private final Timer timer = new Timer(500, new ActionTrigger(this));

  private CapacityHolder timing = new CapacityHolder();

  private long deadline = Long.MIN_VALUE;

  public UpdateScheduler(UpdateHost host) {
    this.host = host;
  }

  /**
   * Runs the update now, or re-arms the timer while the deadline is still ahead.
   */
  final void tick() {
    if (!enabled) {
      host.onOpen();
      return;
    }

    timer.stop();

    if (deadline > Long.MIN_VALUE) {
      int delay = (int) (deadline - System.currentTimeMillis());
      if (delay > 0) {
        timer.setDelay(delay);
        timer.setInitialDelay(delay);
        timer.start();
        host.onClose();
        return;
      }
      deadline = Long.MIN_VALUE;
    }

    long start = System.currentTimeMillis();
    host.onOpen();
    long end = System.currentTimeMillis();
    timing.capacity = (int) (end - start);
  }

  /**
   * Extend the deadline
   */
  public void extendDeadline() {
    extendDeadlineWithin(extension, maxDelay);
  }

  /**
   * Extend the deadline
   */
  public void extendDeadlineWithin(int extra, int max) {
    deadline = Math.min(Math.max(deadline + extra, System.currentTimeMillis() + extra), System.currentTimeMillis() + max);
  }

  /**
   * Clear any deadline
   */
  public void resetDeadline() {
    deadline = Long.MIN_VALUE;
    restart();
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setBusy(boolean busy) {
    this.busy = busy;
    if (!this.busy && timer.isRunning()) {
      restart();
    }
  }

  public void setBusyAndRestart(boolean busy) {
    this.busy = busy;
    restart();
  }

  /**
   * Sets the busy state and runs the update at once, dropping any deadline and pending tick.
   */
  public void refreshNow(boolean busy) {
    this.busy = busy;
    deadline = Long.MIN_VALUE;
    tick();
  }


  /**
   * (Re)schedule a refresh. Does nothing off the event dispatch thread unless the scheduler is disabled.
   */
  public void restart() {
    boolean fixed = IDecimalSlider.isFixesEnabled();
    if (!enabled) {
      host.onOpen();
      return;
    }

    if (!SwingUtilities.isEventDispatchThread()) {
      return;
    }

    timer.stop();

    int delay = (busy) ? busyDelay : idleDelay;
    delay = Math.min(timing.capacity, delay);

    if ((delay < minDelay) && busy) {
      tick();
      if (fixed) {
        return;
      }
    }

    timer.setDelay(delay);
    timer.setInitialDelay(delay);
    timer.start();
    host.onClose();
  }

  public boolean isPending() {
    return enabled && timer.isRunning();
  }

  public void bindTo(UpdateHost source) {
    shareTiming(source.getContent());
  }

  public void shareTiming(UpdateScheduler source) {
    this.timing = source.timing;
  }

  public void setLastCost(int capacity2) {
    timing.capacity = capacity2;
  }

  public void stop() {
    timer.stop();
  }

  /** A field's committed text schedules an update of the host. */
  @Override
  public void commitChanges() {
    restart();
  }

  @Override
  public boolean isCommitAllowed() {
    return enabled;
  }

}
