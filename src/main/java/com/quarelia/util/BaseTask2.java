package com.quarelia.util;

public abstract class BaseTask2 extends Checks
{

  private static int flags;

  protected BaseTask2()
    {
      super();
    }

  public abstract void execute();

  private ObserverList owner;

  private volatile boolean finished;

  /** Raised by {@link #cancelAll()}: the tasks made before it are cancelled. */
  private static volatile int cancelGeneration;

  private final int generation = cancelGeneration;

  public void setOwner(ObserverList owner)
    {
      this.owner = owner;
    }

  public boolean isFinished()
    {
      return finished;
    }

  void setFinished()
    {
      finished = true;
    }

  /**
   * Cancelled as a task (its thread interrupted), or by a {@link #cancelAll()} since it was made.
   */
  @Override
  public boolean isCancelled()
    {
      return super.isCancelled() || generation != cancelGeneration;
    }

  /**
   * Cancels every task made so far: each stops at its next step ({@link #warmUp()}).
   */
  public static synchronized void cancelAll()
    {
      cancelGeneration++;
    }

  /**
   * Stops the task between its steps where it is cancelled.
   */
  protected void warmUp()
    {
      if (isCancelled() || (owner != null && owner.isCancelled()))
        {
          throw new WrappedException();
        }
    }

  static
    {
      if (computeFlags() != 0)
        {
          setFlags(57);
        }
    }

  /**
   * Stops the running task here, as {@link #warmUp()} does, where its thread has been interrupted.
   */
  public static void checkCancelled()
    {
      if (Thread.currentThread().isInterrupted())
        {
          throw new WrappedException();
        }
    }

  public static void setFlags(int alignFlags)
    {
      flags = alignFlags;
    }

  public static int currentFlags()
    {
      return flags;
    }

  public static int computeFlags()
    {
      return (currentFlags() == 0) ? 115 : 0;
    }
}
