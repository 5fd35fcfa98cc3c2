package com.quarelia.pub;

import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.Appearance;
import com.quarelia.ComponentUtils;
import com.quarelia.FeatureFlags;
import com.quarelia.FontLoader;
import com.quarelia.BaseAction;
import com.quarelia.PanelOwner;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppResources;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.MemoryMonitor;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class MainPanel extends PanelOwner {

  private ComponentPassthrough componentWrapper = new ComponentPassthrough();
  public static final String EMPTY_TEXT = "";

  public final ActionContext frame;

  /** The main window that holds this panel (the same as {@link #frame}). */
  public final ActionContext actionContext;

  /** The main window that holds this panel, with which its content views are initialised (the same as {@link #frame}). */
  public final ActionContext context;
  WorkspacePanel session;

  /** The rows selected in this panel's workspace as they are when asked (see {@link WorkspacePanel#getSelection()}); none without a workspace. */
  public final java.util.function.Supplier<com.quarelia.SelectionModule> selection = () -> session == null ? null : session.getSelection();

  public final FileMenu fileToolbar;

  /** Makes the menu items of resources and actions: the file menu. */
  public final FileMenu creator;
  public final DataMenu editToolbar;
  public final ViewMenu viewToolbar;
  public final StyleMenuItem insertToolbar;
  public final ToolbarsMenuContributor toolsToolbar;
  public final HelpMenuContributor helpToolbar;
  public final HelpMenuContributor debugToolbar;

  /** The actions that plug-ins add to the window: the debug menu, which binds their keys (the same as {@link #debugToolbar}). */
  public final HelpMenuContributor actions;
  public final PubPanel extraToolbar;

  /** The style menu, which the view's mode menu fills (ModeMenu): the same object as {@link #insertToolbar}. */
  public final com.quarelia.MenuSource menuSource;

  /** The toolbars menu, which the view's layout menu fills (DesktopAppMenuPanel): the same object as {@link #toolsToolbar}. */
  public final com.quarelia.MenuSource backdropLayout;
  private final ArrayList<SubPanel> subPanels = new ArrayList<SubPanel>();

  /** The menu bar of this panel's menus (the toolbar area), in which a menu is opened by its path. */
  public final MenuRoot menuRoot = new MenuRoot(toolbarArea);

  private JMenuItem menuItem;


  public MainPanel(ActionContext frame) {
    this.frame = frame;
    this.actionContext = frame;
    this.context = frame;

    fileToolbar = new FileMenu(this);
    creator = fileToolbar;
    subPanels.add(fileToolbar);
    addToolbar(fileToolbar.getMenu());

    editToolbar = new DataMenu(this);
    subPanels.add(editToolbar);
    addToolbar(editToolbar.getMenu());

    viewToolbar = new ViewMenu(this);
    subPanels.add(viewToolbar);
    addToolbar(viewToolbar.getMenu());

    insertToolbar = new StyleMenuItem(this);
    subPanels.add(insertToolbar);
    addToolbar(insertToolbar.getMenu());
    menuSource = insertToolbar;

    toolsToolbar = new ToolbarsMenuContributor(this);
    subPanels.add(toolsToolbar);
    addToolbar(toolsToolbar.getMenu());
    backdropLayout = toolsToolbar;

    helpToolbar = new HelpMenuContributor(this);
    subPanels.add(helpToolbar);
    addToolbar(helpToolbar.getMenu());

    debugToolbar = helpToolbar;
    actions = debugToolbar;
    if (AppResources.isConfirmExit()) {
      addToolbar(debugToolbar.getMenu());
    }

    initMenus();

    loading.label.setText(Messages.get(strings[4]));

    extraToolbar = new PubPanel(this);
    subPanels.add(extraToolbar);

    ButtonActionListener3.compat.addListener(new DeferredChangeListener(this));

    ComponentUtils.addMouseListener(toolbarArea, new PopupMouseListener(this));

    getFrameActionButton().addActionListener(new ApplyActionListener(this));
  }

  public void reloadIfEnabled() {
    if (FeatureFlags.isEnabled()) {
      reloadAll();
      refreshChildren();
    }
  }

  private void refreshChildren() {
    Bean[] beans = WorkspacePanel.getBeans();
    for (SubPanel subPanel : subPanels) {
      subPanel.init();
      if (beans != null) {
        break;
      }
    }
    frame.keyBindings.install(frame);
  }

  public JMenuItem getMenuItem() {
    return menuItem;
  }

  public void setMenuItem(BaseAction action) {
    menuItem = SubPanel.createMenuItem(action);
  }

  public void reloadAll() {
    Bean[] beans = WorkspacePanel.getBeans();
    for (SubPanel subPanel : subPanels) {
      subPanel.refresh();
      if (beans != null) {
        break;
      }
    }
    refreshAll();
  }

  public void refreshFileToolbar() {
    fileToolbar.refresh();
    refreshAll();
  }

  @Override
  public void applyState(ToolbarSettings state) {
    Bean[] beans = WorkspacePanel.getBeans();
    for (SubPanel subPanel : subPanels) {
      subPanel.updateFor(state);
      if (beans != null) {
        break;
      }
    }
  }

  public void refreshAll() {
    Bean[] beans = WorkspacePanel.getBeans();
    for (SubPanel subPanel : subPanels) {
      subPanel.updateState();
      if (beans != null) {
        break;
      }
    }
    if (frame.getCurrentSession() != null && frame.getCurrentSession().getContentView() instanceof AppContext2) {
      ((AppContext2)frame.getCurrentSession().getContentView()).getAppState().getPane().refresh();
    }
    updateContext();
  }

  public void updateContext() {
    Bean[] beans = WorkspacePanel.getBeans();
    ToolbarSettings state = null;
    if (frame.getCurrentSession() != null) {
      state = ToolbarHelper.loadSettings(frame.getCurrentSession().getDocument());
    }
    for (SubPanel subPanel : subPanels) {
      subPanel.applySettings(state);
      if (beans != null) {
        break;
      }
    }
  }

  public void revalidateSession() {
    reloadSettings();
    if (session != null && session.getContentView() != null) {
      ToolbarSettings updatedSettings = ToolbarHelper.loadSettings(session.getDocument());
      session.getContentView().handleEvent(this, updatedSettings);
    }
    revalidate();

  }

  @Override
  protected void onSetActive(boolean active) {

    super.onSetActive(active);

    if (frame.getCurrentSession() == null) {
      return;
    }

    Constants.TOOLBAR_CHANGE.apply(frame.getCurrentSession().getDocument(), active);
  }

  @Override
  protected Paint canvasPaint(Appearance appearance, Rectangle rect1) {
    return appearance.canvasColour;
  }

  public WorkspacePanel getSession() {
    return session;
  }

  public void openSession(EditorFactory rules, TaskNode task) throws Exception {

    Bean[] beans = WorkspacePanel.getBeans();

    closeSession();

    try {

      session = WorkspacePanel.create(this, rules);
      FontLoader.init(rules.getSettings());
      session.init(task);

    } catch (Exception ex) {

      try {
        closeSession();
      } catch (Throwable t) {
        if (t instanceof ThreadDeath) {
          throw (ThreadDeath)t;
        }
      }

      throw passThrough(ex);
    }

    if (session == null) {
      return;
    }
    // the window holds the opened document's factory (BlobLoadTask opens further documents through it); a close sets none
    frame.setEditorFactory(rules);
    if (FileDialogs.isAvailable()) {

      EdtUtil.invokeLater(new CloseTargetAltTask(this));
      if (beans != null) {
        FileDialogs.show(frame, Messages.get(strings[2]), new CloseTargetTask(this));
      }

    } else {
      FileDialogs.show(frame, Messages.get(strings[2]), new CloseTargetTask(this));
    }

    {
      ErrorReporter2.set(strings[0], null);
      ErrorReporter2.set(strings[5], Integer.valueOf(session.getState().getHeader().info.getRowCount()));
      ErrorReporter2.set(strings[1], Integer.valueOf(session.getState().getHeader().info.getColumnCount()));
      MemoryMonitor.logMemory();
    }

  }

  final void showSession() {

    attachDocument();

    getContentPanel().setVisible(true);
    getFrameActionButton().setVisible(true);

    setBusy(false);
    session.setVisible(true);
    frame.refreshMinorWindows();

    attachSession(session);

    frame.validate();
    frame.repaint();

    session.start();

    {
      refreshAll();
    }

  }

  public void onInit() {
    EdtUtil.invokeLater(new DeferredInitTask(this));
  }

  public void attachSession(WorkspacePanel session) {
    Bean[] beans = WorkspacePanel.getBeans();
    for (SubPanel subPanel : subPanels) {
      subPanel.onSessionChanged(session);
      if (beans != null) {
        break;
      }
    }
  }

  public void closeSession() {
    requestClose(false);
  }


  public void requestClose(boolean wait) {
    closeWithOptions(true, true, wait);
  }

  public void closeWithOptions(boolean wait, boolean clearCaches, boolean async) {

    EdtUtil.invokeLater(new CloseWindowTask2(this, clearCaches, async, wait));

    if (async) {
      return;
    }

    frame.busyIndicator.setActive(true);

    EdtUtil.invokeAfter(new StateCheckTask(this), 250);

    ErrorReporter2.set(strings[3], null);
    MemoryMonitor.logMemory();
    reloadAll();
    repaint();

  }

  /** The main window that holds this panel. */
  public ActionContext getOwner() {
    return frame;
  }

  /** Starts the panel in the application's current state (such as after an update state was set): builds its menus as a first start does. */
  public void start() {
    rebuild();
  }

  /** Builds the menus again, as a first start does: reloads them all. */
  public void rebuild() {
    reloadAll();
  }

  /** Lays the panel out again and repaints it, after a change of the scale. */
  public void update() {
    revalidate();
    repaint();
  }

  /** Updates the menus after a close: reloads them all, or only their states. */
  public void refresh() {
    reloadAll();
  }

  /** Takes the closed session's view out of the content panel. */
  public void resetView() {
    addComponent(null);
  }

  /** Tells the menus that no session is open any more. */
  public void resetPanels() {
    attachSession(null);
  }

  /** Whether the panel shows no session: the frame's action button, which a shown session brings up, goes with it. */
  public void setEmpty(boolean empty) {
    getFrameActionButton().setVisible(!empty);
  }

  /** The open session's part of the toolbar: the frame's action button, which a shown session brings up (the session's actions, PubPanel, have keys and no menu). */
  public JComponent getSessionToolbar() {
    return getFrameActionButton();
  }

  /** The line that shows the session loading. */
  public JComponent getSessionPanel() {
    return loading;
  }

  /** Updates the actions of the menus: reloads them all, or only their states. */
  public void updateActions(boolean reload) {
    if (reload) {
      reloadAll();
    } else {
      refreshAll();
    }
  }

  public void refreshMinorWindows() {
    Bean[] beans = WorkspacePanel.getBeans();
    if (session != null && session.getContentView() instanceof AppContext2) {
      Iterator iterator = ((AppContext2)session.getContentView()).getMinorWindows().iterator();
      while (iterator.hasNext()) {
        ((MinorWindow)iterator.next()).getPanel().refresh();
        if (beans != null) {
          break;
        }
      }
    }
  }

  /** Registers a view's recent-items menu with this window (ProjectMenu), as the window's other menus are. */
  public void addRecentMenu(JMenuItem menu) {
    registerItem(menu);
  }

  public void setComponentWrapper(ComponentPassthrough factory) {
    componentWrapper = factory;
  }

  @Override
  public void addComponent(JComponent component) {
    super.addComponent(componentWrapper.passThrough(component));
  }

  public void attachDocument() {
    Bean[] beans = WorkspacePanel.getBeans();
    if (getSession() == null) {
      addComponent(frame.toolbar.getComponent());
      if (beans == null) {
        return;
      }
    }
    addComponent(frame.getCurrentSession());
  }

  @Override
  public Appearance getCanvasStyle() {
    if (frame == null || frame.getCurrentSession() == null) {
      return null;
    }
    return Appearance.getAppearanceFor(frame.getCurrentSession().getDocument(), true);
  }

  @Override
  protected boolean isSolid() {
    return true;
  }

  @Override
  protected DataTable2 getDocumentSettings() {
    if (frame == null || frame.getCurrentSession() == null) {
      return null;
    }
    return frame.getCurrentSession().getDocument();
  }

  @Override
  protected float getToolbarTransparency(Appearance appearance) {
    return appearance.mainToolbarTransparency;
  }


  /** Shows the toolbar in the given colour where it is painted solid (see PanelOwner.reloadSettings). */
  public void setToolbarColour(Color colour) {
    super.toolbarPanel.setBackground(colour);
    super.toolbarPanel.repaint();
  }

  public void updateToolbarBorder() {
    Bean[] beans = WorkspacePanel.getBeans();
    Appearance appearance = getCanvasStyle();
    if (appearance == null) {
      super.toolbarPanel.setBorder(BorderFactory.createEmptyBorder());
      if (beans == null) {
        return;
      }
    }
    super.toolbarPanel
        .setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, ColorUtil.scaleAlpha(appearance.mainToolbarTextColour,
            0.5)));
    revalidateToolbar();
  }

  private static final String[] strings;
  private static int mode = 0;

  private static Exception passThrough(Exception e) {
    return e;
  }

  static {
    String[] decoded = new String[6];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    setMode(0);
    int chunkLength = 0x1a;
    int position = -1;
    int key = 0x34;
    boolean lastPart = false;
    if (dataLength > 0) while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 0x1b;
            break;
          case 1:
            mask = 0x18;
            break;
          case 2:
            mask = 0x33;
            break;
          case 3:
            mask = 0xb;
            break;
          case 4:
            mask = 0x51;
            break;
          case 5:
            mask = 0x38;
            break;
          default:
            mask = 0x24;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        // each chunk is preceded by its length
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second encoded block uses its own key
      data = "";
      dataLength = data.length();
      chunkLength = 48;
      position = -1;
      key = 23;
      lastPart = true;
    }
    strings = decoded;
  }

  public static void setMode(int mode) {
    MainPanel.mode = mode;
  }

  public static int getMode() {
    return mode;
  }

  public static int getDefaultState() {
    if (getMode() == 0) {
      return 0x4e;
    }
    return 0;
  }
}
