/*
 * Lays out a FadeLayerPane by asking RefreshableView children to refresh, then stretching the
 * pane's blocker view over the whole pane. Size queries always report zero and add/remove
 * callbacks do nothing. Without a FlowControl state, at most the first child is refreshed.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;

class PanelLayout implements LayoutManager {
   final FadeLayerPane pane;

   @Override
   public Dimension preferredLayoutSize(Container container) {
      return new Dimension(0, 0);
   }

   @Override
   public Dimension minimumLayoutSize(Container container) {
      return new Dimension(0, 0);
   }

   @Override
   public void addLayoutComponent(String name, Component component) {
   }

   @Override
   public void layoutContainer(Container container) {
      // The state is read once here, so a state installed at the end of this pass only affects
      // later passes.
      int[] state = FlowControl.getState();
      ArrayList<Component> components = new ArrayList<>(container.getComponentCount());
      int index = 0;

      // Snapshot the children first; without a flow state only the first one is taken.
      while (index < container.getComponentCount()) {
         components.add(container.getComponent(index));
         ++index;
         if (state == null) {
            break;
         }
      }

      // Non-refreshable children are skipped without ending the loop.
      for (Component component : components) {
         if (!(component instanceof RefreshableView)) {
            continue;
         }

         ((RefreshableView)component).refreshView();
         if (state == null) {
            break;
         }
      }

      // The blocker covers the pane from its origin whatever the children did.
      this.pane.blockerView.setBounds(0, 0, this.pane.getWidth(), this.pane.getHeight());
      boolean hasRegistry;
      if (Bean.getRegistryInstance() != null) {
         hasRegistry = true;
      } else {
         hasRegistry = false;
      }

      // With no Bean registry, a new four-element state is installed, so the next pass sees a
      // non-null state.
      if (!hasRegistry) {
         FlowControl.setState(new int[4]);
      }

   }

   @Override
   public void removeLayoutComponent(Component component) {
   }

   PanelLayout(FadeLayerPane pane) {
      this.pane = pane;
   }
}
