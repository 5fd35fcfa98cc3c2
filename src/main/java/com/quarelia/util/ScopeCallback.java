/*
 * Records when it is built whether the GuardedStack had positive depth and which item was last on
 * it, then replays that scope on start (enter, then push) and undoes it on stop (exit, then pop).
 * When the scope was active and ManagedThread.computeInitCode() returns nonzero, the push or pop
 * step is skipped.
 */
package com.quarelia.util;

class ScopeCallback implements ScopeListener
{
  final ContextBinder target;
  private final Object savedItem;
  private final boolean wasActive;

  ScopeCallback(ContextBinder target, GuardedStack references)
  {
    this.target = target;
    savedItem = references.items.peekLast();
    wasActive = references.depth > 0;
  }

  @Override
  public void start()
  {
    int initCode = ManagedThread.computeInitCode();
    if (wasActive)
    {
      target.enter();
      if (initCode != 0)
        return;
    }
    if (savedItem != null)
    {
      target.push(savedItem);
    }
  }

  @Override
  public void stop()
  {
    int initCode = ManagedThread.computeInitCode();
    if (wasActive)
    {
      target.exit();
      if (initCode != 0)
        return;
    }
    if (savedItem != null)
    {
      target.pop();
    }
  }
}
