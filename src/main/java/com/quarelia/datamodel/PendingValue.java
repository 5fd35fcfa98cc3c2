/*
 * Holds an optional name, label and value for its owner; isEmpty ignores the owner and is true
 * only when all three are null.
 */
package com.quarelia.datamodel;

class PendingValue
{
  final CacheEntry2 owner;
  String name;
  String label;
  Object value;
  
  public PendingValue(CacheEntry2 owner)
  {
    this.owner = owner;
  }

  public boolean isEmpty()
  {
    return ((this.name == null) && (this.label == null) && (this.value == null));
  }

}
