/*
 * Interface for objects that supply a ViewPanel through getCatalog.
 */
package com.quarelia.pub;

public interface CatalogProvider {
  ViewPanel getCatalog();
}
