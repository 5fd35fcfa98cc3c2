/*
 * Listener that reacts only to handleChanged, making its DataTreeModel owner update its
 * placeholder; every other callback stays a no-op.
 */
package com.quarelia.dm._legacy;

class DelegatingListener extends AbstractListener {
   final DataTreeModel owner;

   DelegatingListener(DataTreeModel owner) {
      this.owner = owner;
   }

   @Override
   public void handleChanged( ModelChangeEvent event) {
      this.owner.updatePlaceholder();
   }
}
