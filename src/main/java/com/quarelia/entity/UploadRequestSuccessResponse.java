/*
 * Reports a successful upload as a list of uploaded file descriptions plus an optional template
 * response. Equality compares the list through BeanUtils3.listEquals and the template response as
 * a bean, and hashing folds both. The copy paths rebuild the list through ListCopier.copy and the
 * template response through its copy constructor.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@TypeInfo(
   value = "UploadRequestSuccessResponse",
   group = "WelcomeApp"
)
public class UploadRequestSuccessResponse extends ReflectiveBean {
   @FieldTagThree
   @FieldMarkerF
   public ArrayList<UploadedFileInfo> uploadedFiles;
   public CreateNewProjectTemplateResponse templateResp;

   public UploadRequestSuccessResponse() {
      // A new response starts with an empty list and no template response, so callers can add
      // files without a null check.
      this.uploadedFiles = new ArrayList<>();
      this.templateResp = null;
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      UploadRequestSuccessResponse that = (UploadRequestSuccessResponse) object;
      // Lists are equal when they are the same reference or both null, or when they share the
      // exact runtime class and listEquals accepts them under the caller's policy; a list of
      // another class holding the same elements still differs.
      if (this.uploadedFiles != that.uploadedFiles && (this.uploadedFiles == null || that.uploadedFiles == null || this.uploadedFiles.getClass() != that.uploadedFiles.getClass() || !BeanUtils3.listEquals(this.uploadedFiles, that.uploadedFiles, policy))) {
         return false;
      } else if (this.templateResp != that.templateResp && (this.templateResp == null || that.templateResp == null || !BeanUtils3.deepEquals(this.templateResp, that.templateResp, policy))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      UploadRequestSuccessResponse that = (UploadRequestSuccessResponse) object;
      // Runs the same checks without a policy: listEquals for the files and the template
      // response's own isEqualTo.
      if (this.uploadedFiles != that.uploadedFiles && (this.uploadedFiles == null || that.uploadedFiles == null || this.uploadedFiles.getClass() != that.uploadedFiles.getClass() || !BeanUtils3.listEquals(this.uploadedFiles, that.uploadedFiles))) {
         return false;
      } else if (this.templateResp != that.templateResp && (this.templateResp == null || that.templateResp == null || !this.templateResp.isEqualTo(that.templateResp))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int hash = 1;
      // ArrayList.hashCode combines the element hashes in order, so the same files in another
      // order usually give a different hash; an empty list hashes to 1, which makes this step
      // 1*31+1 = 32.
      int uploadedFiles_hashCode = this.uploadedFiles == null ? 0 : this.uploadedFiles.hashCode();
      hash = hash * 31 + uploadedFiles_hashCode;
      int templateResp_hashCode = this.templateResp == null ? 0 : this.templateResp.hashCode();
      hash = hash * 31 + templateResp_hashCode;
      return hash;
   }

   public UploadRequestSuccessResponse(UploadRequestSuccessResponse origin, ArgumentHolder argHolder) {
      // A null field stays null; otherwise ListCopier.copy builds the list for the copy, and the
      // template response is copied through its copy constructor.
      this.uploadedFiles = origin.uploadedFiles == null ? null : ListCopier.copy(origin.uploadedFiles);
      this.templateResp = origin.templateResp == null ? null : new CreateNewProjectTemplateResponse(origin.templateResp, null);
   }

   @MethodAnnotation
   protected void copyFieldsFrom(UploadRequestSuccessResponse origin) {
      this.uploadedFiles = origin.uploadedFiles == null ? null : ListCopier.copy(origin.uploadedFiles);
      this.templateResp = origin.templateResp == null ? null : new CreateNewProjectTemplateResponse(origin.templateResp, null);
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new UploadRequestSuccessResponse(this, null);
   }
}
