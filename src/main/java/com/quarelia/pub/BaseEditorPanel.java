/*
 * An abstract Swing panel that hosts a document editor in a layered pane, with the content panel
 * on the default layer and a drag layer above it. Most of the window-host and component-holder
 * methods are no-ops or return fixed values. Subclasses supply the session, editor and text, and
 * the base class runs a pending "open version" gesture. open records a target and a name, showNear
 * records a point and moves the caret, and commitEdit opens the version once all three are set.
 * setModal and refreshNow push the subclass text into the editor's selection model, and
 * renderWindows and renderPages paint the project's windows and the editor's pages into images.
 */
package com.quarelia.pub;

import com.quarelia.ComponentHolder5;
import com.quarelia.ComponentKind;
import com.quarelia.DocumentViewPanel;
import com.quarelia.ComponentPrinter2;
import com.quarelia.ComponentTweaks;
import com.quarelia.ComponentUtil;
import com.quarelia.DockLayoutNode;
import com.quarelia.DragLayer;
import com.quarelia.GraphicsUtil;
import com.quarelia.HtmlAnchorPanel;
import com.quarelia.PageSetup;
import com.quarelia.PanelSource;
import com.quarelia.Preference;
import com.quarelia.DvrType;
import com.quarelia.ScrollableContainer;
import com.quarelia.TextPaneBrowser;
import com.quarelia.ViewSettings;
import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public abstract class BaseEditorPanel extends JPanel implements WindowHost2, ComponentHolder5 {

  /**
   * Assigned in an instance initializer, which runs before the constructor body, so buildLayout
   * can already add it to the layered pane.
   */
  protected final DragLayer dragPane;
  protected JPanel panel;
  protected final AppContext2 project;
  protected JLayeredPane layeredPane;
  /**
   * caretPoint, pendingTarget and pendingName together form the pending gesture. commitEdit acts
   * only when all three are non-null, and hideAll clears all three.
   */
  protected Point caretPoint;
  protected DvrType pendingTarget;
  protected String pendingName;
  /**
   * Shared by every instance. The static initializer gives it five empty slots unless it is
   * already set, and several loops below keep going only while it is non-null.
   */
  private static Bean[] cache;

  {
    dragPane = new DragLayer();
  }

  public BaseEditorPanel(AppContext2 project) {
    this.project = project;

    setLayout(new BorderLayout());

    // layoutConstraint is a static final assigned in the static initializer, so it is ready before
    // any constructor reaches this call.
    buildLayout();
  }

  private final void buildLayout() {
    removeAll();
    setBorder(new LineBorder(Color.LIGHT_GRAY));
    setBackground(Color.GRAY);
    this.panel = new JPanel();
    this.layeredPane = new OverlayPane(this);
    this.layeredPane.setBorder(new LineBorder(Color.yellow));
    this.layeredPane.setOpaque(true);
    // DRAG_LAYER sits above DEFAULT_LAYER, so the drag pane paints over the content panel.
    this.layeredPane.add(this.panel, JLayeredPane.DEFAULT_LAYER);
    this.layeredPane.add(this.dragPane, JLayeredPane.DRAG_LAYER);
    this.add(layeredPane, layoutConstraint);
  }

  public abstract TextPaneBrowser<ComponentKind> getSession();

  public abstract ComponentKind getEditor();

  /** The same panel as the manager of its views (PdfExportTask, PrintTask); {@link #getActivePanel()} is its editor. */
  public BaseEditorPanel getViewManager() {
    return this;
  }

  /** The document view that this panel shows: its editor, or null while it has none. */
  public DocumentViewPanel getActivePanel() {
    return getEditor();
  }

  public abstract boolean applyAction(Preference action);

  public abstract String getText();

  public abstract void setText(String text);

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public MinorWindow getWindow(int model) {
    return null;
  }

  @Override
  public boolean isDocked(MinorWindow window) {
    return false;
  }

  @Override
  public boolean isOpen(MinorWindow window) {
    return false;
  }

  /** Whether one of the windows of the panel's view shows a view of the given type. */
  public boolean isOpen(DvrType type) {
    // Compares window.getDocument() to type by identity, not equals. If the project has no minor
    // windows, the result is false.
    for (MinorWindow window : this.project.getMinorWindows()) {
      if (window.getDocument() == type) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isBusy() {
    return false;
  }

  @Override
  public void reset() {

  }

  @Override
  public void setOpen(MinorWindow window, boolean animate) {

  }

  @Override
  public void setDocked(MinorWindow window, boolean hidden, boolean append) {

  }

  @Override
  public boolean tryOpen(MinorWindow window, boolean dragInside, boolean anchorToTarget) {
    return false;
  }

  @Override
  public void addWindow(MinorWindow window) {

  }

  @Override
  public void hideAll() {
    // Only an attached and visible editor has its gesture dropped and its cursor reset. Otherwise
    // all pending state stays untouched.
    ComponentKind editorPane = getEditor();

    if (editorPane == null) {
      return;
    }

    if (
      !(
        (editorPane.getStatus().isAttached())
      &&
        (editorPane.getStatus().isVisible())
      )
    ) {
      return;
    }
    caretPoint = null;
    pendingTarget = null;
    pendingName = null;
    editorPane.setCursor(Cursor.getDefaultCursor());
  }

  @Override
  public void showAll() {
    // For a read-only editor, the status is cleared and a DelegatingRunnable is queued on the
    // event thread. While the cache is non-null that ends the call. Otherwise, and for every
    // editable editor, the pending gesture is committed at once.
    Bean[] beans = getCache();
    ComponentKind editorPane = getEditor();

    if (editorPane == null) {
      return;
    }

    if (
      (editorPane.getStatus().isAttached()) && (editorPane.getStatus().isVisible())
    ) {
      if (!editorPane.isEditable()) {
        editorPane.getStatus().clear();

        SwingUtilities.invokeLater(
          new DelegatingRunnable(this)
        );

        if (beans != null) {
          return;
        }
      }

      commitEdit();
    }
  }

  /**
   * Called from showAll. It only commits a gesture that open and showNear have both recorded.
   */
  final void commitEdit() {
    ComponentKind editorPane = getEditor();
    if (editorPane == null) {
      return;
    }

    if (
      !(
        (editorPane.getStatus().isAttached())
      &&
          editorPane.getStatus().isVisible()

      )
    ) return;

    // open sets pendingTarget and pendingName, and showNear sets caretPoint, so both must have run
    // since the last reset.
    if ((this.caretPoint != null) && (this.pendingTarget != null) && (this.pendingName != null)) {
      VersionMenu.openVersion(
        this.project, this.pendingTarget, false, false, this.pendingName, null
      );
    }

    // pendingName is left in place here; the next open replaces it and hideAll clears it.
    this.caretPoint = null;
    this.pendingTarget = null;
    editorPane.setCursor(Cursor.getDefaultCursor());
  }

  @Override
  public void open(DvrType target, boolean dragInside, boolean anchorToTarget, String name, String point) {
    ComponentKind editorPane = getEditor();

    if (editorPane == null) {
      return;
    }

    if (
      !(
        editorPane.getStatus().isAttached()
      &&
        (
          editorPane.getStatus().isVisible()

        )
      )
    ) return;
    if (!getSession().hasSelection()) {
      getSession().cut();
    }

    // The hand cursor marks the gesture as pending until commitEdit or hideAll resets it to the
    // default.
    this.pendingTarget = target;
    this.pendingName = name;

    editorPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  @Override
  public void showAt(MinorWindow positionWindow, Component containingComponent, Point pointToOpenAt, boolean trySimpleOpenWindow) {
    ComponentKind editorPane = getEditor();

    if (editorPane == null) {
      return;
    }

    if (
      !(
        editorPane.getStatus().isAttached()
      &&
        (
          editorPane.getStatus().isVisible()

        )
      )
    ) return;
    if (!getSession().hasSelection()) {
      getSession().cut();
    }

  }

  @Override
  public void showNear(Component containingComponent, Point pointInContainingComponent) {
    ComponentKind editorPane = getEditor();

    if (editorPane == null) {
      return;
    }

    if (
      !(
        editorPane.getStatus().isAttached()
      &&
        (
          editorPane.getStatus().isVisible()

        )
      )
    ) return;
    // Stores the point for commitEdit, then turns it into a model offset with viewToModel so the
    // caret lands under the point.
    this.caretPoint = pointInContainingComponent;
    int caret = editorPane.viewToModel(pointInContainingComponent);
    editorPane.setCaretPosition(caret);
  }

  @Override
  public final void setModal(final boolean arePendingEdits) {
    // On the event thread with an editor present, the refresh runs now. With a null cache it is
    // also queued through EdtUtil, and off the event thread or without an editor it is only
    // queued.
    Bean[] beans = getCache();

    if ((EventQueue.isDispatchThread()) && (getEditor() != null)) {
      refreshNow(arePendingEdits);

      if (beans != null) {
        return;
      }
    }

    EdtUtil.invokeLater(
      new DeferredInvoker(this, arePendingEdits)
    );
  }

  /**
   * Bails out, in order, when there is no editor, when the host document is not visible, or when
   * the primary view has no layout-tree entry. Only then does it update the DPI.
   */
  protected void refreshNow(boolean arePendingEdits) {
    Bean[] beans = getCache();
    ComponentKind ed = getEditor();

    if (ed == null) {
      return;
    }

    if (!ViewSettings.visibility.isVisible(
      this.project.getHost().getDocument()
    )) {
      return;
    }

    if (ColorUtil.LAYOUT_TREE.get(this.project.getPrimaryView()) == null) {
      return;
    }

    ed.updateDpi();

    // With no selection, the subclass text goes into the selection model. If the status holds a
    // different last text, that last text is persisted for the host document, which must be a
    // PanelSource or the cast fails.
    if (!getSession().hasSelection()) {
      String text;
      ed.getSelectionModel().setValue(
        text = getText()
      );
      String lastText;
      if (
        ((lastText = ed.getStatus().getLastText()) != null)
        &&
        !lastText.equals(text)
      ) {
        ViewSettings.persistence.set(
          (PanelSource) this.project.getHost().getDocument(), lastText
        );
      }

      if (beans != null) {
        return;
      }
    }

    // Reached when the session has a selection, or after the text branch when the cache is null.
    // It clears the model value.
    ed.getSelectionModel().setValue(null);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    ComponentTweaks.apply(this);
  }

  @Override
  public int getComponentCount2() {
    return 3;
  }

  protected void refreshContent() {
    // The session component must be a ScrollableContainer, or this cast throws ClassCastException.
    ScrollableContainer bp = (ScrollableContainer) getSession().getComponent();
    bp
      .refreshScroll();
  }

  @Override
  public Collection getComponents2() {
    ArrayList list = new ArrayList();
    list.add(getSession().getComponent());
    return list;
  }

  /**
   * Returns false at the first window whose parent is not an HtmlAnchorPanel. If every window
   * passes, or there are none, the windows are painted off-screen and the result is true.
   */
  @Override
  public boolean isMinimized() {
    Bean[] beans = getCache();
    Iterator iterator = this.project.getWindows().iterator();
    while (iterator.hasNext()) {
      if (!(((MinorWindow) iterator.next()).getParent() instanceof HtmlAnchorPanel)) {
        return false;
      }

      if (beans == null) {
        break;
      }
    }

    paintWindows();
    return true;
  }

  /**
   * Each window with a positive width and height is painted into a throwaway TYPE_INT_ARGB image
   * that is disposed and flushed, never kept. Zero-sized windows are skipped.
   */
  private void paintWindows() {
    Bean[] beans = getCache();
    Iterator iterator = this.project.getWindows().iterator();
    while (iterator.hasNext()) {
      MinorWindow window = (MinorWindow) iterator.next();
      if ((window.getWidth() > 0) && (window.getHeight() > 0)) {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), 2);

        java.awt.Graphics g = image.getGraphics();
        window.paintAll(g);
        g.dispose();
        image.flush();
      }
      if (beans == null) {
        break;
      }
    }
  }

  /**
   * Keys are window display names in iteration order; String.valueOf turns a null name into
   * "null". A repeated name overwrites the earlier image but keeps its first position.
   */
  public LinkedHashMap<String, BufferedImage> renderWindows(double scale) {
    Bean[] beans = getCache();
    LinkedHashMap rst = new LinkedHashMap();
    Iterator iterator = this.project.getWindows().iterator();
    while (iterator.hasNext()) {
      MinorWindow window = (MinorWindow) iterator.next();
      try {
        GraphicsUtil.setEnabledFlag(true);
        int w = window.getWidth();
        int h = window.getHeight();

        // The TYPE_INT_RGB image size is truncated. For example, scale 0.5 on a 301×200 window
        // gives 150×100. A zero result, from a zero-sized window or scale 0, makes the
        // BufferedImage constructor throw IllegalArgumentException.
        BufferedImage image = new BufferedImage(
          (int) (
            scale

            * w), (int) (scale *

            h), 1);

        Graphics2D g = (Graphics2D) image.getGraphics();
        Rectangle rect = ComponentUtil.getViewBounds(window);
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // The translate and clip are set before scale, so the view-bounds offset applies in image
        // pixels and drawing is then scaled inside it.
        g.translate(-rect.x, -rect.y);
        g.clipRect(rect.x, rect.y, rect.width, rect.height);
        g.scale(scale, scale);

        window.printAll(g);

        g.dispose();
        rst.put(
          String.valueOf(window.getInfo().displayName), image
        );
      } finally {
        // The flag is reset in finally, so an exception from image creation or printing still
        // restores it.
        GraphicsUtil.setEnabledFlag(false);
      }
      if (beans == null) {
        break;
      }
    }
    return rst;
  }

  /**
   * Returns an empty array when the session has no view. Otherwise it prints each page from a
   * ComponentPrinter2 built with the page setup and scale, and with a null cache it stops after
   * the first page.
   */
  public BufferedImage[] renderPages(double scale) throws Exception {
    Bean[] beans = getCache();
    List pages = new ArrayList();
    DocumentViewPanel pane = (DocumentViewPanel) getSession().getView();
    try {
      if (pane == null) {
        return new BufferedImage[0];
      }
    } catch (Exception finder) {
      throw rethrow(finder);
    }

    PageSetup pageSettings = pane.getSettings();

    try {
      GraphicsUtil.setEnabledFlag(true);

      ComponentPrinter2 source = new ComponentPrinter2<>(pageSettings, true, scale);

      source.setPane(pane);
      for (int pageNumber = 0; pageNumber < source.getPageCount(); pageNumber++) {
        java.awt.Dimension pageSize = pageSettings.getPixelSize();

        // The size is the page's pixel size times scale, truncated. For example, 816×1056 at scale
        // 2 gives 1632×2112.
        BufferedImage image = new BufferedImage(
          (int) (
            scale

            * pageSize
            .width), (int) (scale *

            pageSize
            .height), 1);

        Graphics g = image.getGraphics();
        try {
          if ((pane instanceof DocumentViewPanel)) {
            g.setColor(
              pane.getLayoutSettings().getBackground()
            );

            g.fillRect(0, 0, image.getWidth(), image.getHeight());
          }
        } catch (Exception finder) {
          throw rethrow(finder);
        }

        ((Graphics2D) g).scale(scale, scale);
        // Printing happens in unscaled page units, because the Graphics was scaled just before
        // this call.
        source.printPage(g, pageNumber, 0.0D, 0.0D, pageSize.width, pageSize.height);
        g.dispose();
        pages.add(image);
        if (beans == null) {
          break;
        }
      }

    } finally {
      GraphicsUtil.setEnabledFlag(false);
    }
    return (BufferedImage[]) pages.toArray(new BufferedImage[0]);
  }

  /** The icon of an editor's menu entries that name no image of their own: the blank icon of the standard size. */
  public static javax.swing.Icon getDefaultIcon() {
    return com.quarelia.util.IconLoader.DEFAULT_ICON;
  }

  /**
   * Shows the editor of the group in a modal OK/Cancel dialog ({@link com.quarelia.BaseEditorPanel#showDialog}); the
   * edited group, or null when cancelled.
   */
  public static com.quarelia.FilterGroup2 show(Component parent, EditorFactory factory, com.quarelia.FilterGroup2 group) {
    return com.quarelia.BaseEditorPanel.showDialog(parent, factory, true, true, new com.quarelia.BaseEditorPanel(factory, group));
  }

  public static void setCache(Bean[] cache) {
    BaseEditorPanel.cache = cache;
  }

  public static Bean[] getCache() {
    return cache;
  }

  static {
    if (getCache() == null) {
      setCache(new Bean[5]);
    }

    // Decodes the layout constraint string in place.
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    int key = 119;
    boolean checkEnd = length > 1;
    // A zero-length input is interned directly and skips the loop. Otherwise checkEnd switches
    // between transforming one character and testing whether all characters are done.
    if (length == 0) layoutConstraint = new String(chars).intern(); else while (true) {
      if (!checkEnd) {
        int target = index;
        while (true) {
          char c = chars[target];
          int mask;
          switch (index % 7) {
            case 0:  mask = 94; break;
            case 1:  mask = 53; break;
            case 2:  mask = 18; break;
            case 3:  mask = 8; break;
            case 4:  mask = 32; break;
            case 5:  mask = 111; break;
            default: mask = 76; break;
          }
          // Each character is XORed with the fixed key combined with a mask picked by its index
          // modulo 7.
          chars[target] = (char) (c ^ (key ^ mask));
          index++;
          if (key != 0) {
            break;
          }
          target = key;
        }
        checkEnd = true;
        continue;
      }
      if (length <= index) {
        layoutConstraint = new String(chars).intern();
        break;
      }
      checkEnd = false;
    }
  }

  /**
   * This is the BorderLayout constraint that buildLayout uses when adding the layered pane.
   */
  private static final String layoutConstraint

;

  /**
   * Returns the same exception unwrapped, so callers can write "throw rethrow(e)" inside a method
   * that declares Exception.
   */
  private static Exception rethrow(Exception e) {return e;}

  private static Bean[] registryInstance;

  public static Bean[] getRegistryInstance() {
    return registryInstance;
  }

  public static void setRegistryInstance(Bean[] registry) {
    registryInstance = registry;
  }
}
