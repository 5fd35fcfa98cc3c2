/*
 * Builds a scrolling context menu that describes the component under a mouse event and its
 * ancestors. buildContextMenu clears the menu, adds a heading label, then walks from the event's
 * component up through getParent. For each component the namer can name, it adds a bold name label
 * followed by one item per property, each wired to a MenuActionListener that carries the
 * component, property name and value. showContextMenu then pops the menu at the event position, so
 * buildContextMenu must run first for fresh contents. The labels table is built once, when the
 * class loads.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.TextUtil;

public class ComponentContextMenu extends ScrollingPanel implements
    ContextMenuOwner {

  final AbstractEventRecorder source;

  public ComponentContextMenu(AbstractEventRecorder source) {
    this.source = source;
  }

  private static final String[] labels;
  static {
    // decode the string table, in two parts
    String[] decoded = new String[5];
    int index = 0;
    String quo = "";
    int len$ = quo.length();
    char key = 29;
    int base = 115;
    boolean secondPart = false;
    int i = -1;
    if (quo.length() > 0) while (true) {
      i += 1;
      char[] chars = quo.substring(i, i + key).toCharArray();
      int from = 0;
      do {
        int mask;
        switch (from % 7) {
          case 0:
            mask = 30;
            break;
          case 1:
            mask = 93;
            break;
          case 2:
            mask = 21;
            break;
          case 3:
            mask = 47;
            break;
          case 4:
            mask = 47;
            break;
          case 5:
            mask = 126;
            break;
          default:
            mask = 67;
            break;
        }
        // Each character is XORed with base XOR a mask chosen by its position modulo 7; after each
        // chunk, the character that follows gives the next chunk's length.
        chars[from] = (char) (chars[from] ^ (base ^ mask));
        from += 1;
      } while (from < chars.length);
      decoded[index++] = new String(chars).intern();
      if ((i += key) < len$) {
        key = quo.charAt(i);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Once the first string is used up, the same loop runs once more over a second string with
      // its own starting chunk length and base.
      quo = "";
      len$ = quo.length();
      key = 7;
      i = -1;
      base = 43;
      secondPart = true;
    }
    labels = decoded;
  }

  public void buildContextMenu(MouseEvent e) {
    final boolean production = ComponentInfo.isProduction();

    // ScrollingPanel.removeAll re-adds the scroll bar, so clearing the menu here keeps the
    // scrollbar as a child.
    removeAll();

    ComponentNamer namer = new ComponentNamer(source);
    MenuHelper.addDarkLabel(this, labels[2]);
    Component component = e.getComponent();

    // Walks outward to the top of the parent chain; a component the namer returns null for adds
    // nothing, but its parents are still visited.
    while (component != null) {
      ComponentKey componentKey = new ComponentKey(component);

      String name = namer.getNameOf(componentKey);
      if (name != null) {

        List<JMenuItem> items = menuItemsFor(component);
        // The name label is added only when the component yields at least one property item, so a
        // name never appears without items under it.
        if (!items.isEmpty()) {
          MenuHelper.addBoldLabel(this, name);
          for (JMenuItem item : items) {
            add(item);
            if (!production) {
              break;
            }
          }
        }
      }
      component = component.getParent();

      if (!production) {
        break;
      }
    }

    if (getComponentCount() == 0) {
      JMenuItem item = new WheelMenuItem(labels[0]);
      item.setEnabled(false);
      add(item);
    }
  }

  public void showContextMenu(MouseEvent e) {
    show(e.getComponent(), e.getX(), e.getY());
  }

  private List<JMenuItem> menuItemsFor(Component component) {
    final boolean production = ComponentInfo.isProduction();

    final List<JMenuItem> list = new ArrayList<JMenuItem>();

    for (final String propName : PropertyAccessor.getPropertyNames(component)) {

      final Object value = PropertyAccessor.getProperty(propName, component);

      // The value's display string is cut to 80 characters before it is joined to the property
      // name.
      final String valueStr = TextUtil.truncate(TextUtil.toDisplayString(value), 80);
      final JMenuItem item = new WheelMenuItem(propName + labels[1] + valueStr);
      item.addActionListener(new MenuActionListener(this, component, propName, value));
      list.add(item);

      // The foreground colour is picked from one of two table entries, depending on whether
      // PropertyAccessor.hasProperty recognises the name.
      final String color = PropertyAccessor.hasProperty(propName) ? labels[4] : labels[3];
      item.setForeground(ColorUtil.parseNamedColor(color));

      if (!production) {
        break;
      }
    }

    return list;

  }

}
