package com.quarelia.pub;

import com.quarelia.ActionTarget2;
import com.quarelia.ActionToggleButton;
import com.quarelia.BindingHelper;
import com.quarelia.DataTable2;
import com.quarelia.FeatureFlags;
import com.quarelia.PanelSource;
import com.quarelia.TabStripPanel;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The content view of a workspace session in the main window. It holds the session's minor
 * windows and the components that are disposed together with it.
 */
public class AppContext2 extends BasePanel {

  private final List<MinorWindow> windows = new ArrayList<MinorWindow>();

  /** The tab strips that show this view's snapshots; the actions that rename or reload a snapshot refresh each. */
  public final List<TabStripPanel> tabs = new CopyOnWriteArrayList<TabStripPanel>();

  /** The same tab strips, under the names that the report menus and the cycling overlay use. */
  public final List<TabStripPanel> tabStrips = tabs;
  public final List<TabStripPanel> tabPanels = tabs;

  /** The layout that places this view's panels, editor and overlay; set when the layout is built for this view. */
  public DesktopAppPanelLayout layout;

  /** The controller of this view's toolbars and menus; set when it is built for this view. */
  ViewController2 menuController;

  /** The target of the query and selection actions of this view. */
  private final ActionTarget2 actionTarget = new ActionTarget2();

  /** The side panels that the layout places left and right of the view's windows. */
  private final SidePanel leftPanel = new SidePanel();
  private final SidePanel rightPanel = new SidePanel();

  /** The buttons that step to the previous and the next view, above and below the view; made when the layout first asks. */
  private ActionToggleButton headerBar;
  private ActionToggleButton footerBar;

  /** The strip that the layout places above the view; null while the view shows none. */
  MapHolder mapHolder;

  public AppContext2(WorkspacePanel host) {
    super(host);
  }

  /** The workspace that shows this view. */
  public WorkspacePanel getWorkspace() {
    return getHost();
  }

  /** The workspace manager of this view's workspace; null while none has attached it. */
  public com.quarelia.WorkspaceManager getWorkspaceManager() {
    return getWorkspace() == null ? null : getWorkspace().getWorkspaceManager();
  }

  /** The event bus of this view's workspace; null while it shows none. */
  public com.quarelia.standardviews.common.EventBus getEventBus() {
    return getWorkspace() == null ? null : getWorkspace().getEventBus();
  }

  /** The main panel that holds the workspace of this view. */
  public MainPanel getPanelWindow() {
    return getHost().getOwner();
  }

  /** The main panel of this view's window, which holds its toolbars and menus. */
  public MainPanel getMainComponent() {
    return getPanelWindow();
  }

  /** The main panel of this view's window, with which the menu items that this view contributes are registered. */
  public MainPanel getHostContext() {
    return getPanelWindow();
  }

  /** The controller of this view's toolbars and menus; null until one is built for it. */
  public ViewController2 getMenuController() {
    return menuController;
  }

  /** The controller of this view's toolbars and menus, which the layout refreshes when it has applied the view. */
  public ViewController2 getController() {
    return menuController;
  }

  /** The configuration of this view, whose settings hold the widths of its side panels: the view itself. */
  public AppContext2 getConfig() {
    return this;
  }

  /** The state of this view's layout (the orientation of its docked windows): the view itself. */
  public AppContext2 getViewState() {
    return this;
  }

  /** The orientation of the root split of this view's docked windows, as its settings hold it (0 when unset). */
  public int getOrientation() {
    return ColorUtil.getOrientation(getSettings(), 0);
  }

  /** The store of this view's images (the image beside its editor, its background image): the view itself. */
  public AppContext2 getAssets() {
    return this;
  }

  /** The id of the image that this view shows beside its editor, as its settings hold it; null when it shows none. */
  public String getImageId() {
    return BindingHelper.getString(getSettings(), ColorUtil.IMAGE_ID, null);
  }

  /** Prepares the view before the page (stage) view takes its windows: lays them out again. */
  public void prepareStage() {
    prepare();
  }

  /** Whether the view is shown compact, without side panels. */
  public boolean isCompact() {
    return FeatureFlags.isCompact();
  }

  public SidePanel getLeftPanel() {
    return leftPanel;
  }

  public SidePanel getRightPanel() {
    return rightPanel;
  }

  /** The button above the view that steps back to the previous view. */
  public ActionToggleButton getHeaderBar() {
    if (headerBar == null) {
      headerBar = new ActionToggleButton(this, true);
      addRefreshable(headerBar);
    }
    return headerBar;
  }

  /** The button below the view that steps on to the next view. */
  public ActionToggleButton getFooterBar() {
    if (footerBar == null) {
      footerBar = new ActionToggleButton(this, false);
      addRefreshable(footerBar);
    }
    return footerBar;
  }

  public MapHolder getMapHolder() {
    return mapHolder;
  }

  /** The target of the query and selection actions of this view. */
  public ActionTarget2 getActionTarget() {
    return actionTarget;
  }

  /** The target of this view's named-query actions (open, rename, delete, select): its action target. */
  public ActionTarget2 getQueryHistory() {
    return actionTarget;
  }

  /** The key of this view's stored appearance: the view itself, the store of its options. */
  public PanelSource getAppearanceKey() {
    return this;
  }

  /** Brings the view up to date with its session's settings: lays its windows out again and repaints them. */
  public void prepare() {
    refresh();
  }

