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

public class PdfPublishTask extends ExportSettings<TaskProgress, PdfPublishTask, PdfExportContext> {
   public PdfOptions pdfPublishOptions;

   private static final String tabName = "";

   @Override
   public TaskProgress getModel() {
      return TaskProgress.PDF;
   }

   @Override
   public String getName() {
      return this.pdfPublishOptions.target != null ? this.pdfPublishOptions.target.getName() : null;
   }

   @Override
   public void applyOptions(boolean prepareOnly) throws ContextException {
      super.applyOptions(prepareOnly);
      this.pdfPublishOptions.applyOptions();
   }

   @Override
   public void writeOptions(WorkspacePanel view) {
      PdfExportTask.exportDocument(view, this.tabScreenshotsOptions, this.pdfPublishOptions);
   }

   @Override
   protected void configure(EditorFactory fact) {
      super.configure(fact);
      Constants.registry.register(fact.getOptionsSource(), this.pdfPublishOptions);
   }

   @Override
   public List<String> getTabNames() {
      List<String> res = new ArrayList();
      res.add(tabName);
      return res;
   }

   @Override
   protected String getMessage() {
      return this.pdfPublishOptions.target != null ? this.pdfPublishOptions.target.getTitle() : null;
   }

   public void prepareTarget() {
      this.pdfPublishOptions.prepare();
   }

   public boolean isPublishable() {
      return this.pdfPublishOptions.isPublishable();
   }

   public boolean isPublishReady() {
      return this.pdfPublishOptions.isPublishReady();
   }

   public PdfPublishTask() {
      this.pdfPublishOptions = new PdfOptions();
   }

   @Override
   @Generated
   public boolean isEqualNested(Bean other, NullResultPolicy nullResultPolicy) {
      if (!super.isEqualNested(other, nullResultPolicy)) {
         return false;
      } else {
         PdfPublishTask o = (PdfPublishTask)other;
         if (this.pdfPublishOptions != o.pdfPublishOptions && (this.pdfPublishOptions == null || o.pdfPublishOptions == null || !BeanEquality.equalsWithNested(this.pdfPublishOptions, o.pdfPublishOptions, nullResultPolicy))) {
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
         PdfPublishTask o = (PdfPublishTask)other;
         if (this.pdfPublishOptions != o.pdfPublishOptions && (this.pdfPublishOptions == null || o.pdfPublishOptions == null || !this.pdfPublishOptions.isEqual((Bean)o.pdfPublishOptions))) {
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
      result = 31 * result + (this.pdfPublishOptions == null ? 0 : this.pdfPublishOptions.hashCode());
      return result;
   }

   public PdfPublishTask(PdfPublishTask other, ArgumentHolder argumentHolder) {
      super(other, (ArgumentHolder)null);
      this.pdfPublishOptions = other.pdfPublishOptions == null ? null : new PdfOptions(other.pdfPublishOptions, (ArgumentHolder)null);
   }

   @Generated
   protected void copyValues(PdfPublishTask other) {
      super.copyValues(other);
      this.pdfPublishOptions = other.pdfPublishOptions == null ? null : new PdfOptions(other.pdfPublishOptions, (ArgumentHolder)null);
   }

   @Override
   @Generated
   public Bean copy() {
      return new PdfPublishTask(this, (ArgumentHolder)null);
   }
}
