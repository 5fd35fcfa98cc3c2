/*
 * A ListDirectoryAppRequest that also names a source path and says whether that path is a folder.
 * Equality, hashing and copying each apply the superclass step first and then handle the two added
 * fields, so the inherited request fields take part in all three.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
   value = "MoveFileOrFolderRequest",
   group = "WelcomeApp"
)
public class MoveFileOrFolderRequest extends ListDirectoryAppRequest {
   @FieldTagThree
   public String sourcePath;
   @FieldTagThree
   public boolean isFolderPath;

   public MoveFileOrFolderRequest() {
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      // A superclass mismatch returns false before the cast below, so the inherited fields are
      // checked first.
      if (!super.isEqualToNested(object, policy)) {
         return false;
      } else {
         MoveFileOrFolderRequest that = (MoveFileOrFolderRequest) object;
         // sourcePath is equal when both sides refer to the same string or both are null, and
         // otherwise through String.equals.
         if (this.sourcePath != that.sourcePath && (this.sourcePath == null || that.sourcePath == null || !this.sourcePath.equals(that.sourcePath))) {
            return false;
         } else if (this.isFolderPath != that.isFolderPath) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      if (!super.isEqualTo(object)) {
         return false;
      } else {
         MoveFileOrFolderRequest that = (MoveFileOrFolderRequest) object;
         if (this.sourcePath != that.sourcePath && (this.sourcePath == null || that.sourcePath == null || !this.sourcePath.equals(that.sourcePath))) {
            return false;
         } else if (this.isFolderPath != that.isFolderPath) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // The hash starts from the superclass hash and folds in the two fields with factor 31; a
      // null sourcePath adds 0, and isFolderPath adds 1231 or 1237.
      int hash = super.hashCode();
      int sourcePath_hashCode = this.sourcePath == null ? 0 : this.sourcePath.hashCode();
      hash = hash * 31 + sourcePath_hashCode;
      int isFolderPath_hashCode = this.isFolderPath ? 1231 : 1237;
      hash = hash * 31 + isFolderPath_hashCode;
      return hash;
   }

   public MoveFileOrFolderRequest(MoveFileOrFolderRequest origin, ArgumentHolder argHolder) {
      // The superclass copy constructor copies the inherited fields, and the string and boolean of
      // this class are then assigned directly.
      super(origin, null);
      this.sourcePath = origin.sourcePath;
      this.isFolderPath = origin.isFolderPath;
   }

   @MethodAnnotation
   protected void copyFieldsFrom(MoveFileOrFolderRequest origin) {
      // The inherited fields are copied through the superclass copyFields before the two fields of
      // this class are overwritten.
      super.copyFields(origin);
      this.sourcePath = origin.sourcePath;
      this.isFolderPath = origin.isFolderPath;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new MoveFileOrFolderRequest(this, null);
   }
}
