package com.quarelia.datamodel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Iterates over the nodes in a tree structure in depth-first order.
 */
public class TreeIterator<NODE, KEY> implements Iterator<NODE> {

  /** Source of the tree structure to traverse */
  private final TreeWalker<NODE, KEY> source;

  /** Key of the current location in the tree */
  private final LinkedList<KEY> path;

  /** Key of any unexplored children of the current location */
  private KEY current;

  private boolean started;

  /**
   * Constructor.
   * @param source Source of the tree structure to traverse.
   */
  public TreeIterator(TreeWalker<NODE, KEY> source) {
    this(source, true); // default is to cache the found paths
  }

  TreeIterator(TreeWalker<NODE, KEY> source, boolean useCache) {
    this.source = useCache ? new CachedPathFinder<NODE, KEY>(Objects.requireNonNull(source)) : Objects.requireNonNull(source);
    this.path = new LinkedList<KEY>();
    this.current = null;
    this.started = false;
  }

  /**
   * Determine whether this iterator would successfully return another node
   * @return true if another node exists.
   */
  @Override public boolean hasNext() {
    if (!started) return source.getRoot() != null;
    NODE parent = null;
    LinkedList<KEY> path_temp = new LinkedList<KEY>(path);
    KEY current_temp = current;
    KEY child = null;
    while (true) {
      parent = source.walkPath(path_temp);
      child = source.getChildKey(parent, current_temp);
      if (child != null) {
        // there are more children under this node, so return true
        return true;
      } else if (path_temp.isEmpty()) {
        // there are no more children, and there are no more parents
        // in the path either, so we have to return false
        return false;
      } else {
        // there are no more children, but further back in the path
        // there may be more children, so pop back up to the preceding
        // parent node and continue the search from there
        current_temp = path_temp.removeLast();
      }
    }
  }

  /**
   * Return the next node in the iteration.
   * @return The next node in the iteration.
   */
  @Override public NODE next() {
    if (!started) {
      started = true;
      NODE root = source.getRoot();
      if (root == null) throw new NoSuchElementException();
      return root;
    }
    NODE parent = null;
    KEY child = null;
    while (true) {
      parent = source.walkPath(path);
      child = source.getChildKey(parent, current);
      if (child != null) {
        // there are more children under this node, so this node must be a parent
        path.add(child);
        current = null; // reset at each new parent node
        return source.walkPath(path);
      } else if (path.isEmpty()) {
        // there are no more children, and there are no more parents
        // in the path either, so we have to finish
        throw new NoSuchElementException();
      } else {
        // there are no more children, but further back in the path
        // there may be more children, so pop back up to the preceding
        // parent node and continue the search from there
        current = path.removeLast();
      }
    }
  }

}
