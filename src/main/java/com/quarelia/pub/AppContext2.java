package com.quarelia.pub;

import com.quarelia.ActionTarget2;
import com.quarelia.ActionToggleButton;
import com.quarelia.BindingHelper;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.DvrType;
import com.quarelia.FeatureFlags;
import com.quarelia.PanelSource;
import com.quarelia.TabStripPanel;
import com.quarelia.ViewContext2;
import com.quarelia.WindowSpec;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TaskNode;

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
public class AppContext2 extends BasePanel implements ViewContext {

  private final List<MinorWindow> windows = new ArrayList<MinorWindow>();

  /** The tab strips that show this view's snapshots; the actions that rename or reload a snapshot refresh each. */
  public final List<TabStripPanel> tabs = new CopyOnWriteArrayList<TabStripPanel>();

  /** The same tab strips, under the names that the report menus and the cycling overlay use. */
  public final List<TabStripPanel> tabStrips = tabs;
  public final List<TabStripPanel> tabPanels = tabs;

  /** The source of the chart that this view shows; empty while it shows none. */
  public final java.util.concurrent.atomic.AtomicReference<com.quarelia.DataProducer> chartHolder =
      new java.util.concurrent.atomic.AtomicReference<com.quarelia.DataProducer>();

  /** The layout that places this view's panels, editor and overlay; set when the layout is built for this view. */
  public DesktopAppPanelLayout layout;

  /** The controller of this view's toolbars and menus; set when it is built for this view. */
  ViewController2 menuController;

  /**
   * The handlers of the help, documentation, forum and support links that this view registered with
   * {@link com.quarelia.util.LinkHandler#register}, which its disposer takes back (ViewDisposer); none unless set.
   */
  com.quarelia.util.LinkHandler helpHandler;
  com.quarelia.util.LinkHandler docsHandler;
  com.quarelia.util.LinkHandler forumHandler;
  com.quarelia.util.LinkHandler supportHandler;

  /** The target of the query and selection actions of this view. */
  private final com.quarelia.NodeTarget actionTarget = new com.quarelia.NodeTarget(this);

  /** The controller of the dialog that this view has open. */
  private final ViewController viewController = new ViewController(this);

  /** The side panels that the layout places left and right of the view's windows. */
  private final SidePanel leftPanel = new SidePanel();
  private final SidePanel rightPanel = new SidePanel();

  /** The buttons that step to the previous and the next view, above and below the view; made when the layout first asks. */
  private ActionToggleButton headerBar;
  private ActionToggleButton footerBar;

  /** Whether the help menu's colour-items check box is on (FileMenuContributor, ReportConfig3); off until set. */
  private boolean fileState;

  /** The information on the project that the view shows (whether its layout is DPI-aware). */
  private final com.quarelia.ProjectInfo projectInfo = new com.quarelia.ProjectInfo();

  /** The strip that the layout places above the view; null while the view shows none. */
  MapHolder mapHolder;

  public AppContext2(WorkspacePanel host) {
    super(host);
  }

  /** The workspace that shows this view. */
  public WorkspacePanel getWorkspace() {
    return getHost();
  }

  /** The workspace that this view runs in, whose project registry the project actions read (see {@link #getWorkspace()}). */
  public WorkspacePanel getApplication() {
    return getWorkspace();
  }

  /** The workspace manager of this view's workspace; null while none has attached it. */
  public com.quarelia.WorkspaceManager getWorkspaceManager() {
    return getWorkspace() == null ? null : getWorkspace().getWorkspaceManager();
  }

  /** The event bus of this view's workspace; null while it shows none. */
  public com.quarelia.EventSink getEventBus() {
    return getWorkspace() == null ? null : getWorkspace().getEventBus();
  }

  /** The main panel that holds the workspace of this view. */
  public MainPanel getPanelWindow() {
    return getHost().getOwner();
  }

  /**
   * The main panel that the host panel of this view reports to (ClientNotifier): it is laid out again when the host
   * moves or is resized; null while the view is in no workspace.
   */
  public MainPanel getClient() {
    return getHost() == null ? null : getPanelWindow();
  }

  /** The main panel of this view's window, which holds its toolbars and menus. */
  public MainPanel getMainComponent() {
    return getPanelWindow();
  }

