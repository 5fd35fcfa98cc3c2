/*
 * Keeps one process-wide cache that maps each BlockEntry to its CacheStore. get loads a missing
 * store lazily through the synchronized load, which checks the map again before creating one.
 * unload, flushAll and evictIdle close or drop stores. A single-thread scheduler started at class
 * load runs evictIdle every five minutes. Only DataKind.PROJECT_BLOCKS_RAW_DATA is supported:
 * pathFor and load reject any other kind, and every log or error text is read from STRINGS.
 */
package com.quarelia;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ThrowingRunnable2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

@DependsOn({BlockEntry.class, ItemRegistry3.class, ProjectSettings.class, DataFileLoader.class})
public class ProjectCache {
   // Shared by all static methods. get and getIfLoaded read it without the class lock, and
   // evictIdle removes entries without the lock, so the map must tolerate concurrent access and
   // iteration.
   private static Map<BlockEntry, CacheStore> cache;
   // Single-thread scheduler created in the static block. Its only scheduled task is evictIdle.
   private static ScheduledExecutorService scheduler;
   // Matches the five-minute delay and period that the static block passes to scheduleAtFixedRate
   // as literals.
   static final int CLEAN_PERIOD_MINUTES = 5;
   // Filled once in the static block. Each index is a fixed log or exception text used by the
   // methods below.
   private static final String[] STRINGS;

   static {
      String[] strings = new String[14];
      // The count returned by the first unpack is the first free slot for the second, so the two
      // calls fill one array in turn and must run in this order.
      int count = unpack("", 26, 125, strings, 0);
      unpack("", 2, 27, strings, count);
      STRINGS = strings;
      // Created after STRINGS is filled, because the scheduler factory takes its two arguments
      // from STRINGS.
      cache = new SizedConcurrentMap<>();
      scheduler = ThreadUtil.newScheduledSingle(STRINGS[10], STRINGS[0]);
      // The first run happens five minutes after class load, then every five minutes. A task that
      // threw would stop its later runs, which is why evictIdle catches everything.
      scheduler.scheduleAtFixedRate(ProjectCache::evictIdle, 5L, 5L, TimeUnit.MINUTES);
   }

