/*
 * Runs a computation under the TimedFuture lifecycle and hands naming, description and stack
 * traces to a TaskAdapter built in the constructor. execute3 wraps pump() between taskImpl.begin()
 * and taskImpl.finish(). After that it starts any pending StartOnce taken from AppContext3,
 * whether the work completes or throws. Subclasses tune the behaviour by overriding the flag
 * methods, and onResult enforces the allowsNull rule on the value computed.
 */
package com.quarelia.util;

public abstract class BaseTask<T, E extends Exception> extends TimedFuture<BaseTask<T, E>, T, E> {

  private final DaemonThread2 taskImpl;

  public BaseTask(final String name) {
    // Each task gets its own fresh HookRegistry, so no two tasks share one.
    taskImpl = new TaskAdapter(this, name, HookRegistry.create());
  }

  protected boolean isRetryable() {
    return true;
  }

  protected boolean isCacheable() {
    return true;
  }

  protected boolean isBackground() {
    return false;
  }

  protected boolean isSilent() {
    return false;
  }

  /** Whether the task's work runs inside a transaction of its connection; a task that only releases resources needs none. */
  protected boolean requiresTransaction() {
    return true;
  }

  /** Whether the task may end with a null result; one that may not fails when its computation gives none. */
  protected boolean allowsNull() {
    return true;
  }

  @Override
  protected void onResult(T result) throws Exception {
    // A null result from a task that forbids null fails with the task's name as the exception
    // message.
    if (result == null && !allowsNull()) throw new NullPointerException(getName());
  }

  @Override
  protected final boolean isDeferred() {
    return false;
  }

  @Override
  protected void onStart() {
    // Only retryable tasks attach the adapter to the calling thread; when isRetryable returns
    // false, nothing is attached.
    if (isRetryable()) taskImpl.attachToCurrent();
  }

  @Override
  protected StackTraceElement[] getStackTrace() {
    return taskImpl.getStackTrace();
  }

  @Override
  protected String getDescription() {
    return taskImpl.describe();
  }

  @Override
  protected String getName() {
    return taskImpl.getName7();
  }

  @Override
  protected void execute3() throws GuardException, InterruptedException, E {
    // The pending start is read before the work begins and started in the outer finally, so it
    // runs after finish() even when pump throws.
    StartOnce commit = AppContext3.current.getPendingStart();
    try {
      taskImpl.begin();
      try {
        pump();
      } finally {
        // finish runs even if pump throws, so each begin is paired with a finish.
        taskImpl.finish();
      }
    } finally {
      if (commit != null) commit.start();
    }
  }

  public boolean isTrusted() {
    return false;
  }

  public boolean isEnabled() {
    return true;
  }

  @Override
  protected void onError(final Exception e) {
    EventTicket.report(e);
  }

  private static String[] strings;
  static {
    // The one-slot array is installed only when none has been set yet; setStrings may replace it
    // at any time.
    if (getStrings() == null) {
      setStrings(new String[1]);
    };
  }

  public static void setStrings(final String[] s) {
    BaseTask.strings = s;
  }

  public static String[] getStrings() {
    return strings;
  }

}