  /** The window whose menus this view's menus join (ProjectMenu registers its recent menu with it). */
  public MainPanel getMenuSource() {
    return getPanelWindow();
  }

  /** The main panel of this view's window, with which the menu items that this view contributes are registered. */
  public MainPanel getHostContext() {
    return getPanelWindow();
  }

  private com.quarelia.ContextMenu contextMenu;

  /** What keeps the menus that parts of the view contribute (ContextMenuController's logo menu): the view itself. */
  public AppContext2 getMenuManager() {
    return this;
  }

  /** The view's context menu, where contributed menus are added; made on first use and shown over the view. */
  public com.quarelia.ContextMenu getContextMenu() {
    if (contextMenu == null) {
      contextMenu = com.quarelia.ContextMenu.create(null, false);
      contextMenu.setComponent(this);
    }
    return contextMenu;
  }

  /** The controller of this view's toolbars and menus; null until one is built for it. */
  public ViewController2 getMenuController() {
    return menuController;
  }

  /** The controller of this view's toolbars and menus, which the layout refreshes when it has applied the view. */
  public ViewController2 getController() {
    return menuController;
  }

  /** The controller that manages this view's status panels and menus (as {@link #getController()}), which refreshes them. */
  public ViewController2 getPanelManager() {
    return menuController;
  }

