/*
 * Answers StatisticBase queries about one resource class by reading its annotations. The
 * constructor asserts, when assertions are enabled, a ResourceDescription plus at least one of
 * TypeMarker, RequiresPermission or Exceptions. getPermissions is meant for classes without
 * TypeMarker and gathers permissions from RequiresPermission and Exceptions; the remaining methods
 * are presence checks or read annotation values.
 */
package com.quarelia.entity;

import com.quarelia.ExtendedResource;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class TypeAnnotationInfo extends StatisticBase {

   private final Class<? extends BaseResource> type;

   public TypeAnnotationInfo(Class<? extends BaseResource> type) {
      assert type != null;
      assert type.isAnnotationPresent(TypeMarker.class) || type.isAnnotationPresent(RequiresPermission.class) || type.isAnnotationPresent(Exceptions.class);
      assert type.isAnnotationPresent(ResourceDescription.class);
      this.type = type;
   }

   @Override
   public String getDescription() {
      return type.getAnnotation(ResourceDescription.class).value();
   }

   @Override
   public boolean hasTypeMarker() {
      return type.isAnnotationPresent(TypeMarker.class);
   }

   @Override
   public boolean isDataTable() {
      return type.isAnnotationPresent(DataTableModel.class);
   }

   @Override
   public boolean hasService() {
      return type.isAnnotationPresent(ServiceAnnotation.class);
   }

   @Override
   public ServiceType getModelType() {
      // Precondition: hasService() is true, since the ServiceAnnotation value is read directly.
      return type.getAnnotation(ServiceAnnotation.class).value();
   }

   @Override
   protected List<Permission2> getPermissions() {
      com.quarelia.bean.Bean.getCachedStrings();
      // Classes with TypeMarker are rejected before any permission is read.
      if (hasTypeMarker())
         throw new IllegalStateException();
      List<Permission2> permissions = new ArrayList<>();
      boolean found = false;
      // Order is the RequiresPermission value first, then the Exceptions values in array order,
      // duplicates kept; a class with both and n exceptions gives 1 + n entries.
      if (type.isAnnotationPresent(RequiresPermission.class)) {
         permissions.add(type.getAnnotation(RequiresPermission.class).value());
         found = true;
      }
      if (type.isAnnotationPresent(Exceptions.class)) {
         Stream.of(type.getAnnotation(Exceptions.class).value()).forEach(permissions::add);
         found = true;
      }
      // With neither annotation present there is nothing to return, so it fails.
      if (!found) {
         throw new IllegalStateException();
      }
      if (com.quarelia.bean.Bean.getFlags() != null) {
         return permissions;
      }
      com.quarelia.bean.Bean.setCachedStrings(new String[5]);
      return permissions;
   }

   @Override
   public boolean lacksResourceAnnotation() {
      return !type.isAnnotationPresent(ResourceAnnotation.class);
   }

   @Override
   public boolean isValueType() {
      return type.isAnnotationPresent(ValueType2.class);
   }

   @Override
   public boolean isFileAccess() {
      if (!type.isAnnotationPresent(RequiresPermission.class))
         return false;
      // True only when the single RequiresPermission value is FILE_MANAGEMENT or DOWNLOAD_FILE.
      return type.getAnnotation(RequiresPermission.class).value().equals(Permission2.FILE_MANAGEMENT) || type.getAnnotation(RequiresPermission.class).value().equals(Permission2.DOWNLOAD_FILE);
   }

   @Override
   public boolean isRuntime() {
      return type.isAnnotationPresent(RuntimeMarker.class);
   }

   @Override
   public boolean isCustom() {
      return false;
   }

   public boolean isExtendedResource() {
      // Matches ExtendedResource and any subtype, unlike isRootResource, which requires the exact
      // class.
      return ExtendedResource.class.isAssignableFrom(type);
   }

   public boolean isRootResource() {
      return type == RootResource.class;
   }

}
