package com.quarelia.util;

/**
 * Iterator over the ObjectMap that yields each node's value, not the node itself.
 */
class NodeIterator extends MapIterator {
  final ObjectMap owner;
  NodeIterator(ObjectMap owner) {
    super(owner);
    this.owner = owner;
  }
  public Object next() {
    return nextNode().value;
  }
}
