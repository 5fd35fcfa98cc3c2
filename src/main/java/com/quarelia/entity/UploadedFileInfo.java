/*
 * Describes one uploaded file by four strings: the file name, the extension, the encoded path and
 * the display name. The two equality methods compare all four in declaration order and stop at the
 * first difference, hashCode folds the same four, and copies assign the strings directly.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(
   value = "UploadedFileInfo",
   group = "WelcomeApp"
)
public class UploadedFileInfo extends ReflectiveBean {
   @FieldTagThree
   public String filename;
   /**
    * Unlike the other three fields this one has no FieldTagThree annotation, yet it still takes
    * part in equality, hashing and copying.
    */
   public String extension;
   @FieldTagThree
   public String pathEncoded;
   @FieldTagThree
   public String displayName;

   public UploadedFileInfo() {
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      UploadedFileInfo that = (UploadedFileInfo) object;
      // A field matches when both sides hold the same reference or both are null, and otherwise
      // when String.equals holds; for example filename "a.txt" against null returns false here
      // without reaching the later fields.
      if (this.filename != that.filename && (this.filename == null || that.filename == null || !this.filename.equals(that.filename))) {
         return false;
      } else if (this.extension != that.extension && (this.extension == null || that.extension == null || !this.extension.equals(that.extension))) {
         return false;
      } else if (this.pathEncoded != that.pathEncoded && (this.pathEncoded == null || that.pathEncoded == null || !this.pathEncoded.equals(that.pathEncoded))) {
         return false;
      } else if (this.displayName != that.displayName && (this.displayName == null || that.displayName == null || !this.displayName.equals(that.displayName))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      // The cast throws ClassCastException for an argument of another type; no policy is involved,
      // but the field rules match isEqualToNested.
      UploadedFileInfo that = (UploadedFileInfo) object;
      if (this.filename != that.filename && (this.filename == null || that.filename == null || !this.filename.equals(that.filename))) {
         return false;
      } else if (this.extension != that.extension && (this.extension == null || that.extension == null || !this.extension.equals(that.extension))) {
         return false;
      } else if (this.pathEncoded != that.pathEncoded && (this.pathEncoded == null || that.pathEncoded == null || !this.pathEncoded.equals(that.pathEncoded))) {
         return false;
      } else if (this.displayName != that.displayName && (this.displayName == null || that.displayName == null || !this.displayName.equals(that.displayName))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // With all four fields null the fold gives 31, then 961, then 29791 and finally 923521,
      // which is 31 to the fourth power.
      int hash = 1;
      int filename_hashCode = this.filename == null ? 0 : this.filename.hashCode();
      hash = hash * 31 + filename_hashCode;
      int extension_hashCode = this.extension == null ? 0 : this.extension.hashCode();
      hash = hash * 31 + extension_hashCode;
      int pathEncoded_hashCode = this.pathEncoded == null ? 0 : this.pathEncoded.hashCode();
      hash = hash * 31 + pathEncoded_hashCode;
      int displayName_hashCode = this.displayName == null ? 0 : this.displayName.hashCode();
      hash = hash * 31 + displayName_hashCode;
      return hash;
   }

   public UploadedFileInfo(UploadedFileInfo origin, ArgumentHolder argHolder) {
      // argHolder is not read; the copy shares the four immutable strings with origin.
      this.filename = origin.filename;
      this.extension = origin.extension;
      this.pathEncoded = origin.pathEncoded;
      this.displayName = origin.displayName;
   }

   @MethodAnnotation
   protected void copyFieldsFrom(UploadedFileInfo origin) {
      // Overwrites every field, so null values in origin clear the matching fields here.
      this.filename = origin.filename;
      this.extension = origin.extension;
      this.pathEncoded = origin.pathEncoded;
      this.displayName = origin.displayName;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new UploadedFileInfo(this, null);
   }
}
