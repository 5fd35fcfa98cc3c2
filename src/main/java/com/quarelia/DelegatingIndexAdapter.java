/*
 * Maps an index through the outer table's current FilterMask, which is fetched anew on every call.
 */
package com.quarelia;

class DelegatingIndexAdapter extends TranslatingIndexMapping {

  final AbstractFilterTable outer;

  DelegatingIndexAdapter(AbstractFilterTable outer) {
    this.outer = outer;
  }

  @Override
  public int translateIndex(int i) {
    FilterMask currentMask = outer.getFilterMask();
    return currentMask.translateIndex(i);
  }

}
