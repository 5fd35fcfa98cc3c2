package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Generated;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;

public abstract class DelegatingExportTask extends ExportTask {
   private static final String displayName = "";

   public abstract ExportTask getDelegate();

   @Override
   public final String getName() {
      return displayName;
   }

   @Override
   public final DataQuery getModel() {
      return null;
   }

   @Override
   public final void run(TaskNode task, DataTable2 dataTable, ResourceHandle resource) throws Exception {
      this.getDelegate().run(task, dataTable, resource);
   }

   // The delegate does the work in run, so nothing is left to do here.
   @Override
   protected final void runAction(TaskNode task, DataTable2 dataTable, ResourceHandle resource) throws Exception {
   }

   public DelegatingExportTask() {
   }

   public DelegatingExportTask(DelegatingExportTask other, ArgumentHolder argumentHolder) {
      super(other, (ArgumentHolder)null);
   }

   @Generated
   protected void copyValues(DelegatingExportTask other) {
      super.copyValues(other);
   }
}
