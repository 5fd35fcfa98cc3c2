/*
 * Routes a task's outcome to its owner: errors clear the owner's flag and are reported with the
 * resource, and results set the flag value and are dispatched.
 */
package com.quarelia;

class ResultHandler extends ManagedTask
{
  final TaskOwner owner;

  ResultHandler (final TaskOwner owner, ScriptRunner2 srun, com.quarelia.util.res.Resource rsrc)
  {
    super(srun, rsrc);
    this.owner = owner;
  }

  @Override
  protected void onError (Exception x)
  {
    TaskOwner.applyFlag(owner, false);
    TaskOwner.reportError(owner, x, resource);
  }

  @Override
  protected void logMessage (Object result)
  {
    TaskOwner.applyFlagValue(owner, true);
    TaskOwner.dispatchValue(owner, result);
  }

}
