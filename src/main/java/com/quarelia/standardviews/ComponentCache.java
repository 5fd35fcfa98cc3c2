/*
 * Keeps one renderer component per grid cell, keyed by row and column, so repeated paints can
 * reuse it instead of asking the renderer to build a new one. getComponent reads and fills the
 * cache. clear and invalidate drop entries, and handleChange drops them when the underlying data
 * change.
 */
package com.quarelia.standardviews;

import com.quarelia.AppSettings;
import com.quarelia.ChangeEvent2;
import com.quarelia.GraphicsUtil;
import com.quarelia.util.BoundedCache;

import javax.swing.JComponent;

class ComponentCache {
   private final BoundedCache<CellPosition, CachedComponent> cache = new BoundedCache<>(10000);
   private final GridCellRenderer factory;

   ComponentCache(GridCellRenderer factory) {
      this.factory = factory;
   }

   void clear() {
      this.cache.clear();
   }

   void invalidate(int row, int column) {
      this.cache.remove(new CellPosition(row, column));
   }

   /**
    * Cleared, removed, modified and structural events all empty the whole cache. A selection-only
    * event, or one with none of these flags, leaves it untouched, and an empty cache skips every
    * check.
    */
   void handleChange(ChangeEvent2 event) {
      if (!this.cache.isEmpty()) {
         if (event.isCleared()) {
            this.cache.clear();
         } else if (event.isRemoved()) {
            this.cache.clear();
         } else {
            if (event.isModified()) {
               if (event.isFullRefresh()) {
                  this.cache.clear();
                  return;
               }

               this.clear();
               return;
            }

            if (event.isStructural()) {
               this.clear();
               return;
            }

            if (event.isSelectionChange()) {
               // selection changes keep the cached components
            }
         }

      }
   }

   /**
    * A stored component is reused only if its stored key equals the requested key; otherwise a new
    * one is built and replaces it. With caching turned off or in a headless environment, a fresh
    * component is built on every call and nothing is stored.
    */
   JComponent getComponent(int row, int column, CacheKey key) {
      if (AppSettings.componentCaching.isEnabled() && !GraphicsUtil.isHeadless()) {
         CellPosition position = new CellPosition(row, column);
         CachedComponent cached = this.cache.get(position);
         if (cached != null && !cached.model.equals(key)) {
            cached = null;
         }

         if (cached == null) {
            cached = new CachedComponent(this.factory.buildRendererComponent(row, column, key), key);
            this.cache.put(position, cached);
         }

         return cached.component;
      } else {
         return this.factory.buildRendererComponent(row, column, key);
      }
   }
}
