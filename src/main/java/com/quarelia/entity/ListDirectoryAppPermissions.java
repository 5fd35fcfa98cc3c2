/*
 * Carries a set of boolean permission flags as a bean. They are grouped into file and project
 * rights, admin-app rights and other limits, and the equality, hash and copy methods compare or
 * copy every flag. All fourteen flags start false, including the three with no initializer, since
 * Java defaults booleans to false. Each method lists the flags in declaration order. A new flag
 * must be added to both equality methods, hashCode, the copy constructor and copyFieldsFrom, or
 * beans that look equal will compare or copy wrongly.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo (value="ListDirectoryAppPermissions", group="WelcomeApp")
public class ListDirectoryAppPermissions extends ReflectiveBean {

  // actual permissions

  public boolean downloadFile = false;
  public boolean canDownloadStaticResource = false;
  public boolean projectPublisher = false;
  public boolean fileManagement = false;
  public boolean allowUploadInsideFolder;

  public boolean projectEditor = false;
  public boolean projectViewerOrEditor;

  // admin app permissions

  public boolean canAdminServerGlobal = false;
  public boolean canAdminScheduler = false;
  public boolean canAdminPermissions = false;
  public boolean canAdminBranding = false;

  // other perms

  public boolean canUseBranding;
  
  public boolean hasLimitsOnMaxOpenProjects = false;

  public boolean hasFolderPermsToAccessTemplateFolder = false;

  // Leaves every flag false; besides copying, flags change only through direct writes to the
  // public fields.
  public ListDirectoryAppPermissions() {
  }

  // Checks each flag with != and returns at the first difference. filterForNested is unused since
  // no field is a nested bean, so the result always equals fieldsEqual. A non-matching bean type
  // throws ClassCastException at the cast, and a null obj throws NullPointerException at the first
  // field read.
  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    final ListDirectoryAppPermissions other = (ListDirectoryAppPermissions) obj;
    if (downloadFile != other.downloadFile) {
      return false;
    }
    if (canDownloadStaticResource != other.canDownloadStaticResource) {
      return false;
    }
    if (projectPublisher != other.projectPublisher) {
      return false;
    }
    if (fileManagement != other.fileManagement) {
      return false;
    }
    if (allowUploadInsideFolder != other.allowUploadInsideFolder) {
      return false;
    }
    if (projectEditor != other.projectEditor) {
      return false;
    }
    if (projectViewerOrEditor != other.projectViewerOrEditor) {
      return false;
    }
    if (canAdminServerGlobal != other.canAdminServerGlobal) {
      return false;
    }
    if (canAdminScheduler != other.canAdminScheduler) {
      return false;
    }
    if (canAdminPermissions != other.canAdminPermissions) {
      return false;
    }
    if (canAdminBranding != other.canAdminBranding) {
      return false;
    }
    if (canUseBranding != other.canUseBranding) {
      return false;
    }
    if (hasLimitsOnMaxOpenProjects != other.hasLimitsOnMaxOpenProjects) {
      return false;
    }
    if (hasFolderPermsToAccessTemplateFolder != other.hasFolderPermsToAccessTemplateFolder) {
      return false;
    }
    return true;
  }

  // Same fourteen comparisons as fieldsEqualFiltered, in the same order.
  @Override
  @MethodAnnotation
  public boolean fieldsEqual(final Bean obj) {
    final ListDirectoryAppPermissions other = (ListDirectoryAppPermissions) obj;
    if (downloadFile != other.downloadFile) {
      return false;
    }
    if (canDownloadStaticResource != other.canDownloadStaticResource) {
      return false;
    }
    if (projectPublisher != other.projectPublisher) {
      return false;
    }
    if (fileManagement != other.fileManagement) {
      return false;
    }
    if (allowUploadInsideFolder != other.allowUploadInsideFolder) {
      return false;
    }
    if (projectEditor != other.projectEditor) {
      return false;
    }
    if (projectViewerOrEditor != other.projectViewerOrEditor) {
      return false;
    }
    if (canAdminServerGlobal != other.canAdminServerGlobal) {
      return false;
    }
    if (canAdminScheduler != other.canAdminScheduler) {
      return false;
    }
    if (canAdminPermissions != other.canAdminPermissions) {
      return false;
    }
    if (canAdminBranding != other.canAdminBranding) {
      return false;
    }
    if (canUseBranding != other.canUseBranding) {
      return false;
    }
    if (hasLimitsOnMaxOpenProjects != other.hasLimitsOnMaxOpenProjects) {
      return false;
    }
    if (hasFolderPermsToAccessTemplateFolder != other.hasFolderPermsToAccessTemplateFolder) {
      return false;
    }
    return true;
  }

  // Folds each flag in as 1231 for true or 1237 for false, the values Boolean.hashCode uses,
  // multiplying by 31 between fields; int overflow simply wraps. Only the last flag is added
  // without a later multiplier, so setting hasFolderPermsToAccessTemplateFolder to true gives a
  // hash 6 lower than with it false. A flip earlier in the list is scaled by a power of 31.
  @Override
  @MethodAnnotation
  public int hashCode() {
    int result = 1;
    result = result * 31 + (downloadFile ? 1231 : 1237);
    result = result * 31 + (canDownloadStaticResource ? 1231 : 1237);
    result = result * 31 + (projectPublisher ? 1231 : 1237);
    result = result * 31 + (fileManagement ? 1231 : 1237);
    result = result * 31 + (allowUploadInsideFolder ? 1231 : 1237);
    result = result * 31 + (projectEditor ? 1231 : 1237);
    result = result * 31 + (projectViewerOrEditor ? 1231 : 1237);
    result = result * 31 + (canAdminServerGlobal ? 1231 : 1237);
    result = result * 31 + (canAdminScheduler ? 1231 : 1237);
    result = result * 31 + (canAdminPermissions ? 1231 : 1237);
    result = result * 31 + (canAdminBranding ? 1231 : 1237);
    result = result * 31 + (canUseBranding ? 1231 : 1237);
    result = result * 31 + (hasLimitsOnMaxOpenProjects ? 1231 : 1237);
    result = result * 31 + (hasFolderPermsToAccessTemplateFolder ? 1231 : 1237);
    return result;
  }

  // Copy constructor behind copyBean; the marker is ignored and only separates this signature from
  // the others. Every flag is copied, so the result matches the source under fieldsEqual.
  public ListDirectoryAppPermissions(final ListDirectoryAppPermissions copyFrom, final ArgumentHolder marker) {
    this.downloadFile = copyFrom.downloadFile;
    this.canDownloadStaticResource = copyFrom.canDownloadStaticResource;
    this.projectPublisher = copyFrom.projectPublisher;
    this.fileManagement = copyFrom.fileManagement;
    this.allowUploadInsideFolder = copyFrom.allowUploadInsideFolder;
    this.projectEditor = copyFrom.projectEditor;
    this.projectViewerOrEditor = copyFrom.projectViewerOrEditor;
    this.canAdminServerGlobal = copyFrom.canAdminServerGlobal;
    this.canAdminScheduler = copyFrom.canAdminScheduler;
    this.canAdminPermissions = copyFrom.canAdminPermissions;
    this.canAdminBranding = copyFrom.canAdminBranding;
    this.canUseBranding = copyFrom.canUseBranding;
    this.hasLimitsOnMaxOpenProjects = copyFrom.hasLimitsOnMaxOpenProjects;
    this.hasFolderPermsToAccessTemplateFolder = copyFrom.hasFolderPermsToAccessTemplateFolder;
  }

  // Overwrites all flags of this existing instance from copyFrom, so every holder of this
  // reference sees the new values.
  @MethodAnnotation
  protected void copyFieldsFrom(final ListDirectoryAppPermissions copyFrom) {
    this.downloadFile = copyFrom.downloadFile;
    this.canDownloadStaticResource = copyFrom.canDownloadStaticResource;
    this.projectPublisher = copyFrom.projectPublisher;
    this.fileManagement = copyFrom.fileManagement;
    this.allowUploadInsideFolder = copyFrom.allowUploadInsideFolder;
    this.projectEditor = copyFrom.projectEditor;
    this.projectViewerOrEditor = copyFrom.projectViewerOrEditor;
    this.canAdminServerGlobal = copyFrom.canAdminServerGlobal;
    this.canAdminScheduler = copyFrom.canAdminScheduler;
    this.canAdminPermissions = copyFrom.canAdminPermissions;
    this.canAdminBranding = copyFrom.canAdminBranding;
    this.canUseBranding = copyFrom.canUseBranding;
    this.hasLimitsOnMaxOpenProjects = copyFrom.hasLimitsOnMaxOpenProjects;
    this.hasFolderPermsToAccessTemplateFolder = copyFrom.hasFolderPermsToAccessTemplateFolder;
  }

  // Returns a new permissions bean; since all state is primitive, later changes to either object
  // don't affect the other.
  @Override
  @MethodAnnotation
  public Bean copyBean() {
    return new ListDirectoryAppPermissions(this, null);
  }

}
