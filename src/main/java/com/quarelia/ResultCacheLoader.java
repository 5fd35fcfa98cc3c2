/*
 * Guava cache loader that fills a missing entry for a provider by calling DebugConfig.loadOutputs
 * with false.
 */
package com.quarelia;

import com.google.common.cache.CacheLoader;

class ResultCacheLoader extends CacheLoader<AiProviderBase, OutputList> {
  @Override
public OutputList load(AiProviderBase provider) throws Exception {
    return DebugConfig.loadOutputs(provider, false);
  }
}
