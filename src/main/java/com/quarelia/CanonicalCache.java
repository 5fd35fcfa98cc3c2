/*
 * Maps tree nodes to canonical instances and rewrites each node's children or items to point at
 * resolved nodes. A miss in resolve goes through resolveUncached, which calls resolveChildren,
 * which in turn calls resolve for each non-pure child, so the map fills bottom-up. When
 * SelectionTreeNode.getProviders() is non-null, each container or collection stops after its first
 * processed entry.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;

import com.quarelia.bean.Bean;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of canonical representations.
 */
public final class CanonicalCache {

  private static final boolean verbose = false;
  private final Map<SelectionTreeNode, SelectionTreeNode> cache;
  private final boolean synchronizedMode;

  private CanonicalCache(boolean doSynchronize, Map<SelectionTreeNode, SelectionTreeNode> cache) {
    this.synchronizedMode = doSynchronize;
    this.cache = cache;
  }

  /**
   * The result is cast to AbstractCachedBitSet, so a node of another type throws
   * ClassCastException; the method lock applies in both modes.
   */
  public synchronized AbstractCachedBitSet resolve(final SelectionTreeNode node) {
    if (synchronizedMode) {
      SelectionTreeNode target;
      synchronized (this) {
        target = resolveUncached(node);
      }
      return (AbstractCachedBitSet) target;
    }
    return (AbstractCachedBitSet) resolveUncached(node);
  }

  private SelectionTreeNode resolveUncached(final SelectionTreeNode node) {
    SelectionTreeNode unnamed;
    if ((unnamed = cache.get(node)) != null)
      return unnamed;
    // On a miss the get2() node becomes the key, not the argument, so a later lookup hits only for
    // a node equal to it.
    unnamed = node.get2();
    unnamed.release();
    resolveChildren(node);
    unnamed.setCaching(false);
    cache.put(unnamed, node);
    return node;
  }

  private void resolveChildren(final SelectionTreeNode node) {
    final Bean[] possibleTrees = SelectionTreeNode.getProviders();
    if (node.isLazy() || node.isNullary())
      return;
    if (node instanceof NodeContainer) {
      final NodeContainer container = (NodeContainer) node;
      ArrayList currentPossibleTree = null;
      final Iterator it = container.getChildren().iterator();
      while (it.hasNext()) {
        final SelectionTreeNode r = (SelectionTreeNode) it.next();
        // Nested collections are resolved in place; without providers they are kept as they are
        // rather than resolved.
        if (r instanceof DataItemCollection) {
          resolveChildren(r);
          if (possibleTrees == null)
            continue;
        }
        if (r.isPure())
          continue;
        final SelectionTreeNode r2 = resolve(r);
        r2.setCaching(true);
        if (currentPossibleTree == null)
          currentPossibleTree = new ArrayList<>();
        currentPossibleTree.add(r2);
        // Resolved children are removed as they are gathered, and setChildren then replaces the
        // children with only these resolved ones.
        it.remove();
        if (possibleTrees != null)
          break;
      }
      if (currentPossibleTree != null) {
        container.setChildren(currentPossibleTree);
      }
      // Without providers a container is not also handled as a collection.
      if (possibleTrees == null)
        return;
    }
    if (node instanceof DataItemCollection) {
      final DataItemCollection i = (DataItemCollection) node;
      // Works on a copy and replaces each non-pure item at its own index, so order and pure items
      // are kept.
      final ArrayList l = new ArrayList<>(i.getItems());
      int currentIndex = 0;
      while (currentIndex < l.size()) {
        final SelectionTreeNode item = (SelectionTreeNode) l.get(currentIndex);
        resolveItem: {
          if (item instanceof DataItemCollection) {
            resolveChildren(item);
            if (possibleTrees == null)
              break resolveItem;
          }
          if (!item.isPure()) {
            final SelectionTreeNode r = resolve(item);
            r.setCaching(true);
            l.set(currentIndex, r);
          }
        }
        currentIndex = currentIndex + 1;
        if (possibleTrees != null)
          break;
      }
      i.setItems(l);
    }
  }

    /**
     * Always builds an unsynchronized cache over a new HashMap.
     */
    public static CanonicalCache create() {
        Map<SelectionTreeNode, SelectionTreeNode> cache = new HashMap<>();
        return new CanonicalCache(false, cache);
    }

}
