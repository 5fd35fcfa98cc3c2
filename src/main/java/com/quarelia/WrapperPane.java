package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.text.JTextComponent;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

/**
 * Wraps JComponents in a scroll pane.
 * Applies consistent layout, font, borders.
 * Provides mouse interactions and search functionality.
 */

public class WrapperPane extends ScrollPolicyPane implements SearchOptions {
  public static final int DEFAULT_COUNT = 5;

  // Decodes the message table.
  static {
    final String[] decoded = new String[13];
    int count = 0;
    setCompactMode(true);
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u001a';
    int pos = -1;
    int key = 96;
    boolean secondBlock = false;
    if (dataLength != 0) while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        final int mask;
        switch (j % 7) {
          case 0:
            mask = 96;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 56;
            break;
          case 3:
            mask = 45;
            break;
          case 4:
            mask = 100;
            break;
          case 5:
            mask = 38;
            break;
          default:
            mask = 116;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0007';
      pos = -1;
      key = 83;
      secondBlock = true;
    }
    messages = decoded;
    defaultEnabled = false;
  }

  public void setAutoLayout(boolean auto)
  {
    autoLayout = auto;
  }

  public void setHideEmpty(boolean he)
  {
    hideEmpty = he;
  }

  protected boolean pendingUpdate = false;
  protected boolean hideEmpty = false;
  protected boolean autoLayout = true;
  protected boolean constrainSize = true;
  /** Whether rows may be added to the pane, and taken out of it, by the user. */
  protected boolean addable = true;
  protected boolean removable = true;

  public void setConstrainSize(boolean constrainSize)
  {
    this.constrainSize = constrainSize;
  }

  public void setAddable(boolean addable)
  {
    this.addable = addable;
  }

  public boolean isAddable()
  {
    return addable;
  }

  public void setRemovable(boolean removable)
  {
    this.removable = removable;
  }

  public boolean isRemovable()
  {
    return removable;
  }

  /** Whether the user may drag the pane's rows to another place, and fold them. */
  protected boolean draggable = true;
  protected boolean collapsible = true;

  public void setDraggable(boolean draggable)
  {
    this.draggable = draggable;
  }

  public boolean isDraggable()
  {
    return draggable;
  }

  public void setCollapsible(boolean collapsible)
  {
    this.collapsible = collapsible;
  }

  public boolean isCollapsible()
  {
    return collapsible;
  }

  protected final ScrollableColumnPanel panel;

  /**
   * Passed to each new ComponentWrapper created by wrapComponent.
   */
  public final boolean wrapComponents;

  public final boolean fillViewport;

  protected GraphicsConfiguration getAncestorConfiguration()
  {
    final JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
    return popup == null || popup.getInvoker() == null ? getGraphicsConfiguration() : popup.getInvoker().getGraphicsConfiguration();
  }

  protected final FilterHeader stateTracker = new FilterHeader(this, this);

  public FilterHeader getStateTracker() {
    return stateTracker;
  }

  /** The pane's header, its filter row (the same as {@link #getStateTracker()}). */
  public FilterHeader getHeader() {
    return stateTracker;
  }

  /** The number of the wrapped components (see {@link #getWrappers()}). */
  public int getWrapperCount() {
    return panel.getComponentCount();
  }

  public WrapperPane() {
    this(true);
  }

  public WrapperPane(JComponent member) {
    this(false);
    wrapComponent(member);
  }

  public WrapperPane(boolean wrapAndFill) {
    this(wrapAndFill, wrapAndFill);
  }

  public WrapperPane(boolean wrapComponents, boolean fillViewport) {
    this(wrapComponents, fillViewport, true, true);
  }

  public WrapperPane(boolean wrapComponents, boolean fillViewport, boolean horizontal, boolean vertical) {
    super(null, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED, horizontal, vertical);

    this.panel = createPanel();
    this.wrapComponents = wrapComponents;
    this.fillViewport = fillViewport;

    LookAndFeel.installColorsAndFont(panel, messages[8], messages[7], messages[6]);

    LookAndFeel.installColorsAndFont(this, messages[2], messages[9], messages[3]);
    LookAndFeel.installColorsAndFont(getViewport(), messages[2], messages[9], messages[3]);
    setBorder(BorderFactory.createEmptyBorder());
    setViewportView(panel);

    scheduleLayout(true);
  }

