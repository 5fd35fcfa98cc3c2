/*
 * Forms one node of a PathTree. Each node keeps its children by name in insertion order, a list of
 * values added to it, and an iteration state relative to the record node. activate marks a node as
 * the record node and every descendant as lying after it. writeRecords on that node gathers the
 * value of each context in the tree's results, hands them to the tree as one row and then calls
 * finish to clear contexts. New children come from the tree's createNode, so the tree decides the
 * concrete node type.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.dm.DataModelException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class TreeNode2<
        P extends AbstractPath,
        TREE extends PathTree<P, TREE, NODE>,
        NODE extends TreeNode2<P, TREE, NODE>>
    {
  protected final TREE tree;
  /**
   * Insertion order is what lets reattach move a child to the end of the iteration.
   */
  protected final LinkedHashMap<String, NODE> children;
  private static final String errorMessage;

  protected final ValueList context;
  protected IterationState state;
  private boolean dirty = false;
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int index = 0; length > index; index++) {
      chars[index] =
          (char)
              (chars[index]
                  ^ 'w'
                  ^ (index % 7 == 0
                      ? ':'
                      : index % 7 == 1
                          ? '\u001c'
                          : index % 7 == 2
                              ? '2'
                              : index % 7 == 3
                                  ? 'f'
                                  : index % 7 == 4 ? 'e' : index % 7 == 5 ? '/' : 'i'));
    }
    errorMessage = new String(chars).intern();
  }

  public TreeNode2(TREE tree) {
    int[] keys = PathTree.getIntKeys();
    this.tree = tree;
    this.context = new ValueList();
    this.children = new LinkedHashMap<String, NODE>();
    // Nodes start outside the record path until activate or propagateAfter changes their state.
    this.state = IterationState.OUTSIDE;
    if (Bean.getRegistryInstance() == null) {
        PathTree.setIntKeys(new int[4]);
    }
  }

  protected boolean isEmpty() {
    return this.tree.canContinue();
  }

  public abstract String getName();

  protected void addRecord(Object value) {
    this.context.add(value);
  }

  public void activate() {
    this.state = IterationState.THIS_IS_THE_RECORD_NODE;
    this.propagateAfter();
  }

  void propagateAfter() {
    // Marks all descendants as lying after the record node
    this.children.values().forEach((n) -> {
      n.state = IterationState.AFTER;
      n.propagateAfter();
    });
  }

  public void finish() {
    int[] keys = PathTree.getIntKeys();
    this.context.clear();
    Iterator iterator = this.children.values().iterator();
    while (iterator.hasNext()) {
      TreeNode2 child = (TreeNode2) iterator.next();
      child.finish();
      if (keys != null) {
        break;
      }
    }
  }

  protected NODE getChild(String name, boolean create) {
    return this.children.get(name);
  }

  public NODE getOrCreateChild(String name) {
    TreeNode2 orCreateChild = getChild(name, false);
    if (orCreateChild == null) {
      orCreateChild = tree.createNode(name);
      // The child is keyed by the name the created node reports, so createNode must return a node
      // whose getName equals the requested name, or later lookups will not find it.
      children.put(orCreateChild.getName(), (NODE) orCreateChild);
    }
    return (NODE) orCreateChild;
  }

  public void reattach(String fieldName) throws DataModelException {
    // Removing and re-inserting moves an existing child to the end of the iteration order; a name
    // with no child throws DataModelException.
    NODE oldOne = this.children.remove(fieldName);
    if (oldOne != null) {
      this.children.put(fieldName, oldOne);
    } else {
      throw new DataModelException(errorMessage);
    }
  }

  public void writeRecords() throws IOException {
    int[] keys = PathTree.getIntKeys();
    // Only the record node emits a row; on any other node the call does nothing.
    if (this.state == IterationState.THIS_IS_THE_RECORD_NODE) {
      List recordContexts = new ArrayList(this.tree.results.size());
      Iterator iterator = this.tree.results.iterator();
      while (iterator.hasNext()) {
        ValueList recordContext = (ValueList) iterator.next();
        recordContexts.add(recordContext.getValue());
        if (keys != null) {
          break;
        }
      }
      this.tree.acceptRow(recordContexts);
      this.finish();
    }
  }

  public ValueList getContext() {
    return this.context;
  }

  public boolean isDirty() {
    return this.dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }
}
