/*
 * Holds one folder's permission configuration along with the name of the folder it was set on and
 * the path to the security scope root. Comparison, hashing and copying each cover the same three
 * fields in the same order. The two string fields are shared between copies, while the nested
 * FolderConfig is copied through BeanUtils3.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Folder permissions together with the folder they were configured on and the security scope root.
 */
@TypeInfo(value = "ConfiguredFolderPermissions", group = "WelcomeApp")
public class ConfiguredFolderPermissions extends ReflectiveBean {
	/**
	 * Name of the folder on which the permissions were configured.
	 */
	public String nameOfFolderContainingPerms;
	/**
	 * Path to the root of the security scope that the permissions belong to.
	 */
	public String pathToSecurityScopeRoot;
	/**
	 * Nested bean compared and copied as a whole rather than shared.
	 */
	public FolderConfig folderPermissions;

   public ConfiguredFolderPermissions() {
   }

   @Override
   @GeneratedCode
   public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
      // No superclass fields are compared, and an argument of any other type throws
      // ClassCastException at this cast.
      ConfiguredFolderPermissions other = (ConfiguredFolderPermissions) obj;
      // Each string check passes when both values are null, are the same reference, or are equal
      // by String.equals.
      if (nameOfFolderContainingPerms != other.nameOfFolderContainingPerms && (nameOfFolderContainingPerms == null
            || other.nameOfFolderContainingPerms == null
            || !nameOfFolderContainingPerms.equals(other.nameOfFolderContainingPerms))) {
         return false;
      }
      if (pathToSecurityScopeRoot != other.pathToSecurityScopeRoot && (pathToSecurityScopeRoot == null
            || other.pathToSecurityScopeRoot == null || !pathToSecurityScopeRoot.equals(other.pathToSecurityScopeRoot))) {
         return false;
      }
      // Unlike the breadcrumb check in the search result, this does not compare runtime classes;
      // it hands the nested filter to BeanEquality.beansEqual.
      if (folderPermissions != other.folderPermissions && (folderPermissions == null || other.folderPermissions == null
            || !BeanEquality.beansEqual(folderPermissions, other.folderPermissions, filterForNested))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedCode
   public boolean contentEquals(Bean obj) {
      ConfiguredFolderPermissions other = (ConfiguredFolderPermissions) obj;
      if (nameOfFolderContainingPerms != other.nameOfFolderContainingPerms && (nameOfFolderContainingPerms == null
            || other.nameOfFolderContainingPerms == null
            || !nameOfFolderContainingPerms.equals(other.nameOfFolderContainingPerms))) {
         return false;
      }
      if (pathToSecurityScopeRoot != other.pathToSecurityScopeRoot && (pathToSecurityScopeRoot == null
            || other.pathToSecurityScopeRoot == null || !pathToSecurityScopeRoot.equals(other.pathToSecurityScopeRoot))) {
         return false;
      }
      // Without a filter the nested bean is compared through its own contentEquals.
      if (folderPermissions != other.folderPermissions && (folderPermissions == null || other.folderPermissions == null
            || !folderPermissions.contentEquals((Bean) other.folderPermissions))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedCode
   public int hashCode() {
      // Starts from 1 and multiplies by 31 per field, so with all three fields null the result is
      // ((1*31+0)*31+0)*31+0 = 29791.
      return ((1 * 31 + (nameOfFolderContainingPerms == null ? 0 : nameOfFolderContainingPerms.hashCode())) * 31
            + (pathToSecurityScopeRoot == null ? 0 : pathToSecurityScopeRoot.hashCode())) * 31
            + (folderPermissions == null ? 0 : folderPermissions.hashCode());
   }

   public ConfiguredFolderPermissions(ConfiguredFolderPermissions copyFrom, ArgumentHolder argumentHolder) {
		this.nameOfFolderContainingPerms = copyFrom.nameOfFolderContainingPerms;
		this.pathToSecurityScopeRoot = copyFrom.pathToSecurityScopeRoot;
      // Strings are immutable and can be shared, but the FolderConfig is copied so that edits to
      // the copy do not reach the source; null stays null.
      this.folderPermissions = (copyFrom.folderPermissions == null ? null : BeanUtils3.copy(copyFrom.folderPermissions));
   }

   @GeneratedCode
   protected void copyFieldsFrom(ConfiguredFolderPermissions copyFrom) {
		this.nameOfFolderContainingPerms = copyFrom.nameOfFolderContainingPerms;
		this.pathToSecurityScopeRoot = copyFrom.pathToSecurityScopeRoot;
      // Must stay field-for-field identical to the copy constructor above.
      this.folderPermissions = (copyFrom.folderPermissions == null ? null : BeanUtils3.copy(copyFrom.folderPermissions));
   }

   @Override
   @GeneratedCode
   public Bean copy() {
      return new ConfiguredFolderPermissions(this, null);
   }

}
