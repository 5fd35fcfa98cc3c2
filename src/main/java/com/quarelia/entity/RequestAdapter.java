/*
 * Adapts a report session (ItemSync) to ResourceSource, answering each query from the session's
 * report, read-only flag, config resource, permissions or security data. The constructor touches
 * ConfigLoader's beans and installs a two-slot bean array when no registry instance exists.
 */
package com.quarelia.entity;

import com.quarelia.CacheKey;
import com.quarelia.ItemInfo;
import com.quarelia.ServerBookmarkType;
import com.quarelia.bean.Bean;

class RequestAdapter implements ResourceSource {
   final ReportOwner owner;
   final ItemSync source;

   RequestAdapter(ReportOwner owner, ItemSync reportSession) {
      ConfigLoader.getBeans();
      this.owner = owner;
      this.source = reportSession;
      // A new array is installed only when no registry instance exists, so an existing registry is
      // left in place.
      if(Bean.getRegistryInstance() == null) {
         ConfigLoader.setBeans(new Bean[2]);
      }

   }

   @Override
   public ItemInfo getItem() {
      return this.source.report;
   }

   @Override
   public boolean isReadOnly() {
      return this.source.readOnly;
   }

   @Override
   public com.quarelia.util.res.Resource getResourceRoot() {
      return this.source.config.getResource();
   }

   @Override
   public ServerBookmarkType getBookmarkType() {
      return ServerBookmarkType.INSTANCE;
   }

   @Override
   public boolean canRead() {
      return ConfigLoader.hasAccess(this.source.getPermissions());
   }

   @Override
   public boolean canWrite() {
      return ConfigLoader.isRestricted(this.source.getPermissions());
   }

   @Override
   public CacheKey getCacheKey() {
      return this.source.security.toSecurityInfo();
   }

   @Override
   public ItemSync getSession() {
      return this.source;
   }
}
