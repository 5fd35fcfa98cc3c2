package com.quarelia.datamodel;

import com.quarelia.Handler;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.dm.DataModelException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

class LinkIndex {
  private final Map<Handler, Set<Handler>> forward = new HashMap<>();
  private final Map<Handler, Set<Handler>> backward = new HashMap<>();

  public synchronized Set<Project> resolveForward(Handler master) {
    boolean lenient = DataManagerSession.areChecksEnabled();
    Set<Handler> primaries = forward.get(master);
    if (primaries == null) {
      return Collections.emptySet();
    }
    Set<Project> projects = new HashSet<>(primaries.size());
    // Iterate over a copy, as unlinking removes entries from the live set
    for (Handler primary : new HashSet<>(primaries)) {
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

  public synchronized Set<Project> resolveBackward(Handler primary) {
    boolean lenient = DataManagerSession.areChecksEnabled();
    Set<Handler> masters = backward.get(primary);
    if (masters == null) {
      return Collections.emptySet();
    }
    Set<Project> projects = new HashSet<>(masters.size());
    // Iterate over a copy, as unlinking removes entries from the live set
    for (Handler master : new HashSet<>(masters)) {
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

  public synchronized void unlinkAll(Handler handler) {
    boolean lenient = DataManagerSession.areChecksEnabled();
    Set<Handler> primaries = new HashSet<>(forward.getOrDefault(handler, Collections.emptySet()));
    for (Handler primary : primaries) {
      unlink(handler, primary);
      if (lenient) {
        // ignore
      } else {
        break;
      }
    }
    Set<Handler> masters = new HashSet<>(backward.getOrDefault(handler, Collections.emptySet()));
    for (Handler master : masters) {
      unlink(master, handler);
      if (lenient) {
        // ignore
      } else {
        break;
      }
    }
  }

  public synchronized void rebuildMappingsForMainProject(Handler handler, BlockGraph blocks) {
    Set<Handler> remaining = new HashSet<>(forward.getOrDefault(handler, Collections.emptySet()));
    Stream.concat(blocks.getKeysOfType(ProjectChecker.BLOCK_TYPE).stream(), blocks.getKeysOfType(LinkedProjectChecker.BLOCK_TYPE).stream())
        .forEach(id -> {
          Block block = blocks.getBlock(id);
          try {
            AbstractMacroOptions options = (AbstractMacroOptions) block.getOptions();
            Handler primary = HandleResolver.loadResource(options);
            link(handler, primary);
            // Still referenced, so the link is kept
            remaining.remove(primary);
          } catch (DataModelException ignored) {
          }
        });
    boolean disabled = DataManagerSession.areChecksDisabled();
    Iterator<Handler> iterator = remaining.iterator();
    while (iterator.hasNext()) {
      unlink(handler, iterator.next());
      if (disabled) {
        break;
      }
    }
  }

  private void link(Handler fromHandler, Handler toHandler) {
    addToMap(forward, fromHandler, toHandler);
    addToMap(backward, toHandler, fromHandler);
  }

  private void unlink(Handler fromHandler, Handler toHandler) {
    removeFromMap(forward, fromHandler, toHandler);
    removeFromMap(backward, toHandler, fromHandler);
  }

  private static void addToMap(Map<Handler, Set<Handler>> map, Handler key, Handler value) {
    Set<Handler> primaries =
        map.computeIfAbsent(
            key,
            k -> new HashSet<>()
        );
    primaries.add(value);
  }

  private static void removeFromMap(Map<Handler, Set<Handler>> map, Handler key, Handler value) {
    Set<Handler> values = map.get(key);
    if (values == null) {
      return;
    }
    values.remove(value);
    if (values.isEmpty()) {
      map.remove(key);
    }
  }
}
