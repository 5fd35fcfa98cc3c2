/*
 * Value listener that adds a selection getter, a node test and flush.
 */
package com.quarelia;

public interface Stateful extends ValueListener3 {

  SelectionTreeNode getSelection();

  boolean accept(AbstractCachedBitSet node);

  void flush();

}
