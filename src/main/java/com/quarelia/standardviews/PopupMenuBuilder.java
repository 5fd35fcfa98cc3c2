/*
 * Fills a row popup menu with actions for the points a user has selected in a ViewController.
 * buildMenu is the entry point: it picks the filter, exclude, toggle, clear and sync groups from
 * the selection and the controller's filtering flag. For a single selection it then adds per-point
 * view actions, chosen from the dialog-mode and preset settings and from the views already bound
 * to the point. Each add method builds a WheelMenuItem whose text comes from Messages by a key in
 * the labels table. Its listener receives the controller plus the selection or a view id, and
 * items append in call order.
 */
package com.quarelia.standardviews;

import com.quarelia.WheelMenuItem;
import com.quarelia.standardviews.common.PointElement;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenuBuilder
{
  public static void buildMenu(ViewController parent, final JPopupMenu menu, final Collection selection)
  {
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    // A null or empty selection gets only the default items; every branch below casts the selected
    // elements to PointElement.
    if ((selection == null) || (selection.size() == 0)) {
      addDefaultItems(parent, menu);
    } else {
      addFilterItem(parent, menu, selection);
      
      // With filtering on, the exclude, toggle and clear items are added, and the sync items only
      // when getCachedInts returns non-null; with filtering off only the sync items follow the
      // filter item.
      if (parent.isFilteringEnabled()) {
        addExcludeItem(parent, menu, selection);
        addToggleItem(parent, menu, selection);
        addClearItem(parent, menu, selection);
        if (cachedIntArray != null) {
          addSyncItems(parent, menu, selection);
        }
      } else {
        addSyncItems(parent, menu, selection);
      }
      
      // Per-view actions apply to one point, so they are offered only when exactly one element is
      // selected.
      if (selection.size() == 1) {
        Object firstSelected = selection.toArray()[0];
        addSelectionItems(parent, menu, (PointElement)firstSelected);
      }
    }
  }
  
  private static void addDefaultItems(ViewController parent, JPopupMenu menu) {
    // The close item is offered when dialog mode is 2 and the preset option differs from
    // NO_PRESET; its target is -1, which picks the labels[14] text in addCloseItem.
    boolean dialogsMode = parent.config.getSettings().dialogMode.getValue().intValue() == 2;
    boolean hasPreset = !ValueUtils.equalObjects(parent.config.getSettings().presetOption.getValue(), StandardViewPanel3.NO_PRESET.getId());
    
    if ((dialogsMode) && (hasPreset)) {
      addCloseItem(parent, menu, -1);
    }
  }
  
  private static void addSelectionItems(ViewController parent, JPopupMenu menu, PointElement selectedPoint) {
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    Integer intValue = Integer.valueOf(parent.config.getSettings().dialogMode.getValue().intValue());
    boolean basePreset = 
      !ValueUtils.equalObjects(parent.config.getSettings().presetOption.getValue(), StandardViewPanel3.NO_PRESET.getId());
    
    // Mode 1 offers remove and edit actions for the point, preceded by a separator only when the
    // menu already holds more than one component.
    if (intValue.intValue() == 1) {
      if (menu.getComponentCount() > 1)
        menu.addSeparator();
      addRemoveSingleItem(parent, menu, selectedPoint);
      addEditItem(parent, menu, selectedPoint);
      if (cachedIntArray == null) return;
    }
    
    // Mode 2 with a preset depends on how many existing views match the point's combination: none
    // gives an open item, exactly one gives the close, window and delete block, and two or more
    // add nothing.
    if ((intValue.intValue() == 2) && (basePreset)) {
      int[] existingViewIds = selectedPoint.combination.findViewIds(parent.config.getWorkspace().getViewList());
      
      if (existingViewIds.length == 0) {
        if (menu.getComponentCount() > 1)
          menu.addSeparator();
        addOpenItem(parent, menu, selectedPoint.getTarget());
      }
      
      if (existingViewIds.length == 1) {
        if (menu.getComponentCount() > 1)
          menu.addSeparator();
        addCloseItem(parent, menu, existingViewIds[0]);
        menu.addSeparator();
        
        boolean isSeperate = 
          ValueUtils.equalObjects(parent.config.getSettings().windowOption.getValue(), StandardViewPanel3.SEPARATE_WINDOWS.getId());
        
        // In separate-window mode the detach item is added, with switch and rename after it only
        // when getCachedInts is non-null; in other modes switch and rename are added without
        // detach.
        if (isSeperate) {
          addDetachItem(parent, menu, existingViewIds[0]);
          if (cachedIntArray != null) {
            addSwitchItem(parent, menu, existingViewIds[0]);
            addRenameItem(parent, menu, existingViewIds[0]);
          }
        } else {
          addSwitchItem(parent, menu, existingViewIds[0]);
          addRenameItem(parent, menu, existingViewIds[0]);
        }
        
        // Direction 3 is offered only in separate-window mode; directions 2 and 1 need shared
        // windows or a non-null getCachedInts, plus more than one workspace window. For example,
        // separate mode with three windows and a null cache adds only direction 3.
        if (isSeperate) {
          addMoveItem(parent, menu, selectedPoint, 3);
        }
        if ((!isSeperate || cachedIntArray != null)
          && parent.config.getWorkspace().getWindowCount() > 1) {
          addMoveItem(parent, menu, selectedPoint, 2);
          addMoveItem(parent, menu, selectedPoint, 1);
        }
        menu.addSeparator();
        addDeleteItem(parent, menu, existingViewIds[0]);
      }
    }
  }
  
  private static void addFilterItem(final ViewController parent, final JPopupMenu menu, final Collection<PointElement> selection)
  {
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    // The filter item appears only when the connected set for the selection is non-empty.
    Collection<PointElement> pointsSet = parent.viewState.cells.getConnected(selection);
    if (pointsSet.size() > 0) {
      JMenuItem filterItem = 
        new WheelMenuItem(Messages.get(labels[7]));
      filterItem.addActionListener(new MergeAndRefreshListener(selection, pointsSet, parent));
      
      // enabled as soon as one point is not excluded
      boolean itemsAbsent = true;
      for (PointElement point : pointsSet) {
        if (!point.isExcluded()) {
          itemsAbsent = false;
          if (cachedIntArray == null)
            break;
        }
        // When getCachedInts returns non-null the loop stops after the first point whatever its
        // state, so only that point decides whether the item is enabled; when it returns null the
        // loop stops at the first non-excluded point.
        if (cachedIntArray != null)
          break;
      }
      filterItem.setEnabled(!itemsAbsent);
      
      menu.add(filterItem);
    }
  }
  
  private static void addExcludeItem(ViewController parent, JPopupMenu menu, Collection<PointElement> selection)
  {
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    // Same shape as the filter item, using the target set of the selection, with the same
    // first-point rule for enabling.
    Collection<PointElement> unselectedElements = parent.viewState.cells.getTargets(selection);
    if (unselectedElements.size() > 0) {
      JMenuItem excludeItem = 
        new WheelMenuItem(Messages.get(labels[3]));
      excludeItem.addActionListener(new ListMergeAction(selection, unselectedElements, parent));
      
      boolean itemsAbsent = true;
      for (PointElement point : unselectedElements) {
        if (!point.isExcluded()) {
          itemsAbsent = false;
          if (cachedIntArray == null)
            break;
        }
        if (cachedIntArray != null)
          break;
      }
      excludeItem.setEnabled(!itemsAbsent);
      
      menu.add(excludeItem);
    }
  }
  
  public static void addToggleItem(ViewController parent, JPopupMenu menu, Collection selection)
  {
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    // Uses the source set of the selection; the item is disabled when every checked source point
    // is excluded.
    Collection<PointElement> inversePoints = parent.viewState.cells.getSources(selection);
    if (inversePoints.size() > 0) {
      JMenuItem toggleItem = 
        new WheelMenuItem(Messages.get(labels[0]));
      toggleItem.addActionListener(new SelectionUnionListener(selection, inversePoints, parent));
      
      boolean pointsAreExcluded = true;
      for (PointElement point : inversePoints) {
        if (!point.isExcluded()) {
          pointsAreExcluded = false;
          if (cachedIntArray == null)
            break;
        }
        if (cachedIntArray != null)
          break;
      }
      toggleItem.setEnabled(!pointsAreExcluded);
      
      menu.add(toggleItem);
    }
  }
  
  public static void addClearItem(ViewController parent, JPopupMenu menu, Collection selection) {
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    // Uses the full connected set from getAllConnected rather than getConnected.
    Collection<PointElement> pointsSet = parent.viewState.cells.getAllConnected(selection);
    if (pointsSet.size() > 0) {
      JMenuItem clearItem = 
        new WheelMenuItem(Messages.get(labels[15]));
      clearItem.addActionListener(new RefreshActionListener7(selection, pointsSet, parent));
      
      boolean itemsAbsent = true;
      for (PointElement point : pointsSet) {
        if (!point.isExcluded()) {
          itemsAbsent = false;
          if (cachedIntArray == null)
            break;
        }
        if (cachedIntArray != null)
          break;
      }
      clearItem.setEnabled(!itemsAbsent);
      
      menu.add(clearItem);
    }
  }
  
  public static void addSyncItems(ViewController parent, JPopupMenu menu, Collection selection)
  {
    ArrayList selectedElementsList = new ArrayList();
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    // Collects each selected point's combination; with a non-null getCachedInts only the first is
    // taken, and the same limit applies to the active points below.
    for (Object point : selection) {
      selectedElementsList.add(((PointElement) point).combination);
      if (cachedIntArray != null)
        break;
    }
    ArrayList activeElementsList = new ArrayList();
    
    // A null point collection from the active selection leaves the active list empty, which later
    // suppresses the merge item.
    Collection<PointElement> active = parent.getActiveSelection().getPoints();
    if (active != null) {
      for (PointElement point : active)
      {
        activeElementsList.add(point.combination);
        if (cachedIntArray != null) {
          break;
        }
      }
    }
    
    // Nothing is added when every selected combination is already active; an empty selected list
    // always counts as contained, so it adds nothing either.
    if (!activeElementsList.containsAll(selectedElementsList))
    {
      boolean enableExport = false;
      boolean enableMerge = false;
      // When export is set to INHERIT the fallback option decides: merge is enabled if the
      // fallback is non-null and available. If getCachedInts is non-null, export availability is
      // instead checked on the INHERIT value itself and merge is turned off.
      if (parent.config.getSettings().exportOption.getValue().equals(StandardViewPanel3.INHERIT.getId()))
      {
        enableMerge = (parent.config.getSettings().fallbackExportOption.getValue() != null) && 
          (StandardViewPanel3.isAvailable(parent.config.getSettings().fallbackExportOption.getValue()));
        if (cachedIntArray != null)
        {
          enableExport = StandardViewPanel3.isAvailable(parent.config.getSettings().exportOption.getValue());
          enableMerge = false;
        }
      }
      else {
        enableExport = StandardViewPanel3.isAvailable(parent.config.getSettings().exportOption.getValue());
      }
      
      // The export item is added when either flag is set, and its listener is told whether merge
      // mode is on.
      if ((enableExport) || (enableMerge)) {
        JMenuItem exportItem = new WheelMenuItem(Messages.get(labels[8]));
        exportItem.addActionListener(new ExportActionListener4(parent, 
          selectedElementsList, enableMerge));
        menu.add(exportItem);
      }
      
      // The merge item needs direct export and at least one active combination to merge the
      // selection into.
      if ((enableExport) && 
        (activeElementsList.size() > 0)) {
        JMenuItem mergeItem = 
          new WheelMenuItem(Messages.get(labels[16]));
        mergeItem.addActionListener(new MergeSelectionListener(
          activeElementsList, selectedElementsList, parent));
        
        menu.add(mergeItem);
      }
    }
  }
  
  private static void addRemoveSingleItem(ViewController parent, JPopupMenu menu, PointElement pointSelected)
  {
    String resxText = labels[12];
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    item.addActionListener(new DialogOpenListener(parent, pointSelected));
    menu.add(item);
  }
  
  private static void addEditItem(ViewController parent, JPopupMenu menu, PointElement pointSelected) {
    String resxText = labels[13];
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    item.addActionListener(new ActionHandler2(parent, pointSelected));
    menu.add(item);
  }
  
  private static void addOpenItem(ViewController parent, JPopupMenu menu, Object pointSelected) {
    String resxText = labels[11];
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    item.addActionListener(new OpenDialogAction2(parent, pointSelected));
    menu.add(item);
  }
  
  private static void addCloseItem(ViewController parent, JPopupMenu menu, int target) {
    // A target of -1 stands for the no-point case from addDefaultItems and selects a different
    // label than a concrete view id.
    String resxText = target == -1 ? labels[14] : labels[6];
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    ActionListener listener = new ShowDialogListener(parent, target);
    item.addActionListener(listener);
    menu.add(item);
  }
  
  private static void addDetachItem(ViewController parent, JPopupMenu menu, int target) {
    String resxText = labels[10];
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    ActionListener listener = new OpenDialogAction(parent, target);
    item.addActionListener(listener);
    menu.add(item);
  }
  
  private static void addSwitchItem(ViewController parent, JPopupMenu menu, int target) {
    String resxText = labels[1];
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    ActionListener listener = new OpenWindowListener(parent, target);
    item.addActionListener(listener);
    menu.add(item);
  }
  
  private static void addRenameItem(ViewController parent, JPopupMenu menu, int target)
  {
    String resxText = labels[17];
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    ActionListener listener = new ActionDialogListener(parent, target);
    item.addActionListener(listener);
    menu.add(item);
  }
  
  private static void addDeleteItem(ViewController parent, JPopupMenu menu, int targetViewId) {
    String resxText = labels[5];
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    item.addActionListener(new BulkEditActionListener(parent, targetViewId));
    menu.add(item);
  }
  
  private static void addMoveItem(ViewController parent, JPopupMenu menu, PointElement pointSelected, int direction)
  {
    int[] cachedIntArray = StandardViewsPanel.getCachedInts();
    
    // Direction 2 maps to labels[9], 1 to labels[2] and any other value to labels[4]; a non-null
    // getCachedInts forces labels[4] for every direction.
    String resxText = null;
    if (direction == 2) {
      resxText = labels[9];
      if (cachedIntArray != null) {
        resxText = labels[4];
      }
    }
    else {
      resxText = direction == 1 ? labels[2] : labels[4];
      if (cachedIntArray != null) {
        resxText = labels[4];
      }
    }
    
    JMenuItem item = new WheelMenuItem(Messages.get(resxText));
    item.addActionListener(new ItemActionListener(parent, pointSelected, direction));
    menu.add(item);
  }
  
  private static final String[] labels;
  
  // decodes the label keys: length-prefixed chunks of two encoded strings
  static {
    // The table holds 18 keys, indexed directly by the add methods above.
    String[] s = new String[18];
    int i = 0;
    String s1 = "";
    int length = "".length();
    char c = '\017';
    int key = 82;
    boolean lastPart = false;
    int[] mask = {86, 67, 113, 17, 34, 65, 81};
    int pos = -1;
    // Each chunk is XORed with key XOR a seven-entry cycling mask. The character after a chunk
    // gives the next chunk's length, starting from 15 for the first source and 11 for the second.
    if (s1.length() != 0) while (true) {
      pos++;
      char[] chars = s1.substring(pos, pos + c).toCharArray();
      int k = 0;
      do {
        chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
        k++;
      } while (k < chars.length);
      s[i++] = new String(chars).intern();
      if ((pos += c) < length) {
        c = s1.charAt(pos);
        continue;
      }
      // When the first source is used up the loop restarts on the second source with key 41, and
      // after the second source it stops.
      if (lastPart) {
        break;
      }
      s1 = "";
      length = "".length();
      c = '\013';
      key = 41;
      pos = -1;
      lastPart = true;
    }
    labels = s;
  }
}
