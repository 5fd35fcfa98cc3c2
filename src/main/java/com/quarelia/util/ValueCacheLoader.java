/*
 * Computes each missing cache value for a StringPair key by calling matches() on it.
 */
package com.quarelia.util;

import com.google.common.cache.CacheLoader;

class ValueCacheLoader extends CacheLoader<StringPair, Boolean> {

   @Override
   public Boolean load(final StringPair pair) {
      return pair.matches();
   }

}
