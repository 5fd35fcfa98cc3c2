/*
 * Refers to stored data by the web-safe id of a BlockEntry together with a controller id. getId
 * exposes the web-safe id, and getEntryFilter supplies a filter for cache requests, which here is
 * null. Equality and hashing use both ids, and copies assign the ids directly since strings are
 * immutable.
 */
package com.quarelia.entity;

import com.quarelia.ArgumentInfo;
import com.quarelia.BlockEntry;
import com.quarelia.CacheRequest;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.function.Function;

@BeanType
public class StorageRef extends Bean<StorageRef> {
   public String storageRefWebSafeId;
   public String controllerId;

   public StorageRef() {
   }

   /**
    * Only the entry's web-safe id is kept, not the entry itself, so the reference remains a pair
    * of strings.
    */
   public StorageRef(BlockEntry entry, String controllerId) {
      this.storageRefWebSafeId = entry.getWebSafeId();
      this.controllerId = controllerId;
   }

   /** The web-safe id of the stored block; the storage id that cache entries name. */
   public String getId() {
      return storageRefWebSafeId;
   }

   /** The filter for the cache entries of this storage; null, as here, takes every entry. */
   public Function<CacheRequest, Boolean> getEntryFilter() {
      return null;
   }

   @Override
   public String toString() {
      // The string form comes from ReflectiveBean.summarize rather than from a format written in
      // this class.
      return ReflectiveBean.summarize(this, 3);
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean object, NullResultPolicy policy) {
      StorageRef that = (StorageRef) object;
      // Each id is equal when both sides hold the same reference or both are null, and otherwise
      // through String.equals; for example a null controllerId on one side only returns false.
      if (this.storageRefWebSafeId != that.storageRefWebSafeId && (this.storageRefWebSafeId == null || that.storageRefWebSafeId == null || !this.storageRefWebSafeId.equals(that.storageRefWebSafeId))) {
         return false;
      } else if (this.controllerId != that.controllerId && (this.controllerId == null || that.controllerId == null || !this.controllerId.equals(that.controllerId))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean object) {
      StorageRef that = (StorageRef) object;
      if (this.storageRefWebSafeId != that.storageRefWebSafeId && (this.storageRefWebSafeId == null || that.storageRefWebSafeId == null || !this.storageRefWebSafeId.equals(that.storageRefWebSafeId))) {
         return false;
      } else if (this.controllerId != that.controllerId && (this.controllerId == null || that.controllerId == null || !this.controllerId.equals(that.controllerId))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // The returned hash depends only on the two ids; neither the init call nor the registry
      // check before the return changes the local hash value.
      ArgumentInfo.init();
      int hash = 1;
      // With both ids null the result is (1*31+0)*31+0 = 961.
      int storageRefWebSafeId_hashCode = this.storageRefWebSafeId == null ? 0 : this.storageRefWebSafeId.hashCode();
      hash = hash * 31 + storageRefWebSafeId_hashCode;
      int controllerId_hashCode = this.controllerId == null ? 0 : this.controllerId.hashCode();
      hash = hash * 31 + controllerId_hashCode;
      if (Bean.getRegistryInstance() == null) {
         ArgumentInfo.lookup("t5lyJb");
      }

      return hash;
   }

   public StorageRef(StorageRef origin, ArgumentHolder argHolder) {
      // argHolder is not read; sharing the two strings with origin is enough because strings are
      // immutable.
      this.storageRefWebSafeId = origin.storageRefWebSafeId;
      this.controllerId = origin.controllerId;
   }

   @MethodAnnotation
   protected void copyFieldsFrom(StorageRef origin) {
      this.storageRefWebSafeId = origin.storageRefWebSafeId;
      this.controllerId = origin.controllerId;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new StorageRef(this, null);
   }
}
