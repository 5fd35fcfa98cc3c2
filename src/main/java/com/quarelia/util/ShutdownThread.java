/*
 * On run, marks the owning Config stopped under its lock. Then it flushes the cleanup hook, unless
 * skipHook is set, and stops the watcher, each only when present.
 */
package com.quarelia.util;

class ShutdownThread extends ManagedThread {

   final Config owner;

   ShutdownThread(Config owner, ThreadGroup group, String name) {
      super(group, name);

      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized (owner) {
         owner.stopped = true;
      }

      if (!owner.skipHook && owner.cleanupHook != null)
         owner.cleanupHook.flush();

      if (owner.watcher != null)
         owner.watcher.stop();
   }
}
