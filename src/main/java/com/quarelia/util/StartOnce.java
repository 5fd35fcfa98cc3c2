/*
 * Makes AppContext3 ready once: the constructor prepares it, and start marks it ready on the first
 * call only.
 */
package com.quarelia.util;

public class StartOnce {
   private boolean started = false;
   StartOnce() {
      AppContext3.instance.prepare();
   }
   public void start() {
      synchronized (AppContext3.instance) {
         if (started) {
            return;
         }
         started = true;
      }
      AppContext3.instance.setReady(true);
   }
}
