package com.quarelia;

/**
 * The prompt's other choice ({@link UpdatePrompt}): the update goes on with this machine's id (or, where it has
 * none, the install the last update kept) in place of the one typed in.
 */
public final class MachineIdAction
{
  private MachineIdAction()
  {
  }

  public static void run( ClosableFrame host, String machineId, boolean interactive, ActionType3 listener ) throws CodedException
  {
    new Updater( host, machineId == null ? Updater.getCachedPath() : machineId, interactive, false, listener );
  }
}
