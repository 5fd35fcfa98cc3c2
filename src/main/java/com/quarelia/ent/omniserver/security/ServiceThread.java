/*
 * Runs the owning SecurityService's runService() on a managed thread that has a name and a thread
 * group.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.util.ManagedThread;
import com.quarelia.util.ErrorReporter3;

class ServiceThread extends ManagedThread
{

  final SecurityService owner;

  ServiceThread(final SecurityService owner,ThreadGroup threadGroup,final String name)
  {
    super(threadGroup,name);
    this.owner = owner;
  }

  @Override
  public void run()
  {
    // Any Exception from runService is reported and printed, and then the thread ends. Errors are
    // not caught.
    try
    {
      owner.runService();
    }
    catch (final Exception e)
    {
      ErrorReporter3.report(e);
      e.printStackTrace();
    }
  }
}
