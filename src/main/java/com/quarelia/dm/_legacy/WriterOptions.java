/*
 * Insert options that write through an exporter chosen by writeMethod, which defaults to JACOB,
 * with a margin that defaults to 10. findIndex and indexOfTarget each build a fresh exporter with
 * ExporterBase.createExporter and ask it to count pages. margin and writeMethod take part in both
 * equality checks, in hashCode and in both copy paths.
 */
package com.quarelia.dm._legacy;

import com.quarelia.InsertOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.res.Resource;

public class WriterOptions extends InsertOptions<WriterOptions> {
   public int margin = 10;
   public ExporterType writeMethod;

   public WriterOptions() {
      this.writeMethod = ExporterType.JACOB;
   }

   /**
    * A new exporter is made on every call, and writeMethod is passed to the factory as it stands.
    */
   public ExporterBase getWriter() {
      return ExporterBase.createExporter(this.writeMethod);
   }

   @Override
   protected int findIndex(String name) throws Exception {
      // The index is the number of pages the exporter counts for this name.
      return this.getWriter().countPagesNamed(name);
   }

   @Override
   protected int indexOfTarget(Resource resource) throws Exception {
      return this.getWriter().countPages(resource);
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
      if(!super.isEqualToNested(obj, filterForNested)) {
         return false;
      }

      WriterOptions other = (WriterOptions)obj;

      if(this.margin != other.margin) {
         return false;
      }

      if(this.writeMethod != other.writeMethod) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj) {
      if(!super.isEqualTo(obj)) {
         return false;
      }

      WriterOptions other = (WriterOptions)obj;

      if(this.margin != other.margin) {
         return false;
      }

      if(this.writeMethod != other.writeMethod) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // Example: a super hash of 0, margin 10 and an enum ordinal of 0 give (0*31+10)*31+0 = 310;
      // a null writeMethod also counts as 0.
      return (super.hashCode() * 31 + this.margin) * 31 + (this.writeMethod == null?0:this.writeMethod.ordinal());
   }

   /** Checks the options before an export: a write method, and a valid target unless an open document is named. */
   public void validate() throws com.quarelia.util.ValidationException {
      // writeMethod is checked first, so when both checks would fail, the message names
      // writeMethod.
      if (this.writeMethod == null) {
         throw new com.quarelia.util.ValidationException("writeMethod");
      }
      // isValid is consulted only when openDocumentName is null.
      if (this.openDocumentName == null && !isValid()) {
         throw new com.quarelia.util.ValidationException("target");
      }
   }

   public WriterOptions(WriterOptions copyFrom, ArgumentHolder marker) {
      // The marker is ignored; margin is copied by value and the writeMethod enum constant is
      // shared.
      super(copyFrom, (ArgumentHolder)null);
      this.margin = copyFrom.margin;
      this.writeMethod = copyFrom.writeMethod;
   }

   @MethodAnnotation
   protected void copyFields(WriterOptions copyFrom) {
      super.copyFields(copyFrom);
      this.margin = copyFrom.margin;
      this.writeMethod = copyFrom.writeMethod;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new WriterOptions(this, (ArgumentHolder)null);
   }
}
