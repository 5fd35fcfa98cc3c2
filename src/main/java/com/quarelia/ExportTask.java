package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Generated;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

public abstract class ExportTask<D extends DataQuery<D, P, C>, P extends ExportTask<D, P, C>, C extends AbstractFileSelector<D, P, C>> extends ConfigurableBean<P> implements Visitable {
   private static boolean flag;
   private static final String[] strings = {"", "", ""};

   private boolean enabled = true;
   private boolean active = true;
   /** Whether the task's settings were changed since its panel last took them (the publish panel clears it). */
   private boolean modified;

   public abstract D getModel();

   /** Enables or disables the task (its block turns it off once it has run). */
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /** Marks the task as the active one of its panel, or not (a panel sets a new task inactive). */
   public void setActive(boolean active) {
      this.active = active;
   }

   /** Marks the task's settings as changed since its panel last took them, or not. */
   public void setModified(boolean modified) {
      this.modified = modified;
   }

   @Override
   public final String getTitle() {
      return this.getModel().getLabel();
   }

   public Resource getResource() {
      return null;
   }

   /** The registered output definition that makes tasks of this kind (see {@link DataQuery#newPublisher(boolean)}); null where none does. */
   public DataQuery getViewAction() {
      for (DataQuery action : ViewActionRegistry.getActions()) {
         final Object publisher = action.newPublisher(false);
         if (publisher != null && publisher.getClass() == this.getClass()) {
            return action;
         }
      }
      return null;
   }

   /** The file or URL that the task writes, as a file parameter value; null where it writes no resource. */
   public FileParamValue getFileValue() {
      final Resource resource = this.getResource();
      if (resource == null) {
         return null;
      }
      final FileParamValue value = new FileParamValue();
      value.value = resource.getLocation();
      return value;
   }

   public final boolean execute(WorkspacePanel view, DataTable2 dataTable) {
      ResourceHandle resource = new ResourceHandle(view.getSession());
      this.checkAccess(resource);

      boolean result;
      try {
         this.runWithProgress(view, dataTable);
         this.addMessage(view);
         result = true;
      } catch (WrappedException e) {
         return false;
      } catch (Exception e) {
         ErrorInfo.report(view, e);
         result = false;
      }

      return result;
   }

   protected void runWithProgress(WorkspacePanel view, DataTable2 dataTable) throws Exception {
      FileDialogs.runWithProgress(view, Messages.get(strings[2]), new ExportTask2(this, dataTable, view), true);
   }

   protected void addMessage(WorkspacePanel view) {
      String message = this.getMessage();
      if (message != null) {
         MessageDialogs.showMessage(view, Messages.get(strings[0]), message);
      }

   }

   protected String getMessage() {
      return null;
   }

   public void run(TaskNode task, DataTable2 dataTable, ResourceHandle resource) throws Exception {
      this.checkAccess(resource);
      this.runAction(task, dataTable, resource);
   }

   protected abstract void runAction(TaskNode task, DataTable2 dataTable, ResourceHandle resource) throws Exception;

   @Override
   public boolean accepts(ResolverBase resolver) throws FilterException {
      return false;
   }

   // Refuses to run unless the model applies to the session's status.
   private void checkAccess(ResourceHandle resourceHandle) {
      if (resourceHandle == null || !this.getModel().isApplicableTo(resourceHandle.getStatus())) {
         throw new RuntimeException(strings[1]);
      }
   }

   public ExportTask() {
   }

   public ExportTask(ExportTask other, ArgumentHolder argumentHolder) {
      super(other, (ArgumentHolder)null);
   }

   @Generated
   protected void copyValues(ExportTask other) {
      super.copyValues(other);
   }

   public static void setFlag(boolean value) {
      flag = value;
   }

   public static boolean isFlag() {
      return flag;
   }

   public static boolean isDisabled() {
      return !isFlag();
   }

   static {
      setFlag(false);
   }
}
