package com.quarelia;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

public class NodeEditor extends ComponentEditor<Stateful> {

  public final String nodeName;
  public final SortableName context;
  private final SubEditor subEditor;
  int cachedIndex = -1;
  
  
  private static int sharedIndex;
  static {
    setSharedIndex(0x3C);
  }
  
  
  
  private static final String[] stringTable;
  // Decodes the string table: each character is XORed with the chunk key and a rotating mask
  static {
    String[] strings = new String[20];
    int index = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;
    if (encodedLength == 0) stringTable = strings; else decoding: while (true) {
      int key = 60;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int chunkKey = key;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= charIndex) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  strings[index++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  stringTable = strings;
                  break decoding;
                default:
                  strings[index++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue decoding;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u001b';
                  position = -1;
                  break;
              }
              key = 118;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int currentKey = chunkKey;
          int target = charIndex;
          while (true) {
            char original = chars[target];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 0x13;
                break;
              case 1:
                mask = 0x28;
                break;
              case 2:
                mask = 0x4E;
                break;
              case 3:
                mask = 0x24;
                break;
              case 4:
                mask = 0x7C;
                break;
              case 5:
                mask = 0x5A;
                break;
              default:
                mask = 0x5D;
                break;
            }
            chars[target] = (char) (original ^ (currentKey ^ mask));
            charIndex++;
            if (chunkKey != 0) {
              checkEnd = true;
              break;
            }
            currentKey = chunkKey;
            target = chunkKey;
          }
        }
      }
    }
  }
  
  public NodeEditor(ViewContext2 viewContext, Stateful component, String nodeName, SortableName context, DeviceRef device) {
    super(device, viewContext, component);
    this.nodeName = nodeName;
    this.context = context;

    if (component instanceof SubEditable) {
      this.subEditor = new SubEditor(this.viewContext, nodeName, (SubEditable) component);
      this.addSubEditor(this.subEditor);
    }
    else {
      this.subEditor = null;
    }
    
    header.setStyleBold(false);
    this.attachComponent((JComponent) component, nodeName);
  }

  @Override
  protected void attachComponent(JComponent component, String name) {
    super.attachComponent(component, name);
    
    this.updateToolTip();
    
    if (component instanceof RegistryItem) {
      RegistryItem tableComponent = (RegistryItem) component;
      tableComponent.setHidden(SettingsHelper.isShowTextTools(this.getDevice(), this.report));
      tableComponent.setWritable(SettingsHelper.isShowKeyboard(this.getDevice(), this.report));
    }

  }

  /** The component that the editor shows and binds to its field (a search field, a list, a slider ...). */
  public Stateful getBinding() {
    return this.component;
  }

  @Override
  public boolean supportsEditing() {
    return true;
  }

  
  public void refreshBody() {
    if (this.component instanceof LayoutPanel) {
      LayoutPanel component = (LayoutPanel) this.component;
      component.refreshLayout();
    }
  }
  
  public int reloadIndex() {
    this.cachedIndex = -1;
    return this.getIndex();
  }
  
  public int getCachedIndex() {
    return this.cachedIndex;
  }
  
  public int getIndex() {
    if (this.cachedIndex < 0) {
      this.cachedIndex = this.viewContext.table.indexOf(this.nodeName);
    }
    return this.cachedIndex;
  }

  @Override
  public boolean commitValue(ChangeEvent2 cue, boolean isForward, boolean isBatchCommit) {
    if (CellValueDescriber.canShowValue(cue, this.viewContext.table, this.getIndex())) {
      this.updateToolTip();
    }
    this.cachedIndex = -1;
    if (cue == null || cue.isStructural() || cue.affectsColumn(this.getIndex()) || this.viewContext.matchesChange(cue)) {
      if (this.component instanceof ScrollBarView) {
        boolean isNumNum = this.component.isSelectable();
        
        ScrollBarView panel = (ScrollBarView) this.component;
        int index = this.getIndex();
        if (isNumNum) {
          panel.rebind(this.viewContext.table, index, this.viewContext.reportContext.filter, this.viewContext.reportContext.getTypeAt(index),
              !isBatchCommit
          );
        }
        else {
          panel.bind(this.viewContext.table, index, this.viewContext.reportContext.filter, this.viewContext.reportContext.getTypeAt(index),
              !isBatchCommit
          );
        }
        
        if (isForward) {
          this.focusNext();
        }
        else {
          this.keepFocus();
        }
        if (!isNumNum) {
          return true;
        }
      }
      else if (this.component instanceof VersionSliderPanel) {
        final int index = this.getIndex();
        return ((VersionSliderPanel) this.component).select(index);
      }
      else {
        return super.commitValue(cue, isForward, isBatchCommit);
      }
    }
    return false;
  }


  @Override
  public void handleUpdate(ChangeEvent2 update) {
    if (ColumnFilter.isFilterChange(update)
        || update.has(Constants.LAYOUT_CHANGED)
        || update.has(Flags2.FORMAT_CHANGED)
        || update.has(FilterFlags.COLUMNS)
        || update.has(FilterFlags.ORDER)
        || update.has(FilterFlags.LABELS)
        || update.has(FilterFlags.VISIBILITY)
        || update.has(FilterFlags.RANGE)
        || update.has(FilterFlags.GROUPING)
        || Options2.isOptionChange(update)
    ) {
      this.rebuild();
    }
    if (CellValueDescriber.canShowValue(update, this.viewContext.table, this.getIndex())) {
      this.updateToolTip();
    }
  }

  /** Brings the component's selection in line with the table's current filter on this field. */
  public void syncSelection() {
    int index = this.reloadIndex();
    if (this.component instanceof ScrollBarView) {
      ScrollBarView panel = (ScrollBarView) this.component;
      if (this.component.isSelectable()) {
        panel.rebind(this.viewContext.table, index, this.viewContext.reportContext.filter, this.viewContext.reportContext.getTypeAt(index), false);
      }
      else {
        panel.bind(this.viewContext.table, index, this.viewContext.reportContext.filter, this.viewContext.reportContext.getTypeAt(index), false);
      }
    }
    else if (this.component instanceof VersionSliderPanel) {
      ((VersionSliderPanel) this.component).select(index);
    }
  }

  /** The same as {@link #syncSelection()}: the search settings changed, so the selection is read again. */
  public void refreshSelection() {
    syncSelection();
  }

  public void updateToolTip() {
    header.setToolTipText(CellValueDescriber.describeCell(this.viewContext.table, this.getIndex(), true));
  }
  
  @Override
  public void rebuild() {
    if (this.subEditor == null) {
      return;
    }
    this.subEditor.refresh();
    
    if (this.component instanceof ScrollBarView) {
      ((ScrollBarView) this.component).reset();
    }
  }

  /** Takes the editor out of its form: its animation stops and it leaves the panel that shows it. */
  public void dispose() {
    this.stopAnimation();
    java.awt.Container parent = this.getParent();
    if (parent != null) {
      parent.remove(this);
      parent.revalidate();
      parent.repaint();
    }
  }

  @Override
  protected JPopupMenu buildPopupMenu() {
    return createContextMenu(this.viewContext, this.report, this.component, this.getIndex(), this.getDevice());
  }
  
  
  public static JPopupMenu createContextMenu(ViewContext2 viewContext, ReportContext report, ValueListener3 component, int index, DeviceRef device) {
    
    JPopupMenu menu;
    menu = new SafePopupMenu();
    JMenuItem item;
    
    int sharedValue = getSharedIndex();
    
    String fieldName = report.dataSource.getFieldName(index);
    String message = stringTable[14];
    String label = Messages.format(message, new Object[] {fieldName});
    ComponentFactory.addLabel(menu, label);

    if (component.isActive()) {
      item = createComponentItem(component);
      menu.add(item);
    }

    if (!(component instanceof DataField2)) {
      item = createDeviceItem(viewContext, device);
      menu.add(item);
    }
    
    menu.addSeparator();

    if (!(component instanceof DataField2)) {
      
      String propName = stringTable[6];
      item = new WheelMenuItem(Messages.get(propName));
      item.setToolTipText(Messages.get(stringTable[5]));
      item.addActionListener(new TitlebarToggleListener(device, report));
      menu.add(item);
    }
    
    item = new WheelMenuItem(Messages.get(stringTable[13]));
    item.setToolTipText(Messages.get(stringTable[1]));
    item.addActionListener(new ApplyActionListener(viewContext, component, device));
    menu.add(item);

    if (!(component instanceof DataField2)) {
      
      String propName = stringTable[3];
      item = new WheelMenuItem(Messages.get(propName));
      item.setToolTipText(Messages.get(stringTable[7]));
      item.addActionListener(new ActionForwarder4(viewContext, device));
      menu.add(item);
    }
    
    menu.addSeparator();

    report.ensureField(index);
    menu.add(FieldMenus.createTypeMenu(report.sourceSettings, FieldTypes.ALL, report.dataSource, index, report.getFirstTypeAt(index), Messages.get(stringTable[15]), null, report.getDefaultAt(index)));


    if (component instanceof RegistryItem) {
      BaseSelector disbaleItem = new ListenerItem(ReportContext.TYPE_YES, Arrays.asList(ReportContext.TYPES), true, component);
      disbaleItem.setMultiSelect(true);
      ((RegistryItem) component).updateModeButtons(disbaleItem);

      item = disbaleItem.createMenuItem(Messages.get(stringTable[10]));
      menu.add(item);
      
      disbaleItem.refresh();
    }

    if (component instanceof MenuExtender) {
      MenuExtender areaPanel = (MenuExtender) component;
      areaPanel.extendMenu(menu);
    }
    
    final MenuBinder binding = new MenuBinder(viewContext, report.dataSource, index, true);
    menu.putClientProperty(ScrollPaneBase2.withPrefix(stringTable[18]), binding);
    menu.addSeparator();
    binding.addViewMenu(menu, SearchFormUpdater.stateBase);
    binding.addGridMenu(menu, SearchFormUpdater.stateBase);
    binding.addChartMenu(menu, SearchFormUpdater.stateBase);
    binding.addPropertyMenu(menu, SearchFormUpdater.stateBase);
    binding.addToolMenu(menu, SearchFormUpdater.stateBase);
    binding.addDefaultMenu(menu);
    
    if (component instanceof RegistryItem) {
      final JCheckBoxMenuItem menuItem1 = new StyledCheckBoxMenuItem(Messages.get(stringTable[8]), SettingsHelper.isShowKeyboard(device, report));
      menuItem1.setToolTipText(Messages.get(stringTable[11]));
      final JCheckBoxMenuItem menuItem2 = new StyledCheckBoxMenuItem(Messages.get(stringTable[16]), SettingsHelper.isShowTextTools(device, report));
      menuItem2.setToolTipText(Messages.get(stringTable[4]));
      menu.addSeparator();
      menu.add(menuItem1);
      menu.add(menuItem2);

      menuItem1.addItemListener(new CheckboxStateListener(device, report));
      menuItem2.addItemListener(new CheckBoxStateListener2(device, report));
    }

    menu.addSeparator();
    boolean frozen = SettingsHelper.isFrozen(device, report);
    String string = stringTable[19];
    final JCheckBoxMenuItem freezeMenuItem = new StyledCheckBoxMenuItem(Messages.get(string), frozen);
    freezeMenuItem.setToolTipText(Messages.get(stringTable[9]));
    freezeMenuItem.addItemListener(new ToggleListener4(device, report));
    menu.add(freezeMenuItem);

    JMenuItem removeMenuItem = new WheelMenuItem(Messages.get(stringTable[2]) + stringTable[0]);
    removeMenuItem.addActionListener(new NodeActionListener(viewContext, report, index));
    menu.addSeparator();
    menu.add(removeMenuItem);

    boolean isListField = (component instanceof OptionCheckList) || (component instanceof ScrollBarView);
    boolean isGenericField = ((component instanceof OptionCheckList) || (component instanceof DataField2) || (component instanceof ScrollBarView))
        && !viewContext.reportContext.readOnly;
    if (isListField || isGenericField) {
      menu.addSeparator();
    }

    if (isListField) {
      boolean isLocked = report.isLockedAt(index);
      String subLabel = stringTable[12];
      JCheckBoxMenuItem subMenuItem = new StyledCheckBoxMenuItem(Messages.get(subLabel), isLocked);
      subMenuItem.addItemListener(new CheckBoxListener(report, index));
      menu.add(subMenuItem);
    }
    
    if (isGenericField) {
      boolean is = SettingsHelper.isShowExcluded(device, report);
      String subLabel = stringTable[17];
      JCheckBoxMenuItem subMenuItem = new StyledCheckBoxMenuItem(Messages.get(subLabel), is);
      subMenuItem.addItemListener(new CheckboxListener(device, report));
      menu.add(subMenuItem);
    }
    
    if (sharedValue == 0) {
      Bean.run(new String[1]);
    }
    
    return menu;
  }
  
  @Override
  public void updateState() {
    if (this.viewContext.reportContext.readOnly) {
      return;
    }
    
    super.updateState();
    
    if (this.component instanceof ScrollBarView) {
      final DataTable2 droplets = this.viewContext.table.getSource().getSnapshot().table;
      ((ScrollBarView) this.component).setColumn(droplets.getColumn(this.getIndex()));
    }
    
    if (this.component instanceof RegistryItem) {
      ((RegistryItem) this.component).refreshCounts();
    }
  }
  
  @Override
  public int getPreferredHeight() {
    if (this.component instanceof ItemPanel5) {
      ItemPanel5 component = (ItemPanel5) this.component;
      return component.totalHeight();
    }
    if (this.component instanceof ScrollBarView) {
      final ScrollBarView component = (ScrollBarView) this.component;
      return component.getContentHeight();
    }
    if (this.component instanceof RegistryItem) {
      final RegistryItem component = (RegistryItem) this.component;
      
      return component.getColourCode();
    }
    return super.getPreferredHeight();
  }
  
  @Override
  public void setActive(boolean active) {
    super.setActive(active);
    if (this.component instanceof ItemPanel5) {
      final ItemPanel5 component = (ItemPanel5) this.component;
      component.setExpanded(active);
    }
  }
  
  static void bindVariable(Component c, DataTable2 table, int index) {
    QueryItem item = ModelFactory.createItemModel(table, index);
    
    ChangedVariable update = new ChangedVariable();
    update.oldName = null;
    update.variable = item;
    
    VariableBinder.bind(c, table.getScope(), Collections.singletonList(update));
  }

  /** Turns the control on or off together with the others of its search form (SearchFormUpdater), as {@link #setActive(boolean)}. */
  public void setSharedIndex(boolean shared) {
    setActive(shared);
  }

  public static void setSharedIndex(int sharedIndex) {
    NodeEditor.sharedIndex = sharedIndex;
  }

  public static int getSharedIndex() {
    return sharedIndex;
  }

  public static int getDefaultCode() {
    int defaultCode = getSharedIndex();
    if (defaultCode == 0) {
      defaultCode = 0x66;
    }
    else {
      defaultCode = 0;
    }
    return defaultCode;
  }
  
}
