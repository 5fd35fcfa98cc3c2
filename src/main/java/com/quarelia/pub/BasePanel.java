package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.MessageDialogs;
import com.quarelia.PanelSource;
import com.quarelia.RuntimeEnv;
import com.quarelia.Resource2;
import com.quarelia.StatusBar;
import com.quarelia.ThemedCheckBox;
import com.quarelia.ViewEvent;
import com.quarelia.ViewOwner;
import com.quarelia.ViewPair;
import com.quarelia.WorkspaceManager;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.DebugSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public abstract class BasePanel extends JPanel implements PanelSource {
  protected final WorkspacePanel host;

  private static int displayMode = 0;

  protected boolean closed = false;
  private final ChangeListener menuListener = new MenuStateListener(this);

  private final Set<Refreshable2> listeners;

  protected Component focusComponent;

  private static HashSet approvedKeys;

  public BasePanel(WorkspacePanel host) {
    super(new GridLayout(1, 1));

    MenuSelectionManager.defaultManager().addChangeListener(menuListener);

    listeners = new HashSet();

    this.host = host;
  }

  public void addListener(Refreshable2 listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  public void removeListener(Refreshable2 listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  private void flushListeners() {
    boolean debug = WorkspacePanel.getBootItems() != null;

    synchronized (listeners) {
      while (true) {
        if (listeners.isEmpty()) {
          return;
        }

        // Snapshot the listeners before notifying them

        ArrayList copy = new ArrayList(listeners);

        listeners.clear();
        for (Iterator it = copy.iterator();;) {
          if (!it.hasNext()) break;
          Refreshable2 listener = (Refreshable2)it.next();
          listener.dispose();
          if (debug) {
            return;
          }
        }

        if (debug) {
          return;
        }
      }
    }
  }

  /**
   * Prepares the view for the main window that shows it; the view reads the window through {@link #getContext()}.
   */
  public void init(ActionContext context) {
    // Do nothing
  }

  /**
   * Loads the view's content under the given task: adds its panel, then tells it that it was loaded.
   */
  public void load(TaskNode task) {
    addContent(task);
    onLoad();
  }

  public void addContent(TaskNode taskNode) {
    add(createPanel());
  }

  public void handleEvent(MainPanel owner, ToolbarSettings settings) {
    // Do nothing
  }

  public void onActivate() {
    // Do nothing
  }

  public void onHide() {
    // Do nothing
  }

  public void start() {
    onActivate();
  }

  public void suspend() {
    onHide();
  }

  public void refresh() {
    revalidate();
    repaint();
  }

  public void setViewBounds(Rectangle r) {
    setBounds(r);
    revalidate();
  }

  public boolean isModified() {
    return false;
  }

  public void detach(boolean requested) {
    dispose(requested);
  }

  public WorkspacePanel getHost() {
    return host;
  }

  public ActionContext getContext() {
    return host.getOwnerRegistry();
  }

  public EditorFactory getDocument() {
    return host.getSession();
  }

  public WorkspaceManager getPreferences() {
    return host.getState();
  }

  public DataTable2 getProject() {
    return host.getDocument();
  }

  protected JPanel createPanel() {
    return new JPanel(new GridLayout(1, 1));
  }

  public StatusBar getStatusBar() {
    return host.getEnvironment();
  }

  public void onDispose() {
    // Do nothing
  }

  /** Receives an event that the workspace hands on to the view it shows; a view that reacts overrides it. */
  public void dispatch(ViewEvent evt) {
    // Do nothing
  }

  /** Handles an event that the workspace hands on; true when the view handled it (none by default). */
  public boolean handleEvent(ViewEvent evt) {
    return false;
  }

  public boolean equals(Object other) {
    return other == this;
  }

  public int hashCode() {
    return System.identityHashCode(this);
  }

  public void dispose(boolean requested) {
    // Prevent duplicate calls
    if (closed) {
      return;
    }
    closed = true;

    // Notify and drop the registered listeners
    flushListeners();

    MenuSelectionManager.defaultManager().removeChangeListener(menuListener);
  }

  public static BasePanel findAncestor(Component comp) {
    return (BasePanel)SwingUtilities.getAncestorOfClass(BasePanel.class, comp);
  }

  public void setFocusComponent(Component comp) {
    this.focusComponent = comp;
  }

  public abstract void refreshNode(ActionContext source, boolean context);

  public void refreshStatus() {
    getStatusBar().setStatus(StatusFormatter.format(host.getDocument()));
  }

  public void onLoad() {
    // Do nothing
  }

  public boolean canHandle(Resource2 res) {
    return false;
  }

  public Dimension getPreferredSize() {
    return new Dimension(400, 400);
  }

  public Dimension getMinimumSize() {
    return new Dimension(0, 0);
  }

  public abstract void handleNode(ActionContext source);

  public boolean isSelectable() {
    return true;
  }

  public boolean isEditable() {
    return true;
  }

  public void scrollTo(Rectangle r) {
    ErrorReporter2.report(strings[3], r);
  }

  public void paint(Graphics g) {
    super.paint(g);
    Startup.markWindowReady(host.getOwnerRegistry());

    RuntimeEnv.stopMonitorThread();
  }

  /**
   * Closes the document of this view in the given window; with reload, opens it again from its source once it is
   * closed.
   */
  public void close(final ActionContext context, final boolean reload) {
    final EditorFactory document = getDocument();
    final com.quarelia.util.res.Resource source = reload && document != null ? document.getLocation() : null;
    context.mainPanel.closeSession();
    if (source != null) {
      SwingUtilities.invokeLater(
          () -> ObfuscatedStrings.openDocument(context, new com.quarelia.ConfigFileReader(source)));
    }
  }

  /**
   * Closes the documents of the given window: the one that this view shows.
   */
  public void closeAll(final ActionContext context) {
    close(context, false);
  }

  /**
   * Whether the view lets its workspace close the document: always where the close is forced, else while the view has
   * no unsaved changes.
   */
  public boolean canClose(DataTable2 document, WorkspacePanel workspace, boolean force) {
    return force || !isModified();
  }

  /**
   * Whether the view lets the session close: while it has no unsaved changes.
   */
  public boolean allowsClose(EditorFactory session) {
    return !isModified();
  }

  public boolean canMove(ActionContext source, WorkspacePanel dest, boolean docking) {
    return !dest.canClose();
  }

  public void onFilterChange(Resource2 dir) {
    // Do nothing
  }

  public static boolean confirmAccess(EditorFactory doc, Component comp, String key) {
    if (doc == null) {
      ErrorReporter2.report((Object)strings[4]);
      return true;
    }

    boolean existsAlready = doc.hasOpenSession();
    if (!existsAlready) {
      WorkspacePanel workspace = doc.getContainer().getParent().getHost();
      if (workspace != null && workspace.canClose()) {
        existsAlready = true;
      }
    }
    if (!existsAlready) {
      return true;
    }

    // Handle access denied
    if (!doc.getSettings().isAllowed()) {
      return false;
    }

    // Check if cached
    if (approvedKeys.contains(key)) {
      return true;
    }

    final String[] strings2 = strings;

    JCheckBox noPrompt = new ThemedCheckBox(Messages.translate(strings2[6]), false);
    noPrompt.setOpaque(false);

    if (!MessageDialogs.confirmWithCheckBox(comp, key, Messages.translate(strings2[5]), Messages.translate(strings2[0]), Messages.translate(strings2[1]), noPrompt)) {
      return false;
    }
    if (noPrompt.isSelected()) {
      approvedKeys.add(key);
    }

    return true;
  }

  public ViewPair getPrimaryView() {
    return host.getPrimaryView();
  }

  public ViewOwner getSecondaryView() {
    return host.getSecondaryView();
  }

  public boolean canOpen(EditorFactory doc) {
    return false;
  }

  private static final String[] strings;

  static {
    String[] table = new String[7];
    int size = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\003';
    setDisplayMode(0);

    // Decode the packed string table, chunk by chunk
    int key = 13;
    boolean secondPart = false;
    int index = -1;
    if (packedLength != 0) for (;;) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int pos = 0;
      do {
        int salt;
        switch (pos % 7) {
        case 0:
          salt = 56;
          break;
        case 1:
          salt = 29;
          break;
        case 2:
          salt = 24;
          break;
        case 3:
          salt = 83;
          break;
        case 4:
          salt = 18;
          break;
        case 5:
          salt = 112;
          break;
        default:
          salt = 91;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ (key ^ salt));
        pos++;
      } while (pos < chars.length);
      table[size++] = new String(chars).intern();

      if ((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '?';
      index = -1;
      key = 33;
      secondPart = true;
    }
    strings = table;

    if (!DebugSettings.isDebugMode()) {
      // Listen for focus events
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addVetoableChangeListener(strings[2], new TileRenderer());
    }
    approvedKeys = new HashSet();
  }

  public static void setDisplayMode(int mode) {
    displayMode = mode;
  }

  public static int getDisplayMode() {
    return displayMode;
  }

  public static int getFallbackCode() {
    return getDisplayMode() == 0 ? 78 : 0;
  }
}
