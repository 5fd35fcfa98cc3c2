/*
 * Runs one CacheSyncThread.syncOnce call as a profiled task named by taskID. The task returns null
 * and is never retried.
 */
package com.quarelia.util;

class FuzzyMatch extends ProfiledTask<Void>
{
   final CacheSyncThread task;

   FuzzyMatch( CacheSyncThread task, String taskID )
   {
      super( taskID );
      this.task = task;
   }

   @Override
   protected Void compute()
   {
      try
      {
         task.syncOnce();
      }
      catch( Throwable e )
      {
         // ThreadDeath is rethrown so a thread stop still takes effect. Any other throwable is
         // reported and swallowed.
         if( e instanceof ThreadDeath )
         {
            throw (ThreadDeath)e;
         }
         ErrorLogger.printAndReport( e );
      }
      return null;
   }

   @Override
   protected boolean isRetryable()
   {
      return false;
   }
}
