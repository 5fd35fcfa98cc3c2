/*
 * Routes model change events to the panels of a ConnectorNode host: its tree, toolbar, header and
 * content. Most handlers act only when the event lists the host's model as a listener. Events can
 * refresh, reload, rebuild or re-detail those panels.
 */
package com.quarelia.dm._legacy;

import java.util.Iterator;

class ModelEventHandler extends AbstractListener {

   final ConnectorNode host;

   ModelEventHandler(ConnectorNode host) {
      this.host = host;
   }

   @Override
   public void handleNodesChanged(ModelChangeEvent a) {
      String[] s = DatasetRowPanel.getStrings();
      // Node changes are ignored entirely while the model configuration has an override.
      if (this.host.model.getConfig().getOverride() != null) {
         return;
      }

      for (Iterator<?> it = a.getListeners().iterator(); it.hasNext(); ) {
         if (((ModelNode) it.next()).getSource() instanceof ConnectorSource) {
            // Refreshes the tree when any listed node has a ConnectorSource; the break keeps this
            // to one refresh per event.
            this.host.treePanel.refresh();
            break;
         }
         if (s == null) {
            break;
         }
      }
   }

   @Override
   public void handleRemoved(ModelChangeEvent a) {
      // The tree and header are rebuilt only for the host's own model, but the content panel is
      // always revalidated and repainted after a removal.
      if (a.hasListener(this.host.model)) {
         this.host.treePanel.rebuild();
         this.host.headerPanel.refresh();
      }
      this.host.contentPanel.revalidate();
      this.host.contentPanel.repaint();
   }

   @Override
   public void handleChanged(ModelChangeEvent a) {
      String[] s = DatasetRowPanel.getStrings();
      check: {
         // For the host's model, the tree, toolbar and header each handle the change, and then the
         // host's actions are updated.
         if (a.hasListener(this.host.model)) {
            this.host.treePanel.handleChange(a);
            this.host.toolbar.handleChange(a);
            this.host.headerPanel.handleChange(a);
            this.host.updateActions();
            if (s != null) {
               break check;
            }
         }

         // For read-only events whose listeners include the host model, the tree also handles the
         // change.
         if (a.readOnly && a.includesListener(this.host.model)) {
            this.host.treePanel.handleChange(a);
         }
      }

      // For locked events, the header refreshes only if some child of the host model listens to
      // the event, while the tree is always refreshed.
      if (a.locked) {
         boolean hasReference = false;
         for (ModelNode i : this.host.model.getChildren()) {
            if (a.hasListener(i)) {
               hasReference = true;
               if (s != null) {
                  break;
               }
            }
            if (s == null) {
               break;
            }
         }
         if (hasReference) {
            this.host.headerPanel.refresh();
         }
         this.host.treePanel.refresh();
      }
   }

   @Override
   public void handleReordered(ModelChangeEvent a) {
      if (a.hasListener(this.host.model)) {
         this.host.toolbar.refreshColumns();
      }
   }

   @Override
   public void handleNodeChanged(ModelChangeEvent a) {
      if (a.hasListener(this.host.model)) {
         this.host.toolbar.reload();
         this.host.treePanel.reload();
         this.host.headerPanel.reload();
      }
   }

   @Override
   public void handleUpdated(ModelChangeEvent a) {
      if (a.hasListener(this.host.model)) {
         this.host.treePanel.refreshRows();
      }
   }

   @Override
   public void handleRecalculated(ModelChangeEvent a) {
      if (a.hasListener(this.host.model)) {
         this.host.headerPanel.view.getController().refresh();
      }
   }

   @Override
   public void handleRebuilt(ModelChangeEvent a) {
      // A suspended host ignores rebuild events.
      if (this.host.suspended) {
         return;
      }
      if (a.hasListener(this.host.model)) {
         this.host.rebuildView();
         this.host.treePanel.refreshStructure();
      }
   }

   @Override
   public void handleParametersChanged(ModelChangeEvent a) {
      // The title and description are passed to the header whichever model raised the event.
      this.host.headerPanel.setDetails(a.title, a.description);
   }
}
