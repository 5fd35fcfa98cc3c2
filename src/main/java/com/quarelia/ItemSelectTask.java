/*
 * Builds an ItemSelection for a subset whose direction is the inverse of the reverse flag. When
 * the source has no universe and filters, it sets the base universe to -1 and builds the selection
 * over the column table of the session module at index instead of over target.
 */
package com.quarelia;

import com.quarelia.util.ResultTask2;

class ItemSelectTask extends ResultTask2<ItemSelection> {

          final boolean reverse;

          final DataTable2 target;

          final int index;

          final SubsetOptions source;

          ItemSelectTask(SubsetOptions source, boolean reverse, DataTable2 target, int index) {
            super();
            this.source = source;
            this.reverse = reverse;
            this.target = target;
            this.index = index;

          }

             @Override
             public ItemSelection call() {
                boolean foward = !reverse;
                if (!source.hasUniverseAndFilters()) {

                  source.getBase().universe = -1;
                  DataTable2 nextModel = target.getSession().getModule(index).column;
                  return new ItemSelection(nextModel, source, foward);

                }
                return new ItemSelection(target, source, foward);
              }

}
