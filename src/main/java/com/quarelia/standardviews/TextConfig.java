package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.Messages;

/**
 * The stored configuration of the text stores of a map view (registered as a bean by MapViewPlugin beside
 * {@link InsetStoreConfig}): the store of the map and those of its texts.
 */
public class TextConfig extends StoreConfigBase {

   public TextConfig() {
   }

   public TextConfig(MapStore store, MapStore[] textStores) {
      this.store = store;
      this.insetStores = textStores;
   }

   public TextConfig(TextConfig copyFrom, CopyMarker marker) {
      super(copyFrom, null);
   }

   @Override
   public String getLabel() {
      return Messages.getLabel("textConfig");
   }

   @Override
   public Bean copyBean() {
      return new TextConfig(this, null);
   }
}
