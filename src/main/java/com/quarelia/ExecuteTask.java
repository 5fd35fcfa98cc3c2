/*
 * Runnable that calls applyPendingLayout on the pane passed at construction.
 */
package com.quarelia;

class ExecuteTask
  implements Runnable
{
  final WrapperPane target;
  
  ExecuteTask(WrapperPane target)
  {
    this.target = target;
  }
  
  @Override
  public void run()
  {
    this.target.applyPendingLayout();
  }
}
