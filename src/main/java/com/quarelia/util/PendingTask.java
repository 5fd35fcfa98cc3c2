/*
 * Holds a Runnable together with a background flag, both fixed at construction.
 */
package com.quarelia.util;

class PendingTask
{
  final Runnable task;
  final boolean background;
  
  PendingTask (Runnable task, boolean background)
  {
    this.task = task;
    this.background = background;
  }
}
