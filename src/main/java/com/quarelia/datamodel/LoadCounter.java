/*
 * Loads tables through the inherited BlockRunner and remembers results for boundary positions in a
 * concurrent map keyed by schema, table and position, counting hits and misses in atomic counters.
 * Non-boundary loads always run the block. When such a load is at the zero position and returns a
 * table, a copy is also stored under the default-origin key unless that key already holds an
 * entry.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.SizedConcurrentMap;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadCounter extends AbstractLoader {

  private final ConcurrentHashMap<CompositeKey,Holder> entries;

  private AtomicInteger hits;
  private AtomicInteger misses;

  public LoadCounter(BlockRunner config) {
    super(config);
    entries = new SizedConcurrentMap<>();
    hits = new AtomicInteger(0);
    misses = new AtomicInteger(0);
    if (Bean.getRegistryInstance() == null) {
      CompositeKey.setFlags(new int[4]);
    }
  }

  @Override
  public final DataTable load(String schemaId, String tableId, Position2 position) throws Exception {
    int[] flags = CompositeKey.getFlags();

    // Only boundary positions are looked up in the map; on a miss the block runs once and its
    // result is stored for later calls with an equal key.
    if (position.isBoundary()) {
      CompositeKey ck = new CompositeKey(schemaId, tableId, position);

      Holder holder = entries.get(ck);
      if (holder == null) {
        holder = new Holder(blockRunner.run(schemaId, tableId, position));
        entries.put(ck, holder);
        misses.incrementAndGet();
        if (flags != null) {
          hits.incrementAndGet();
        }
      }
      else {
        hits.incrementAndGet();
      }
      return holder.value;
    }
    else {
      // Non-boundary positions skip the map lookup; a null result is returned as is and nothing is
      // stored.
      DataTable range = blockRunner.run(schemaId, tableId, position);
      if (range != null) { 
        if (position.isZero()) {
          // keep a copy under the default origin so later boundary loads can be served from the map
          DataTable copy = range.copy();
          Position2 defaultOrigin = Position2.defaultOrigin();
          CompositeKey cacheKey = new CompositeKey(schemaId, tableId, defaultOrigin);
          if (!entries.containsKey(cacheKey)) {
            // we don't replace an existing entry.
            entries.put(cacheKey, new Holder(copy));
          }
        }
      }
      return range;
    }
  }

}
