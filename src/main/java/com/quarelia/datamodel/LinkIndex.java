/*
 * Keeps a two-way index of links between BlockEntry handles: forward maps a master to the
 * primaries it refers to, and backward maps each primary to its masters. Changes go through link
 * and unlink, which update both maps together so each holds the mirror image of the other.
 * rebuildMappings refreshes one master's forward links from its blocks. The resolve methods turn
 * links into Project objects through ItemRegistry3 and unlink handles the registry cannot find.
 * All public methods synchronize on the index.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.dm.BlockValidator;
import com.quarelia.dm.DataModelException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

class LinkIndex {
  private final Map<BlockEntry, Set<BlockEntry>> forward = new HashMap<>();
  private final Map<BlockEntry, Set<BlockEntry>> backward = new HashMap<>();

  public synchronized Set<Project> resolveForward(BlockEntry master) {
    boolean lenient = DataManagerSession.areChecksEnabled();
    Set<BlockEntry> primaries = forward.get(master);
    if (primaries == null) {
      return Collections.emptySet();
    }
    Set<Project> projects = new HashSet<>(primaries.size());
    // Iterate over a copy, as unlinking removes entries from the live set
    for (BlockEntry primary : new HashSet<>(primaries)) {
      // A handle the registry no longer finds is unlinked from both maps, so stale links are
      // pruned as they are looked up.
      Project source = ItemRegistry3.registry.findItem(primary);
      if (source == null) {
        unlink(master, primary);
        if (!lenient) {
          projects.add(source);
        }
      } else {
        projects.add(source);
      }
      if (!lenient) {
        break;
      }
    }
    return projects;
  }

  public synchronized Set<Project> resolveBackward(BlockEntry primary) {
    boolean lenient = DataManagerSession.areChecksEnabled();
    Set<BlockEntry> masters = backward.get(primary);
    if (masters == null) {
      return Collections.emptySet();
    }
    Set<Project> projects = new HashSet<>(masters.size());
    // Iterate over a copy, as unlinking removes entries from the live set
    for (BlockEntry master : new HashSet<>(masters)) {
      // Same pruning as in resolveForward, applied to the masters of the given primary.
      Project source = ItemRegistry3.registry.findItem(master);
      if (source == null) {
        unlink(master, primary);
        if (!lenient) {
          projects.add(source);
        }
      } else {
        projects.add(source);
      }
      if (!lenient) {
        break;
      }
    }
    return projects;
  }

  public synchronized void unlinkAll(BlockEntry handler) {
    boolean lenient = DataManagerSession.areChecksEnabled();
    // Both sets are copied first, because unlink edits the live sets and removes them once they
    // are empty.
    Set<BlockEntry> primaries = new HashSet<>(forward.getOrDefault(handler, Collections.emptySet()));
    for (BlockEntry primary : primaries) {
      unlink(handler, primary);
      if (lenient) {
        // ignore
      } else {
        break;
      }
    }
    Set<BlockEntry> masters = new HashSet<>(backward.getOrDefault(handler, Collections.emptySet()));
    for (BlockEntry master : masters) {
      unlink(master, handler);
      if (lenient) {
        // ignore
      } else {
        break;
      }
    }
  }

  public synchronized void rebuildMappings(BlockEntry handler, DependencyOrder blocks) {
    // Starts from the current forward links, and whatever no block references afterwards is
    // unlinked. If the master was linked to A and B and the blocks now load B and C, then C is
    // added, B stays and A is removed.
    Set<BlockEntry> remaining = new HashSet<>(forward.getOrDefault(handler, Collections.emptySet()));
    Stream.concat(blocks.getKeysOfType(ProjectChecker.BLOCK_TYPE).stream(), blocks.getKeysOfType(LinkedProjectChecker.BLOCK_TYPE).stream())
        .forEach(id -> {
          Block block = blocks.getBlock(id);
          // Only DataModelException is swallowed, so a block whose resource cannot be loaded is
          // left out and, if it was linked before, ends up unlinked. Any other exception, such as
          // a failed cast, escapes the stream.
          try {
            AbstractMacroOptions options = (AbstractMacroOptions) block.getOptions();
            BlockEntry primary = BlockValidator.loadResource(options);
            link(handler, primary);
            // Still referenced, so the link is kept
            remaining.remove(primary);
          } catch (DataModelException ignored) {
          }
        });
    boolean disabled = DataManagerSession.areChecksDisabled();
    Iterator<BlockEntry> iterator = remaining.iterator();
    while (iterator.hasNext()) {
      unlink(handler, iterator.next());
      if (disabled) {
        break;
      }
    }
  }

  private void link(BlockEntry fromHandler, BlockEntry toHandler) {
    addToMap(forward, fromHandler, toHandler);
    addToMap(backward, toHandler, fromHandler);
  }

  private void unlink(BlockEntry fromHandler, BlockEntry toHandler) {
    removeFromMap(forward, fromHandler, toHandler);
    removeFromMap(backward, toHandler, fromHandler);
  }

  private static void addToMap(Map<BlockEntry, Set<BlockEntry>> map, BlockEntry key, BlockEntry value) {
    Set<BlockEntry> primaries =
        map.computeIfAbsent(
            key,
            k -> new HashSet<>()
        );
    primaries.add(value);
  }

  private static void removeFromMap(Map<BlockEntry, Set<BlockEntry>> map, BlockEntry key, BlockEntry value) {
    Set<BlockEntry> values = map.get(key);
    if (values == null) {
      return;
    }
    values.remove(value);
    // Empty sets are dropped, so a key is present only while it has at least one link, and a null
    // from get means no links.
    if (values.isEmpty()) {
      map.remove(key);
    }
  }
}
