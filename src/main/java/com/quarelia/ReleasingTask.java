/*
 * A tree node that reacts to each model change by refreshing its target list panel through
 * AbstractListPanel.refreshInternal.
 */
package com.quarelia;

class ReleasingTask extends ExpandableTree {

  final AbstractListPanel target;
  
  ReleasingTask( AbstractListPanel target) {
    this.target = target;
  }

  @Override
  public void onModelChanged() {
    AbstractListPanel.refreshInternal( target);
  }

}
