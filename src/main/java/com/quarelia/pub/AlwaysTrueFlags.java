/*
 * Implements StateFlags so that every query answers true, and the readiness, activity, visibility
 * and locking checks all pass unconditionally.
 */
package com.quarelia.pub;

class AlwaysTrueFlags implements StateFlags {

   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public boolean isActive() {
       return true;
   }

   @Override
   public boolean isVisible() {
      return true;
   }

   @Override
   public boolean isLocked() {
      return true;
   }
}
