/*
 * Carries the display settings for a folder location, including its availability, whether it is
 * the root, an optional custom window title and how the root breadcrumb and corner logo are shown.
 * Every method compares, hashes or copies all seven fields in declaration order. Because the
 * fields are an enum, booleans and strings, a plain field-by-field assignment yields a copy that
 * shares nothing mutable with its source.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "FolderLocationContext", group = "WelcomeApp")
public class FolderLocationContext extends ReflectiveBean {

	@BeanProperty
	public Availability availability;

	@BeanProperty
	public boolean isRoot;

	public String customWinTitle;

	/**
	 * Defaults to true, so a freshly built context shows the root breadcrumb unless this is
	 * cleared.
	 */
	@BeanProperty
	public boolean showRootBreadcrumb = true;

	@BeanProperty
	public String rootBreadcrumbName;

	@BeanProperty
	public String rootBreadcrumbPathEncoded;

	@BeanProperty
	public String cornerLogoPathEncoded;
   public FolderLocationContext() {
   }

   @Override
   @GeneratedCode
   public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
      FolderLocationContext other = (FolderLocationContext) obj;
      // The enum is compared by reference, which is exact for enum constants and also matches when
      // both values are null.
      if (availability != other.availability) {
         return false;
      }
      // The primitive booleans are compared directly and need no null handling.
      if (isRoot != other.isRoot) {
         return false;
      }
      // A null title matches only another null title; otherwise String.equals decides.
      if (customWinTitle != other.customWinTitle && (customWinTitle == null || other.customWinTitle == null
            || !customWinTitle.equals(other.customWinTitle))) {
         return false;
      }
      if (showRootBreadcrumb != other.showRootBreadcrumb) {
         return false;
      }
      if (rootBreadcrumbName != other.rootBreadcrumbName && (rootBreadcrumbName == null
            || other.rootBreadcrumbName == null || !rootBreadcrumbName.equals(other.rootBreadcrumbName))) {
         return false;
      }
      if (rootBreadcrumbPathEncoded != other.rootBreadcrumbPathEncoded && (rootBreadcrumbPathEncoded == null
            || other.rootBreadcrumbPathEncoded == null
            || !rootBreadcrumbPathEncoded.equals(other.rootBreadcrumbPathEncoded))) {
         return false;
      }
      if (cornerLogoPathEncoded != other.cornerLogoPathEncoded && (cornerLogoPathEncoded == null
            || other.cornerLogoPathEncoded == null || !cornerLogoPathEncoded.equals(other.cornerLogoPathEncoded))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedCode
   public boolean contentEquals(Bean obj) {
      FolderLocationContext other = (FolderLocationContext) obj;
      // Runs the same checks as the filtered overload, since no field here is a nested bean for
      // the filter to act on.
      if (availability != other.availability) {
         return false;
      }
      if (isRoot != other.isRoot) {
         return false;
      }
      if (customWinTitle != other.customWinTitle && (customWinTitle == null || other.customWinTitle == null
            || !customWinTitle.equals(other.customWinTitle))) {
         return false;
      }
      if (showRootBreadcrumb != other.showRootBreadcrumb) {
         return false;
      }
      if (rootBreadcrumbName != other.rootBreadcrumbName && (rootBreadcrumbName == null
            || other.rootBreadcrumbName == null || !rootBreadcrumbName.equals(other.rootBreadcrumbName))) {
         return false;
      }
      if (rootBreadcrumbPathEncoded != other.rootBreadcrumbPathEncoded && (rootBreadcrumbPathEncoded == null
            || other.rootBreadcrumbPathEncoded == null
            || !rootBreadcrumbPathEncoded.equals(other.rootBreadcrumbPathEncoded))) {
         return false;
      }
      if (cornerLogoPathEncoded != other.cornerLogoPathEncoded && (cornerLogoPathEncoded == null
            || other.cornerLogoPathEncoded == null || !cornerLogoPathEncoded.equals(other.cornerLogoPathEncoded))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedCode
   public int hashCode() {
      // Hashes the enum by ordinal() and each boolean as 1231 or 1237 (the values Boolean.hashCode
      // uses). For example, a null availability and isRoot false give (1*31+0)*31+1237 = 2198
      // after two steps; later steps can overflow int, which only wraps the value.
      return ((((((1 * 31 + (availability == null ? 0 : availability.ordinal())) * 31 + (isRoot ? 1231 : 1237)) * 31
            + (customWinTitle == null ? 0 : customWinTitle.hashCode())) * 31 + (showRootBreadcrumb ? 1231 : 1237))
            * 31 + (rootBreadcrumbName == null ? 0 : rootBreadcrumbName.hashCode())) * 31
            + (rootBreadcrumbPathEncoded == null ? 0 : rootBreadcrumbPathEncoded.hashCode())) * 31
            + (cornerLogoPathEncoded == null ? 0 : cornerLogoPathEncoded.hashCode());
   }

   /**
    * The argument holder is not read; every field is assigned directly from the source.
    */
   public FolderLocationContext(FolderLocationContext copyFrom, ArgumentHolder argumentHolder) {
      this.availability = copyFrom.availability;
      this.isRoot = copyFrom.isRoot;
      this.customWinTitle = copyFrom.customWinTitle;
      this.showRootBreadcrumb = copyFrom.showRootBreadcrumb;
      this.rootBreadcrumbName = copyFrom.rootBreadcrumbName;
      this.rootBreadcrumbPathEncoded = copyFrom.rootBreadcrumbPathEncoded;
      this.cornerLogoPathEncoded = copyFrom.cornerLogoPathEncoded;
   }
   @GeneratedCode
   protected void copyFieldsFrom(FolderLocationContext copyFrom) {
      // Must assign the same fields as the copy constructor so that both copy paths give equal
      // results.
      this.availability = copyFrom.availability;
      this.isRoot = copyFrom.isRoot;
      this.customWinTitle = copyFrom.customWinTitle;
      this.showRootBreadcrumb = copyFrom.showRootBreadcrumb;
      this.rootBreadcrumbName = copyFrom.rootBreadcrumbName;
      this.rootBreadcrumbPathEncoded = copyFrom.rootBreadcrumbPathEncoded;
      this.cornerLogoPathEncoded = copyFrom.cornerLogoPathEncoded;
   }

   @Override
   @GeneratedCode
   public Bean copy() {
      // Returns a new instance that is contentEquals to this one, because every field is assigned
      // straight across.
      return new FolderLocationContext(this, null);
   }

}
