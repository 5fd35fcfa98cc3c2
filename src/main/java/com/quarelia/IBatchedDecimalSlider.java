/*
 * Holds back slider change notifications during a drag so listeners receive them in batches rather
 * than on every tick. fireStateChanged marks a change pending and calls fireBatched. fireBatched
 * fires at once when the drag has ended or the maximum wait has passed; otherwise it starts a
 * one-shot batch timer, and onTimerTick repeats the same check. Events pass straight through when
 * batching is off, when called off the event thread, or when the slider is not showing.
 */
package com.quarelia;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class IBatchedDecimalSlider extends IDecimalSlider {

  private boolean pending = false;
  private long lastChangeTime = System.currentTimeMillis();
  /**
   * Starts at zero, so the first change during a drag fires immediately, because the time since
   * the last fire far exceeds maxBatchWait.
   */
  private long lastFireTime;

  private int batchDelay = 20; // delay of the batch timer
  private int maxBatchWait  = 100; // maximum delay between fires while adjusting

  private boolean batching = true;
  private final javax.swing.Timer batchTimer = new javax.swing.Timer(batchDelay, new BatchTimerListener(this));

  public IBatchedDecimalSlider(
          String defaultValue, double min, double max, double minorTickSpacing,
          String format, String atZero, String atMax,
          double sliderMinAnchor, double sliderMaxAnchor,
          Curve cachedNonLinearCurve) {

    super(
          defaultValue, min, max, minorTickSpacing,
          format, atZero, atMax,
          sliderMinAnchor, sliderMaxAnchor,
          cachedNonLinearCurve,
          true);

    batchTimer.setRepeats(false);
    batchTimer.setCoalesce(true);
    batchTimer.setInitialDelay(batchDelay);

  }

  public void setBatching(boolean b) {
    this.batching = b;
  }

  public boolean isBatching() {
    return batching;
  }

  @Override
  protected void fireStateChanged() {
    if (batching && SwingUtilities.isEventDispatchThread() && isShowing()) {
      pending = true;
      lastChangeTime = System.currentTimeMillis();
      fireBatched();
    } else {
      super.fireStateChanged();
    }
    
  }

  private void fireBatched() {
    
    
    if ( !pending) {
      return;
    }

    // The last change of a drag is always delivered as soon as adjusting stops.
    if (!getValueIsAdjusting()) {
      fireNow();
      return;
    }

    final long now = System.currentTimeMillis();
    final long timeSinceChange = now - lastChangeTime;
    final long timeSinceFire = now - lastFireTime;

    // maximum wait is exceeded
    if (timeSinceFire > maxBatchWait || timeSinceChange > maxBatchWait) {
      fireNow();
      return;
    }

    startBatchTimer();

  }

  private void fireNow() {
    super.fireStateChanged();
    // Clearing pending makes later ticks return early until a new change arrives.
    pending = false;
    lastFireTime = System.currentTimeMillis();
  }

  private void startBatchTimer() {
    // A running timer is left alone, so a burst of changes does not keep pushing the tick further
    // out.
    if (batchTimer.isRunning()) {
      return;
    }
    batchTimer.start();
  }

  final void onTimerTick() {
    fireBatched();
  }

  public void setBatchDelay(int minBatchGapMs) {
    this.batchDelay = minBatchGapMs;
  }

  public void setMaxBatchWait(int maxWaitMs) {
      this.maxBatchWait = maxWaitMs;
  }

  
}
