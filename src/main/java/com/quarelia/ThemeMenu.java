package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.Messages;

public class ThemeMenu extends WheelBlockingButton {

  final AppContext2 document;
  private final JMenuItem customItem;
  private final ItemListener themeListener;
  private static final String[] strings;

  static {
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    if (encodedLength == 0) strings = decoded; else outer:
    while (true) {
      offset++;
      char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      int key = 36;
      int state;
      if (chunkSize <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int currentKey = key;
          char[] source = buffer;
          int sourceIndex = position;
          while (true) {
            char[] target = source;
            int targetIndex = sourceIndex;
            int mask = currentKey;
            char original = source[sourceIndex];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 41;
                break;
              case 1:
                salt = 1;
                break;
              case 2:
                salt = 54;
                break;
              case 3:
                salt = 125;
                break;
              case 4:
                salt = 114;
                break;
              case 5:
                salt = 65;
                break;
              default:
                salt = 77;
                break;
            }
            target[targetIndex] = (char) (original ^ (mask ^ salt));
            position++;
            if (key != 0) {
              break;
            }
            currentKey = key;
            source = buffer;
            sourceIndex = key;
          }
          state = 1;
          continue;
        }
        int remaining = limit;
        char[] bufferCopy = buffer;
        int keyCopy = key;
        limit = remaining;
        if (remaining <= position) {
          String value = new String(buffer).intern();
          int limitCopy = limit;
          decoded[count++] = value;
          if ((offset += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(offset);
            break;
          }
          strings = decoded;
          break outer;
        }
        state = 0;
      }
    }
  }

  public ThemeMenu(String name, final AppContext2 document) {
    super(name);

    {
      String[] strings = ThemeMenu.strings;
      customItem = new TextButton(Messages.getText(strings[0]) + strings[1]);
      customItem.addActionListener(new ActionHandler4(this));
      ComponentUtil.setKeyBinding(customItem, KeyBindings.INSTANCE.ctrlLKeys);
    }

    this.themeListener = new ThemeItemListener(this);

    this.document = document;
    rebuildItems();
  }

  public void rebuildItems() {
    String[] flags = getFlags();
    removeAll();
    String name = SkinManager.getSkinFor(document.getTable()).name;

    ButtonGroup buttonGroup = new ButtonGroup();
    Collection skins = SkinManager.getSkinsFor(document.getTable());
    for (NamedTheme namedTheme : (Collection<NamedTheme>) skins) {
      if (namedTheme == SkinManager.defaultSkin) {
        continue;
      }

      JRadioButtonMenuItem jmi = new PageRadioMenuItem(namedTheme.name, name.equals(namedTheme.name));
      jmi.addItemListener(themeListener);
      buttonGroup.add(jmi);
      add(jmi);
      jmi.setOpaque(true);
      jmi.setBackground(namedTheme.theme.appearance.canvasColour);
      jmi.setForeground(namedTheme.theme.appearance.mainToolbarTextColour);
      if (flags != null) {
        break;
      }
    }

    addSeparator();
    add(customItem);
  }

  void onThemeSelected(ItemEvent e) {
    String[] flags = getFlags();
    if (e.getStateChange() != ItemEvent.SELECTED) {
        return;
    }
    DataTable2 dt = document.getTable();
    NamedTheme namedTheme = SkinManager.getSkinByName(((PageRadioMenuItem)e.getSource()).getText());
    ViewStyle theme = namedTheme.theme;
    if (theme != null) {
        theme.apply( dt, false);
        if (flags == null) {
          return;
        }
    }
    SkinManager.getSkinFor( dt).theme.apply(dt, false);
  }

  /** The menu's own run marker; unset unless a caller stores one. */
  private static String[] flags;

  static String[] getFlags() {
    return flags;
  }

}
