package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ContextException;
import java.util.ArrayList;
import java.util.List;

public class ImageScreenshotsTask extends ExportSettings<TaskType, ImageScreenshotsTask, ImageExportContext> {
   public ImageScreenshotsOptions imageScreenshotsOptions;

   private static final String tabName = "";

   @Override
   public TaskType getModel() {
      return TaskType.IMAGE;
   }

   @Override
   public void applyOptions(boolean prepareOnly) throws ContextException {
      super.applyOptions(prepareOnly);
      this.imageScreenshotsOptions.applyOptions();
   }

   @Override
   public void writeOptions(WorkspacePanel view) {
      ImageExporter.exportImages(view, this.tabScreenshotsOptions, this.imageScreenshotsOptions);
   }

   @Override
   protected void configure(EditorFactory fact) {
      super.configure(fact);
      Constants.registry.register(fact.getOptionsSource(), this.imageScreenshotsOptions);
   }

   @Override
   public List<String> getTabNames() {
      List<String> res = new ArrayList();
      res.add(tabName);
      return res;
   }

   public ImageScreenshotsTask() {
      this.imageScreenshotsOptions = new ImageScreenshotsOptions();
   }

   @Override
   @Generated
   public boolean isEqualNested(Bean other, NullResultPolicy nullResultPolicy) {
      if (!super.isEqualNested(other, nullResultPolicy)) {
         return false;
      } else {
         ImageScreenshotsTask o = (ImageScreenshotsTask)other;
         if (this.imageScreenshotsOptions != o.imageScreenshotsOptions && (this.imageScreenshotsOptions == null || o.imageScreenshotsOptions == null || !BeanEquality.equalsWithNested(this.imageScreenshotsOptions, o.imageScreenshotsOptions, nullResultPolicy))) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   @Generated
   public boolean isEqual(Bean other) {
      if (!super.isEqual(other)) {
         return false;
      } else {
         ImageScreenshotsTask o = (ImageScreenshotsTask)other;
         if (this.imageScreenshotsOptions != o.imageScreenshotsOptions && (this.imageScreenshotsOptions == null || o.imageScreenshotsOptions == null || !this.imageScreenshotsOptions.isEqual((Bean)o.imageScreenshotsOptions))) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   @Generated
   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (this.imageScreenshotsOptions == null ? 0 : this.imageScreenshotsOptions.hashCode());
      return result;
   }

   public ImageScreenshotsTask(ImageScreenshotsTask other, ArgumentHolder argumentHolder) {
      super(other, (ArgumentHolder)null);
      this.imageScreenshotsOptions = other.imageScreenshotsOptions == null ? null : new ImageScreenshotsOptions(other.imageScreenshotsOptions, (ArgumentHolder)null);
   }

   @Generated
   protected void copyFields(ImageScreenshotsTask other) {
      super.copyFields(other);
      this.imageScreenshotsOptions = other.imageScreenshotsOptions == null ? null : new ImageScreenshotsOptions(other.imageScreenshotsOptions, (ArgumentHolder)null);
   }

   @Override
   @Generated
   public Bean copy() {
      return new ImageScreenshotsTask(this, (ArgumentHolder)null);
   }
}
