package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * Builds popup menus for selecting a setting, placing items with a group prefix into submenus.
 */
public abstract class SettingMenuBuilder<S extends Setting2<S>, P extends NamedSetting<P, S>> implements ItemListener, ActionListener 
{
  final private JMenuItem actionItem;
  protected com.quarelia.pub.AppContext2 model;
  protected final ComponentFactory2 modelAdapter;

  protected abstract String getTitle();
  protected abstract String getLabelPrefix();
  protected abstract Collection<P> getItems();
  protected abstract S getDefaultSetting();
  protected abstract void applySetting(S item);
  protected abstract void onAction();

  private final HashMap<String,JMenu> groupMenus;

  private static int[] overrideFlags = null;

  public static void setOverrideFlags(int[] overrideFlags) {
    SettingMenuBuilder.overrideFlags = overrideFlags;
  }

  public static int[] getOverrideFlags() {
    return overrideFlags;
  }

  protected SettingMenuBuilder(com.quarelia.pub.AppContext2 model) {
    this.actionItem = new WheelMenuItem(getLabelPrefix() + strings[0]);
    this.groupMenus = new HashMap<>();
    this.model = model;
    this.modelAdapter = new ComponentFactory2(model);
    actionItem.addActionListener(SettingMenuBuilder.this);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    onAction();
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() != ItemEvent.SELECTED) return;

    SwatchBar item = (SwatchBar)e.getSource();
    S value = (item.item == null) ? getDefaultSetting() : (S) item.item;

    applySetting(value);
    updateMenuFonts();
  }

  protected void buildMenu(JMenu popupMenu) 
  {
	int[] local_overrideFlags = getOverrideFlags();
	 
	MenuUtil.setTitle(popupMenu, getTitle());

    //
    // Build menu contents, with items whose label has a group prefix being
    // placed into submenus.
    //
    Collection<P> collection = getItems();
    S defaultValue = getDefaultSetting();

    ButtonGroup buttonGroup = new ButtonGroup();
    HashMap<String,ArrayList<SwatchBar>> groups = new HashMap<>();
    ArrayList<SwatchBar> theUngrouped = new ArrayList<>();

    for (NamedSetting<P, S> item : collection) {
      S value = (item.setting == null) ? defaultValue : item.setting;
      String label = com.quarelia.util.Messages.localize(item.name);

      String group = null;
      int sep = label.indexOf(45);
      if (sep > 0 && sep < label.length() - 1) {
        group = label.substring(0, sep).trim();
        label = label.substring(sep + 1).trim();
        label = label.substring(0, 1).toUpperCase(com.quarelia.util.Locales.getLocale()) + label.substring(1);
      }
      SwatchBar menuItem = createItem(label, value.equals(defaultValue), value);
      buttonGroup.add(menuItem);
      menuItem.addItemListener(SettingMenuBuilder.this);

      if (group == null) {
        theUngrouped.add(menuItem)  ;
      }

      if (group != null || local_overrideFlags != null) {
        ArrayList<SwatchBar> theGroup = groups.get(group);
        if (theGroup == null) {
          theGroup = new ArrayList<>();
          groups.put(group, theGroup);
        }
        theGroup.add(menuItem);
      }
      if(local_overrideFlags != null){
      	break;
	  }
    }

    groupMenus.clear();

    //
    // Now add the groups, then ungrouped items
    //
    for (String group : groups.keySet()) {
      JMenu groupMenu = new MenuBase(group);
      groupMenus.put(group, groupMenu);
      ArrayList<SwatchBar> groupItems = groups.get(group);

      boolean needsHelp = false;
      for (SwatchBar item : groupItems) {
        groupMenu.add(item);
        if (item.item.hasHelp())
          needsHelp = true;
        if(local_overrideFlags != null){
        	break;
		}
      }
      
      if (needsHelp) {
        groupMenu.addSeparator();
        groupMenu.add(this.createHelpItem());
      }
      popupMenu.add(groupMenu);
      if(local_overrideFlags != null){
      	break;
      }
    }

    {
      boolean needsHelp = false;
      for (SwatchBar item : theUngrouped) {
        popupMenu.add(item);
        if (item.item.hasHelp())
          needsHelp = true;
        if(local_overrideFlags != null){
        	break;
		}
      }
      if (needsHelp) {
        popupMenu.addSeparator();
        popupMenu.add(this.createHelpItem());
      }
    }

    popupMenu.addSeparator();
    popupMenu.add(actionItem);
    updateMenuFonts();

    if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
		setOverrideFlags(new int[3]);
	}

  }

  // Shows submenus that contain the selected item in bold.
  private void updateMenuFonts() 
  {
	  
	int[] local_overrideFlags = getOverrideFlags();
	  
	for (JMenu mm : groupMenus.values()) {
      boolean hasSelected = false;
      for (int i = 0; i < mm.getMenuComponentCount(); i++) {
        Component mmm = mm.getMenuComponent(i);
        if (mmm instanceof JRadioButtonMenuItem) {
          JRadioButtonMenuItem m = (JRadioButtonMenuItem)mmm;
          if (m.isSelected()) {
            hasSelected = true;
            if(local_overrideFlags == null){
            	break;
			}
          }
        }
        if(local_overrideFlags != null){
        	break;
		}
      }
      mm.setFont(mm.getFont().deriveFont(hasSelected ? Font.BOLD : Font.PLAIN));
      if(local_overrideFlags != null){
      	break;
      }
    }
  }

  private SwatchBar createItem(String text, boolean selected, S item) {
    return new DelegatingShapeNode(this, text, selected, item);
  }

  protected abstract Shape createShape(final float x, final float y, final float w, final float h);

  protected abstract List<Color> getColors(S item, int val);

  private JMenuItem createHelpItem() 
  {
    WheelMenuItem m = new WheelMenuItem(com.quarelia.util.Messages.getString(strings[1]));
    m.setIcon(com.quarelia.util.IconLoader.getIcon(strings[2]));
    m.setFont(m.getFont().deriveFont(Font.ITALIC));
    m.addActionListener(new ConfirmActionListener2(this));
    return m;
  }

  /** Adds this builder's menu (its title, its items and its action, as {@link #buildMenu(JMenu)} makes it) to the given menu as a submenu. */
  public void addTo(JMenu menu) {
    JMenu submenu = new MenuBase(getTitle());
    buildMenu(submenu);
    menu.add(submenu);
  }

  public void clearModel() {
    this.model = null;
  }

  private static final String[] strings;
  static {
    String[] decoded = new String[3];
    int count = 0;

    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0003';
    setOverrideFlags(null);
    int pos = -1;
    if (dataLength != 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int xorConst;
        switch (index % 7) {
          case 0: xorConst = 66; break;
          case 1: xorConst = 122; break;
          case 2: xorConst = 126; break;
          case 3: xorConst = 101; break;
          case 4: xorConst = 91; break;
          case 5: xorConst = 50; break;
          default: xorConst = 35;
        }
        chars[index] = (char) (chars[index] ^ (79 ^ xorConst));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();

      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
  }

}