   // Strings are stored XOR-encoded; every packed entry after the first is preceded by its length.
   private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
      int length = firstLength;
      int start = 0;
      if (packed.length() == 0) return count; else while (true) {
         out[count++] = decode(packed.substring(start, start + length), key);
         start += length;
         if (start >= packed.length()) {
            return count;
         }
         length = packed.charAt(start);
         start++;
      }
   }

   // text must be non-empty: the do-while XORs chars[0] before it checks the length. Each char is
   // XORed with key ^ mask(i).
   private static String decode(String text, int key) {
      char[] chars = text.toCharArray();
      int i = 0;
      do {
         chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   // Seven-entry mask cycle, indexed by the char position modulo 7.
   private static int mask(int index) {
      switch (index % 7) {
         case 0:
            return 74;
         case 1:
            return 22;
         case 2:
            return 108;
         case 3:
            return 80;
         case 4:
            return 103;
         case 5:
            return 80;
         default:
            return 105;
      }
   }

   public static int size() {
      return cache.size();
   }

   // Counts cached blocks for which ItemRegistry3 currently finds no item. This is a snapshot,
   // since the map can change while the stream runs.
   public static int countMissing() {
      return (int)cache.keySet().stream().filter((block) -> {
         return ItemRegistry3.INSTANCE.findItem(block) == null;
      }).count();
   }

   public static void evictIdle() {
      // When ResourceSession has indexes, the loop removes the first entry it visits and stops,
      // whatever that entry's state is.
      boolean log = ResourceSession.getIndexes() != null;

      try {
         for(Iterator iterator = cache.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<BlockEntry, CacheStore> entry = (Map.Entry)iterator.next();
            CacheStore store = entry.getValue();
            // Every store visited is marked used before any keep-or-drop decision, including the
            // stores that are kept.
            store.markUsed();
            BlockEntry block = entry.getKey();
            // Blocks still known to ItemRegistry3 are kept, except when the log flag is set.
            if (ItemRegistry3.INSTANCE.containsItem(block) && !log) {
               continue;
            }

            // Without the log flag, an unregistered block is dropped only if its store reports
            // isInUse. Temporary stores are released before their entry is removed.
            if (store.isInUse() || log) {
               if (store.isTemporary()) {
                  store.release();
               }

               iterator.remove();
               if (log) {
                  break;
               }
            }
         }

         return;
      } catch (Throwable e) {
         ErrorReporter3.reportFatal(e);
         CacheFactory.LOGGER.error(STRINGS[8], e);
      }

   }

   // A cache hit returns without locking. On a miss, the synchronized load checks the map again,
   // so concurrent callers end up with the same store.
   public static CacheStore get(BlockEntry block) {
      CacheStore store = cache.get(block);
      if (store == null) {
         store = load(DataKind.PROJECT_BLOCKS_RAW_DATA, block);
      }

      return store;
   }

   // Never loads. Returns null both for an absent block and for a stale store.
   public static CacheStore getIfLoaded(BlockEntry block) {
      CacheStore store = cache.get(block);
      return store != null && !store.isStale() ? store : null;
   }

   // Closes each store and removes it once close succeeds. A store whose close throws IOException
   // stays in the map and is logged, so a later flush can retry it.
   public static synchronized void flushAll() {
      cache.values().removeIf((store) -> {
         try {
            store.close();
            if (isDebug()) {
               System.out.println(STRINGS[11] + store.getName());
            }

            return true;
         } catch (IOException e) {
            if (isDebug()) {
               e.printStackTrace(System.out);
            }

            CacheFactory.LOGGER.error(STRINGS[3] + store.getName() + STRINGS[7], e);
            return false;
         }
      });
   }

   // Unloads the store for the settings' handler block. An IOException is printed and swallowed.
   static void loadFrom(ProjectSettings projectSettings) {
      try {
         unload(projectSettings.getHandler());
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   // Does nothing if the block is not cached. Pending DataFileLoader work for the block's key is
   // cancelled before the store is closed. If close throws, the entry stays in the map.
   public static synchronized void unload(BlockEntry block) throws IOException {
      CacheStore store = cache.get(block);
      if (store != null) {
         DataFileLoader.cancelAllFor(pathFor(DataKind.PROJECT_BLOCKS_RAW_DATA, block));
         CacheFactory.LOGGER.trace(STRINGS[5] + store.getName());
         store.close();
         cache.remove(block);
      }

   }

   // A null block gives IllegalArgumentException and any other kind gives IllegalStateException.
   // The key is built from the block resource's absolute path and the kind.
   public static String pathFor(DataKind kind, BlockEntry block) {
      if (block == null) {
         throw new IllegalArgumentException(STRINGS[13]);
      } else if (kind == DataKind.PROJECT_BLOCKS_RAW_DATA) {
         return CacheStore.buildCacheKey(block.getResource().getAbsolutePath(), kind);
      } else {
         throw new IllegalStateException(STRINGS[6]);
      }
   }

   // Runs under the class lock, so only one thread can create a store for a given block.
   private static synchronized CacheStore load(DataKind kind, BlockEntry block) {
      if (kind == DataKind.PROJECT_BLOCKS_RAW_DATA) {
         try {
            CacheStore store = cache.get(block);
            if (store != null) {
               return store;
            } else {
               if (isDebug()) {
                  System.out.println(STRINGS[1]);
               }

               // If createCache throws IOException, nothing is cached. The failure is printed and
               // then rethrown unchecked through ErrorLogger.toRuntime.
               store = block.createCache();
               if (isDebug()) {
                  System.out.println(STRINGS[4] + store.getName());
               }

               cache.put(block, store);
               return store;
            }
         } catch (IOException e) {
            System.err.println(STRINGS[9] + kind.toString() + STRINGS[12] + e.getMessage());
            throw ErrorLogger.toRuntime(e);
         }
      } else {
         throw new IllegalStateException(STRINGS[2]);
      }
   }

   // Returns an empty list unless the block's resource exists, is available and is virtual. In
   // that case the cached store must be a PageStore, and each of its paths becomes a resource by
   // URI or by file, depending on isUriBased.
   public static List<Resource> listResources(BlockEntry block) {
      Resource resource = block.getResource();
      if (resource != null && resource.isAvailable() && resource.isVirtual()) {
         PageStore store = (PageStore)get(block);
         return store.isUriBased() ? (List)store.getPaths().stream().map((path) -> {
            return ResourceLoader2.fromUri(path.toUri().toString());
         }).collect(Collectors.toList()) : (List)store.getPaths().stream().map((path) -> {
            return ResourceLoader2.fromFile(path.toFile());
         }).collect(Collectors.toList());
      } else {
         return Collections.emptyList();
      }
   }

   // Always false, so every debug print in this class is skipped.
   private static boolean isDebug() {
      return false;
   }

   // Runs the action under the same class lock as load, unload and flushAll, and lets its checked
   // exception E through unchanged.
   public static synchronized <E extends Exception> void runChecked(ThrowingRunnable2<E> run) throws E {
      run.run();
   }
}
