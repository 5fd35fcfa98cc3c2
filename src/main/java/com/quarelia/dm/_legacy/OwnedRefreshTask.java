/*
 * DataTable subclass that reports to its RowEditPanel owner: data changes refresh the nav buttons
 * and rerun onSetup, and selection changes refresh only the nav buttons.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class OwnedRefreshTask extends DataTable {
   final RowEditPanel owner;


   OwnedRefreshTask( RowEditPanel owner, float scale, RowSource rows, Comparator comparator ) {
      super( scale, rows, comparator );
      this.owner = owner;
   }

   @Override
   protected void onDataChanged() {
      // The owner callbacks run only once owner.table is set.
      if( this.owner.table != null ) {
         this.owner.updateNavButtons();
         this.owner.onSetup();
      }
   }

   @Override
   protected void onSelectionChanged() {
      if( this.owner.table != null ) {
         this.owner.updateNavButtons();
      }
   }
}
