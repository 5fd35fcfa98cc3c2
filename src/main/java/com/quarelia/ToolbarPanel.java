/*
 * Shows a horizontal row of coloured tag panels for a window's view and decides how they share the
 * panel's width. The items come either from the view's own series (custom definitions) or from the
 * statistics of one field, found by findIndex. While items are added, disabledSet records whether
 * any highlighted item was met. A popup menu with two toggle settings is installed on the panel
 * itself.
 */
package com.quarelia;

import com.quarelia.bean.BeanProperty;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.SessionView;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.ThemeColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

public class ToolbarPanel extends TaggedPanel2
{
  private static final int maxItems = 300;
  
  /**
   * Becomes true when addCustomItems or addFieldItems meets a highlighted item, even one that was
   * then hidden.
   */
  private boolean disabledSet = false;

  private static final String[] strings;

  // Decodes the class's string constants
  static
  {
    // Works like the other string table, with one block, a fixed key of 74 and a seven-step mask.
    String[] decoded = new String[3];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0011';
    int pos = -1;
    if (data.length() != 0) while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 34;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 24;
            break;
          case 3:
            mask = 3;
            break;
          case 4:
            mask = 90;
            break;
          case 5:
            mask = 75;
            break;
          default:
            mask = 70;
            break;
        }
        chars[index] = (char)(chars[index] ^ (74 ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength)
      {
        chunkLength = data.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
  }

  public ToolbarPanel(MinorWindow window)
  {
    // With no layout manager, child placement is done entirely by doLayout below.
    super((java.awt.LayoutManager) null);
    BeanProperty[] properties = ColoredTagSet.getProperties();
    setOpaque(false);
    // Every item's label is drawn in the window header's foreground colour.
    final Color primaryLabelColour = window.getHeader().getForeground();
    SessionView view = window.getView();
    if (view instanceof RetryableException)
    {
      addCustomItems(view, primaryLabelColour);
      if (properties == null) addFieldItems(view, findIndex(view), primaryLabelColour);
    }
    else
    {
      int index = findIndex(view);
      addFieldItems(view, index, primaryLabelColour);
    }
    buildPopupMenu(window);
  }

  public boolean getDisabledSet()
  {
    return this.disabledSet;
  }
  
  private MouseInputAdapter mouseHandler;
  
  private void buildPopupMenu(MinorWindow window)
  {
    JPopupMenu menu = new SafePopupMenu();
    menu.add(ComponentFactory.addLabel(menu, Messages.get(strings[1])));
    // The two toggles are bound to the TOOLBAR_TOGGLE and HIDE_HIGHLIGHTED settings, keyed by the
    // view's layout info on the window model.
    menu.add(new BooleanToggle(ChangeType.TOOLBAR_TOGGLE.getSetting(), window.getView().getLayoutInfo(), window.getModel(), window.getModel(), null, Messages.get(strings[2]), null, true));
    menu.add(new BooleanToggle(ChangeType.HIDE_HIGHLIGHTED.getSetting(), window.getView().getLayoutInfo(), window.getModel(), window.getModel(), null, Messages.get(strings[0]), null, true));

    // Kept in a field and installed on this panel, so the menu opens over the toolbar.
    this.mouseHandler = new ToolbarMouseHandler(this, window, menu);
    ComponentUtils.installMouseHandler(this,this.mouseHandler);
  }

  /**
   * For a RetryableException view, locked means it is empty. Otherwise the model's lock state is
   * checked for the series index from findIndex.
   */
  private boolean isLocked(SessionView view)
  {
    if (view instanceof RetryableException)
    {
      RetryableException rvw = (RetryableException)view;
      return rvw.isEmpty();
    }
    int index = findIndex(view);
    return view.getModel().isLocked(index);
  }

  /**
   * NONE adds nothing. FIELD hands over to addFieldItems with the series count as the field index.
   * CUSTOM adds one panel per series entry, and a null series list adds nothing.
   */
  private void addCustomItems(SessionView session, Color primaryLabelColour)
  {
    BeanProperty[] properties = ColoredTagSet.getProperties();
    if ((session instanceof RetryableException) == false) return;
    RetryableException rvw = (RetryableException)session;
    
    if (rvw.getDefinition() == QueryMode.NONE) return;
    
    if (rvw.getDefinition() == QueryMode.FIELD)
    {
      int index = rvw.getSeriesCount();
      addFieldItems(session, index, primaryLabelColour);
    }
    else if (rvw.getDefinition() == QueryMode.CUSTOM)
    {
      List<ColoredTagSet> series = rvw.getSeries();
      if (series == null) return;
      
      // When HIDE_HIGHLIGHTED is on, highlighted entries get no panel but still set disabledSet.
      boolean isFooterSet = isDisabledFor(session.getModel(), session.getLayoutInfo());
      for (ColoredTagSet cts : series)
      {
        // mark as having highlighted items
        if (cts.highlighted)
        {
          this.disabledSet = true;
          if (isFooterSet) continue;
        }
        LabeledPanel panel = createItem(cts.color, cts.getSummary(), primaryLabelColour, cts.getDescription());
        add(panel);
        if (properties == null) return;
      }
    }
  }

  private void addFieldItems(SessionView session, int seriesIndex, Color primaryLabelColour)
  {
    BeanProperty[] properties = ColoredTagSet.getProperties();
    // A negative index means findIndex found no series, so no items are added.
    if (seriesIndex < 0) return;
    
    Collection<ColoredTagSet> res = buildItems(session.getModel(), session.getLayoutInfo(), seriesIndex, primaryLabelColour);
    if (res == null) return;
    
    boolean isFooterSet = isDisabledFor(session.getModel(), session.getLayoutInfo());
    for (ColoredTagSet cts : res)
    {
      // mark as having highlighted items
      if (cts.highlighted)
      {
        this.disabledSet = true;
        if (isFooterSet) continue;
      }
      LabeledPanel panel = createItem(cts.color, cts.getSummary(), primaryLabelColour, cts.getDescription());
      add(panel);
      if (properties == null) return;
    }
  }

  /**
   * Starts at -1 (none). For a FIELD definition the series count serves as the index. Otherwise
   * ColumnFilter looks the series up in the model.
   */
  private int findIndex(SessionView session)
  {
    BeanProperty[] properties = ColoredTagSet.getProperties();
    int index = -1;
    if ((session instanceof RetryableException))
    {
      RetryableException rvw = (RetryableException)session;
      if (rvw.getDefinition() == QueryMode.FIELD)
        index = rvw.getSeriesCount();
      if (properties != null) return index;
    }
    index = new ColumnFilter(session).findSeriesIndex(session.getModel());
    return index;
  }

  @Override
  public Dimension getPreferredSize()
  {
    BeanProperty[] properties = ColoredTagSet.getProperties();
    int width = 0;
    int height = 0;
    int i = 0;
    for (;;)
    {
      if (i >= getComponentCount()) break;
      Component c = getComponent(i);
      Dimension prefsize = c.getPreferredSize();
      width += prefsize.width;
      height = Math.max(height, prefsize.height);
      i++;
      if (properties == null) break;
    }
    return new Dimension(width, height);
  }
  
  @Override
  public Dimension getMinimumSize()
  {
    BeanProperty[] properties = ColoredTagSet.getProperties();
    int width = 0;
    int height = 0;
    int i = 0;
    for (;;)
    {
      if (i >= getComponentCount()) break;
      Component c = getComponent(i);
      Dimension size = c.getMinimumSize();
      width += size.width;
      height = Math.max(height, size.height);
      i++;
      if (properties == null) break;
    }
    return new Dimension(width, height);
  }
  
  @Override
  public void doLayout()
  {
    BeanProperty[] properties = ColoredTagSet.getProperties();
    int count = getComponentCount();
    if (count == 0) return;
    
    List<ComponentInfo2> list = new ArrayList<ComponentInfo2>();
    int minwidth = Integer.MAX_VALUE;
    int i = 0;
    ComponentInfo2 ci;
    for (;;)
    {
      if (i >= getComponentCount()) break;
      Component c = getComponent(i);
      ci = new ComponentInfo2(this, c);
      list.add(ci);
      minwidth = Math.min(minwidth, ci.preferredSize.width);
      i++;
      if (properties == null) break;
    }
    // Integer division of the width by the item count rounds down, so the starting widths never
    // exceed the panel width.
    int width = Math.min(minwidth, (int)Math.floor((float)getWidth() / count));
    int delta = getWidth();
    for (ComponentInfo2 currentInfo : list)
    {
      currentInfo.state = width;
      delta -= currentInfo.state;
      if (properties == null) break;
    }
    while (delta > 0)
    {
      boolean any;
      any = false;
      Iterator<ComponentInfo2> iterator = list.iterator();
      while (iterator.hasNext())
      {
        ci = iterator.next();
        if ((ci.state >= ci.preferredSize.width) && (properties != null)) continue;
        ci.state += 1;
        delta--;
        if (ci.state < ci.preferredSize.width) any = true;
        if ((delta <= 0) || (properties == null)) break;
      }
      // Stops once a full pass leaves no item still below its preferred width.
      if (((!any) && (properties != null)) || (properties == null)) break;
    }
    int space = 0;
    if (delta > 0)
    {
      space = (int)Math.floor((float)delta / (count + 1));
      delta -= space;
      if (space > 0)
      {
        for (ComponentInfo2 currentInfo : list)
        {
          currentInfo.state += space;
          delta -= space;
          if (properties == null) break;
        }
      }
      Iterator<ComponentInfo2> iterator = list.iterator();
      while (iterator.hasNext())
      {
        ComponentInfo2 currentInfo = iterator.next();
        if (delta <= 0) break;
        currentInfo.state += 1;
        delta--;
        if (properties == null) break;
      }
    }
    int xpos = space;
    Iterator<ComponentInfo2> iterator = list.iterator();
    while (iterator.hasNext())
    {
      ComponentInfo2 currentInfo = iterator.next();
      // Each item is clamped to the panel height and centred vertically.
      int ah = Math.min(currentInfo.preferredSize.height, getHeight());
      int y = (getHeight() - ah) / 2;
      currentInfo.component.setBounds(xpos, y, currentInfo.state, ah);
      xpos += currentInfo.state;
      if (properties == null) break;
    }
  }
  
  private static LabeledPanel createItem(Color tagBgColor, String tagLabel, Color labelFgColor, String suffixLabel)
  {
    LabeledPanel panel = new LabeledPanel(tagBgColor, tagLabel, suffixLabel, labelFgColor);
    return panel;
  }
  
  private static boolean isDisabledFor(DataTable2 model, Key2 filter)
  {
    // Reads HIDE_HIGHLIGHTED for the filter on the root model, falling back to the setting's
    // default.
    return ChangeType.HIDE_HIGHLIGHTED.getValue(model.getRoot(), filter, (Boolean)ChangeType.HIDE_HIGHLIGHTED.getDefault()).booleanValue();
  }

  /**
   * A nested field starts with a "current" item. An ArrayValue field adds one item per value,
   * coloured by that value's fill. The statistics are then passed to ListItemBuilder, which can
   * add further items.
   */
  public static Collection<ColoredTagSet> buildItems(DataTable2 model, Key2 filter, int seriesIndex, Color foreground)
  {
    BeanProperty[] properties = ColoredTagSet.getProperties();
    AbstractVisualNode stats = model.getField(seriesIndex).getMetrics();
    List<ColoredTagSet> items = new ArrayList<ColoredTagSet>();
    int count = 0;
    if (stats.isNested())
    {
      count = 1;
      items.add(new ColoredTagSet(ResourceStrings.getCurrentText(),Alignment.CURRENT.getColor(),true));
    }
    
    if ((stats instanceof ArrayValue))
    {
      Collection<String> list = ArrayFactory.getValues(model, seriesIndex, false);
      ArrayValue a2d = (ArrayValue)stats;
      
      for (String str : list)
      {
        count++;
        // The nested item counts toward the 300 limit, so a nested field keeps at most 299 values.
        if (count > 300) break;
        ThemeColor fill = a2d.getFill(str);
        ColoredTagSet item = new ColoredTagSet(str, fill.getDefaultColor());
        items.add(item);
        if (properties == null) break;
      }
      if (properties != null) return items;
    }
    ListItemBuilder.addItems(model, filter, (AbstractStatistics)stats, items);
    return items;
  }

  /** Opens the toolbar's popup menu (its window's toolbar settings) where the toolbar is clicked for a popup. */
  static final class ToolbarMouseHandler extends MouseInputAdapter
  {
    final ToolbarPanel owner;
    final MinorWindow window;
    final JPopupMenu menu;

    ToolbarMouseHandler(ToolbarPanel owner, MinorWindow window, JPopupMenu menu)
    {
      this.owner = owner;
      this.window = window;
      this.menu = menu;
    }

    @Override
    public void mousePressed(java.awt.event.MouseEvent e)
    {
      showMenu(e);
    }

    @Override
    public void mouseReleased(java.awt.event.MouseEvent e)
    {
      showMenu(e);
    }

    private void showMenu(java.awt.event.MouseEvent e)
    {
      // Checked on both press and release because Swing platforms differ on which of the two is
      // the popup trigger.
      if (e.isPopupTrigger())
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
