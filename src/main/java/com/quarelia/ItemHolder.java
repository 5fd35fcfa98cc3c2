/*
 * Holds one process-wide array of Bean objects through a static setter and getter; the instance
 * reset does nothing.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ResetException;

public class ItemHolder {

   private static Bean[] items;

   static {
      if ( getItems() != null ) {
         setItems( new Bean[ 1 ] );
      }
   }

   public void reset() throws ResetException {
   }

   public static void setItems( final Bean[] items ) {
      ItemHolder.items = items;
   }

   public static Bean[] getItems() {
      return items;
   }

}
