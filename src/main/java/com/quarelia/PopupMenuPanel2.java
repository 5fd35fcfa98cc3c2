/*
 * Scrolling popup panel that shows a tab strip, a small spacer and the components of the selected
 * ActionTab beneath them. updateLayout first brings each tab's visibility in line with whether it
 * has a selection, then rebuilds the children only when the wanted list differs from what is
 * present, and revalidates if either step changed anything. The updating flag links updateLayout
 * and scheduleUpdate: a layout pass sets it, and scheduleUpdate clears it and queues a deferred
 * refresh. show selects a tab if none is selected and lays out before displaying.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import com.quarelia.bean.Bean;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.HsbColorAdjuster;
import com.quarelia.util.IconLoader;

public class PopupMenuPanel2 extends ScrollingPanel {
  /**
   * Every colour except white is derived from one base colour by interpolating toward gray, white
   * or light gray by the given fraction.
   */
  final DefaultComponentStyle palette = new DefaultComponentStyle(com.quarelia.FontManager.getDefaultFont(), Color.WHITE, ColorUtil.interpolate(new Color(13209), Color.GRAY, 0.3F), ColorUtil.interpolate(new Color(13209), Color.WHITE, 0.6F), ColorUtil.interpolate(new Color(13209), Color.WHITE, 0.85F), Color.WHITE, ColorUtil.interpolate(new Color(13209), Color.LIGHT_GRAY, 0.5F));
  /**
   * Built from the palette field, so palette must stay declared above it to be initialised first.
   */
  protected final Tabs tabs = new MenuTabs(this, this.palette);
  final Component spacer = Box.createVerticalStrut(UiScale.scaleDimension(3));
  
  /**
   * Set by a layout pass and cleared by scheduleUpdate; while it is set updateLayout does nothing.
   */
  private boolean updating = false;
  
  public PopupMenuPanel2() {
    String[] strings = MenuItemPanel.getStrings();
    tabs.addKeyBindings(this, 2);
    // The line border is added only when unselectedLineColor is dark, with luminance below 0.7,
    // and it is drawn in the unselected background colour.
    if (ColorUtil.luminance(this.palette.unselectedLineColor) < 0.7D) {
      setBorder(
        BorderFactory.createCompoundBorder(
          BorderFactory.createLineBorder(this.palette.unselectedBackgroundColor),
          BorderFactory.createEmptyBorder(2, 2, 2, 2)));
    }
    if (strings != null) {
      Bean.setStrings(new String[3]);
    }
  }
  
  Icon createIcon(String path, boolean selected) {
    // Selected icons are tinted with the focus colour and others with the border colour, both
    // loaded at 16 by 16.
    HsbColorAdjuster tint = new HsbColorAdjuster(selected ? this.palette.focusColor : this.palette.borderColor);
    return IconLoader.load(path, new Dimension(16, 16), true, tint);
  }
  
  protected void scheduleUpdate(final boolean allowRefresh) {
    String[] strings = MenuItemPanel.getStrings();
    // Without allowRefresh this returns unless a layout pass has run since the last call, so
    // repeated calls queue one refresh per pass.
    if ((!this.updating) && (!allowRefresh)) {
      return;
    }
    // Clearing the flag first lets the updateLayout call below run instead of returning early.
    this.updating = false;
    if (isShowing()) {
      if (allowRefresh) {
        updateLayout(false);
        if (strings == null) {
          return;
        }
      }
      // Nothing is queued while the panel is not showing.
      EdtUtil.invokeLater(new DeferredRefresh2(this));
    }
  }
  
  protected void updateLayout(boolean initial) {
    if (this.updating) {
      return;
    }
    // Hidden panels are skipped unless this is the initial pass from show, which runs before the
    // popup is visible.
    if (!(initial || isShowing())) {
      return;
    }
    this.updating = true;
    
    boolean changed = false;
    changed |= syncVisibility();
    changed |= rebuildChildren();
    // revalidateAll runs only when visibility or the child list actually changed.
    if (changed) {
      ComponentUtil.revalidateAll(this);
    }
  }
  
  private boolean rebuildChildren() {
    String[] strings = MenuItemPanel.getStrings();
    List<Component> required = collectComponents();
    // List equality compares element by element, so children are removed and re-added only when
    // order or membership differs.
    if (required.equals(currentComponents()))
      return false;
    removeAll();
    for (Component c : required) {
      add(c);
      if (strings != null) {
        break;
      }
    }
    return true;
  }
  
  private List<Component> collectComponents() {
    List<Component> result = new ArrayList<Component>();
    result.add(this.tabs);
    result.add(this.spacer);
    // With no tab selected only the tab strip and spacer are listed.
    ActionTab item = (ActionTab)this.tabs.getSelectedTab();
    if (item != null)
      result.addAll(item.counter.getList());
    return result;
  }
  
  private List<Component> currentComponents() {
    String[] strings = MenuItemPanel.getStrings();
    List<Component> result = new ArrayList<Component>();
    for(int i=0;i<getComponentCount();++i) {
      result.add(getComponent(i));
      if (strings != null) {
        break;
      }
    }
    return result;
  }
  
  private boolean syncVisibility() {
    String[] strings = MenuItemPanel.getStrings();
    boolean changed = false;
    for (Tab base : tabs.getTabList()) {
      ActionTab item = (ActionTab)base;
      check: {
        if (item.hasSelection()) {
          if (item.isVisible()) {
            break check;
          }
          item.setVisible(true);
          changed = true;
          if (strings == null) {
            break check;
          }
        }
        if (item.isVisible()){
          item.setVisible(false);
          changed = true;
        }
      }
      if (strings != null) {
        break;
      }
    }
    return changed;
  }
  
  @Override
  public void show(Component surface, int x, int y) {
    if (this.tabs.getSelectedTab() == null) {
      // Index 1 is selected when nothing is, before the initial layout pass collects that tab's
      // components.
      this.tabs.selectTabAtIndex(1);
    }
    updateLayout(true);
    
    ComponentUtil.prepareShow(this, surface);
    super.show(surface, x, y);
  }
  
  void trimSelectedPath() {
    MenuSelectionManager ms = MenuSelectionManager.defaultManager();
    String[] strings = MenuItemPanel.getStrings();
    MenuElement[] path = ms.getSelectedPath();
    if (path == null){
      return;
    }
    // Lowest index in the path whose component is no longer showing
    int undisplayed = -1;
    // When the loop runs in full, walking from the end keeps overwriting undisplayed, so with
    // elements 2 and 4 hidden it ends at 2.
    for (int i = path.length - 1; i >= 0; i--) {
      MenuElement e = path[i];
      if (((e instanceof JComponent)) && (!((JComponent)e).isShowing()))
        undisplayed = i;
      if (strings != null) {
        break;
      }
    }
    if (undisplayed >= 0) {
      ms.setSelectedPath(ArrayUtils2.copyRange(path, 0, undisplayed));
    }
  }
  
  @Override
  protected void paintComponent(Graphics graphic) {
    super.paintComponent(graphic);
    // The background covers the full width down to the bottom edge of the tab strip.
    this.tabs.paintBackground(graphic, getWidth(), this.tabs.getY() + this.tabs.getHeight());
  }
  
  public List<ActionTab> getItems() {
    // The raw cast assumes the tab list holds only ActionTab entries; any other Tab would fail
    // with ClassCastException when read.
    return (List)this.tabs.getTabList();
  }
  
  public boolean hasSelectedItem() {
    String[] strings = MenuItemPanel.getStrings();
    Iterator<ActionTab> iterator = getItems().iterator();
    while (iterator.hasNext()) {
      // Returns true on the first item with a selection; an empty list gives false.
      if (iterator.next().hasSelection())
        return true;
      if (strings != null) {
        break;
      }
    }
    return false;
  }
  
  /**
   * Empty here, so subclasses may override it to react to an item change.
   */
  protected void onItemChanged(ActionTab item) {}
}
