/*
 * Holds per-key CacheMode overrides layered over each key's own cache policy, all guarded by the
 * overrides map's monitor. get returns an override when one is stored and otherwise falls back to
 * the key's policy. put stores, replaces or drops the override and then refreshes that key's cache
 * context. keys hands back a copy of the overridden keys.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OverrideStore extends ValueStore {

  @Override
  public CacheMode get(HashedValue key) {
    synchronized (overrides) {
      CacheMode cm = overrides.get(key);
      if (cm != null) {
        return cm;
      }
    }
    return key.getCachePolicy();
  }

  @Override
  public void put(HashedValue key, CacheMode value) {
    // Captured before taking the lock; a non-null trace decides below whether the key stays in the
    // map.
    Bean[] trace = DragState.getStackTrace();
    synchronized (overrides) {
      // Calls get while already holding the overrides lock, which works because Java monitors are
      // reentrant.
      CacheMode old = get(key);
      if (ValueUtils.equalObjects(old, value)) {
        return;
      }
      if (value == null || value == key.getCachePolicy()) {
        overrides.remove(key); // Must remove else when value == key.getCachePolicy() then get(key) would return incorrect value if custom cache mode had been applied
        // With a trace present the key is put back, possibly mapped to null; get treats a null
        // entry as absent, but keys still lists it.
        if (trace != null) {
          overrides.put(key, value);
        }
      } else {
        overrides.put(key, value);
      }
    }
    // Refresh runs after the lock is released and assumes contextFor returns a CacheContext.
    CacheContext cc = (CacheContext) CacheSupport.instance.contextFor(key);
    cc.refresh();
  }

  @Override
  public Set<HashedValue> keys() {
    // Copied under the lock so callers can iterate without holding it.
    Set<HashedValue> keys = new HashSet<HashedValue>();
    synchronized (overrides) {
      keys.addAll(overrides.keySet());
    }
    return keys;
  }

  private final Map<HashedValue,CacheMode> overrides = new HashMap<HashedValue,CacheMode>();

}