  protected ScrollableColumnPanel createPanel() {
    return new ScrollableColumnPanel(this);
  }

  protected int getHeaderOffset() {
    return 0;
  }

  public ArrayList<JComponent> getWrappedComponents() {
    final int k = panel.getComponentCount();
    final ArrayList<JComponent> a = new ArrayList<JComponent>(k);
    for (int i = 0; i < k; i++) {
      a.add(((ComponentWrapper) panel.getComponent(i)).component);
    }
    return a;
  }

  public ArrayList<ComponentWrapper> getWrappers() {
    final int k = panel.getComponentCount();
    final ArrayList<ComponentWrapper> a = new ArrayList<ComponentWrapper>(k);
    for (int i = 0; i < k; i++) {
      a.add((ComponentWrapper) panel.getComponent(i));
    }
    return a;
  }

  public void setWrappers(ArrayList<ComponentWrapper> cList) {
    panel.removeAll();
    for (ComponentWrapper wrapper : cList) {
      panel.add(wrapper);
    }
  }

  /**
   * Set list of visible items in this WrapperPane.
   *
   * Existing items that are found in the 'contents' list are retained/reused.
   * Additional items are added and others are removed.
   *
   */
  public void setContents(ArrayList<JComponent> contents) {
    final int k = panel.getComponentCount();
    final HashMap<JComponent, ComponentWrapper> lookup = new HashMap<JComponent, ComponentWrapper>();
    for (int i = 0; i < k; i++) {
      final ComponentWrapper cw = (ComponentWrapper) panel.getComponent(i);
      lookup.put(cw.component, cw);
    }
    panel.removeAll();
    for (JComponent member : contents) {
      final ComponentWrapper cw = lookup.get(member);
      if (cw == null) {
        // wrapComponent already adds the new wrapper to the panel
        wrapComponent(member);
      } else {
        panel.add(cw);
      }
    }
  }

  /**
   * Hook for subclasses; does nothing by default.
   */
  protected void onContentsChanged()
  {
    // Subclasses can override this.
  }

  /**
   * Delegates to onContentsChanged.
   */
  protected void onSizeChanged(int widthDelta, int heightDelta)
  {
    onContentsChanged();
  }

  private void installMouseHandlers(Component c) {
    if ((!((c instanceof JTextComponent))) && ((!((c instanceof JButton) && (!(c.getParent() instanceof CheckBoxWithLink)))))) {
      MouseDispatcher.removeMouseListener(c, mouseHandler);
      MouseDispatcher.removeMouseMotionListener(c, mouseHandler);
      MouseDispatcher.addMouseListener(c, mouseHandler);
      MouseDispatcher.addMouseMotionListener(c, mouseHandler);

      if (c instanceof Container)
      {
        final Container container = (Container) c;
        for (int i = 0; i < container.getComponentCount(); i++)
        {
          installMouseHandlers(container.getComponent(i));
        }
      }
    }
  }

  public ComponentWrapper wrapComponent(JComponent c) {
    return createAndAddWrapper(c, wrapComponents);
  }

  public ComponentWrapper wrapComponentNoDefault(JComponent c) {
    return createAndAddWrapper(c, false);
  }

  protected ComponentWrapper createAndAddWrapper(JComponent c, boolean allowDefault) {
    final ComponentWrapper cw = toWrapper(c, allowDefault);
    addWrapper(cw);
    return cw;
  }

  public void addWrapper(ComponentWrapper cw) {
    if (cw.installHandlers) {
      installMouseHandlers(cw);
    }
    panel.add(cw);
  }

  protected ComponentWrapper toWrapper(JComponent jc, boolean allowDefault) {
    if (jc instanceof ComponentWrapper) {
      return (ComponentWrapper) jc;
    } else {
      return new ComponentWrapper(this, jc, allowDefault);
    }
  }

