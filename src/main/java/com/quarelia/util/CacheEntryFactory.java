package com.quarelia.util;

/**
 * ThreadScopedValue that supplies HistoryStack instances.
 */
class CacheEntryFactory extends ThreadScopedValue<HistoryStack> {

   /**
    * Creates a new HistoryStack value.
    */
   @Override
   protected HistoryStack createValue() {
      return new HistoryStack();
   }

}
