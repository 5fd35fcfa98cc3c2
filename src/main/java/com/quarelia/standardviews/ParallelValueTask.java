/*
 * Computes one value per view and stores it in children at the same index, so children must be at
 * least as long as views.
 */
package com.quarelia.standardviews;

class ParallelValueTask implements Runnable {
   final StandardView[]   views;
   final Object[]               children;
   final TileNode               node;

   ParallelValueTask(TileNode node, StandardView[] views, Object[] children) {
      this.node = node;
      this.views = views;
      this.children = children;
   }

   @Override
   public void run() {
      for (int i = 0; i < views.length; i++) {
         // The tile's props are read again for each view, and when they are null both option flags
         // are false.
         children[i] = views[i].computeValue(
            node.tileView.getProps() != null && node.tileView.getProps().isPrimaryOption(),
            node.tileView.getProps() != null && node.tileView.getProps().isSecondaryOption());
      }
   }

}
