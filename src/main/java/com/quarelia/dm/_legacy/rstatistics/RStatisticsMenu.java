package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.MenuFactory;
import com.quarelia.TextButton;
import com.quarelia.WheelBlockingButton;
import com.quarelia.bean.Bean;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.DebugFlags3;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import java.awt.Component;

import javax.swing.JMenu;

public class RStatisticsMenu extends MenuFactory {
  private static Bean[] items;
  private static final String[] NM;

  public static final RStatisticsMenu INSTANCE;

  private RStatisticsMenu() {
  }

  @Override
  public JMenu createMenu(WorkspacePanel c) {
    WheelBlockingButton m = createBaseMenu();
    addFirstItems(c, m);

    Bean[] i;
    {
      String jk = StatisticsPlugin.title;
      String[] nm = NM;
      String s = nm[0];
      TextButton mi = new TextButton(jk + s);
      i = getItems();
      MenuItemListener ml = new MenuItemListener(this, c);
      mi.addActionListener(ml);
      m.add(mi);
    }
    m.addSeparator();

    addSecondItems(c, m);
    {
      String label = Messages.get(NM[7]);
      BOTH_SOURCES.serverController.addItems(c, m, label + NM[8], null, false);
    }

    m.addSeparator();
    addThirdItem(c, m);
    if (i == null) {
      Bean.init(new String[5]);
    }
    return m;
  }

  @Override
  public JMenu createMenu(Component c) {
    WheelBlockingButton m = createBaseMenu();
    addFirstItems(c, m);
    m.addSeparator();

    addSecondItems(c, m);
    m.addSeparator();
    addThirdItem(c, m);

    return m;
  }

  private WheelBlockingButton createBaseMenu() {
    String[] nm = NM;
    WheelBlockingButton m = new WheelBlockingButton(Messages.get(nm[4]));
    m.setIcon(IconLoader.load(nm[3]));
    return m;
  }

  private void addFirstItems(Component c, WheelBlockingButton m) {
    {
      String w = NM[1];
      {
        TextButton mi = new TextButton(Messages.get(w) + NM[8]);
        mi.addActionListener(new ComponentHandler(this, c));
        m.add(mi);
      }

      if (DebugFlags3.isEnabled()) {
        TextButton mi = new TextButton(NM[6]);
        mi.setForeground(Palette.DEBUG);
        mi.addActionListener(new DebugActionListener(this, c));
        m.add(mi);
      }
    }
  }

  private void addSecondItems(Component c, WheelBlockingButton m) {
    String w = NM[5];
    {
      TextButton mi = new TextButton(Messages.get(w) + NM[8]);
      mi.addActionListener(new ComponentActionListener(this, c));
      m.add(mi);
    }
    if (DebugFlags3.isEnabled()) {
      TextButton mi = new TextButton(NM[9]);
      mi.setForeground(Palette.DEBUG);
      mi.addActionListener(new DebugActionListener2(this, c));
      m.add(mi);
    }
  }

  private void addThirdItem(Component c, WheelBlockingButton m) {
    {
      String Wda = NM[2];
      {
        TextButton mi = new TextButton(Messages.get(Wda) + NM[8]);
        mi.addActionListener(new ComponentActionListener2(this, c));
        m.add(mi);
      }
    }
  }

  public static void setItems(Bean[] i) {
    items = i;
  }

  public static Bean[] getItems() {
    return items;
  }

  static {
    String[] nm = new String[10];
    int index = 0;
    setItems(new Bean[2]);

    // Each encoded part holds length-prefixed segments, XOR-ed with the part's key and a 7-step mask
    String[] encoded = { "", "" };
    int[] keys = { 122, 68 };
    for (int part = 0; part < encoded.length; part++) {
      String s = encoded[part];
      int length = s.length();
      char segmentLength = '\u0003';
      int pos = -1;
      if (s.length() > 0) while (true) {
        pos++;
        char[] chars = s.substring(pos, pos + segmentLength).toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
          case 0:
            mask = 0x40;
            break;
          case 1:
            mask = 0x33;
            break;
          case 2:
            mask = 0x2D;
            break;
          case 3:
            mask = 0x46;
            break;
          case 4:
            mask = 0x55;
            break;
          case 5:
            mask = 0x7C;
            break;
          default:
            mask = 0x7D;
            break;
          }
          chars[j] = (char) (chars[j] ^ (keys[part] ^ mask));
          j++;
        } while (j < chars.length);
        nm[index++] = new String(chars).intern();
        if ((pos += segmentLength) >= length) {
          break;
        }
        segmentLength = s.charAt(pos);
      }
    }
    NM = nm;
    INSTANCE = new RStatisticsMenu();
  }
}
