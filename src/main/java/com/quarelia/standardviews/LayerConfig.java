package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.Messages;

/**
 * The stored configuration of the layer stores of a map view (registered as a bean by MapViewPlugin beside
 * {@link InsetStoreConfig}): the store of the map and those of its layers.
 */
public class LayerConfig extends StoreConfigBase {

   public LayerConfig() {
   }

   public LayerConfig(MapStore store, MapStore[] layerStores) {
      this.store = store;
      this.insetStores = layerStores;
   }

   public LayerConfig(LayerConfig copyFrom, CopyMarker marker) {
      super(copyFrom, null);
   }

   @Override
   public String getLabel() {
      return Messages.getLabel("layerConfig");
   }

   @Override
   public Bean copyBean() {
      return new LayerConfig(this, null);
   }
}