  public ComponentWrapper addComponentAt(JComponent c, int index) {
    if (c instanceof AbstractButton) {
      ((AbstractButton) c).setFocusPainted(false);
    }
    final ComponentWrapper wrapper = toWrapper(c, wrapComponents);
    if (wrapper.installHandlers) {
      installMouseHandlers(wrapper);
    }
    panel.add(wrapper, index);
    return wrapper;
  }

  public int indexOfComponent(JComponent c) {
    for (int i = 0; i < panel.getComponentCount(); i++) {
      final ComponentWrapper cw = (ComponentWrapper) panel.getComponent(i);
      if (cw.component == c) {
        return i;
      }
    }
    return -1;
  }

  public boolean removeComponent(JComponent c) {
    final int k = panel.getComponentCount();

    for (int i = 0; i < k; i++) {
      final ComponentWrapper cw = (ComponentWrapper) panel.getComponent(i);
      if (cw.component == c) {
        panel.remove(cw);
        return true;
      }
    }
    return false;
  }

  @Override
  protected void setBaseFont(Font font) {
    super.setBaseFont(font);

    if (panel != null) {
      final int k = panel.getComponentCount();
      for (int i = 0; i < k; i++) {
        final ComponentWrapper cw = (ComponentWrapper) panel.getComponent(i);
        cw.getComponent().setFont(font);
      }
    }
  }

  @Override
  public void setForeground(Color color) {
    super.setForeground(color);
    if (panel != null) {
      final int k = panel.getComponentCount();
      for (int i = 0; i < k; i++) {
        final ComponentWrapper cw = (ComponentWrapper) panel.getComponent(i);
        cw.getComponent().setForeground(color);
      }
    }
  }

  public void clearWrappers() {
    panel.removeAll();
  }

  ComponentWrapper dragWrapper = null;
  Point dragOrigin = null;
  int dropIndex = -1;
  final Cursor waitCursor = CursorUtil.getWaitCursor();
  boolean hideDragHighlight = true;
  Component cursorOwner = null;
  Cursor previousCursor = null;
  boolean dragging;

