package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.AccessRules;
import com.quarelia.BeanGroup;
import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.FilterableTable;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.PersistentItemList;
import com.quarelia.RenderableSource;
import com.quarelia.SelectorSet;
import com.quarelia.StyledButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class GroupedChoicePanel extends FilterableTable<String> {

  private HitResult singleSelect;
  private NamedRegistry registry;
  private static final String[] STRINGS;

  // Decodes the class's string table, stored in two packed parts.
  static {
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0010';
    int pos = -1;
    int xorKey = 42;
    boolean lastPart = false;
    if (packed.length() != 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 105;
            break;
          case 1:
            mask = 76;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 12;
            break;
          case 5:
            mask = 50;
            break;
          default:
            mask = 103;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      pos = -1;
      xorKey = 96;
      lastPart = true;
    }
    STRINGS = table;
  }

  public GroupedChoicePanel(DataTable2 list, Key2 att, NodeProperty property, BeanGroup key, Object shown, Object hidden, Object extra, HitResult singleSelect) {
    super(list, att, att, property, Constants.DEFAULT_MODE, true, key, shown, hidden, extra, false);
    this.registry = new NamedRegistry();
    this.singleSelect = singleSelect;
    this.itemList = this.singleSelect.list;
    refreshGroups();
  }

  @Override
  public boolean accepts(ChangeEvent2 ce) {
    if (this.singleSelect.accepts(ce)) {
      return true;
    }
    return super.accepts(ce);
  }

  @Override
  protected PersistentItemList createChooser() {
    return null;
  }

  @Override
  protected void refreshGroups() {
    StandardViewSet2.populateViews(this.registry, this.dataTable, this.key);
    super.refreshGroups();
  }

  @Override
  protected String describe(String field, AbstractNode node) {
    NamedItemSet s = this.registry.find(field);
    if (s == null) {
      return super.describe(field, node);
    }

    String name = s.getName();
    name = Messages.format(STRINGS[0], new Object[] { name });
    String desc = STRINGS[1] + name + STRINGS[7];

    List<String> nd = s.getNames();
    for (String rn : nd) {
      String f = Messages.format(STRINGS[2], new Object[] { rn });
      desc = desc + STRINGS[4] + f;
    }
    return desc;
  }

  @Override
  protected JComponent createItemComponent(String name, AbstractNode node, JComponent context) {
    String text = name;
    NamedItemSet s = this.registry.find(name);
    if (s != null) {
      text = s.getName();
      node = this.dataTable.findNode(s.getFirstName());
    }
    ThemedCheckBox check = createCheckBox((Object) text, node);

    if (s != null) {
      check.setFontStyle(2);
    }
    return check;
  }

  @Override
  protected boolean isDeviceSelected(String name, RenderableSource p) {
    if (p == null) {
      NamedItemSet s = this.registry.find(name);
      if (s != null) {
        p = this.dataTable.findRenderable(this.dataTable.resolveName(s.getFirstName()));
      }
    }
    return super.isDeviceSelected(name, p);
  }

  @Override
  protected void setDeviceSelected(String name, RenderableSource p, boolean c) {
    if (p == null) {
      NamedItemSet s = this.registry.find(name);
      if (s != null) {
        List<String> nd = s.getNames();
        for (String rn : nd) {
          super.setDeviceSelected(name, this.dataTable.findRenderable(this.dataTable.resolveName(rn)), c);
        }
        return;
      }
    }
    super.setDeviceSelected(name, p, c);
  }

  @Override
  protected void saveSelection() {
    ArrayList<JComponent> controls = getWrappedComponents();
    Object[] items = new Object[controls.size()];
    for (int i = 0; i < items.length; i++) {
      items[i] = getItemValue(controls.get(i)).value;
    }
    this.itemList.setItems(items);
    loadItems();
  }

  @Override
  protected void updateCheckBox(JCheckBox check, String name, boolean recording) {
    if (this.singleSelect.isActive()) {
      if (this.singleSelect.isReady()) {
        this.dataTable.getRegistry().getToolbar().refresh();
      }

    }

    super.updateCheckBox(check, name, recording);
  }

  @Override
  public void applyFilter(String field, RenderableSource renderable) {
    if ((renderable != null) || (this.registry.find(field) == null)) {
      super.applyFilter(field, renderable);
      return;
    }
    SelectorSet selection = new SelectorSet(this.owner, null, this.key);
    addFilter(selection.addSelector(this));
  }


  public static FilterableTable create(Key2 name, SessionView pane, DataTable2 dataTable, BeanGroup key, HitResult singleSelect) {
    if (key == null) {
      key = BeanGroup.ALL;
    }
    GroupedChoicePanel toRet = new GroupedChoicePanel(dataTable, name, AccessRules.deviceGroup, key, AccessRules.SHOWN, AccessRules.HIDDEN, null, singleSelect);
    dataTable.getRegistry().register(toRet);
    return toRet;
  }

  public static StyledButton createDefault(Key2 name, SessionView pane, DataTable2 dataTable, HitResult singleSelect) {
    return createButton(name, pane, dataTable, Messages.lookup(STRINGS[3]), null, singleSelect);
  }

  public static StyledButton createButton(Key2 key, SessionView pane, DataTable2 dataTable, String label, BeanGroup group, HitResult singleSelect) {
    StyledButton btn = new StyledButton(label, STRINGS[5]);
    btn.setKeyAndLabel(STRINGS[6], label);
    new PanelBuilderAdapter(btn, key, pane, dataTable, group, singleSelect);
    return btn;
  }
}
