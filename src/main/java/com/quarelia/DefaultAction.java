package com.quarelia;

/**
 * The "continue" choice of the startup check ({@link StartupTask3}): the update goes on with the install that the
 * last update kept ({@link Updater#getCachedPath()}), asking the user unless the program runs in batch mode.
 */
public final class DefaultAction
{
   private DefaultAction()
   {
   }

   public static void perform(ClosableFrame owner, boolean startupFailure, boolean batchMode, ActionType3 actionType)
   {
      new Updater(owner, Updater.getCachedPath(), !batchMode, startupFailure, false, actionType);
   }
}
