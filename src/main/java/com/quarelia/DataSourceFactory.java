/*
 * Builds a DataSourceResolver for a project from two resource handles and resolver options, and
 * touches the service token around that construction.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ResolverOptions;
import com.quarelia.util.res.ResourceHandle;

final class DataSourceFactory implements ItemInfoFactory {
  private final ResourceHandle right;
  private final ResourceHandle left;
  private final ResolverOptions options;


  DataSourceFactory(ResourceHandle left, ResourceHandle right, ResolverOptions options) {
    this.left = left;
    this.right = right;
    this.options = options;
  }


  /**
   * The result of the token read is discarded. When no bean registry instance exists, the token is
   * set to the empty string after the resolver is built.
   */
  @Override public ItemInfo create(Project cc) {
    ServiceProvider.getToken();
    DataSourceResolver dataSourceResolver = new DataSourceResolver(cc, left, right, options);
    if (Bean.getRegistryInstance() == null) {
      ServiceProvider.setToken("");
    }
    return dataSourceResolver;
  }
}
