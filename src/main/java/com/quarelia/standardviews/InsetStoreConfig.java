/*
 * Pairs a main MapStore with an array of inset stores, both held in fields inherited from
 * StoreConfigBase, and gives itself a display label through Messages using a key set in the static
 * block. No fields are added, so copying rests entirely on the parent's copy constructor and
 * copyValuesFrom.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.util.Messages;

public class InsetStoreConfig extends StoreConfigBase implements StandardViewOptions {
   private static final String lookupKey;

   public InsetStoreConfig() {
   }

   public InsetStoreConfig(MapStore store, MapStore[] insetStores) {
      this.store = store;
      // The array reference is stored as given, so later changes to the caller's array show
      // through in this config.
      this.insetStores = insetStores;
   }

   @Override
   public String getLabel() {
      // The label is looked up on each call, so it follows the current message texts.
      return Messages.getLabel(lookupKey);
   }

   public InsetStoreConfig(InsetStoreConfig copyFrom, CopyMarker marker) {
      // The parent copy constructor carries store and insetStores over.
      super(copyFrom, null);
   }

   @GeneratedMember
   protected void copyValuesFrom(InsetStoreConfig copyFrom) {
      super.copyValuesFrom(copyFrom);
   }

   @Override
   @GeneratedMember
   public Bean copyBean() {
      return new InsetStoreConfig(this, null);
   }

   static {
      // Decodes the obfuscated constant
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int key;
         switch (i % 7) {
            case 0:
               key = 119;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 73;
               break;
            case 3:
               key = 24;
               break;
            case 4:
               key = 101;
               break;
            case 5:
               key = 91;
               break;
            default:
               key = 96;
               break;
         }
         chars[i] = (char) (chars[i] ^ (72 ^ key));
         i++;
      } while (i < chars.length);
      // Each character is XORed with a position-based key, as in the other classes, and the
      // interned result becomes lookupKey.
      lookupKey = new String(chars).intern();
   }
}
