package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.Messages;

/**
 * The stored configuration of the chart stores of a map view (registered as a bean by MapViewPlugin beside
 * {@link InsetStoreConfig}): the store of the map and those of its charts.
 */
public class ChartConfig extends StoreConfigBase {

   public ChartConfig() {
   }

   public ChartConfig(MapStore store, MapStore[] chartStores) {
      this.store = store;
      this.insetStores = chartStores;
   }

   public ChartConfig(ChartConfig copyFrom, CopyMarker marker) {
      super(copyFrom, null);
   }

   @Override
   public String getLabel() {
      return Messages.getLabel("chartConfig");
   }

   @Override
   public Bean copyBean() {
      return new ChartConfig(this, null);
   }
}