  /** The controller of the dialog that this view has open in its window. */
  public ViewController getViewController() {
    return viewController;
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

  /**
   * Whether the view shows a single tab over its side panels (CyclingOverlay): a view has no such mode, as
   * TabStripPanel has none, so its side panels always keep their room.
   */
  public boolean isSingleTab() {
    return false;
  }

  /** The header above the view (CyclingOverlay keeps clear of it): its header bar. */
  public ActionToggleButton getHeader() {
    return getHeaderBar();
  }

  /** The button above the view that steps back to the previous view. */
  public ActionToggleButton getHeaderBar() {
    if (headerBar == null) {
      headerBar = new ActionToggleButton(this, true);
      addRefreshable(headerBar);
    }
    return headerBar;
  }

  /** The information on the project that the view shows. */
  public com.quarelia.ProjectInfo getProjectInfo() {
    return projectInfo;
  }

  /** Whether the help menu's colour-items check box is on; off until set. */
  public boolean getFileState() {
    return fileState;
  }

  public void setFileState(boolean fileState) {
    this.fileState = fileState;
  }

  /** The button below the view that steps on to the next view. */
  public ActionToggleButton getFooterBar() {
    if (footerBar == null) {
      footerBar = new ActionToggleButton(this, false);
      addRefreshable(footerBar);
    }
    return footerBar;
  }

  /**
   * The bottom toolbar of the overlay that one of this view's windows shows (FloatingTabNavigator keeps clear of it),
   * null while none of them shows one.
   */
  public NamedWindowItem getBottomBar() {
    final OverlayPanel2 overlay = OverlayPanel2.getActive();
    if (overlay == null || overlay.window == null || overlay.window.host != this) {
      return null;
    }
    return overlay.getBottomBar();
  }

  public MapHolder getMapHolder() {
    return mapHolder;
  }

  /** The target of the query and selection actions of this view. */
  public ActionTarget2 getActionTarget() {
    return actionTarget;
  }

  /** The query target of this view under the name the menus and previews use: its action target. */
  public com.quarelia.NodeTarget getNodeTarget() {
    return actionTarget;
  }

  /** The controller that applies saved queries to this view: its action target (see {@link ActionTarget2#applyQueryState}). */
  public ActionTarget2 getQueryController() {
    return getActionTarget();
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

  /** The store of this view's style options (fill and stroke colours): the same store as its canvas options. */
  @Override
  public com.quarelia.PanelSource getStyle() {
    return getCanvasItem();
  }

  public DataTable2 getModel() {
    return getProject();
  }

  public DataTable2 getSession() {
    return getProject();
  }

  /** The view's project as a data table (its columns, their registry and events): the project itself where it is one. */
  public com.quarelia.DataTable getTable() {
    final DataTable2 project = getProject();
    return project == null ? null : project.asDataTable();
  }

  /** The key of this view's appearance: its data context, the table whose appearance its panels show and change. */
  public DataTable2 getItem() {
    return getProject();
  }

  /** The data context whose colours and toolbars this view's tab strips show. */
  public DataTable2 getScheme() {
    return getProject();
  }

  /** The document shown now, whose saved views the tab strip shows (the same as {@link #getProject()}). */
  public DataTable2 getCurrentProject() {
    return getProject();
  }

  /** The workspace manager that holds the documents and their saved views (the same as {@link #getWorkspaceManager()}). */
  public com.quarelia.WorkspaceManager getProjects() {
    return getWorkspaceManager();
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

  /** The table that holds the session's data, whose version ColumnLoader reads: the view. */
  public DataTable2 getDataStore() {
    return getView();
  }

  /**
   * The change of the option on the view, with the document's settings as its model (ColumnLoader), marked as a
   * refresh of the data where refreshing is true.
   */
  public ChangeEvent2 createEvent(com.quarelia.Property option, boolean refreshing, EditorFactory factory) {
    final ChangeEvent2 event = ChangeEvent2.create(getView(), option, factory.getSettings());
    event.setRefreshing(refreshing);
    return event;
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

  /** The windows of this view, in their order (a copy), which also tell the active one. */
  public WindowList getWindows() {
    return new WindowList(getMinorWindows());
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

  /** Hands the focus traversal of a component of the view on (ContentPanel): as {@link #focus(boolean)}. */
  public void setFocusBehaviour(boolean forward) {
    focus(forward);
  }

  /**
   * Registers a component that is disposed together with this view.
   */
  public void addRefreshable(Refreshable2 refreshable) {
    addListener(refreshable);
  }

  /** The registry of the parts disposed together with this view, under the name SessionStartTask uses: the view. */
  public final AppContext2 registry = this;

  /** Registers a part that is disposed together with this view: as {@link #addRefreshable}. */
  public void register(Refreshable2 refreshable) {
    addRefreshable(refreshable);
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
   * Lays this view out again after one of its windows was moved or resized (BoundsSyncAdapter), so that it takes the
   * bounds its windows now have.
   */
  public void syncBounds() {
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

  /** Whether the view shows its alternate instance (CellStrategy.alternateInstance) instead of its default one. */
  private boolean alternate;

  /** The panel that holds the view's toolbar. */
  private final ViewToolbarPanel viewPanel = new ViewToolbarPanel();

  /** The handlers that show a row in the view's default and alternate instance. */
  private final RowViewHandler primaryHandler = new RowViewHandler(this, false);
  private final RowViewHandler secondaryHandler = new RowViewHandler(this, true);

  /** Whether the view shows its alternate instance. */
  public boolean isAlternate() {
    return alternate;
  }

  /** Shows the view's alternate instance; lays out the windows again where relayout is set, else repaints them. */
  public void showAlternate(boolean relayout) {
    alternate = true;
    refreshNode(null, relayout);
  }

  /** Shows the view's default instance; lays out the windows again where relayout is set, else repaints them. */
  public void showDefault(boolean relayout) {
    alternate = false;
    refreshNode(null, relayout);
  }

  /** The panel that holds the view's toolbar (PubPanel clicks its buttons). */
  public ViewToolbarPanel getViewPanel() {
    return viewPanel;
  }

  /** The table that holds the view's default state (its filter and sort as first set up): the root of its project. */
  public DataTable2 getDefaultState() {
    final DataTable2 project = getProject();
    return project == null ? null : project.getRoot();
  }

  /** Shows a row in the view's default instance (ViewDialog). */
  public RowViewHandler getPrimaryHandler() {
    return primaryHandler;
  }

  /** Shows a row in the view's alternate instance (ViewDialog). */
  public RowViewHandler getSecondaryHandler() {
    return secondaryHandler;
  }

  /** The primary action of the help menu: shows the default instance of the view. */
  public void invokePrimary() {
    showDefault(true);
  }

  /** The secondary action of the help menu: shows the alternate instance of the view. */
  public void invokeSecondary() {
    showAlternate(true);
  }

  /** Whether the view's windows can be shown one after the other: it holds more than one. */
  public boolean supportsSlideshow() {
    return getMinorWindows().size() > 1;
  }

  /** Whether the sequence of the view's windows can be exported: it holds more than one. */
  public boolean supportsPlaylistExport() {
    return supportsSlideshow();
  }

  /** Reloads the view after its data changed: lays out its windows again. */
  public void reload() {
    refresh();
  }

  /** Shows the view's windows again after its selection changed. */
  public void refreshData() {
    refresh();
  }

  /** Closes the windows of the view, before its views are opened afresh. */
  public void resetState() {
    for (MinorWindow window : getMinorWindows()) {
      removeWindow(window);
    }
  }

  /** One of the two switches of the view's session state that ImportAction turns off after the views are reset. */
  public static final class Option {
    private boolean set;

    public boolean isSet() {
      return set;
    }
  }

  private final Option firstOption = new Option();
  private final Option secondOption = new Option();

  /** Held while the views of this view are reset, so that no update runs in between. */
  private final java.util.concurrent.locks.ReentrantLock updateLock = new java.util.concurrent.locks.ReentrantLock();

  /** The same view as the window whose updates are held back while its views are reset. */
  public AppContext2 getMainWindow() {
    return this;
  }

  public java.util.concurrent.locks.ReentrantLock getUpdateLock() {
    return updateLock;
  }

  /** The same view as the holder of its session state: its views and its two switches. */
  public AppContext2 getSessionState() {
    return this;
  }

  /** The same view as the state of the application's view, which the main window refreshes (MainPanel.refreshAll). */
  public AppContext2 getAppState() {
    return this;
  }

  /** The same view as the pane that shows its windows. */
  public AppContext2 getPane() {
    return this;
  }

  /** The views (sidebars) of this view, as they registered with its action target. */
  public List<ViewContext2> getViews() {
    return new ArrayList<ViewContext2>(actionTarget.views.values());
  }

  public Option getFirstOption() {
    return firstOption;
  }

  public Option getSecondOption() {
    return secondOption;
  }

  public void setFirstFlag(boolean set) {
    firstOption.set = set;
    refresh();
  }

  public void setSecondFlag(boolean set) {
    secondOption.set = set;
    refresh();
  }

  /** The same view as the display that splits its area among its shown windows. */
  public AppContext2 getDisplay() {
    return this;
  }

  /** The number of parts the view's area is split into: one for each shown window. */
  public int getSplitCount() {
    return getVisibleItems().size();
  }

  /** The same view as the dispatcher of the changes made to its data context. */
  public AppContext2 getDispatcher() {
    return this;
  }

  /** Hands the change to the listeners of the view's root data context. */
  public void dispatch(ChangeEvent2 event) {
    final DataTable2 root = getRoot();
    if (root != null && event != null) {
      root.fireChange(event);
    }
  }

  /**
   * Hands a change of the component (this view or a control in it, OwnerActionListener) to the listeners of the
   * view's root data context: a change of the whole context, as the component shows it all.
   */
  public void dispatch(Component source) {
    final DataTable2 root = getRoot();
    if (root != null && source != null) {
      dispatch(ChangeEvent2.createAll(root));
    }
  }

  /** The file of view settings that this view's views are read from; null for the default ones. */
  private String settingsFile;

  /** The same view as the holder of its view settings file (OpenFileAction). */
  public AppContext2 getViewUI() {
    return this;
  }

  public String getSettingsFile() {
    return settingsFile;
  }

  public void setSettingsFile(String settingsFile) {
    this.settingsFile = settingsFile;
  }

  /** The holder of this view's settings file ({@link #getSettingsFile()}); an update of the view is had from it (UpdateController). */
  public final java.util.function.Supplier<String> settings = this::getSettingsFile;

  /** The same view as the manager of its views; {@link #views} reloads them. */
  public AppContext2 getViewManager() {
    return this;
  }

  /** The views of this view, which reload together with it (OpenFileAction, after the settings file changed). */
  public final AppContext2 views = this;

  /**
   * Opens a window of the given view type in this view, in the given version (its id; the type's default where
   * null), named as given (the type's id where null). Errors are reported where verbose is set.
   */
  public void save(WindowSpec request, boolean verbose, String versionId, String name) {
    save(false, request, null, true, null, null, verbose, versionId, name);
  }

  /**
   * Opens a window of the given view type in this view. A type that stands once in a view and has a window already
   * has that window selected instead, unless force is set. The window is placed in the given container (none where
   * null), shows the given version (else the one with the given id, else the type's default) and is selected where
   * select is set. The task node, where given, shows what is being opened.
   */
  public MinorWindow save(boolean force, WindowSpec request, TaskNode node, boolean select, IntegerItem container,
      ViewVersion version, boolean verbose, String versionId, String name) {
    if (!(request instanceof DvrType)) {
      return null;
    }
    final DvrType type = (DvrType) request;
    if (!force && type.catalog.isSingle()) {
      for (MinorWindow window : getMinorWindows()) {
        if (window.getCatalog() == type.catalog) {
          if (select) {
            window.setSelected(true);
          }
          return window;
        }
      }
    }
    if (node != null) {
      node.setIndeterminate(type.catalog.getDisplayName());
    }
    return openWindow(select, type, container, version, verbose, versionId, name);
  }

  /**
   * Makes a window of the given view type and adds it to this view (DockLayoutPanel, where a type is dropped on the
   * layout); null where no view could be made.
   */
  public MinorWindow createWindow(boolean select, DvrType type, IntegerItem container, boolean floating, String versionId,
      String name) {
    return openWindow(select, type, container, null, true, versionId, name);
  }

  /** Shows a window of this view again that was hidden (DockLayoutPanel, where it is dropped back on the layout). */
  public void restoreWindow(MinorWindow window) {
    if (window == null) {
      return;
    }
    window.setVisible(true);
    addWindow(window);
    refresh();
  }

  /**
   * Shows the window in this view (ProjectActions shows a rebuilt project's window so), as {@link #restoreWindow}
   * does; selected where select is set, and given the keyboard focus where focus is set.
   */
  public void show(MinorWindow window, boolean select, boolean focus) {
    restoreWindow(window);
    if (window == null) {
      return;
    }
    if (select) {
      window.setSelected(true);
    }
    if (focus) {
      window.requestFocusInWindow();
    }
  }

  private MinorWindow openWindow(final boolean select, final DvrType type, final IntegerItem container,
      final ViewVersion version, final boolean verbose, final String versionId, final String name) {
    if (type == null) {
      return null;
    }
    final ViewVersion shown = version != null ? version
        : new ViewVersion(versionId != null ? versionId : type.catalog.getViewVersionId());
    final MinorWindow[] made = new MinorWindow[1];
    final Runnable open = new Runnable() {
      @Override
      public void run() {
        final SessionView view;
        try {
          view = ViewFactory3.createComponent(type.catalog, container, shown);
          // the view shows the session's data
          view.attach(null, getDataTable(), null, AppContext2.this, false);
        } catch (Exception e) {
          if (verbose) {
            ErrorReporter2.report(e, type.catalog.getDisplayName());
          }
          return;
        }
        final MinorWindow window = new MinorWindow(name != null ? name : type.id,
            view instanceof Component ? (Component) view : null);
        window.catalog = type.catalog;
        window.viewVersion = shown;
        window.viewName = name;
        addWindow(window);
        if (select) {
          window.setSelected(true);
        }
        made[0] = window;
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {
      open.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(open);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } catch (java.lang.reflect.InvocationTargetException e) {
        if (verbose) {
          ErrorReporter2.report(e.getCause(), type.catalog.getDisplayName());
        }
      }
    }
    return made[0];
  }

  /** The same view as the panel whose popup menus close when Escape is pressed over its preview (EscapeKeyListener). */
  public AppContext2 getPanel() {
    return this;
  }

  /** The same view as the manager of its open popup menus. */
  public AppContext2 getPopupManager() {
    return this;
  }

  /** Closes the popup menus that are open now. */
  public void closePopup() {
    com.quarelia.PopupManager.dismissPopups();
  }

  /** Runs the view's action (ProjectMenu's second item): its primary action, as the help menu does. */
  public void perform() {
    invokePrimary();
  }

  /** The same view as the selection of its windows: {@link #getCount()} and {@link #getSelectedCount()}. */
  public AppContext2 getSelection() {
    return this;
  }

  /** The rows of the selection: the data table of the session as a table (the actions of the view's menu apply to it). */
  public com.quarelia.DataTable getRows() {
    final DataTable2 table = getDataTable();
    return table == null ? null : table.asDataTable();
  }

  /** The state of the workspace that shows this view (its workspace manager); null while the view stands in none. */
  public com.quarelia.WorkspaceManager getState() {
    return getWorkspace() == null ? null : getWorkspace().getState();
  }

  /** Called once the view is first shown (ShowOnceListener): its windows are laid out and drawn. */
  public void onShow() {
    refresh();
  }

  /** The task that the view runs later (TaskRunnable); null while none is set. */
  private Runnable pendingTask;

  public Runnable getPendingTask() {
    return pendingTask;
  }

  public void setPendingTask(Runnable task) {
    this.pendingTask = task;
  }

  /** Runs the view's pending task once, where one is set. */
  public void runTask() {
    final Runnable task = pendingTask;
    pendingTask = null;
    if (task != null) {
      task.run();
    }
  }

  /** The number of windows of the view. */
  public int getCount() {
    return getMinorWindows().size();
  }

  /** The number of windows of the view that are selected. */
  public int getSelectedCount() {
    int count = 0;
    for (MinorWindow window : getMinorWindows()) {
      if (window.isSelected()) {
        count++;
      }
    }
    return count;
  }

  /** Whether the project is read from a file on this machine. */
  public static boolean isLocal(DataTable2 project) {
    return project != null && project.getResource() != null && project.getResource().isLocal();
  }

  /** Whether the project is read from a server. */
  public static boolean isRemote(DataTable2 project) {
    return project != null && project.getResource() != null && project.getResource().isRemote();
  }

  /**
   * Opens a window of the view type of the given catalog entry (DataManagerApp), as {@link #save(boolean, WindowSpec,
   * TaskNode, boolean, IntegerItem, ViewVersion, boolean, String, String)} does, and gives it the given size where one
   * is given. Returns the window, or null where none could be made.
   */
  public MinorWindow open(Catalog2 catalog, IntegerItem container, ViewVersion version, java.awt.Dimension size,
      boolean force, String name, String versionId) {
    if (catalog == null) {
      return null;
    }
    final MinorWindow window = save(force, new DvrType(catalog, catalog.getId()), null, true, container, version, true,
        versionId, name);
    if (window != null && size != null) {
      window.setPreferredSize(size);
      refresh();
    }
    return window;
  }

  /**
   * Places the window as it was kept: the dialog that it floats in (where it has one), else the window itself, goes to
   * the given location and takes the given size where these are given; a maximised window is opened full in its host.
   */
  public void placeWindow(MinorWindow window, java.awt.Point location, java.awt.Dimension size, boolean maximized,
      com.quarelia.ComponentWindow dialog) {
    final Component target = dialog != null ? dialog : window;
    if (location != null) {
      target.setLocation(location);
    }
    if (size != null) {
      target.setSize(size);
    }
    if (maximized && window.getHost() != null) {
      window.getHost().setOpen(window, true);
    }
    target.validate();
  }

  /** The screen configuration that the view is shown on (DocumentViewPanel reads its resolution from it). */
  public java.awt.GraphicsConfiguration getDisplayContext() {
    return getGraphicsConfiguration();
  }

  /**
   * Opens a window of the given view type where it was dropped on the given target (DockLayoutPanel, when a dragged
   * type is dropped on the preview's popup), as {@link #createWindow} does; the window is selected.
   */
  public MinorWindow openView(DvrType type, IntegerItem container, java.awt.dnd.DropTarget target, ViewVersion version,
      boolean floating, String versionId, String name) {
    return openWindow(true, type, container, version, true, versionId, name);
  }

  /**
   * Moves the window to the given point of the target it was dropped on (DockLayoutPanel, the preview's popup
   * location), and lays out the windows again.
   */
  public void moveWindow(MinorWindow window, java.awt.dnd.DropTarget target, java.awt.Point location) {
    if (window == null) {
      return;
    }
    if (location != null) {
      final Component from = target == null ? null : target.getComponent();
      final java.awt.Point point = from == null ? location
          : SwingUtilities.convertPoint(from, location, window.getParent() != null ? window.getParent() : this);
      window.setLocation(point);
    }
    refresh();
  }

  /** The same view as the holder of its actions, which {@link #update(boolean, boolean)} brings up to date. */
  public AppContext2 getActions() {
    return this;
  }

  /** Brings the view's windows up to date: lays them out again where relayout is set, else repaints them where repaint is set. */
  public void update(boolean relayout, boolean repaint) {
    if (relayout || repaint) {
      refreshNode(null, relayout);
    }
  }

  /** What lays out this view's windows (SidebarSplitPanel asks it to lay them out again once its panels are emptied): this view. */
  public AppContext2 getLayoutManager() {
    return this;
  }

  /** Brings the view's windows up to date, as {@link #update(boolean, boolean)}. */
  public void refresh(boolean relayout, boolean repaint) {
    update(relayout, repaint);
  }

  /** The changes made to the view's project (DesktopAppPanelLayout records the divider widths there); null without one. */
  public com.quarelia.CommandHistory getHistory() {
    final DataTable2 project = getProject();
    return project == null ? null : project.getHistory();
  }

  /** The pending changes of the view's project: those made since they were last saved. */
  public com.quarelia.CommandHistory getChanges() {
    return getHistory();
  }

  /** Keeps the pending changes of the view's project: they are no longer pending. */
  public void saveChanges() {
    final com.quarelia.CommandHistory history = getHistory();
    if (history != null) {
      history.commit();
    }
  }

  /** The document whose images the view's file pickers offer (ConfirmOpenListener): the view's document. */
  public EditorFactory getFilePicker() {
    return getDocument();
  }

  /** Drops the pending changes of the view's project. */
  public void discardChanges() {
    final com.quarelia.CommandHistory history = getHistory();
    if (history != null) {
      history.discard();
    }
  }

  /** The table that holds the view's project (its files and filters). */
  public DataTable2 getProjectStore() {
    return getProject();
  }

  /**
   * The tab node that a column's menu saves and resets the view's snapshot beside (MenuBuilder hands it to the menu's
   * snapshot actions): {@link #getColumnInfo()}.
   */
  public com.quarelia.ClassNode getMenuContext() {
    return getColumnInfo();
  }

  /**
   * The tab node beside which a snapshot of this view is saved: the parent of the project's shown tab; null (the top
   * of the tabs) where no tab is shown.
   */
  public com.quarelia.ClassNode getColumnInfo() {
    final com.quarelia.ProjectRegistry registry = com.quarelia.ProjectRegistry.forTable(getProject());
    if (registry == null || registry.nameOfActiveSnapshot == null) {
      return null;
    }
    final com.quarelia.ClassNode shown = registry.tabState.getHierarchyRoot().find(registry.nameOfActiveSnapshot);
    return shown == null ? null : shown.parent;
  }

  /** The same view as the desktop of its windows. */
  public AppContext2 getDesktop() {
    return this;
  }

  /** The tracker of the window that is active. */
  public com.quarelia.ActiveWindowTracker getWindowManager() {
    return com.quarelia.ActiveWindowTracker.instance;
  }

  /** The views (sidebars) of this view whose exclusions are in force. */
  private final List<ViewContext2> excludedViews = new CopyOnWriteArrayList<ViewContext2>();

  /** The same view as the registry of its views whose exclusions are in force (ViewContext2.updateExclusions). */
  public AppContext2 getExclusionRegistry() {
    return this;
  }

  /**
   * Registers the view as one whose exclusions are in force; where active is set, the windows are laid out again,
   * where repaint is set they are repainted.
   */
  public void register(ViewContext2 view, boolean active, boolean repaint) {
    if (view != null && !excludedViews.contains(view)) {
      excludedViews.add(view);
    }
    if (active || repaint) {
      refreshNode(null, active);
    }
  }

  public boolean isRegistered(ViewContext2 view) {
    return excludedViews.contains(view);
  }

  /** Takes the view out of the registry; the windows are laid out again where relayout is set, else repainted. */
  public void unregister(ViewContext2 view, boolean relayout) {
    excludedViews.remove(view);
    refreshNode(null, relayout);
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
