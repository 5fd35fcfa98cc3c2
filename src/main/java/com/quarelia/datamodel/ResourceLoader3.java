/*
 * Starts background jobs that load full-quality block outputs from a project's cache store. It
 * skips entries whose stored data already matches, unless every block is to be reloaded. The three
 * public entry points call the synchronized loadSelected with different flags. For each cache
 * entry, it finds the producing block, applies the match, quality and active-job checks, and
 * submits a load job under the BlockLoadJobs lock. resolveMatch compares a stored item's
 * fingerprint with one memoised per cache key in a static Guava cache, which the static
 * initializer builds together with the message table.
 */
package com.quarelia.datamodel;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.BlockType2;
import com.quarelia.BlockEntry;
import com.quarelia.BlockLoadJobs;
import com.quarelia.BlockStorage;
import com.quarelia.CacheStore;
import com.quarelia.CancelledException;
import com.quarelia.DataFiles;
import com.quarelia.DataStore;
import com.quarelia.ItemInfo;
import com.quarelia.ProcessingException3;
import com.quarelia.Project;
import com.quarelia.ProjectCache;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ProjectSecurityException;
import com.quarelia.ProjectSecurityException2;
import com.quarelia.QueryException;
import com.quarelia.ServiceProvider;
import com.quarelia.Errors;
import com.quarelia.SyncItem;
import com.quarelia.TaskKey;
import com.quarelia.resman.ResourceManager;
import com.quarelia.resman.ResourceManager2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.Pair3;
import com.quarelia.util.UncheckedProcessingException;
import com.quarelia.util.res.DataFingerprint;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ResourceLoader3 {

   /**
    * Keyed by cache key; entries expire 30 seconds after their last access, and soft values let
    * the garbage collector reclaim them under memory pressure.
    */
   private static Cache<String, Supplier<DataFingerprint>> resourceCache;
   private static final String[] STRINGS;

   // Decodes the message table and creates the fingerprint cache.
   static {
      String[] decoded = new String[6];
      int i = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '!';
      int offset = -1;
      // Both branches end by assigning STRINGS and building the fingerprint cache, so both are set
      // before any method runs.
      if (packed.length() == 0) { STRINGS = decoded; resourceCache = CacheBuilder.newBuilder().expireAfterAccess(30L, TimeUnit.SECONDS).softValues().build(); } else outer: while (true) {
         int seed = 93;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int mode = -1;
         while (true) {
            int chunkMode = mode;
            int unusedMode = mode;
            char[] chunkChars = chunk.toCharArray();
            int charCount = chunkChars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chunkChars;
            int seedCopy = seed;
            int stage;
            if (charCount <= 1) {
               stage = 0;
            } else {
               stage = 1;
            }
            while (true) {
               if (stage != 0) {
                  int limitCopy = limit;
                  char[] bufferAlias = buffer;
                  int seedAlias = seedCopy;
                  limit = limitCopy;
                  if (limitCopy <= position) {
                     String text = new String(buffer).intern();
                     int limitAlias = limit;
                     // Mode -1 fills entries from the first packed string and, when it runs out,
                     // switches to a second packed string with seed 68 and mode 0; mode 0 fills
                     // the rest and finally publishes STRINGS and the cache.
                     switch (chunkMode) {
                        case 0:
                           decoded[i++] = text;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           STRINGS = decoded;
                           resourceCache = CacheBuilder.newBuilder().expireAfterAccess(30L, TimeUnit.SECONDS).softValues()
                                 .build();
                           break outer;
                        default:
                           decoded[i++] = text;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }
                           packed = "";
                           packedLength = ""
                                 .length();
                           chunkLength = '.';
                           offset = -1;
                           break;
                     }
                     seed = 68;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     mode = 0;
                     break;
                  }
                  stage = 0;
                  continue;
               }
               int xorSeed = seedCopy;
               char[] target = buffer;
               int targetIndex = position;
               while (true) {
                  char[] targetChars = target;
                  int charIndex = targetIndex;
                  int seedValue = xorSeed;
                  char ch = target[targetIndex];
                  int mask;
                  // Each character is XORed with the current seed and a mask chosen by its
                  // position modulo 7.
                  switch (position % 7) {
                     case 0:
                        mask = 53;
                        break;
                     case 1:
                        mask = 107;
                        break;
                     case 2:
                        mask = 2;
                        break;
                     case 3:
                        mask = 83;
                        break;
                     case 4:
                        mask = 49;
                        break;
                     case 5:
                        mask = 37;
                        break;
                     default:
                        mask = 71;
                        break;
                  }
                  targetChars[charIndex] = (char) (ch ^ (seedValue ^ mask));
                  position++;
                  // With a non-zero seed, one character is transformed per pass before the limit
                  // check in stage 1 runs again.
                  if (seedCopy != 0) {
                     stage = 1;
                     break;
                  }
                  xorSeed = seedCopy;
                  target = buffer;
                  targetIndex = seedCopy;
               }
            }
         }
      }
   }

   public static void refreshAll(Project project) {
      // Reloads every full-quality entry, including those whose stored data already matches.
      loadSelected(project, true, true);
   }

   public static void load(Project project) {
      // Loads only entries that have no matching stored data.
      loadSelected(project, false, false);
   }

   public static void loadMissing(Project project) {
      loadSelected(project, false, true);
   }

   private static synchronized void loadSelected(Project project, boolean allBlocks, boolean onlyMissing) {
      // The cache store belongs to the project's entry, and its cache key is combined with each
      // entry key further down.
      CacheStore cacheStore = ProjectCache.get(project.getEntry());

      DataStore fileSerializer;
      try {
         fileSerializer = Errors.current().getDataStore();
      } catch (ProcessingException3 ex) {
         // The checked failure is rethrown unchecked, carrying only its reason.
         throw new UncheckedProcessingException(ex.getReason());
      }

      ItemInfo itemInfo;
      try {
         itemInfo = ServiceProvider.instance.resolve(project);
      } catch (ProjectNotFoundException | CancelledException | ProjectSecurityException2 | ProjectSecurityException ex) {
         // All four lookup failures are wrapped through ErrorLogger and rethrown.
         throw ErrorLogger.wrap(ex);
      }
      Workflow workflow = project.read(project2 -> project2.workflow);

      final List<String> taskKeys = cacheStore.listEntries();
      {
         if (onlyMissing) {
            // Keep only the entries that the workflow refers to.
            ResourceManager resourceManager = ResourceManager2.getService();
            if (resourceManager == null) {
               // Filtering by referenced keys needs the resource manager service; without it the
               // load stops.
               throw new IllegalStateException(STRINGS[2]);
            }
            final List<String> expected = resourceManager.getCleanUpManager().referencedKeys.apply(workflow);
            taskKeys.retainAll(expected);
         }
      }
      for (String taskKey : (List<String>) cacheStore.listEntries()) {
         // Work out what this task is.
         Pair3<String, OutputMeta> outputKey = findOutputBlock(workflow, taskKey);
         // An entry with no producing block in the workflow cannot be loaded, so it is logged and
         // skipped.
         if (outputKey == null) {
            DataFiles.LOGGER.warn(STRINGS[1] + taskKey);
            continue;
         }

         final String blockName = outputKey.first;
         final String outputName = outputKey.second.outputName;

         // Skip entries whose data is already present, unless every block is reloaded.
         if (!allBlocks && resolveMatch(project, taskKey, cacheStore, fileSerializer) != null) {
            DataFiles.LOGGER.trace(STRINGS[4] + taskKey);
            continue;
         }

         // Only outputs with data quality "FULL" are loaded.
         if (outputKey.second.dataQuality != BlockMetaRegistry.FULL_DATA) {
            continue;
         }

         // Only load the data in case there is no task running for this entry.
         if (BlockLoadJobs.isTaskActive(cacheStore.getCacheKey(), taskKey)) {
            continue;
         }

         final TaskKey taskKey2 = TaskKey.of(cacheStore.getCacheKey(), taskKey);
         // The tracking check is repeated under the per-key lock, so a job that became tracked
         // after the earlier check is not submitted again.
         BlockLoadJobs.runLocked(taskKey2, () -> {
            // Skip when the task is already tracked.
            if (BlockLoadJobs.isTracked(taskKey2)) {
               return;
            }

            // Start the job that loads the data from the cache store.
            try {
               Future<?> future = BlockLoadJobs.submitFile(
                       cacheStore, blockName, outputName,
                       BlockType2.DM_BLOCK_FULL,
                       fileSerializer,
                       project.getEntry(),
                       itemInfo.getIcon());
               if (future == null) {
                  // A null future is treated as a failed submission.
                  throw new IllegalStateException(STRINGS[0]);
               }
            } catch (Throwable e) {
               // The block name is logged and the failure is rethrown, so it is not swallowed
               // here.
               DataFiles.LOGGER.warn(STRINGS[3] + blockName);
               throw e;
            }
         });
      }
   }

   private static DataFingerprint getCachedResource(CacheStore cacheStore) {
      // The fingerprint is memoised per cache key for 30 seconds.
      Supplier<DataFingerprint> function = resourceCache.getIfPresent(cacheStore.getCacheKey());
      if (function == null) {
         // If the Guava entry was evicted or reclaimed, a fresh supplier computes the fingerprint
         // again on its first get.
         function = Suppliers.memoizeWithExpiration(() -> cacheStore.computeFingerprint(), 30, TimeUnit.SECONDS);
         resourceCache.put(cacheStore.getCacheKey(), function);
      }
      // Example: two calls 10 seconds apart share one computed fingerprint, while a call 31
      // seconds after the first computation recomputes it.
      return function.get();
   }

   public static SyncItem resolveMatch(Project project, String blockKeyString, CacheStore cacheStore, DataStore fileSerializer) {
      BlockStorage blockStorage = Errors.blockStorage();
      SyncItem blockEntry2 = null;
      BlockEntry projectEntry = project.getEntry();
      // A nested entry is looked up under its parent's key.
      BlockEntry entryFile = projectEntry.isNested() ? projectEntry.getParent() : projectEntry;
      try {
         blockEntry2 = blockStorage.getBlockByFields(blockKeyString, entryFile.getKey(), fileSerializer);
      } catch (QueryException ex) {
         // No stored item for this key.
         return null;
      }

      // Ignore explicitly disabled blocks.
      if (Boolean.FALSE == blockEntry2.isEnabled()) {
         return null;
      }

      // Exit when the item does not match the cache store.
      if (!fileSerializer.accepts(blockEntry2, cacheStore, blockKeyString)) {
         return null;
      }

      // Only for master results.
      if (entryFile.isMaster()) {
         final DataFingerprint source = blockEntry2.getSource();
         // A stored item without a source fingerprint skips the comparison and is returned as a
         // match.
         if (source != null) {
            final DataFingerprint cachedResource = getCachedResource(cacheStore);

            // Exit in case the cache has no resource loaded.
            if (cachedResource == null) {
               return null;
            }

            // Exit in case the cached resource does not match the stored one.
            if (!cachedResource.matches(source)) {
               // A fingerprint mismatch means the stored item is out of date, so it does not count
               // as a match.
               DataFiles.LOGGER.debug(STRINGS[5]);
               return null;
            }
         }
      }

      return blockEntry2;
   }

   /**
    * Returns the first block and output whose key, built by DataFiles.buildKey from the block
    * name, output name and data quality, equals the task key, or null if none does.
    */
   private static Pair3<String, OutputMeta> findOutputBlock(final Workflow workflow, String taskKey) {
      for (Block block : workflow.blocks) {
         if (block.meta == null || block.meta.outputMeta == null) {
            continue;
         }
         for (OutputMeta meta :  block.meta.outputMeta) {
            // Outputs without a data quality, and preview outputs, never form a cache entry key
            // here.
            if (meta.dataQuality == null) {
               continue;
            }
            if (meta.dataQuality == BlockMetaRegistry.PREVIEW_DATA) {
               continue;
            }
            final String name = DataFiles.buildKey(block.name, meta.outputName, meta.dataQuality);
            if (taskKey.equals(name)) {
               return new Pair3<String, OutputMeta>(block.name, meta);
            }
         }
      }
      return null;
   }
}
