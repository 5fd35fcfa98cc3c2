package com.quarelia.datamodel;

class ValueHolder {
  final CacheEntry2 owner;

  String message;
  Object payload;

  public ValueHolder(CacheEntry2 entry) {
    this.owner = entry;
  }

  public boolean isEmpty() {
    return this.message == null && this.payload == null;
  }
}
