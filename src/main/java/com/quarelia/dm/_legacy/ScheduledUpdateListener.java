/*
 * Turns model events into tasks posted with EdtUtil.invokeLater. The pending flag merges repeated
 * update requests into a single queued PendingUpdateTask.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.EdtUtil;

class ScheduledUpdateListener extends AbstractListener {

   final DataPanel host;
   boolean pending = false;

   ScheduledUpdateListener(DataPanel host) {
      this.host = host;
   }

   @Override
   public void handleNodesChanged(ModelChangeEvent a) {
      this.scheduleUpdate();
      // Node changes post both a coalesced pending update and a separate deferred refresh.
      EdtUtil.invokeLater(new DeferredRefreshRunnable(this));
   }

   @Override
   public void handleRebuilt(ModelChangeEvent a) {
      EdtUtil.invokeLater(new StructureRefreshTask(this));
   }

   @Override
   public void handleChanged(ModelChangeEvent a) {
      // Only deletions, hides and archives schedule an update; other changes are ignored.
      if (a.deleted || a.hidden || a.archived) {
         this.scheduleUpdate();
      }
   }

   @Override
   public void handleSelected(ModelChangeEvent a) {
      EdtUtil.invokeLater(new SelectionRefreshTask(this));
   }

   private void scheduleUpdate() {
      // Once pending is set, further calls post nothing until pending is false again.
      if (this.pending) {
         return;
      }
      this.pending = true;
      EdtUtil.invokeLater(new PendingUpdateTask(this));
   }
}