  /** The component that dialogs opened for this view belong to: the window that shows it, else the view itself. */
  public Component getParentComponent() {
    final Window window = SwingUtilities.getWindowAncestor(this);
    return window != null ? window : this;
  }

  /** The data context of the session, which the panels and menus of this view show and change. */
  public DataTable2 getDataTable() {
    return getProject();
  }

  /**
   * The store of this view's options (layout of its docked windows, split positions): the view itself,
   * which reads them through its workspace, as the callers that pass the view directly do.
   */
  public com.quarelia.PanelSource getSettings() {
    return this;
  }

  /** The store of this view's canvas options (its size, style and background image ratio): the view itself, as for its other options. */
  public com.quarelia.PanelSource getCanvasItem() {
    return this;
  }

  public DataTable2 getModel() {
    return getProject();
  }

  public DataTable2 getSession() {
    return getProject();
  }

  public DataTable2 getTable() {
    return getProject();
  }

  /** The key of this view's appearance: its data context, the table whose appearance its panels show and change. */
  public DataTable2 getItem() {
    return getProject();
  }

  /** The data context whose colours and toolbars this view's tab strips show. */
  public DataTable2 getScheme() {
    return getProject();
  }

  /** The document of this view, whose named queries and appearance its menus read. */
  public DataTable2 getFile() {
    return getProject();
  }

  public DataTable2 getPanelState() {
    return getProject();
  }

  public DataTable2 getView() {
    return getProject();
  }

  /** The root data context of the view, from which its change events start and its templates are read. */
  public DataTable2 getRoot() {
    return getProject();
  }

  public List<MinorWindow> getMinorWindows() {
    synchronized (windows) {
      return Collections.unmodifiableList(new ArrayList<MinorWindow>(windows));
    }
  }

  /** The windows of this view that are shown. */
  public List<MinorWindow> getVisibleItems() {
    final List<MinorWindow> visible = new ArrayList<MinorWindow>();
    for (MinorWindow window : getMinorWindows()) {
      if (window.isVisible()) {
        visible.add(window);
      }
    }
    return visible;
  }

  public List<MinorWindow> getWindows() {
    return getMinorWindows();
  }

  public MinorWindow getWindow(int index) {
    synchronized (windows) {
      return index >= 0 && index < windows.size() ? windows.get(index) : null;
    }
  }

  public void addWindow(MinorWindow window) {
    synchronized (windows) {
      if (windows.contains(window)) {
        return;
      }
      windows.add(window);
    }
    window.host = this;
    refresh();
  }

  public void removeWindow(MinorWindow window) {
    synchronized (windows) {
      if (!windows.remove(window)) {
        return;
      }
    }
    if (window.host == this) {
      window.host = null;
    }
    refresh();
  }

  public MinorWindow findWindow(String windowName) {
    if (windowName == null) {
      return null;
    }
    for (MinorWindow window : getMinorWindows()) {
      if (windowName.equals(window.getWindowName())) {
        return window;
      }
    }
    return null;
  }

  /**
   * The window whose view has the given index in the layout (its layout node's key), or null.
   */
  public MinorWindow findWindow(int id) {
    for (MinorWindow window : getMinorWindows()) {
      if (window.getViewIndex() == id) {
        return window;
      }
    }
    return null;
  }

  /**
   * Moves the keyboard focus on from the layout's editor into this view: to its first shown window going
   * forward, to its last going back; with no window shown, on to the component before or after the view.
   */
  public void focus(boolean forward) {
    final List<MinorWindow> visible = getVisibleItems();
    if (visible.isEmpty()) {
      if (forward) {
        transferFocus();
      } else {
        transferFocusBackward();
      }
      return;
    }
    visible.get(forward ? 0 : visible.size() - 1).requestFocusInWindow();
  }

  /**
   * Registers a component that is disposed together with this view.
   */
  public void addRefreshable(Refreshable2 refreshable) {
    addListener(refreshable);
  }

  public void removeRefreshable(Refreshable2 refreshable) {
    removeListener(refreshable);
  }

  /**
   * Shows this view once its controller has prepared its toolbars and menus (ViewController2.show): the view is made
   * visible and laid out again.
   */
  public void showView() {
    setVisible(true);
    revalidate();
    repaint();
  }

  /**
   * Lays out the windows again and repaints them.
   */
  @Override
  public void refresh() {
    refreshNode(null, true);
  }

  @Override
  public void refreshNode(ActionContext source, boolean relayout) {
    for (MinorWindow window : getMinorWindows()) {
      if (relayout) {
        window.updateView();
      } else {
        window.repaint();
      }
    }
    if (relayout) {
      revalidate();
    }
    repaint();
  }

  @Override
  public void handleNode(ActionContext source) {
    refreshNode(source, false);
  }

  @Override
  public void dispose(boolean requested) {
    synchronized (windows) {
      windows.clear();
    }
    super.dispose(requested);
  }

  /**
   * The HTML that shows the image at the given path (a fetched image's location) where the editor inserts it.
   */
  public static String toUrlString(String path) {
    return path == null ? null : "<img src=\"" + escape(path) + "\">";
  }

  /**
   * Escapes the characters that have a meaning in HTML text and attribute values.
   */
  public static String escape(String text) {
    if (text == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
      case '&':
        sb.append("&amp;");
        break;
      case '<':
        sb.append("&lt;");
        break;
      case '>':
        sb.append("&gt;");
        break;
      case '"':
        sb.append("&quot;");
        break;
      case '\'':
        sb.append("&#39;");
        break;
      default:
        sb.append(c);
      }
    }
    return sb.toString();
  }

}
