package com.quarelia.pub;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.GlobalCache;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Localizer;
import com.quarelia.util.Preferences;
import com.quarelia.util.ResourceCache;
import com.quarelia.util.SwingLeakCleaner;
import com.quarelia.util.TaskTracker;
import com.quarelia.BaseAction;
import com.quarelia.ChangeSet;
import com.quarelia.CollaborationHub;
import com.quarelia.DataTable2;
import com.quarelia.Dock;
import com.quarelia.WorkspaceManager;
import com.quarelia.EventSink;
import com.quarelia.Licence;
import com.quarelia.ModelListener;
import com.quarelia.OwnerRegistry;
import com.quarelia.PopupDismisser;
import com.quarelia.PrimaryView;
import com.quarelia.SecondaryView;
import com.quarelia.StatusBar;
import com.quarelia.TableRegistry;
import com.quarelia.UiUtil;
import com.quarelia.ViewEvent;
import com.quarelia.ViewHandler;
import com.quarelia.ViewProvider;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BootItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class WorkspacePanel extends JPanel implements ViewProvider, com.quarelia.FilterHost {

    Window window = null;


    public static WorkspacePanel create(MainPanel owner, EditorFactory session) throws Exception {
        
        WorkspacePanel p = null;
        try {
            p = new WorkspacePanel(owner, session);
            p.setVisible(false);
            session.attachContent(p);
        } catch (Exception e) {
            if (p != null) {
                try {
                    p.close(true, null);
                } catch (Throwable t) {
                    if (t instanceof ThreadDeath) {
                        throw (ThreadDeath) t;
                    }
                }
            }
            throw e;
        }

        // Return the new workspace 
        return p;
    }

    final MainPanel owner;

    private WorkspaceManager state;

    private static final List<Callback5> startupHooks;

    private static final String[] strings;

    static {
        // Decodes the packed string table
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        setBootItems((BootItem[]) null);
        int chunkLength = 16;
        int pos = -1;
        int key = 126;
        boolean lastPart = false;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 4;
            pos = -1;
            key = 13;
            lastPart = true;
        }
        strings = decoded;
        startupHooks = new ArrayList<>();
    }

    public static void addStartupHook(final Callback5 h) {
        startupHooks.add(h);
    }

    public WorkspacePanel(MainPanel owner, EditorFactory session) {
        this.owner = owner;
        this.session = session;

        setLayout(new BorderLayout());
    }

    public void init(TaskNode vgg1) throws Exception {

        ChangeSet cs = (ChangeSet) session.getDocument();
        cs.prepare();
        // the document's workspace: its constructor joins the table to it (Context2.setWorkspace), this panel shows it
        com.quarelia.WorkspaceManager workspace = new com.quarelia.WorkspaceManager(cs);
        workspace.start();
        workspace.setOwner(this);
        state = cs.getSession();
        BootItem[] items = getBootItems();

        state.open();

        if (state == null)
            throw new NullPointerException(strings[5]);

        state.setWorkspace(this);
        ResourceCache.initialise(session.cache, session.getDocument());
        com.quarelia.AppState.current = session.getDocument();
        ViewHandler.install(getSession().getDocument(), true);

        session.getDocument().addModelListener(viewListener);

        PropertyNode cx = newContext();

        ActionContext.register(cx);

        if (!Pub.contexts.isKnown(cx)) {

            Pub.contexts.setKnown(cx, true);

            if (getLeftGap() == 0) {
                TableRegistry log = getSession().getWorkbench().getTableRegistry();
                int order = 0;
                for (DataTable2 rec : DataTable2.all()) {
                    log.add(rec, 1, order++, DataTable2.describe(rec.getType(), cx.getBaseView()));
                    if (items != null) {
                        break;
                    }
                }
            }
        }

        ErrorReporter2.setProperty(strings[4], session.getId());
        ErrorReporter2.setProperty(strings[0], session.getOrigin().getName());
        ErrorReporter2.setProperty(strings[3], session.getLocation());

        window = getSession().getWindow();

        loadContent(vgg1);
    }

    public void start() {

        BootItem[] items = getBootItems();

        for (Callback5 cb : startupHooks) {
            try {
                cb.accept(this);
            } catch (Exception e) {
                ErrorReporter2.report(e);
            }
            if (items != null) {
                break;
            }
        }

        getSession().setComponent((Component) this);
        getProject().workspaces.add(this);

        CollaborationHub collab = getState().getCollaborationHub();
        if (collab != null && collab.isEnabled()) {
            collab.attach(this);
        }

        if (contentView != null) {
            contentView.start();
        }

        SuspendGuard.attach(getSession());

    }

    public void suspend() {
        if (contentView != null)
            contentView.suspend();
    }

    public BasePanel getContentView() {
        return contentView;
    }

    /**
     * Returns the panel that is active in this session: its content view.
     */
    public BasePanel getActivePanel() {
        return getContentView();
    }

    /** The component that the session shows: its content view, or null while none is set. */
    public JComponent getContent() {
        return contentView;
    }

    /**
     * The component that is active in this session, which the export tasks capture where it is an editor: the
     * component that it shows, as TabExporter and PrintTask read it through {@link #getContent()}.
     */
    public JComponent getActiveComponent() {
        return getContent();
    }

    /** The workspace manager whose client window this panel is; the manager sets and clears it. */
    private com.quarelia.WorkspaceManager workspaceManager;

    public void attach(com.quarelia.WorkspaceManager manager) {
        this.workspaceManager = manager;
    }

    public void detach(com.quarelia.WorkspaceManager manager) {
        if (this.workspaceManager == manager)
            this.workspaceManager = null;
    }

    public com.quarelia.WorkspaceManager getWorkspaceManager() {
        return workspaceManager;
    }

    private BasePanel contentView = null;

    private void loadContent(TaskNode vgg1) throws Exception {

        detachContent();

        // Create the content view
        try {
            contentView = createContentView();
            add(contentView, strings[1]);
            contentView.load(vgg1);
            owner.contentAttached();
        } catch (Exception e) {
            try {
                detachContent();
            } catch (Throwable t) {
                if (t instanceof ThreadDeath) {
                    throw (ThreadDeath) t;
                }
            }
            throw e;
        }
    }

    private BasePanel createContentView() throws Exception {
        BasePanel panel = new AppContext2(this);

        // Initialise the panel
        panel.init(getOwner().context);

        return panel;
    }

    private void detachContent() {
        if (contentView != null) {

            PopupDismisser.dismiss();
            UiUtil.release((Container) this);

            contentView.detach(false);
            contentView = null;
            owner.contentDetached();
        }
    }

    public MainPanel getOwner() {
        return owner;
    }

    public DataTable2 getDocument() {
        return session == null ? null : session.getProject();
    }

    /** The current document as a table (SelectAction saves its selected part); null while none is open. */
    public com.quarelia.DataTable getCurrent() {
        final DataTable2 document = getDocument();
        return document == null ? null : document.asDataTable();
    }

    public EditorFactory getSession() {
        return session;
    }

    /** The registry of the views and styles of the workspace's document. */
    public com.quarelia.ProjectRegistry getStyles() {
        return com.quarelia.ProjectRegistry.forTable(getDocument());
    }

    /** The registry of the projects of the workspace's document (ChooseNameAction): the same as {@link #getStyles()}. */
    public com.quarelia.ProjectRegistry getProjectRegistry() {
        return getStyles();
    }

    /** The open document of the workspace: its session (see {@link #getSession()}). */
    public EditorFactory getEditorFactory() {
        return getSession();
    }

    /** The node filter that a document link last published to the workspace (DocumentLink.publish); null until one is. */
    private com.quarelia.NodeFilter publishedFilter;

    /** The source whose nodes a filter published to the workspace selects: its open document (its session). */
    @Override
    public Object getSource() {
        return getSession();
    }

    /** Takes a published node filter as the workspace's current one (see {@link #getPublishedFilter()}). */
    @Override
    public com.quarelia.FilterHost.FilterTarget getFilterTarget() {
        return filter -> this.publishedFilter = filter;
    }

    /** The node filter last published to the workspace, or null. */
    public com.quarelia.NodeFilter getPublishedFilter() {
        return publishedFilter;
    }

    /** The id of the workspace: that of its session. */
    public long getId() {
        return session.getId();
    }

    /**
     * The node under which the workspace's own settings (such as the selected action tab) are kept: an empty node
     * owned by its session's settings node; null while no session is attached.
     */
    public EmptyNode getSettingsNode() {
        return session == null ? null : new EmptyNode(session.getNode());
    }

    /** The value owner that the workspace's settings nodes hang from: its session's settings node; null while no session is attached. */
    public com.quarelia.ValueOwner getRootNode() {
        return session == null ? null : session.getNode();
    }

    /**
     * Ends an edit in progress in this workspace: the table cell being edited is committed (or its edit cancelled when
     * the value can't be taken), and a formatted field being typed in is committed.
     */
    public void stopEditing() {
        final java.awt.Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focused == null || !SwingUtilities.isDescendingFrom(focused, this)) {
            return;
        }
        final javax.swing.JTable table = focused instanceof javax.swing.JTable ? (javax.swing.JTable) focused
                : (javax.swing.JTable) SwingUtilities.getAncestorOfClass(javax.swing.JTable.class, focused);
        if (table != null && table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        if (focused instanceof javax.swing.JFormattedTextField) {
            try {
                ((javax.swing.JFormattedTextField) focused).commitEdit();
            } catch (final java.text.ParseException e) {
                // the text is not a value: the field keeps its last value
            }
        }
    }

    public WorkspaceManager getEnvironmentState() {
        return state;
    }

    private StatusBar statusBar;

    /** The status line at the foot of the panel, made and laid out when it is first asked for. */
    public StatusBar getEnvironment() {
        if (statusBar == null) {
            statusBar = new StatusBar();
            add(statusBar, BorderLayout.SOUTH);
        }
        return statusBar;
    }

    public ActionContext getOwnerRegistry() {
        return owner == null ? null : owner.frame;
    }

    /** The main window that shows this workspace (PdfExportTask renders its root pane). */
    public ActionContext getWindow() {
        return getOwnerRegistry();
    }

    /** The main window's action context that this workspace's actions run in (as {@link #getOwnerRegistry()}). */
    public ActionContext getActionContext() {
        return owner == null ? null : owner.actionContext;
    }

    public Licence getLicence() {
        return getSession().getLicence();
    }

    public void dispatch(ViewEvent evt) {
        if (contentView != null)
            contentView.dispatch(evt);
    }

    public ChangeSet getProject() {
        return state == null ? null : state.getChangeSet();
    }

    public DataTable2 getActiveDocument() {
        return state == null ? null : state.getSelection().document;
    }

    /** The rows selected in the workspace (RunActionListener2). */
    public com.quarelia.SelectionModule getSelection() {
        return state == null ? null : state.getSelection();
    }

    public DataTable2 getModel() {
        return state == null ? null : state.getModel();
    }

    public EventSink getEventBus() {
        return state == null ? null : state.getEventBus();
    }

    public WorkspaceManager getState() {
        return state;
    }

    public ViewHandler getRenderer() {
        return ViewHandler.forContext(getModel());
    }

    public Preferences getPreferences() {
        return getModel().getPreferences();
    }

    @Override
    public PrimaryView getPrimaryView() {
        return newContext();
    }

    @Override
    public SecondaryView getSecondaryView() {
        return state.getSecondaryView();
    }

    public PropertyNode newContext() {
        return new PropertyNode(getSecondaryView());
    }

    public void bindKeys(final KeyStroke[] keys, final Action a, final JRootPane root) {
        BootItem[] items = getBootItems();
        if (keys == null)
            return;
        for (final KeyStroke k : keys) {
            bindKey(k, a, root);
            if (items != null) {
                break;
            }
        }
    }

    public void bindKey(final KeyStroke key, final Action action, final JRootPane root) {
        if (key == null)
            return;

        final ActionKey proxy = new ActionKey(action);

        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, proxy);
        root.getActionMap().put(proxy, action);

        // Remembered so the bindings can be removed on close
        keyActions.put(key, proxy);
    }

    private void unbindKeys(JRootPane root) {
        BootItem[] items = getBootItems();
        for (KeyStroke key : keyActions.keySet()) {
            final Object proxy = keyActions.get(key);
            root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(key);
            root.getActionMap().remove(proxy);
            if (items != null) {
                break;
            }
        }
    }

    public void showDock() {
        Dock dat = getProject().getDock();
        if (dat.canShow()) {
            dat.show(getProject(), true, this);
        }
    }

    public void hideDock() {
        Dock dat = getProject().getDock();
        if (dat.canHide()) {
            dat.hide(getProject());
        }
    }

    public void refreshContent() {
        if (contentView != null)
            contentView.refresh();
    }

    /**
     * Brings the workspace up to date after a change of its document, or after a change that failed: its view
     * refreshed, the workspace laid out again and repainted, as asked.
     */
    public void refresh(boolean content, boolean layout, boolean paint) {
        if (content)
            refreshContent();
        if (layout)
            revalidate();
        if (paint)
            repaint();
    }

    public void setViewBounds(Rectangle r) {
        if (contentView != null)
            contentView.setViewBounds(r);
    }

    public boolean handleEvent(ViewEvent evt) {
        if (contentView == null)
            return false;
        else
            return contentView.handleEvent(evt);
    }

    public boolean isModified() {
        if (contentView == null)
            return false;
        else
            return contentView.isModified();
    }

    public String getTitle() {
        return getSession() == null ? null : getSession().getTitle();
    }

    public String getDescription() {
        return getSession() == null ? null : getSession().getDescription();
    }

    /** The file name of the workspace's document: that of its source, else its title (PdfExportTask delivers under it). */
    public String getFileName() {
        final EditorFactory session = getSession();
        if (session == null) {
            return null;
        }
        final com.quarelia.util.res.Resource location = session.getLocation();
        return location != null ? location.getName() : session.getTitle();
    }

    /** The folder that holds the workspace's document, where the view chooser starts (ContextActionListener); null for an unsaved one. */
    public com.quarelia.util.res.Resource getFontHolder() {
        final EditorFactory session = getSession();
        final com.quarelia.util.res.Resource location = session == null ? null : session.getLocation();
        return location == null ? null : location.getFolder();
    }

    public int getLeftGap() {
        return ViewGaps.getLeft(getSecondaryView());
    }

    public int getRightGap() {
        return ViewGaps.getRight(getSecondaryView());
    }

    public int getTotalGap() {
        return getLeftGap() + getRightGap();
    }

    public boolean canClose() {
        return getContentView().canClose(getDocument(), this, false);
    }

    /** Decides whether the session may give way to a file that the window is asked to open (FileOpenHandler). */
    public CloseHandler getHandler() {
        return new CloseHandler();
    }

    /** Asks the view of a session whether the session may give way, as {@link #canClose()} does. */
    public static final class CloseHandler {
        /** Whether the session of the workspace may give way: where its view lets it close (always where forced). */
        public boolean handle(ActionContext host, WorkspacePanel workspace, boolean force) {
            final BasePanel content = workspace.getContentView();
            return content == null || content.canClose(workspace.getDocument(), workspace, force);
        }
    }

    private final ModelListener viewListener = new SessionListener(this);

    protected boolean closed = false;

    protected OwnerRegistry environment;

    public BaseAction getCommandSetRef() {
        return commandSet;
    }

    protected BaseAction commandSet = new RefreshAction(this, Localizer.localize(strings[2]));

    public final Map<KeyStroke, Object> keyActions = new HashMap<KeyStroke, Object>();

    private EditorFactory session;

    /** The workspace's name as a label (CanvasSizeDialog). */
    final WorkspaceNameField nameField = new WorkspaceNameField(this);

    private final HashSet<Closable> listeners = new HashSet<Closable>();

    public void addListener(Closable c) {
        synchronized (listeners) {
            listeners.add(c);
        }
    }

    public void removeListener(Closable c) {
        synchronized (listeners) {
            listeners.remove(c);
        }
    }

    private void notifyListeners() {
        BootItem[] items = getBootItems();
        synchronized (listeners) {
            // listeners added while closing are handled in the next round
            while (!listeners.isEmpty()) {
                ArrayList<Closable> copy = new ArrayList<Closable>(listeners);
                listeners.clear();
                for (Closable c : copy) {
                    c.close();
                    if (items != null) {
                        break;
                    }
                }
                if (items != null) {
                    return;
                }
            }
        }
    }

    public void close(boolean destroyModel, JRootPane rootPaneToReleaseActions) {

        if (closed)
            return;
        closed = true;

        // Close the panel
        detachContent();
        // the workspace no longer has this panel as its window (WorkspaceManager.close clears its owner)
        if (workspaceManager != null)
            workspaceManager.close();

        if (rootPaneToReleaseActions != null) {
            unbindKeys(rootPaneToReleaseActions);
        }

        notifyListeners();

        if (destroyModel && state != null) {
            state.getEventBus().shutdown();
            state = null;
        }

        if (session != null) {
            if (session.getDocument() != null) {
                session.getDocument().removeModelListener(viewListener);
            }
            SuspendGuard.detach(session);
            session.dispose();
        }

        session = null;
        ResourceCache.initialise((ResourceCache) null, (DataTable2) null);

        if (destroyModel) {
            GlobalCache.shared.clear();
            TaskTracker.getInstance().reset();
        }

        if (getOwnerRegistry() != null) {
            getOwnerRegistry().release();
        }

        if (window != null) {
            EdtUtil.invokeLater(new CloseWindowTask(this));
        }
        SwingLeakCleaner.clean(this);
    }

    public boolean isClosable() {
        EditorFactory items = getSession();
        if (items.isReadOnly())
            return true;
        SuspendGuard.check(items);
        BasePanel content = getContentView();
        if (content == null || !content.allowsClose(items))
            return false;
        return true;
    }

    /**
     * Returns the workspace panel containing the given component, or null.
     */
    static public WorkspacePanel findAncestor(Component c) {
        return (WorkspacePanel) SwingUtilities.getAncestorOfClass(WorkspacePanel.class, c);
    }

    private static BootItem[] bootItems;

    public static void setBootItems(BootItem[] items) {
        bootItems = items;
    }

    public static BootItem[] getBootItems() {
        return bootItems;
    }

    /** The shared bean table; unset unless a loading class installs one. */
    private static Bean[] beans;

    public static Bean[] getBeans() {
        return beans;
    }

}
