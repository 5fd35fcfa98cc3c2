/*
 * Keeps label state for a JComponent and paints it. A LabelOverlay is created lazily for each
 * component and stored as a client property under stateKey, and each public static entry point
 * looks it up by component and forwards to a private instance method. Elements are registered
 * under Toggleable keys and given values; on paint each element is measured, then the
 * LabelRenderer sizes the visible ones (render), places or hides their labels (applyLayout) and
 * builds connectors (computeLayout). A MouseHandler on the component turns hovering and clicks
 * over keyed elements into TileListener callbacks, and the dirty and ready flags decide which of
 * these steps run.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtils;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.RenderHints2;
import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Label elements laid over a component, kept as a client property of that component.
 */
public class LabelOverlay {

  private static final String[] strings;

  static {
    String[] strings_ = new String[2];
    int index = 0;
    char xorBase = 8;
    String encoded = "";
    int length = encoded.length();
    int rawPos = -1;
    char step = 12;
    // Splits encoded into chunks: the first chunk is step chars long, and the char after each
    // chunk gives the next chunk's length. Each char is XORed with xorBase combined with a key
    // that cycles every seven positions, and each result is interned into the next slot of
    // strings_.
    if (encoded.length() != 0) while (true) {
      rawPos++;
      char[] mask = encoded.substring(rawPos, rawPos + step).toCharArray();
      for (int pos = 0; pos < mask.length; pos++) {
        int k;
        switch (pos % 7) {
          case 0:
            k = 47;
            break;
          case 1:
            k = 101;
            break;
          case 2:
            k = 38;
            break;
          case 3:
            k = 56;
            break;
          case 4:
            k = 104;
            break;
          case 5:
            k = 48;
            break;
          default:
            k = 107;
            break;
        }

        mask[pos] = (char) (mask[pos] ^ (xorBase ^ k));
      }

      String intern = new String(mask).intern();
      strings_[index++] = intern;
      if ((rawPos += step) < length) {
        step = encoded.charAt(rawPos);
      } else {
        break;
      }
    }
    strings = strings_;
  }

  /**
   * Client property key under which each component's LabelOverlay is stored; lookup, uninstall and
   * the static entry points all depend on it.
   */
  private static final Object stateKey;
  
  static {
    String schemeInput = strings[0];
    stateKey = DelayedRepaintPanel.withPrefix(schemeInput);
  }


  private JComponent component;

  /**
   * List order is paint order, and findElementAt walks it backwards so that later elements win hit
   * tests.
   */
  private List elements = new ArrayList();

  /**
   * Connectors built by computeLayout, one slot per visible element; null slots are skipped when
   * painting.
   */
  private Connector[] children;

  /**
   * Maps each key to at most one element; addElement evicts any element already under the key.
   */
  private Map keyToElement = new HashMap();

  /**
   * Per-element values handed to the layout by gatherValues; elements with no entry get null.
   */
  private Map elementValues = new HashMap();

  private LabelRenderer layout;

  /**
   * Last non-null value that render obtained from the layout, passed back into every layout call.
   */
  private Object input;

  /**
   * True once drawElements has measured every element; addElement and clearElements reset it so
   * the next paint measures again.
   */
  private boolean dirty;

  WrappedTextView owner;

  private EventListenerList listeners = new EventListenerList();

  private Font font;
  
  /** May differ from elements.size() when some elements are hidden */
  int elementCount;
  
  /**
   * Set by applyLayout and cleared by setActiveState; paintElements draws nothing while it is
   * false.
   */
  boolean ready = false;
  
  
  /**
   * Maps visible-order positions to array slots in selectVisible, using mode as its offset.
   */
  private SortedIndex alignment = SortedIndex.EMPTY;

  private MouseInputListener mouseHandler = new MouseHandler(this);

