/*
 * Holds one boolean per thread and falls back to a fixed default for threads that never set it or
 * have cleared it; setEnabled and isActive are aliases for set and get.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

public final class ThreadFlag {
   
   private final ThreadLocal<Boolean> value;
   private final boolean defaultValue;
   
   public ThreadFlag() {
      this(false);
   }
   
   @SeeAlso("java.lang.ThreadLocal()")
   public ThreadFlag(final boolean defaultValue) {
      this.value = new ThreadLocal<Boolean>();
      this.defaultValue = defaultValue;
   }
   
   public void set(final boolean set) {
      this.value.set(Boolean.valueOf(set));
   }
   
   public boolean get() {
      final Boolean got = this.value.get();
      if (got == null) {
         return this.defaultValue;
      }
      return got.booleanValue();
   }
   
   /**
    * Removes this thread's value, so get returns the default again.
    */
   public void clear() {
      this.value.remove();
   }

   public void setEnabled(final boolean enabled) {
      set(enabled);
   }

   public boolean isActive() {
      return get();
   }
   
}
