package com.quarelia.dm._legacy;

import com.quarelia.util.SwingTasks;

class ScheduledUpdateListener extends AbstractListener {

   final DataPanel host;
   boolean pending = false;

   ScheduledUpdateListener(DataPanel host) {
      this.host = host;
   }

   @Override
   public void modelsAdded(ModelChangeEvent a) {
      this.scheduleUpdate();
      SwingTasks.invokeLater(new DeferredRefreshRunnable(this));
   }

   @Override
   public void structureChanged(ModelChangeEvent a) {
      SwingTasks.invokeLater(new StructureRefreshTask(this));
   }

   @Override
   public void modelChanged(ModelChangeEvent a) {
      if (a.deleted || a.hidden || a.archived) {
         this.scheduleUpdate();
      }
   }

   @Override
   public void selectionChanged(ModelChangeEvent a) {
      SwingTasks.invokeLater(new SelectionRefreshTask(this));
   }

   private void scheduleUpdate() {
      if (this.pending) {
         return;
      }
      this.pending = true;
      SwingTasks.invokeLater(new PendingUpdateTask(this));
   }
}
