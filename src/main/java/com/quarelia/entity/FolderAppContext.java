/*
 * Holds a folder application's configuration: the app name, the template and default-resource
 * folders, a demo switch, an optional per-user disk quota, an upload switch and the default user
 * permissions. load reads the fields from a JDOM element through the superclass and then restores
 * the upload default. The two equality methods compare every field in declaration order and stop
 * at the first difference, and hashCode folds the same fields so that equal objects hash alike.
 * The copy constructor, copyFieldsFrom and copy share one rule: strings, Long and Boolean are
 * shared, while the permissions object is built anew.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import org.jdom2.Element;

@TypeInfo(
   group = "folderconfig",
   value = "folderAppContext"
)
public class FolderAppContext extends Bean<FolderAppContext> {
   public String appName = null;
   public String templateFolder = null;
   public String defaultFolderResources = null;
   public boolean disableBundledDemos = false;
   /**
    * Null stands for no configured value, which a primitive long could not express.
    */
   public Long perUserFolderDiskQuotaInMB = null;
   /**
    * A Boolean rather than a boolean, so that load can see an absent value as null.
    */
   public Boolean allowUsersToUploadFiles = true;
   public FolderPermissions2 defaultUserPermissions;

   public FolderAppContext() {
      // Each new instance starts with permissions from createWithValue(false), so the field is
      // non-null unless load or a copy sets it to null.
      this.defaultUserPermissions = FolderPermissions2.createWithValue(false);
   }

   @Override
   public void load(SerializerOptions options, Element input) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
      try {
         // Defaults to true when the loaded element does not set it
         this.allowUsersToUploadFiles = null;
         super.load(options, input);
         // Null here means the superclass load left the cleared field unset, so the default true
         // is restored; any value that the element supplied is kept.
         if (this.allowUsersToUploadFiles == null) {
            this.allowUsersToUploadFiles = true;
         }

      } catch (ClassNotFoundException e) {
         // passThrough returns its argument, so the same exception is rethrown unchanged;
         // IllegalAccessException and InstantiationException propagate without reaching this
         // catch.
         throw passThrough(e);
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      // Each reference field counts as equal when both sides hold the same reference or both are
      // null, and otherwise only when both are non-null and equals holds; for example appName null
      // against "demo" returns false at the first test.
      FolderAppContext that = (FolderAppContext) object;
      if (this.appName != that.appName && (this.appName == null || that.appName == null || !this.appName.equals(that.appName))) {
         return false;
      } else if (this.templateFolder != that.templateFolder && (this.templateFolder == null || that.templateFolder == null || !this.templateFolder.equals(that.templateFolder))) {
         return false;
      } else if (this.defaultFolderResources != that.defaultFolderResources && (this.defaultFolderResources == null || that.defaultFolderResources == null || !this.defaultFolderResources.equals(that.defaultFolderResources))) {
         return false;
      } else if (this.disableBundledDemos != that.disableBundledDemos) {
         return false;
      } else if (this.perUserFolderDiskQuotaInMB != that.perUserFolderDiskQuotaInMB && (this.perUserFolderDiskQuotaInMB == null || that.perUserFolderDiskQuotaInMB == null || !this.perUserFolderDiskQuotaInMB.equals(that.perUserFolderDiskQuotaInMB))) {
         return false;
      } else if (this.allowUsersToUploadFiles != that.allowUsersToUploadFiles && (this.allowUsersToUploadFiles == null || that.allowUsersToUploadFiles == null || !this.allowUsersToUploadFiles.equals(that.allowUsersToUploadFiles))) {
         return false;
      } else if (this.defaultUserPermissions != that.defaultUserPermissions && (this.defaultUserPermissions == null || that.defaultUserPermissions == null || !BeanUtils3.deepEquals(this.defaultUserPermissions, that.defaultUserPermissions, policy))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      // The cast throws ClassCastException for an argument of another type; the fields are checked
      // in the same order as in isEqualToNested.
      FolderAppContext that = (FolderAppContext) object;
      if (this.appName != that.appName && (this.appName == null || that.appName == null || !this.appName.equals(that.appName))) {
         return false;
      } else if (this.templateFolder != that.templateFolder && (this.templateFolder == null || that.templateFolder == null || !this.templateFolder.equals(that.templateFolder))) {
         return false;
      } else if (this.defaultFolderResources != that.defaultFolderResources && (this.defaultFolderResources == null || that.defaultFolderResources == null || !this.defaultFolderResources.equals(that.defaultFolderResources))) {
         return false;
      } else if (this.disableBundledDemos != that.disableBundledDemos) {
         return false;
      } else if (this.perUserFolderDiskQuotaInMB != that.perUserFolderDiskQuotaInMB && (this.perUserFolderDiskQuotaInMB == null || that.perUserFolderDiskQuotaInMB == null || !this.perUserFolderDiskQuotaInMB.equals(that.perUserFolderDiskQuotaInMB))) {
         return false;
      } else if (this.allowUsersToUploadFiles != that.allowUsersToUploadFiles && (this.allowUsersToUploadFiles == null || that.allowUsersToUploadFiles == null || !this.allowUsersToUploadFiles.equals(that.allowUsersToUploadFiles))) {
         return false;
      } else if (this.defaultUserPermissions != that.defaultUserPermissions && (this.defaultUserPermissions == null || that.defaultUserPermissions == null || !this.defaultUserPermissions.isEqualTo(that.defaultUserPermissions))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // The hash is a fold with factor 31: the running value is multiplied by 31 before each
      // field's hash is added, so field order matters. Null fields add 0, and the boolean adds
      // 1231 for true or 1237 for false, the same values Boolean.hashCode uses.
      int hash = 1;
      int appName_hashCode = this.appName == null ? 0 : this.appName.hashCode();
      hash = hash * 31 + appName_hashCode;
      int templateFolder_hashCode = this.templateFolder == null ? 0 : this.templateFolder.hashCode();
      hash = hash * 31 + templateFolder_hashCode;
      int defaultFolderResources_hashCode = this.defaultFolderResources == null ? 0 : this.defaultFolderResources.hashCode();
      hash = hash * 31 + defaultFolderResources_hashCode;
      int disableBundledDemos_hashCode = this.disableBundledDemos ? 1231 : 1237;
      hash = hash * 31 + disableBundledDemos_hashCode;
      int perUserFolderDiskQuotaInMB_hashCode = this.perUserFolderDiskQuotaInMB == null ? 0 : this.perUserFolderDiskQuotaInMB.hashCode();
      hash = hash * 31 + perUserFolderDiskQuotaInMB_hashCode;
      int allowUsersToUploadFiles_hashCode = this.allowUsersToUploadFiles == null ? 0 : this.allowUsersToUploadFiles.hashCode();
      hash = hash * 31 + allowUsersToUploadFiles_hashCode;
      int defaultUserPermissions_hashCode = this.defaultUserPermissions == null ? 0 : this.defaultUserPermissions.hashCode();
      hash = hash * 31 + defaultUserPermissions_hashCode;
      return hash;
   }

   /**
    * argHolder is not read. Immutable values are shared with origin, while the permissions are
    * rebuilt through FolderPermissions2's copy constructor, so the two objects do not share one
    * permissions instance.
    */
   public FolderAppContext(FolderAppContext origin, ArgumentHolder argHolder) {
      this.appName = origin.appName;
      this.templateFolder = origin.templateFolder;
      this.defaultFolderResources = origin.defaultFolderResources;
      this.disableBundledDemos = origin.disableBundledDemos;
      this.perUserFolderDiskQuotaInMB = origin.perUserFolderDiskQuotaInMB;
      this.allowUsersToUploadFiles = origin.allowUsersToUploadFiles;
      this.defaultUserPermissions = origin.defaultUserPermissions == null ? null : new FolderPermissions2(origin.defaultUserPermissions, null);
   }

   @MethodAnnotation
   protected void copyFieldsFrom(FolderAppContext origin) {
      this.appName = origin.appName;
      this.templateFolder = origin.templateFolder;
      this.defaultFolderResources = origin.defaultFolderResources;
      this.disableBundledDemos = origin.disableBundledDemos;
      this.perUserFolderDiskQuotaInMB = origin.perUserFolderDiskQuotaInMB;
      this.allowUsersToUploadFiles = origin.allowUsersToUploadFiles;
      this.defaultUserPermissions = origin.defaultUserPermissions == null ? null : new FolderPermissions2(origin.defaultUserPermissions, null);
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      // Builds the copy with the copy constructor, so the copy gets its own permissions object.
      return new FolderAppContext(this, null);
   }

   /**
    * Returns its argument unchanged, which lets load rethrow the caught exception as it is.
    */
   private static ClassNotFoundException passThrough(ClassNotFoundException e) {
      return e;
   }
}
