/*
 * Weak reference to an EditorFactory that, when refreshed, removes its key's entry from the
 * registry shared through ViewHandle.
 */
package com.quarelia.pub;

import com.quarelia.util.TrackedWeakReference;

final class CacheRemovalTask extends TrackedWeakReference<EditorFactory> {
  
  final long key;
  
  CacheRemovalTask(EditorFactory target,long key) {
    super(target);
    this.key = key;
  }
  
  @Override
  public void refresh() {
    ViewHandle.registry.remove(key);
  }
  
}
