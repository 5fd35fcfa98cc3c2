/*
 * Keeps, for each JComponent, a map from caller-chosen keys to ComponentConsumer2 callbacks,
 * stored as a client property keyed by this class. It also walks a component tree, feeding each
 * visible component to its callbacks. putEntry creates the map on first use, while removeEntry and
 * the walk only read it. installListener registers a ShowingComponentListener with the event mask
 * given in the code.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

public class ComponentPropertyMap {

  private static final AWTEventListener listener = new ShowingComponentListener();

  private ComponentPropertyMap() {
  }

  /**
   * A second put under the same key replaces the earlier callback for that component.
   */
  public static <C extends JComponent> void putEntry(Object key, C c, ComponentConsumer2<C> listener) {
    entries(c, true).put(key, listener);
  }

  public static <C extends JComponent> void removeEntry(Object key, C c) {
    Map<Object,ComponentConsumer2> entries = entries(c, false);
    if (entries != null) {
      entries.remove(key);
    }
  }

  /**
   * Returns null when the component has no map yet and create is false.
   */
  private static Map<Object,ComponentConsumer2> entries(JComponent c, boolean create) {
    Map<Object,ComponentConsumer2> v = (Map<Object,ComponentConsumer2>) c.getClientProperty(ComponentPropertyMap.class);
    if (v == null && create == true) {
      v = new HashMap<Object,ComponentConsumer2>();
      c.putClientProperty(ComponentPropertyMap.class, v);
    }
    return v;
  }

  /**
   * Works depth-first. The component itself is fed first if it is a ComponentConsumer2, then its
   * registered callbacks, then each child in index order. A null or invisible component ends the
   * walk for its whole subtree.
   */
  static void notifyTree(Component comp) {
    int[] flags = ComponentUtil.getFlags();
    if (comp == null) return; // nothing to do
    if (!comp.isVisible()) return; // not showing

    // notify component itself
    if (comp instanceof ComponentConsumer2) {
      ((ComponentConsumer2)comp).accept(comp);
    }

    // notify listeners
    if (comp instanceof JComponent) {
      Map<Object,ComponentConsumer2> entries = entries((JComponent)comp, false);
      if (entries != null) {
        Iterator<ComponentConsumer2> iterator = entries.values().iterator();
        do {
          if (!iterator.hasNext()) {
            break;
          }
          iterator.next().accept(comp);
        } while (flags != null);
      }
    }

    // descend into children
    if (comp instanceof Container) {
      Container container = (Container)comp;
      int i = 0;
      do {
        if (i >= container.getComponentCount()) {
          return;
        }
        Component child = container.getComponent(i);
        notifyTree(child);
        i++;
      } while (flags != null);
    }

  }

  public static void installListener() {
    ComponentUtil.addEventListener(listener, 67L);
  }

}
