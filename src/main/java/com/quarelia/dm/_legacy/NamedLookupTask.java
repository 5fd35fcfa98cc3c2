/*
 * Task that resolves an ElementSpec by passing its stored key to ElementSpecLoader.load.
 */
package com.quarelia.dm._legacy;

class NamedLookupTask extends com.quarelia.util.ResultTask<ElementSpec> {
   final String key;

   NamedLookupTask( String key ) {
      this.key = key;
   }

   @Override
   public ElementSpec call() throws Exception {
      return ElementSpecLoader.load( this.key );
   }
}
