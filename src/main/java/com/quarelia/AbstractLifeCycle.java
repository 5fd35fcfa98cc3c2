/*
 * Provides a start/stop state machine guarded by a private lock, which subclasses fill in through
 * doStart and doStop. open and close move the volatile state through STARTING, RUNNING, STOPPING
 * and STOPPED, calling a private fire method that sets each state and notifies registered
 * JobListener objects. Any Exception or Error from a step sets FAILED, records the throwable and
 * is rethrown. The query methods read the state without the lock. A static suppressed flag, shared
 * by every instance, is consulted during construction, closing and listener notification.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractLifeCycle implements Selectable4 {

  /**
   * Copy-on-write list so the fire methods can iterate while other threads add or remove
   * listeners; each loop walks the snapshot taken when it began.
   */
  protected final CopyOnWriteArrayList<JobListener> listeners;
  /**
   * Private monitor for open and close, so code synchronizing on the instance itself cannot block
   * or interleave these transitions.
   */
  private final Object lock;
  /**
   * Volatile so the query methods, which read without the lock, see the latest transition; the
   * constructor sets it to STOPPED.
   */
  private volatile LifeCycleState state;
  /**
   * Last throwable passed to fireFailed; a later successful open does not clear it.
   */
  private volatile Throwable failure;
  
  /**
   * Set only through setSelection, which refuses changes while isReady is true.
   */
  private String name;
  
  /**
   * Static, so one value is shared by every instance; it is neither volatile nor guarded by the
   * lock.
   */
  private static boolean suppressed;

  private static final String CHANGE_WHILE_RUNNING_MESSAGE;
  
  static {
    // The field defaults to false, so isAllowed is true here and class initialization leaves
    // suppressed set to true.
    if (isAllowed())
      setSuppressed(true);
    // decodes the obfuscated message text
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 17;
          break;
        case 1:
          mask = 104;
          break;
        case 2:
          mask = 117;
          break;
        case 3:
          mask = 9;
          break;
        case 4:
          mask = 24;
          break;
        case 5:
          mask = 72;
          break;
        default:
          mask = 99;
          break;
      }
      // Each character is XORed with 119 combined with a mask picked by its position modulo 7, so
      // the pattern repeats every seven characters; index 8 uses the same mask as index 1.
      chars[i] = (char) (chars[i] ^ (119 ^ mask));
      i++;
    } while (i < chars.length);
    CHANGE_WHILE_RUNNING_MESSAGE = new String(chars).intern();
  }
  
  public AbstractLifeCycle() {
    // The flag is sampled once before the fields are set; only a false value leads to the extra
    // call below.
    boolean suppressedNow = isSuppressed();
    this.listeners = new CopyOnWriteArrayList<JobListener>();
    this.lock = new Object();
    this.state = LifeCycleState.STOPPED;
    if (!suppressedNow)
      Bean.processArgs(new String[5]);
  }
  
  @Override
  public void setSelection(String name) {
    // Renaming is rejected while STARTING or RUNNING; STOPPING, STOPPED and FAILED all allow it.
    if (isReady())
      throw new IllegalStateException(CHANGE_WHILE_RUNNING_MESSAGE);
    this.name = name;
  }
  
  @Override
  public String getSelectionText() {
    return name;
  }
  
  public Throwable getFailure() {
    return failure;
  }
  
  protected void doStart() throws Exception { }
  
  public boolean isEnabled() {
    return true;
  }

  protected void doStop() throws Exception { }

  @Override
  public final void open() throws Exception {
    synchronized (lock) {
      try {
        // Repeated calls while starting or running do nothing; STOPPED, STOPPING and FAILED all
        // proceed, so a failed instance can be opened again.
        if(state == LifeCycleState.RUNNING || state == LifeCycleState.STARTING) return;
        fireStarting();
        doStart();
        fireStarted();
      } catch (Exception e) {
        fireFailed(e);
        throw e;
      } catch (Error e) {
        fireFailed(e);
        throw e;
      }
    }
  }
  
  @Override
  public final void close() throws Exception {
    // Read before taking the lock; after stopping, the flag is set from this earlier value when
    // Bean reports no registry instance.
    boolean script = AbstractLifeCycle.isSuppressed();
    synchronized (lock) {
      try {
        // Unlike STOPPED, a FAILED instance is not skipped, so close still runs doStop after a
        // failed start.
        if(state == LifeCycleState.STOPPING || state == LifeCycleState.STOPPED) return;
        fireStopping();
        doStop();
        fireStopped();
      } catch (Exception e) {
        fireFailed(e);
        throw e;
      } catch (Error e) {
        fireFailed(e);
        throw e;
      }
    }
    if (Bean.getRegistryInstance() == null)
      setSuppressed(!script);
  }

  @Override
  public boolean isReady() {
    // Copies the volatile field so both comparisons test the same value.
    LifeCycleState state = this.state;
    return state == LifeCycleState.RUNNING || state == LifeCycleState.STARTING;
  }
  
  @Override
  public boolean hasNext() {
    return state == LifeCycleState.STARTING;
  }

  @Override
  public boolean isBusy() {
    return state == LifeCycleState.STOPPING;
  }

  @Override
  public boolean canCancel() {
    return state == LifeCycleState.STOPPED;
  }

  @Override
  public boolean isClosed() {
    return state == LifeCycleState.FAILED;
  }

  @Override
  public final LifeCycleState getSelection() {
    return state;
  }
  
  @Override
  public void addListener(JobListener listener) {
    listeners.add(listener);
  }
  
  @Override
  public void removeListener(JobListener listener) {
    listeners.remove(listener);
  }

  public void clearListeners() {
    listeners.clear();
  }
  
  private void fireStopped() {
    boolean done = isAllowed();
    // Each fire method updates state before calling listeners, so a listener that queries the
    // instance already sees the new state.
    state = LifeCycleState.STOPPED;
    for(JobListener listener : listeners) {
      listener.onProgress(this);
      if(done) break;
    }
  }

  private void fireStopping() {
    boolean done = isAllowed();
    state = LifeCycleState.STOPPING;
    for(JobListener listener : listeners) {
      listener.onCancel(this);
      if(done) break;
    }
  }
  
  private void fireStarted() {
    boolean done = isSuppressed();
    state = LifeCycleState.RUNNING;
    for(JobListener listener : listeners) {
      listener.onSuccess(this);
      if(!done) break;
    }
  }
 
  private void fireStarting() {
    state = LifeCycleState.STARTING;
    boolean done = isSuppressed();
    for(JobListener listener : listeners) {
      listener.onStart(this);
      if(!done) break;
    }
  }

  private void fireFailed(Throwable t) {
    state = LifeCycleState.FAILED;
    boolean done = isSuppressed();
    failure = t;
    for(JobListener listener : listeners) {
      listener.onError(this, t);
      if(!done) break;
    }
  }
  
  public static void setSuppressed(boolean value) {    
    suppressed = value;
  }
    
  public static boolean isSuppressed() {
    return suppressed;
  }
  
  public static boolean isAllowed() {
    return !isSuppressed();
  }
  
}
