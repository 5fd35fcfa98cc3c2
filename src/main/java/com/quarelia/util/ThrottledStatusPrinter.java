package com.quarelia.util;

import java.io.PrintStream;

/**
 * Prints the state of a task to a stream, at most once a second unless the task has finished.
 */
public class ThrottledStatusPrinter
{
  private final TaskNode source;
  private final PrintStream out;
  private volatile long lastPrintedMillis = 0;

  public ThrottledStatusPrinter(TaskNode source)
  {
    this(source, System.out);
  }

  public ThrottledStatusPrinter(TaskNode source, PrintStream out)
  {
    this.source = source;
    this.out = out;
  }

  void printIfDue()
  {
    long now = System.currentTimeMillis();
    if (source.getState() == TaskState.FINISHED || now - lastPrintedMillis >= 1000)
    {
      lastPrintedMillis = now;
      out.println(source.toString());
    }
  }
}
