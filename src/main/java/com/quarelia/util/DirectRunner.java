/*
 * Runs each task at once on the calling thread, returning its result or throwing its exception.
 */
package com.quarelia.util;

class DirectRunner extends Runner {
   @Override
   public <T, E extends Exception> T run(Task5<T, E> task) throws E {
      return task.call();
   }

   @Override
   public boolean isDirect() {
      return true;
   }
}
