package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;

import com.quarelia.bean.Bean;
import com.quarelia.util.HashLookupMap;
import com.quarelia.util.LookupMap;

/**
 * Cache of canonical representations.
 */
public final class CanonicalCache {

  private static final boolean verbose = false;
  private final LookupMap<TreeNode2, TreeNode2> cache;
  private final boolean synchronizedMode;

  private CanonicalCache(boolean doSynchronize, LookupMap<TreeNode2, TreeNode2> cache) {
    this.synchronizedMode = doSynchronize;
    this.cache = cache;
  }

  public synchronized TreeNode2 resolve(final TreeNode2 node) {
    if (synchronizedMode) {
      TreeNode2 target;
      synchronized (this) {
        target = resolveUncached(node);
      }
      return target;
    }
    return resolveUncached(node);
  }

  private TreeNode2 resolveUncached(final TreeNode2 node) {
    TreeNode2 unnamed;
    if ((unnamed = cache.get(node)) != null)
      return unnamed;
    unnamed = node.copy();
    unnamed.release();
    resolveChildren(node);
    unnamed.setCaching(false);
    cache.put(unnamed, node);
    return node;
  }

  private void resolveChildren(final TreeNode2 node) {
    final Bean[] possibleTrees = TreeNode2.getProviders();
    if (node.isLazy() || node.isNullary())
      return;
    if (node instanceof NodeContainer) {
      final NodeContainer container = (NodeContainer) node;
      ArrayList currentPossibleTree = null;
      final Iterator it = container.getChildren().iterator();
      while (it.hasNext()) {
        final TreeNode2 r = (TreeNode2) it.next();
        if (r instanceof DataItemCollection) {
          resolveChildren(r);
          if (possibleTrees == null)
            continue;
        }
        if (r.isPure())
          continue;
        final TreeNode2 r2 = resolve(r);
        r2.setCaching(true);
        if (currentPossibleTree == null)
          currentPossibleTree = new ArrayList<>();
        currentPossibleTree.add(r2);
        it.remove();
        if (possibleTrees != null)
          break;
      }
      if (currentPossibleTree != null) {
        container.setChildren(currentPossibleTree);
      }
      if (possibleTrees == null)
        return;
    }
    if (node instanceof DataItemCollection) {
      final DataItemCollection i = (DataItemCollection) node;
      final ArrayList l = new ArrayList<>(i.getItems());
      int currentIndex = 0;
      while (currentIndex < l.size()) {
        final TreeNode2 item = (TreeNode2) l.get(currentIndex);
        resolveItem: {
          if (item instanceof DataItemCollection) {
            resolveChildren(item);
            if (possibleTrees == null)
              break resolveItem;
          }
          if (!item.isPure()) {
            final TreeNode2 r = resolve(item);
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

    public static CanonicalCache create() {
        LookupMap<TreeNode2, TreeNode2> cache = new HashLookupMap<>();
        return new CanonicalCache(false, cache);
    }

}
