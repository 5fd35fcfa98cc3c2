/*
 * Passes row reads and resets through to another provider. Each read enters an access guard with
 * its window before reading, and the guard checks the result before it is returned.
 */
package com.quarelia.datamodel;

class RowSource implements RowProvider {
  final RowProvider source;
  protected final AccessGuard cache;

  RowSource(RowProvider source) {
    this.source = source;
    this.cache = new AccessGuard();
  }

  @Override
  public DataTable readRows(Position2 window) throws Exception {
    cache.enter(window);
    DataTable results = source.readRows(window);
    return cache.verify(window, results);
  }

  @Override
  public void reset() {
    source.reset();
  }

}