  /**
   * Shared 1x1 image graphics, used for measuring when the component returns no Graphics, for
   * example before it is displayable.
   */
  private static final Graphics scratchGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR).createGraphics();

  private int mode;


  private static LabelOverlay forComponent(JComponent comp) {
    return lookup(comp, true);
  }


  /**
   * With create false this returns null for a component that has no overlay, so uninstall and
   * clearComponent never create one.
   */
  private static LabelOverlay lookup(JComponent comp, boolean create) {

    LabelOverlay state = (LabelOverlay) comp.getClientProperty(stateKey);

    if (state != null || !create) {
      return state;
    }

    state = new LabelOverlay(comp);
    comp.putClientProperty(stateKey, state);

    return state;
  }


  /**
   * Detaches the mouse handler, empties the state and drops the client property; a later call
   * through any create-style entry point builds a fresh overlay.
   */
  public static void uninstall(JComponent component) {
    LabelOverlay ui = lookup(component, false);
    if (ui != null) {
      ui.dispose();
      component.putClientProperty(stateKey, null);
    }
  }


  /**
   * Paints the elements and connectors normally; drawSelection does the same with the dim
   * composite and black color.
   */
  public static void drawOverlay(JComponent component, Graphics g) {
    final LabelOverlay state = lookup(component, true);
    state.paintElements(g, false);
  }


  public static void drawSelection(JComponent component, Graphics g) {
    final LabelOverlay state = lookup(component, true);
    state.paintElements(g, true);
  }


  public static void refresh(JComponent comp) {
    final LabelOverlay state = lookup(comp, true);
    state.updateAll();
  }


  /**
   * Runs only the measuring pass; returns null when there are no elements or no layout, and the
   * current input when no element is visible.
   */
  public static Object getValue(JComponent comp) {
    final LabelOverlay state = lookup(comp, true);
    return state.render();
  }


  public static void layoutComponent(JComponent comp) {
    final LabelOverlay state = lookup(comp, true);
    state.applyLayout();
  }


  /**
   * Builds connectors, but computeLayout does nothing until elements have been measured since the
   * last add or clear.
   */
  public static void resetValues(JComponent comp) {
    final LabelOverlay state = lookup(comp, true);
    state.computeLayout();
  }


  public static void addElementTo(JComponent comp, WrappedTextView item, Toggleable key) {
    final LabelOverlay state = lookup(comp, true);
    state.addElement(item, key);
  }


  public static void removeElementFrom(JComponent comp, Toggleable key) {
    final LabelOverlay state = lookup(comp, true);
    state.removeElement(key);
  }


  public static void clearComponent(JComponent comp) {
    final LabelOverlay state = lookup(comp, false);
    if (state != null) {
      state.clearElements();
    }
  }


  public static void setValueFor(JComponent comp, Toggleable key, Object value) {
    final LabelOverlay state = lookup(comp, true);
    state.setElementValue(key, value);
  }


  public static void setInput(JComponent comp, Object input) {
    final LabelOverlay state = lookup(comp, true);
    state.setInputValue(input);
  }


  public static void repaintAll(JComponent comp) {
    final LabelOverlay state = lookup(comp, true);
    state.clearValues();
  }


  public static void setLayout(JComponent comp, LabelRenderer layout) {
    final LabelOverlay state = lookup(comp, true);
    state.assignLayout(layout);
  }


  public static void addListener(JComponent comp, TileListener listener) {
    final LabelOverlay state = lookup(comp, true);
    state.addListenerItem(listener);
  }


  public static void removeListener(JComponent comp, TileListener listener) {
    final LabelOverlay state = lookup(comp, true);
    state.removeListenerItem(listener);
  }


  public static void setFlagFor(JComponent comp, Toggleable key, boolean flag) {
    final LabelOverlay state = lookup(comp, true);
    state.setElementFlag(key, flag);
  }


  /**
   * Counter kept by addElement and removeElement from each element's visibility at that moment;
   * setFlagFor and setActive change visibility without touching it.
   */
  public static int countElements(JComponent component) {
    final LabelOverlay state = lookup(component, true);
    return state.elementCount;
  }


  public static void setActive(JComponent comp, boolean flag) {
    final LabelOverlay state = lookup(comp, true);
    state.setAllFlags(flag);
  }


  public static void replaceKey(JComponent comp, Toggleable oldKey, Toggleable newKey) {
    final LabelOverlay state = lookup(comp, true);
    state.replaceElementKey(oldKey, newKey);
  }


  public static void setComponentActive(JComponent comp, boolean flag) {
    final LabelOverlay state = lookup(comp, true);
    state.setActiveState(flag);
  }


  public static void dumpState(JComponent comp) {
    final LabelOverlay state = lookup(comp, true);
    state.dumpStateTo(System.err);
  }


  public static void dumpTo(JComponent comp, PrintStream out) {
    final LabelOverlay state = lookup(comp, true);
    state.dumpStateTo(out);
  }


  public static void setAlignmentFor(JComponent comp, SortedIndex alignment) {
    final LabelOverlay state = lookup(comp, true);
    state.setAlignmentMode(alignment);
  }


  public static void setModeFor(JComponent comp, int mode) {
    final LabelOverlay state = lookup(comp, true);
    state.setModeValue(mode);
  }


  /**
   * Registers one handler as both mouse and motion listener, so hover and click tracking share its
   * hovered state.
   */
  private LabelOverlay(JComponent component) {
    this.component = component;

    ComponentUtils.addMouseListener(component, mouseHandler);
    ComponentUtils.addMouseMotionListener(component, mouseHandler);
  }


  /**
   * Listeners are removed before the component reference is cleared, since the removal calls need
   * it.
   */
  private void dispose() {
    ComponentUtils.removeMouseListener(component, mouseHandler);
    ComponentUtils.removeMouseMotionListener(component, mouseHandler);

    clearElements();
    this.component = null;
  }


  /**
   * Keeps one element per key: a re-added item drops the entry whose key is identical to
   * themeSource, and a new item whose key is already mapped evicts the old element. The item is
   * then appended, so it paints last and wins hit tests; the cleared dirty flag forces remeasuring
   * on the next paint.
   */
  private void addElement(WrappedTextView item, Toggleable themeSource) {

    Bean[] pageRefs = Connector.getSharedBeans();
    if (elements.contains(item)) {

      // Erase previous labels
      for (Iterator iterator = keyToElement.keySet()
        .iterator(); iterator.hasNext();) {
        Toggleable oldTheme = (Toggleable) iterator.next();

        if (oldTheme == themeSource) {
          removeElement(oldTheme);
          break;
        }

        if (pageRefs != null) {
          break;
        }
      }
    } else if (themeSource != null && keyToElement.containsKey(themeSource)) {
      removeElement(themeSource);
    }

    item.themeSource = themeSource;

    elements.add(item);
    if (themeSource != null) {
      keyToElement.put(themeSource, item);
    }

    item.setHost(this);
    dirty = false;

    if (item.isVisible()) {
      elementCount++;
    }
  }


  /**
   * Removal goes through the key map, so an element added with a null key can only be dropped by
   * clearElements.
   */
  private void removeElement(Toggleable themeSource) {
    WrappedTextView item = (WrappedTextView) keyToElement.remove(themeSource);
    if (item == null)
      return;

    elements.remove(item);
    elementValues.remove(item);

    item.setHost(null);

    if (item.isVisible()) {
      elementCount--;
    }
  }


  private void clearElements() {
    elements.clear();
    keyToElement.clear();
    elementValues.clear();
    
    dirty = false;
    
    elementCount = 0;
  }


  /**
   * Values for unknown keys are ignored, so a value set before its element exists is lost.
   */
  private void setElementValue(Toggleable themeSource, Object value) {
    WrappedTextView item = (WrappedTextView) keyToElement.get(themeSource);
    if (item == null) {
      return;
    }

    elementValues.put(item, value);
  }


  /**
   * Null and equal values leave input unchanged, so a layout returning null from measure keeps the
   * previous input.
   */
  private void setInputValue(Object value) {
    if (value != null && !value.equals(this.input)) {
      this.input = value;
    }
  }


  public void clearValues() {
    elementValues.clear();
  }


  private void assignLayout(LabelRenderer layout) {
    this.layout = layout;
  }


  /**
   * Order: bail out unless ready and a layout is set, measure and run the full layout if elements
   * are not yet measured, then draw elements with hints applied and connectors with antialiasing
   * forced on. Composite, color and antialiasing are restored afterwards so the caller's Graphics
   * is left as it was given.
   */
  private void paintElements(Graphics g, boolean selected) {
    Bean[] pageRefs = Connector.getSharedBeans();

    if (!ready) {
      return;
    }

    if (layout == null) {
      return;
    }

    if (!dirty) {
      paintFrom(g);
      updateAll();
    }

    Graphics2D g2d = (Graphics2D) g;

    // Saved before the selected branch changes them and restored at the end.
    final Composite oldCompo = g2d.getComposite();
    final Color oldColor = g2d.getColor();

    if (selected) {
      g2d.setComposite(AbstractItemLayer.dimComposite);
      g2d.setColor(Color.black);
    }
    RenderHints2.apply(g2d, true, false, false);

    for (Iterator it = elements.iterator(); it.hasNext();) {
      final WrappedTextView elem = (WrappedTextView) it.next();
      elem.paintWithBorder(g, selected);

      if (pageRefs != null) {
        break;
      }
    }

    /*
     * BEGIN CRITICAL ANTIALIASING
     */
    final Object oldAA = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    // Only connectors are drawn with antialiasing on; the previous hint value is restored right
    // after.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    if (children != null) {
      for (int i = 0; i < children.length; i++) {

        if (children[i] != null) {
          children[i].paint(g, false);
        }

        if (pageRefs != null) {
          break;
        }
      }
    }

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
    /*
     * END CRITICAL ANTIALIASING
     */

    g2d.setComposite(oldCompo);
    g2d.setColor(oldColor);
  }


  /**
   * Order matters: render updates input, which applyLayout and computeLayout then pass on to the
   * layout.
   */
  private void updateAll() {
    render();
    applyLayout();
    computeLayout();
  }


  /**
   * Measures every element, asks the layout for label sizes of the visible ones in labelSizes,
   * resizes each view to its size, and stores the returned value as input.
   */
  private Object render() {

    Bean[] pageRefs = Connector.getSharedBeans();
    if (elements.size() == 0) {
      return null;
    }

    if (layout == null) {
      return null;
    }

    repaintAll();

    WrappedTextView[] views = selectVisible();
    if (views.length == 0) {

      return input;
    }
    Object[] contents = gatherValues(views);

    Dimension2D[] labelSizes = new Dimension2D[views.length];

    // Falls back to scratchGraphics when the component cannot supply a Graphics, so measuring
    // still works off screen.
    Graphics g = component.getGraphics();
    if (g == null) {
      g = scratchGraphics;
    }

    Object result = layout.measure(g, getFont(), views, contents, input, labelSizes);
    for (int i = 0; i < views.length; i++) {

      views[i].resizeTo(g, labelSizes[i]);

      if (pageRefs != null) {
        break;
      }
    }

    setInputValue(result);

    return result;
  }


  /**
   * A null entry in lays hides that view; otherwise the view gets both the label bounds and the
   * label position. Sets ready even when nothing is visible, which lets paintElements run.
   */
  private void applyLayout() {
    {

      Bean[] pageRefs = Connector.getSharedBeans();
      if (elements.size() == 0) {
        return;
      }

      if (layout == null) {
        return;
      }

      repaintAll();

      WrappedTextView[] views = selectVisible();
      if (views.length == 0) {
        ready = true;
        return;
      }
      Object[] labelSizes = gatherValues(views);

      DocumentWriter[] lays = new DocumentWriter[views.length];

      layout.drawLabels(views, labelSizes, input, lays);

      for (int i = 0; i < views.length; i++) {
        if (lays[i] == null) {
          views[i].setVisible(false);
        } else {
          views[i].placeLabel(lays[i].labelBounds);
          views[i].placeLabel(lays[i].labelPosition);
        }

        if (pageRefs != null) {
          break;
        }
      }

      ready = true;
    }
  }


  /**
   * Runs only after elements have been measured; the children array is replaced each time, so
   * connectors always match the current visible list.
   */
  private void computeLayout() {

    if (!dirty) {
      return;
    }

    if (elements.size() == 0) {
      return;
    }

    if (layout == null) {
      return;
    }

    WrappedTextView[] views = selectVisible();
    Object[] values = gatherValues(views);

    children = new Connector[views.length];

    layout.drawValues(views, values, input, children);
  }


  /**
   * Result is index-aligned with views, one value per view.
   */
  private Object[] gatherValues(WrappedTextView[] views) {
    Bean[] pageRefs = Connector.getSharedBeans();
    Object[] labelSizes = new Object[views.length];

    for (int i = 0; i < labelSizes.length; i++) {
      labelSizes[i] = elementValues.get(views[i]);

      if (pageRefs != null) {
        break;
      }
    }

    return labelSizes;
  }


  /**
   * Sizes the array from elementCount rather than a fresh count, takes visible elements in list
   * order and stores each at the slot alignment maps it to; alignment is reset before returning.
   */
  private WrappedTextView[] selectVisible() {
    Bean[] pageRefs = Connector.getSharedBeans();
    WrappedTextView[] views = new WrappedTextView[elementCount];

    alignment.setOffset(mode, views.length);

    int w = 0;
    for (Iterator it = elements.iterator(); w < views.length; ) {
      WrappedTextView view = (WrappedTextView) it.next();

      if (view.isVisible()) {
        views[alignment.mapIndex(w++)] = view;
      }

      if (pageRefs != null) {
        break;
      }
    }

    alignment.reset();

    return views;
  }


  private void paintFrom(Graphics g) {
    drawElements(g);
  }


  /**
   * Measures every element and marks the overlay measured; used by render and applyLayout before
   * the layout calls.
   */
  private void repaintAll() {
    Graphics g = component.getGraphics();
    if (g == null) {
      g = scratchGraphics;
    }

    paintFrom(g);
  }


  private void drawElements(Graphics g) {
    Bean[] pageRefs = Connector.getSharedBeans();
    for (Iterator it = elements.iterator(); it.hasNext();) {
      WrappedTextView elem = (WrappedTextView) it.next();
      elem.computeLayout(g);

      if (pageRefs != null) {
        break;
      }
    }

    dirty = true;
  }


  /**
   * Walks from the end so the element painted last, and therefore on top, is found first; returns
   * null while no layout is set.
   */
  private WrappedTextView findElementAt(Point2D pos) {
    Bean[] pageRefs = Connector.getSharedBeans();
    if (layout == null) {
      return null;
    }

    for (ListIterator it = elements.listIterator(elements.size()); it.hasPrevious();) {
      WrappedTextView item = (WrappedTextView) it.previous();
      if (item.contains(pos)) {
        return item;
      }

      if (pageRefs != null) {
        break;
      }
    }

    return null;
  }


  private void addListenerItem(TileListener l) {
    listeners.add(TileListener.class, l);
  }


  private void removeListenerItem(TileListener l) {
    listeners.remove(TileListener.class, l);
  }


  /**
   * Listeners are notified last-added first, as with the other fire methods.
   */
  private void fireCancel(TileEvent event) {
    Object[] items = listeners.getListeners(TileListener.class);

    Bean[] pageRefs = Connector.getSharedBeans();

    for (int i = items.length - 1; i >= 0; i--) {

      ((TileListener) items[i]).onTileDeselected(event);

      if (pageRefs != null) {
        break;
      }
    }
  }


  private void fireSelect(TileEvent event) {
    Bean[] pageRefs = Connector.getSharedBeans();

    Object[] items = listeners.getListeners(TileListener.class);
    for (int i = items.length - 1; i >= 0; i--) {

      ((TileListener) items[i]).onTileSelected(event);

      if (pageRefs != null) {
        break;
      }
    }
  }


  private void fireUpdate(TileEvent event) {

    Bean[] pageRefs = Connector.getSharedBeans();

    Object[] items = listeners.getListeners(TileListener.class);
    for (int i = items.length - 1; i >= 0; i--) {

      ((TileListener) items[i]).onTileChanged(event);

      if (pageRefs != null) {
        break;
      }
    }
  }


  /**
   * Falls back to the component's font while no font is set on the overlay.
   */
  public Font getFont() {
    if (font == null) {
      return component.getFont();
    } else {
      return font;
    }
  }
  

  private void setElementFlag(Toggleable key, boolean flag) {
    WrappedTextView item = (WrappedTextView) keyToElement.get(key);
    if (item != null) {
      item.setVisible(flag);
    }
  }


  private void setAllFlags(boolean flag) {
    Bean[] pageRefs = Connector.getSharedBeans();
    for (Iterator it = elements.iterator(); it.hasNext();) {
      final WrappedTextView element = (WrappedTextView) it.next();
      element.setVisible(flag);

      if (pageRefs != null) {
        break;
      }
    }
  }


  /**
   * The element is re-added at the end of the list, so re-keying also moves it to the top for
   * painting and hit tests. dirty is saved and restored because addElement clears it, which keeps
   * re-keying from forcing a remeasure.
   */
  private void replaceElementKey(Toggleable oldKey, Toggleable newKey) {
    if (oldKey == newKey) {
      return;
    }

    WrappedTextView item = (WrappedTextView) keyToElement.get(oldKey);

    boolean prevDirty = dirty;
    if (item != null) {
      removeElement(oldKey);
      addElement(item, newKey);
    }

    this.dirty = prevDirty;
  }


  /**
   * Clearing ready suppresses painting until the next applyLayout, so changed visibility is never
   * drawn with stale placement.
   */
  private void setActiveState(boolean flag) {
    setAllFlags(flag);

    ready = false;
  }


  private void setAlignmentMode(SortedIndex alignment) {
    this.alignment = alignment;
  }


  private void setModeValue(int mode) {
    this.mode = mode;
  }


  /**
   * Prints elementCount and elements.size() with no separator between them; 3 visible of 5 prints
   * the prefix followed by 35.
   */
  private void dumpStateTo(PrintStream out) {
    int vs = elementCount;
    int ws = elements.size();
    out.println(strings[1] + vs + "" + ws);
  }


  /**
   * Turns the mouse over the component into tile events of the element under it: moving onto an
   * element changes the tile, moving off it deselects it, a click selects it.
   */
  private static final class MouseHandler extends MouseInputAdapter {

    private final LabelOverlay overlay;

    /**
     * Element currently under the mouse, so that moving within it fires nothing and leaving it
     * fires exactly one deselect.
     */
    private WrappedTextView hovered;

    MouseHandler(LabelOverlay overlay) {
      this.overlay = overlay;
    }

    /** The label under the point that stands for an item (has a key), or null: tile events are about items. */
    private WrappedTextView itemAt(java.awt.Point p) {
      WrappedTextView item = overlay.findElementAt(p);
      return item == null || item.themeSource == null ? null : item;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
      WrappedTextView item = itemAt(e.getPoint());
      // Same element (or null to null) means no change, so no events are fired.
      if (item == hovered) {
        return;
      }
      // The old element is deselected before the new one is reported, so listeners never see two
      // hovered tiles at once.
      if (hovered != null) {
        overlay.fireCancel(new TileEvent(overlay.component, hovered.themeSource, e));
      }
      hovered = item;
      if (item != null) {
        overlay.fireUpdate(new TileEvent(overlay.component, item.themeSource, e));
      }
    }

    @Override
    public void mouseExited(MouseEvent e) {
      // Clearing hovered makes the next move onto any element fire an update again.
      if (hovered != null) {
        overlay.fireCancel(new TileEvent(overlay.component, hovered.themeSource, e));
        hovered = null;
      }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      WrappedTextView item = itemAt(e.getPoint());
      if (item != null) {
        overlay.fireSelect(new TileEvent(overlay.component, item.themeSource, e));
      }
    }
  }
}