  /**
   * Draws the drop position marker and a translucent highlight over the dragged wrapper.
   */
  void paintDropFeedback(Graphics g) {
    g.setColor(Color.blue);
    if (dropIndex >= 0) {
      final int height = panel.getHeight();
      final int width = panel.getWidth();
      final int y;
      if (dropIndex >= panel.getComponentCount()) {
        y = height - 2;
      } else if (dropIndex == 0) {
        y = 0;
      } else {
        y = panel.getComponent(dropIndex).getY() - 1;
      }
      g.fillRect(0, y, width, 2);
      g.drawLine(0, y - 2, 0, y + 3);
      g.drawLine(1, y - 1, 1, y + 2);
      g.drawLine(width - 1, y - 2, width - 1, y + 3);
      g.drawLine(width - 2, y - 1, width - 2, y + 2);
    }
    if (dragWrapper == null || hideDragHighlight) {
      return;
    }
    final Rectangle bounds = dragWrapper.getBounds();
    final Graphics2D g2 = (Graphics2D) g;
    final Composite oldComposite = g2.getComposite();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3F));
    g2.fill(bounds);
    g2.setComposite(oldComposite);
  }

  private ComponentWrapper findWrapper(Component c) {
    if (c == null) {
      return null;
    }
    if (c instanceof ComponentWrapper) {
      return (ComponentWrapper) c;
    }
    return findWrapper(c.getParent());
  }

  public int getItemCount() {
    return panel.getComponentCount();
  }

  public JComponent getWrappedComponent(int index) {
    return ((ComponentWrapper) panel.getComponent(index)).component;
  }

  /** The component of the item at the index (the list panels' form of getWrappedComponent). */
  public JComponent getItemAt(int index) {
    return getWrappedComponent(index);
  }

  /** Adds the component as the last item, wrapped as wrapComponent does. */
  public void addItem(JComponent item) {
    wrapComponent(item);
  }

  /** Adds the component as the last row, as {@link #addItem} does (ButtonGroupFilter's rows). */
  public void addRow(JComponent row) {
    addItem(row);
  }

  /** Removes every item. */
  public void removeAllItems() {
    clearWrappers();
  }

  /** Lays the items out again, all of them. */
  public void updateLayout() {
    updateLayout(true);
  }

  /** Lays the items out again: all of them where forceLayout is set, else those that changed. */
  public void updateLayout(boolean forceLayout) {
    scheduleLayout(forceLayout);
  }

  protected boolean isScrollBarLike(Component c) {
    return ((c instanceof Validatable) && ((Validatable) c).isValid()) || (c instanceof JScrollBar);
  }

  protected int getExtraWidth() {
    return 0;
  }

  protected int getVisibleCount() {
    return panel.getComponentCount();
  }

  public void copyWrappersTo(WrapperPane target) {
    final int k = panel.getComponentCount();
    final ComponentWrapper[] cwList = new ComponentWrapper[k];

    // Collected first, since wrapping in the target moves each wrapper out of this panel
    for (int i = 0; i < k; i++) {
      cwList[i] = (ComponentWrapper) panel.getComponent(i);
    }
    for (int i = 0; i < k; i++) {
      target.wrapComponent(cwList[i]);
    }
  }

  @Override
  public Dimension getPreferredSize() {
    final Dimension d;
    try {
      d = super.getPreferredSize();
      if (getColumnHeader() != null) {
        d.width = Math.max(d.width, getColumnHeader().getPreferredSize().width);
      }
      if (!constrainSize) return d;
    } catch (UnsupportedOperationException uoe) {
      throw uoe;
    }

    final Dimension defaultSize = getDefaultSize();
    d.width = Math.min(d.width, defaultSize.width);
    d.height = Math.min(d.height, defaultSize.height);
    return d;
  }

  protected Dimension getDefaultSize()
  {
    GraphicsConfiguration gc = getAncestorConfiguration();
    if (gc==null)
    {
      gc = ImageUtilities.defaultConfiguration();
    }
    final Dimension fullScreen = DelayedRepaintPanel.getScreenSize(gc);
    return new Dimension(fullScreen.width/3, 2*fullScreen.height/3);
  }

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  @Override
  public void setHighlight(boolean b) {
    if (b == enabled) {
      return;
    }
    if (b) {
      if (!isBackward()) {
        throw new UnsupportedOperationException(messages[0] + this);
      }
    }
    enabled = b;
    setDefaultEnabled(enabled);
    unsupportedEnable();
  }

  protected void unsupportedEnable() {
    throw new UnsupportedOperationException(messages[10] + this);
  }

  @Override
  public boolean isBackward() {
    return false;
  }

  @Override
  public boolean isHighlight() {
    return enabled;
  }

  protected List sortIfEnabled(List items) {
    return isHighlight() ? sortItems(items) : items;
  }

  protected ArrayList sortIfEnabledList(ArrayList items) {
    return isHighlight() ? sortItems(items) : items;
  }

  private final Comparator sortComparator = new NameComparator(this);

  protected ArrayList sortItems(List items)
  {
    final ArrayList a2 = new ArrayList(items);
    Collections.sort(a2, sortComparator);
    return a2;
  }

  protected int compareItems(Object s0, Object s1)
  {
    return textOf(s0).compareToIgnoreCase(textOf(s1));
  }

  protected String textOf(Object item)
  {
    if (item == null)
    {
      return "";
    }
    else if (item instanceof SortableName)
    {
      return ((SortableName)item).display();
    }
    else if (item instanceof String)
    {
      return (String)item;
    }
    else
    {
      return item.toString();
    }
  }

  @Override
  public boolean isWholeWord() {
    return false;
  }

  @Override
  public boolean isWrap() {
    return isWholeWord();
  }

  @Override
  public void setWrap(boolean b) {
    throw new UnsupportedOperationException(messages[1] + this);
  }

  private MouseInputListener mouseHandler = new ClickListener2(this);
  private boolean enabled = isDefaultEnabled();

  protected final void scheduleLayoutDeferred() {
    scheduleLayout(false);
  }

  @Override
  public boolean isCaseSensitive() {
    return false;
  }

  private String filterText = null;
  FilterPattern filter = null;
  private static boolean defaultEnabled;

  @Override
  public boolean matches(String filterText) {
    if (filterText != null) {
      filterText = filterText.trim().toLowerCase(Locales.displayName);
      if (filterText.length() == 0) {
        filterText = null;
      }
    }
    if (filterText == this.filterText) {
      return false;
    }
    if ((filterText != null) && (this.filterText != null) && filterText.equals(this.filterText)) {
      return false;
    }
    if ((filterText != null) && (!isCaseSensitive())) {
      throw new UnsupportedOperationException(messages[4] + this);
    }
    this.filterText = filterText;
    this.filter = filterText == null ? null : new FilterPattern(filterText, true);
    refreshFilter(true);
    return true;
  }

  @Override
  public boolean isRegex() {
    for (ComponentAccess cf : filters) {
      if (cf.isEditable()) {
        return true;
      }
    }
    return this.filter != null;
  }

  public final void refreshFilter(boolean immediately) {
    if (!isCaseSensitive()) {
      return;
    }
    scheduleLayout(immediately);
  }

  protected String getFilterText() {
    return filterText;
  }

  protected boolean matchesFilter(String text) {
    return (text != null) && (this.filter != null) && (this.filter.matches(text));
  }

  @Override
  public String group(int i) {
    final String sc = messages[5];
    if (i == 0) {
      return Messages.getString(sc);
    }
    final String h = messages[11];

    if (i != 1) {
      return Messages.format(messages[12], new Object[]{Integer.valueOf(i)});
    }
    return Messages.getString(h);
  }

  protected boolean isDefaultEnabled() {
    return defaultEnabled;
  }

  protected void setDefaultEnabled(boolean value) {
    defaultEnabled = value;
  }

  public void resetPanel() {
    panel.setOpaque(false);
    getStateTracker().setOpaque(false);
    attachPopup((JPopupMenu) null, (JComponent) null);
    detachPopup(null, null);
  }

  public void attachPopup(JPopupMenu menu, JComponent opener) {
    stateTracker.clearSearch();
    if (menu != null) {
      configurePopup(menu, opener);
    }
    if (isBackward()) {
      setHighlight(isDefaultEnabled());
    }
  }

  final void detachPopup(JPopupMenu menu, JComponent source) {
    layoutItems(false);
  }

  public void refreshAll() {
    scheduleLayout(true);
    stateTracker.focusSearch(true);
  }

  private JPopupMenu popupMenu = null;
  boolean needsRefresh = false;
  private boolean hasMenuItems = false;

  public final JPopupMenu getPopupMenu() {
    if (popupMenu == null) {
      popupMenu = new MenuContainer();
      initPopupMenu(null);
    } else if (needsRefresh) {
      clearPopupMenu();
    }
    return popupMenu;
  }

  private void initPopupMenu(JComponent opener) {
    configurePopup(popupMenu, opener);
    clearPopupMenu();
    getStateTracker().setResetVisible(true);
  }

  protected void clearPopupMenu() {
    if (popupMenu != null) {
      popupMenu.removeAll();
      fillPopupMenu(popupMenu);
      needsRefresh = false;
    }
  }

  private void configurePopup(JPopupMenu menu, JComponent opener) {
    if ((menu != null) && (hasPopupContent())) {
      ComponentUtil.setPopupMenu(menu, opener);
    }
  }

  protected boolean hasPopupContent()
  {
    return isCaseSensitive() || !filters.isEmpty() || hasMenuItems;
  }

  public void forcePopupContent()
  {
    hasMenuItems = true;
  }

  private ArrayList appendedItems = null;
  private ArrayList prependedItems = null;

  protected void fillPopupMenu(JPopupMenu menu)
  {
    if (prependedItems != null)
    {
      for (Iterator i = prependedItems.iterator(); i.hasNext(); )
      {
        menu.add((JComponent) i.next());
      }
    }

    menu.add(this);

    if (appendedItems != null)
    {
      for (Iterator i = appendedItems.iterator(); i.hasNext(); )
      {
        menu.add((JComponent) i.next());
      }
    }
  }

  public void addPrependedItem(JComponent item)
  {
    if (prependedItems == null) prependedItems = new ArrayList();
    prependedItems.remove(item);
    prependedItems.add(item);
    needsRefresh = true;
  }

  public void addAppendedItem(JComponent item)
  {
    if (appendedItems == null) appendedItems = new ArrayList();
    appendedItems.remove(item);
    appendedItems.add(item);
    needsRefresh = true;
  }

  public final void bindButton(final AbstractButton button)
  {
    new LazyPopupHandler(this, button);
  }

  /** Makes the button open this pane as its popup (as bindButton). */
  public final void registerButton(final AbstractButton button)
  {
    bindButton(button);
  }

  public final DropdownMenuButton createMenuEntry(String label, String iconName, ArrowStyle arrowStyle) {
    return new DropdownMenuButton(this, label, iconName, arrowStyle);
  }

  public final DropdownMenuButton createMenuEntryFor(StyledButton button) {
    return new DropdownMenuButton(this, button);
  }

  public final StyledButton createTextButton(String s, String iconName)
  {
    final StyledButton button = new StyledButton(iconName, s);
    bindButton(button);
    return button;
  }

  public void refreshDisplay() {
    updatePopupPosition();
  }

  public void addFilter(ComponentAccess filter)
  {
    filters.add(filter);
    getStateTracker().setResetVisible(filter.isResettable());
  }

  protected boolean isRowHidden(JComponent item) {
    return false;
  }

  protected boolean isVisibleItem(JComponent item)
  {
    return false;
  }

  protected boolean isMatchingItem(JComponent item) {
    return acceptsItem(item) && (getItemText(item) != null);
  }

  protected boolean acceptsItem(JComponent item) {
    return true;
  }

  protected final boolean passesFilters(JComponent item)
  {
    for (Iterator i = filters.iterator(); i.hasNext(); )
    {
      final ComponentAccess cf = (ComponentAccess) i.next();
      if (!cf.validate(item)) return false;
    }
    if (filter != null)
    {
      final String s = getItemText(item);
      return (s == null) || matchesFilter(s);
    }
    return true;
  }

  protected String getItemText(JComponent item) {
    return null;
  }

  private final ArrayList<ComponentAccess> filters = new ArrayList<ComponentAccess>();

  final void applyPendingLayout() {
    if (layoutPending) {
      layoutItems(forceLayout);
    }
  }

  private boolean layoutPending = true;
  private boolean forceLayout = true;

  public final void scheduleLayout(boolean forceLayout) {
    layoutPending = true;
    if (forceLayout) {
      this.forceLayout = true;
    }
    if (isShowing())
    {
      EdtUtil.invokeLater2(revalidateTask);
    }
  }

  protected void layoutItems(boolean layoutAll) {
    layoutPending = false;
    forceLayout = false;

    JComponent firstLastItem = null;
    JComponent lastMatchingItem = null;
    JComponent firstMatchingItem = null;

    int matchCount = 0;
    int visibleCount = 0;
    int searchCount = 0;
    int hiddenCount = 0;

    for (ComponentWrapper wrapper : getWrappers())
    {
      final JComponent itemRow = wrapper.getComponent();
      if (isVisibleItem(itemRow))
      {
        hiddenCount++;
        if (isRowHidden(itemRow))
        {
          visibleCount++;
          if (firstLastItem == null) firstLastItem = itemRow;
        }
      }
      if (isMatchingItem(itemRow)) searchCount++;
    }

    for (ComponentWrapper wrapper : getWrappers())
    {
      final JComponent itemRow = wrapper.getComponent();
      if (isRegex() && isMatchingItem(itemRow) && passesFilters(itemRow))
      {
        matchCount++;
        if (firstMatchingItem == null) firstMatchingItem = itemRow;
        lastMatchingItem = itemRow;
      }
    }

    for (ComponentWrapper wrapper : getWrappers())
    {
      final JComponent itemRow = wrapper.getComponent();
      final boolean filteredOut = isRegex() && isMatchingItem(itemRow) && !passesFilters(itemRow);
      final boolean visible = !filteredOut || isRowHidden(itemRow);

      if (visible != wrapper.isVisible()) wrapper.setVisible(visible);

      if (filteredOut && visible)
      {
        wrapper.setOverlayColor(ColorUtil.scaleAlpha(panel.isOpaque() ? panel.getBackground() : Color.WHITE, 0.6000000238418579));
      } else {
        wrapper.setOverlayColor(null);
      }
    }
    stateTracker.updateCounts(visibleCount, hiddenCount, matchCount, searchCount);
    updatePopupPosition();

    if (layoutAll)
    {
      if (isShowing())
      {
        if (firstLastItem != null)
        {
          firstLastItem.scrollRectToVisible(new Rectangle(firstLastItem.getSize()));
        }
        if ((isRegex()) && (firstMatchingItem != null) && (firstMatchingItem != firstLastItem))
        {
          if ((lastMatchingItem != firstMatchingItem) && (lastMatchingItem != firstLastItem))
          {
            lastMatchingItem.scrollRectToVisible(new Rectangle(lastMatchingItem.getSize()));
          }
          firstMatchingItem.scrollRectToVisible(new Rectangle(firstMatchingItem.getSize()));
        }
      }
    }
  }

  protected void updatePopupPosition()
  {
    final JPopupMenu popup = ComponentUtil.getPopupMenu(this);

    if (popup == null)
    {
      if (SwingUtilities.isEventDispatchThread())
      {
        if (ComponentUtil.getAncestor(JScrollPane.class, this) == null)
        {
          final JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);
          if ((dialog != null) && (dialog.isShowing()))
          {
            dialog.pack();
          }
        }
      }
    }
    else if (popup.isShowing() && isCaseSensitive())
    {
      getStateTracker().focusSearch(false);
    }
  }

  public void onShow() {
  }

  public DropdownMenu createMenuButton(String caption) {
    return createMenuButtonWithIcon(caption, null);
  }

  public DropdownMenu createMenuButtonWithIcon(String caption, String iconName)
  {
    final DropdownMenu menuButton = new ChangeNotifyingItem(this, caption, this);
    menuButton.setIcon(IconLoader.getIcon(iconName));
    popupMenu = menuButton.getPopupMenu();
    initPopupMenu(menuButton);
    return menuButton;
  }

  public void scrollToTop() {
    panel.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
  }

  private final Runnable revalidateTask = new ExecuteTask(this);

  @Override
  public void setExpanded(boolean expand) {
    if (isVerticalScrollEnabled())
    {
      if (!Settings3.ItemKeys.isEnabled() && ScrollBarOverlay.isEligibleForOverlay(this))
      {
        setVerticalPolicy(ScrollPolicy.AS_NEEDED);
      }
      else
      {
        setVerticalPolicy(expand ? ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE : ScrollPolicy.NEVER);
      }
    }

    if (!isHorizontalScrollEnabled())
    {
      return;
    }

    if (!Settings3.ItemKeys.isEnabled() && ScrollBarOverlay.isEligibleForOverlay(this))
    {
      setHorizontalPolicy(ScrollPolicy.AS_NEEDED);
      return;
    }

    setHorizontalPolicy(expand ? ScrollPolicy.AS_NEEDED : ScrollPolicy.NEVER);
  }

  public static void setCompactMode(boolean compact) {
    compactMode = compact;
  }

  public static boolean isCompactMode() {
    return compactMode;
  }

  private static boolean compactMode;

  public static boolean isExpanded() {
    return !isCompactMode();
  }

  private static final String[] messages;
}
