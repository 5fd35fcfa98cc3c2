package com.quarelia.pub;

import com.quarelia.PluginManager;
import com.quarelia.BaseAction;
import com.quarelia.ClosableFrame;
import com.quarelia.ConsoleReportingNode;
import com.quarelia.DataTable2;
import com.quarelia.FrameModel;
import com.quarelia.Licence;
import com.quarelia.OwnerRegistry;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * The main window of the desktop program: a frame whose content is the {@link MainPanel} with its menus, and
 * which shows the current session, a {@link WorkspacePanel}.
 */
public class ActionContext extends ClosableFrame implements OwnerRegistry, EditorFrame {

    /** The main panel: the menus and the session. */
    public final MainPanel mainPanel;

    /** The main panel, whose menus are updated after the window's document is reset (ActionController): the same object as {@link #mainPanel}. */
    public final MainPanel display;

    /** Runs the window's default command where no callback is set (ActionController.runCallback). */
    public final DefaultHandler defaultHandler = new DefaultHandler();

    /** The main panel, to whose actions the plug-ins add theirs (the same object as {@link #mainPanel}). */
    public final MainPanel frame;

    /** The shortcuts of the window's actions, which the menus bind and the window and its dialogs install. */
    public final KeyBindings2 keyBindings;

    /** The shortcuts that the window looks a pressed key up in (RootFrameKeyFilter): the same object as {@link #keyBindings}. */
    public final KeyBindings2 actions;

    /** The start page shown while no session is open, with the file menu's main actions and recent files. */
    public final MenuBuilder toolbar;

    /** The further actions that the start page offers; the help menu keeps them up to date, and the window's dialogs register with it. */
    public final FrameRegistry registry = new FrameRegistry(this);

    /** The listeners of the window's events: the welcome panels that show the licence state register here. */
    public final FrameEvents events = new FrameEvents();

    /** The dialog that asks for the size of a new canvas; the start page's actions apply it to a new document. */
    public final CanvasSizeDialog canvasSizeDialog;

    /** The start page in the window's content area while no session is open (the same object as {@link #toolbar}). */
    public final MenuBuilder contentArea;

    /** Shows the window busy from a close request until the close is done. */
    public final FrameStatus busyIndicator = new FrameStatus(this);

    /** The window's status: idle once a close is done (the same object as {@link #busyIndicator}). */
    public final FrameStatus statusBar = busyIndicator;

    /** Whether a close is still under way (the same object as {@link #busyIndicator}). */
    public final FrameStatus pending = busyIndicator;

    /** Whether a close is under way, which a close refused while a modal dialog is open resets (the same object as {@link #busyIndicator}). */
    public final FrameStatus state = busyIndicator;

    /** The commands that the menus run on what has the focus in the window (cut, copy, paste, share, the default). */
    public final CommandSet commands = new CommandSet(this);

    /** Opens files as documents of this window once the current event is done. */
    public final DocumentDispatcher dispatcher = new DocumentDispatcher(this);

    /** Opens the files that the desktop hands to the window (FileOpenHandler): the same object as {@link #dispatcher}. */
    public final DocumentDispatcher fileQueue = dispatcher;

    /** Told each time the start page paints. */
    public final PaintListener paintListener = new PaintListener(this);

    /** The layer drawn behind the window's content, which LayoutWindow stretches over the whole window; none unless set. */
    public javax.swing.JComponent background;

    /** The layer laid over the window's content, stretched with it (LayoutWindow, MenuBarReset); none unless set. */
    public javax.swing.JComponent overlay;

    /**
     * The panel that holds the window's main view and, beside it, a side view (ResetMenuTask puts it back as the content
     * pane with the main view alone): the main panel, the frame's content pane.
     */
    public javax.swing.JPanel contentPanel;

    /** The panel that holds the window's layers while its menu bar is taken off (MenuBarReset); none unless set. */
    public javax.swing.JComponent host;

    /** The footer that MenuBarReset takes out of {@link #host}; none unless set. */
    public javax.swing.JComponent footer;

    /** The main view of {@link #contentPanel}: the main panel's content, which shows the session or the start page. */
    public java.awt.Component mainView;

    /** The side view of {@link #contentPanel}: the main panel's line that shows the session loading. */
    public java.awt.Component sideView;

    /** The tasks that run when the window's documents are let go (a plug-in's document registers its release). */
    public final ReleaseHooks documents = new ReleaseHooks();

    /** Holds the full-screen window that shows this frame's content, if any (FullScreenWindow sets it). */
    public final FrameHolder frameHolder = new FrameHolder();

    /** The overlay windows shown over this frame (OverlayWindow adds itself), which go with the frame. */
    public final TimingGateman timingGateman = new TimingGateman(this);

    /** The views laid over the window's content (CyclingOverlay), laid out again with it. */
    private final RefreshListeners refreshListeners = new RefreshListeners();

    /** The cache of the projects on this machine (ProjectMenu copies from a local project once it is ready). */
    private final CacheReadyState root = new CacheReadyState();

    /** The cache of the projects on a server (ProjectMenu copies from a remote project once it is ready). */
    private final CacheReadyState other = new CacheReadyState();

    /** Refreshes the menus when a close is overdue (the main panel). */
    public final MainPanel handler;

    /** Refreshes the menus once the window has started (the main panel). */
    public final MainPanel context;

    /** Refreshes the menus once a query of the window is committed (the main panel). */
    public final MainPanel updater;

    /** Refreshes the menus once a table's changes are written to its store (FlushAndRefreshTask): the main panel. */
    public final MainPanel commandSet;

    /** The new-document prompt that the file menu's first item opens: the canvas size dialog. */
    public final CanvasSizeDialog launcher;

    /** The menus of the window, which a first start rebuilds: those of the main panel. */
    public final MainPanel rootMenu;

    /** Makes the menu items of the start page's further entries: the main panel, through its file menu. */
    public final MainPanel itemFactory;

    /** The console reporting nodes joined to this window while they are attached (core plug-in's console). */
    private final List<ConsoleReportingNode> nodes = new ArrayList<ConsoleReportingNode>();

    /** The sign-in session of the user of this window. */
    private final UserSession session = new UserSession();

    /** A mark that the program's loops test to stop early; none is set. */
    private static String marker;

    /** Follows the tasks that the window runs (the project tasks) and keeps the frame's bounds in its normal state. */
    public final FrameTaskTracker tracker;

    /** The button of the window's file menu, which Alt+F opens (RootFrameKeyFilter). */
    public final FileMenuButton button = new FileMenuButton();

    /** Receives the frame's bounds as it moves or is resized; none unless set. */
    private BoundsTarget boundsTarget;

    private final LicenceGuard licenceGuard;

    /** The menu bar that MenuBarReset takes off the frame; ResetMenuTask puts it back. */
    javax.swing.JMenuBar savedMenuBar;

    /** The licence of this window; it grants nothing unless a real licence was loaded into it. */
    private final Licence licence = new Licence();

    /** The display options of the window's dialogs (which panels the save dialog shows). */
    private final DisplayOptions displayOptions = new DisplayOptions();

    /** The file chooser of the window's open and save dialogs, which keeps the recent files. */
    private final FileChooserDialogs fileChooser = new FileChooserDialogs();

    /** Whether the window takes its actions; set once its start is done. */
    private boolean ready;

    /** Whether an update of the window's document is under way (see {@link #beginUpdate()}). */
    private boolean updating;

    /** The document that this window shows while no session gives one; a close sets none. */
    private EditorFactory editorFactory;

    /** The editor factory the window was given, which opens further documents for it (BlobLoadTask). */
    public EditorFactory editors;

    public ActionContext() {
        super(new FrameModel());
        this.tracker = new FrameTaskTracker(this);
        this.licenceGuard = new LicenceGuard(this);
        this.keyBindings = new KeyBindings2(this);
        this.actions = this.keyBindings;
        this.toolbar = new MenuBuilder(this);
        this.contentArea = this.toolbar;
        this.mainPanel = new MainPanel(this);
        this.frame = this.mainPanel;
        this.display = this.mainPanel;
        this.handler = this.mainPanel;
        this.context = this.mainPanel;
        this.updater = this.mainPanel;
        this.rootMenu = this.mainPanel;
        this.itemFactory = this.mainPanel;
        this.commandSet = this.mainPanel;
        this.canvasSizeDialog = new CanvasSizeDialog(this);
        this.launcher = this.canvasSizeDialog;
        setContentPane(this.mainPanel);
        this.contentPanel = this.mainPanel;
        this.mainView = this.mainPanel.getContentPanel();
        this.sideView = this.mainPanel.getSessionPanel();
        addWindowListener(new StartupWindowListener(this));
        PluginManager.closePlugins(this);
        PluginManager.configurePlugins(this);
    }

    /**
     * Returns the current session, or null while none is open.
     */
    /**
     * Writes the entry to the session's stream (ExportTask), showing the progress on the node where one is given. No
     * entry of a document is marked as a secret, so the secrets mode has nothing to encode.
     */
    public void execute(final com.quarelia.StreamSession session, final com.quarelia.Entry entry, final com.quarelia.util.TaskNode node,
            final com.quarelia.bean.ModuleConfig secretsMode) throws java.io.IOException {
        final java.io.OutputStream out = session.getDefaultOutputStream();
        if (entry.data != null) {
            out.write(entry.data);
        }
        out.flush();
        if (node != null) {
            node.setProgress(1f);
        }
    }

    public WorkspacePanel getCurrentSession() {
        return mainPanel == null ? null : mainPanel.getSession();
    }

    /**
     * Returns the document of the current session, or null while none is open.
     */
    public EditorFactory getEditor() {
        final WorkspacePanel session = getCurrentSession();
        return session == null ? editorFactory : session.getSession();
    }

    /**
     * Sets the document that this window shows while no session gives one; a close sets none.
     */
    public void setEditorFactory(final EditorFactory editorFactory) {
        this.editorFactory = editorFactory;
        this.editors = editorFactory;
    }

    /**
     * Lets go of the content that the closed session showed: the main panel lays itself out again without it.
     */
    public void clearContent() {
        mainPanel.contentDetached();
    }

    /** Whether a session is open in the window: its view then decides whether it gives way to another document. */
    public boolean isInteractive() {
        return getCurrentSession() != null;
    }

    /**
     * The document that the window shows while no session gives one, whose place a file opened from the desktop takes;
     * null while it shows none.
     */
    public EditorFactory getFileHandler() {
        return editorFactory;
    }

    /**
     * Returns the document open in this window, or null while none is open.
     */
    public EditorFactory getActiveFile() {
        return getEditor();
    }

    /**
     * Returns the document that this window shows, or null while none is open: the dialogs that measure "the current
     * document" ask the root frame for it.
     */
    @Override
    public EditorFactory getEditorFactory() {
        return getEditor();
    }

    /**
     * Returns the document whose details (title, author, notes, URL) the window's details action edits: the one of the
     * current session, or null while none is open.
     */
    public EditorFactory getSubject() {
        return getEditor();
    }

    /**
     * Returns the document that has the focus in this window: the one of the current session, or null while none is open.
     */
    public EditorFactory getFocusedItem() {
        return getEditor();
    }

    /**
     * Returns the data of the current session's document (its edit history records the window's layout changes); while
     * no session is open, that of the document the window shows without one ({@link #attach}), else null.
     */
    public DataTable2 getDocument() {
        final WorkspacePanel session = getCurrentSession();
        if (session == null) {
            return editorFactory == null ? null : editorFactory.getDocument();
        }
        return session.getDocument();
    }

    /** The table that the window's dialogs work on (a save dialog's header check, AbstractToolPanel): its document. */
    public DataTable2 getTable() {
        return getDocument();
    }

    public WorkspacePanel getWorkspace() {
        return getCurrentSession();
    }

    public WorkspacePanel getWorkspacePanel() {
        return getCurrentSession();
    }

    public WorkspacePanel getView() {
        return getCurrentSession();
    }

    /** The workspace whose settings a script checks (FlagCheckTask): the selected session, or null while none is open. */
    public WorkspacePanel getPreferences() {
        return getCurrentSession();
    }

    public CacheReadyState getRoot() {
        return root;
    }

    public CacheReadyState getOther() {
        return other;
    }

    /**
     * Returns the selected session, or null while none is open.
     */
    public WorkspacePanel getSelection() {
        return getCurrentSession();
    }

    /**
     * Applies the menu and toolbar customisations of the current document (the defaults while none is open) to
     * the window's menus and toolbars.
     */
    public void applyPreferences() {
        final WorkspacePanel session = getCurrentSession();
        mainPanel.applyState(ToolbarHelper.loadSettings(session == null ? null : session.getDocument()));
    }

    /**
     * Whether the window takes its actions: a session is open, or its start marked it ready.
     */
    public boolean isReady() {
        return ready || getCurrentSession() != null;
    }

    /**
     * Marks the window as taking its actions, as the start does once it is done.
     */
    public void setReady(final boolean ready) {
        this.ready = ready;
    }

    /**
     * Starts an update of the window's document: the window shows that it is busy until {@link #endUpdate()}.
     *
     * @return whether this call started the update; false while one is under way already
     */
    public boolean beginUpdate() {
        if (updating) {
            return false;
        }
        updating = true;
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        return true;
    }

    /**
     * Ends the update that {@link #beginUpdate()} started.
     */
    public void endUpdate() {
        updating = false;
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /**
     * Returns the file chooser of the window's open and save dialogs.
     */
    public FileChooserDialogs getFileChooser() {
        return fileChooser;
    }

    /**
     * Returns the current session, whose content view is the window's active panel; null while none is open.
     */
    public WorkspacePanel getPanelHost() {
        return getCurrentSession();
    }

    /**
     * Returns the frame of this main window: the window itself.
     */
    public ActionContext getFrame() {
        return this;
    }

    /**
     * Updates the window after a change of its document's settings: reloads the menus and shows the title again.
     */
    public void refresh() {
        mainPanel.refresh();
        updateTitle();
    }

    /**
     * Returns the start page builder of the window, which a first start resets.
     */
    public MenuBuilder getHelper() {
        return toolbar;
    }

    /**
     * Returns the main panel, which lays the window out again after a change of the scale.
     */
    public MainPanel getMainWindow() {
        return mainPanel;
    }

    /**
     * Returns the sign-in session of the user of this window.
     */
    public UserSession getSession() {
        return session;
    }

    /**
     * Deletes what is selected in the focused part of the window: runs its delete command, if it offers one.
     */
    public void deleteSelected() {
        commands.execute(commands.getCommands().deleteCommand);
    }

    /**
     * The source of the open document, or null while none is open or the document is new.
     */
    private com.quarelia.util.res.Resource getDocumentSource() {
        final EditorFactory document = getEditor();
        return document == null ? null : document.getLocation();
    }

    /**
     * Whether the open document is shared: read from a source that is not a file on this machine.
     */
    public boolean isShared() {
        final com.quarelia.util.res.Resource source = getDocumentSource();
        return source != null && source.isRemote();
    }

    /**
     * Whether the open document is shared on the web: its source is a web address.
     */
    public boolean isPublic() {
        final com.quarelia.util.res.Resource source = getDocumentSource();
        return source != null && source.isWeb();
    }

    /**
     * Whether the open document is shared only on the local network: its source is neither a file on this machine
     * nor a web address.
     */
    public boolean isLocalOnly() {
        final com.quarelia.util.res.Resource source = getDocumentSource();
        return source != null && source.isRemote() && !source.isWeb();
    }

    /**
     * Whether the open document is an entry packed inside an archive.
     */
    public boolean isArchived() {
        final com.quarelia.util.res.Resource source = getDocumentSource();
        return source != null && source.isArchived();
    }

    /**
     * Whether the open document has a file password.
     */
    public boolean hasFilePassword() {
        final EditorFactory document = getEditor();
        return document != null && document.isPasswordSet();
    }

    /**
     * Returns the display options of the window's dialogs (which panels the save dialog shows).
     */
    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * Returns the file options (the file password) of the open document; null while none is open.
     */
    public FileOptions getFileOptions() {
        final EditorFactory document = getEditor();
        return document == null ? null : document.getFileOptions();
    }

    /**
     * Records whether a file password is applied to the open document.
     */
    public void setPasswordApplied(final boolean applied) {
        final EditorFactory document = getEditor();
        if (document != null) {
            document.setPasswordSet(applied);
        }
    }

    /**
     * Returns the security settings of the open document; null while none is open.
     */
    public ActionSettings getSettings() {
        final EditorFactory document = getEditor();
        return document == null ? null : new ActionSettings(document.getSecurityOptions());
    }

    /**
     * Returns what the file security dialog needs of this window: the format settings of its document, or the
     * system's while none is open.
     */
    public WindowInfo getWindowInfo() {
        final EditorFactory document = getEditor();
        return new WindowInfo(document == null ? com.quarelia.util.FormatSettings.systemCurrent() : document.getFormatSettings());
    }

    /**
     * Applies changed settings of the open document to it and to the window.
     *
     * @param modified whether the document is to be marked as changed, so that a save writes the settings
     * @param refresh whether the menus and the title are to be updated
     */
    public void applyChanges(final boolean modified, final boolean refresh) {
        final EditorFactory document = getEditor();
        if (modified && document != null) {
            document.setModified(true);
        }
        if (refresh) {
            mainPanel.refreshAll();
            updateTitle();
        }
    }

    /**
     * Whether the document of this window was opened to be looked at only; false while none is open.
     */
    public boolean isPreview() {
        final EditorFactory document = getEditor();
        return document != null && document.isPreview();
    }

    /**
     * Whether the document of this window has changes that are not saved; false while none is open.
     */
    public boolean isModified() {
        final EditorFactory document = getEditor();
        return document != null && document.isChanged(false);
    }

    /**
     * Whether a document with its data is open in this window.
     */
    public boolean hasData() {
        final EditorFactory document = getEditor();
        return document != null && document.getDataTable() != null;
    }

    /**
     * Whether this window is the active one, which the window's key actions require.
     */
    public boolean isWindowActive() {
        return isActive();
    }

    public LicenceGuard getLicenceGuard() {
        return licenceGuard;
    }

    /**
     * Returns the licence guard of this window, which the menus ask before they offer an action.
     */
    public LicenceGuard getGate() {
        return licenceGuard;
    }

    public Licence getLicence() {
        return licence;
    }

    /**
     * Shows the title of the open document in the title bar, or the program's name while none is open.
     */
    public void updateTitle() {
        final EditorFactory document = getEditor();
        final String title = document == null ? null : document.getTitle();
        setTitle(title != null ? title : com.quarelia.util.AppResources.getAppName());
    }

    /**
     * Lets go of the menu items and listeners that the panels of the window registered: those of its main panel.
     */
    @Override
    public void release() {
        mainPanel.release();
    }

    /**
     * Resizes the window to the given width and height.
     */
    public void resizeTo(final int width, final int height) {
        setSize(width, height);
        validate();
    }

    public void refreshMinorWindows() {
        mainPanel.refreshMinorWindows();
    }

    /**
     * Closes the window and its session.
     *
     * @param wait whether to wait for the session to close
     */
    public void close(final boolean wait) {
        mainPanel.requestClose(wait);
    }

    /**
     * Closes the window as the last item of the file menu asks, the same way as closing it from the title bar.
     *
     * @param wait whether to wait for the session to close
     */
    public void finish(final boolean wait) {
        close(wait);
    }

    /**
     * Shuts the window down, as a plug-in does when its start failed.
     *
     * @param wait whether to wait for the session to close
     */
    public void shutdown(final boolean wait) {
        close(wait);
    }

    /**
     * The window has opened (ClosableFrame's start listener): it takes its actions from now on, and its menus are
     * reloaded with all their parts set up where the features are enabled. The rest of the start runs on the same
     * window-opened event ({@link StartupWindowListener}).
     */
    @Override
    public void onStart() {
        setReady(true);
        mainPanel.reloadIfEnabled();
    }

    /**
     * Closes the window as closing it from the title bar does.
     */
    @Override
    public void onClose() {
        close(true);
    }

    /**
     * The window may be closed while no session is open, or when the open session allows it.
     */
    @Override
    public boolean canClose() {
        final WorkspacePanel session = getCurrentSession();
        return session == null || session.canClose();
    }

    public BoundsTarget getBoundsTarget() {
        return boundsTarget;
    }

    public void setBoundsTarget(final BoundsTarget boundsTarget) {
        this.boundsTarget = boundsTarget;
    }

    /**
     * Returns the further actions that the start page offers.
     */
    public List<BaseAction> getActions() {
        return registry;
    }

    /**
     * Adds an action that a plug-in or the start offers to the further actions of the start page.
     */
    public void addAction(final BaseAction action) {
        registry.add(action);
    }

    /**
     * Takes an action that {@link #addAction} added off the further actions; disable: the action no longer runs from
     * a menu item or key that still holds it (MergeTask's session action).
     */
    public void disposeAction(final BaseAction action, final boolean disable) {
        registry.remove(action);
        if (disable) {
            action.setEnabled(false);
        }
    }

    /**
     * The modal dialog that is shown over this window, or null when none is.
     */
    public Dialog getModal() {
        for (final Window owned : getOwnedWindows()) {
            if (owned instanceof Dialog && ((Dialog) owned).isModal() && owned.isShowing()) {
                return (Dialog) owned;
            }
        }
        return null;
    }

    /**
     * Joins a console reporting node to this window (once), so that the console reports here.
     */
    public void addNode(final ConsoleReportingNode node) {
        if (!nodes.contains(node)) {
            nodes.add(node);
        }
    }

    /**
     * Parts a console reporting node from this window.
     */
    public void removeNode(final ConsoleReportingNode node) {
        nodes.remove(node);
    }

    public static String getMarker() {
        return marker;
    }

    /** The same mark as {@link #getMarker()}, under the name MenuBarReset reads it. */
    public static String getSplitCode() {
        return marker;
    }

    /** What lives as long as the program: sessions' contexts, workspace hosts, and the tasks run at its exit. */
    private static final List<Object> registered = new ArrayList<Object>();

    /** Whether the exit hook that runs the registered tasks is installed. */
    private static boolean exitHookInstalled;

    /**
     * Keeps the object with the program until it is unregistered; a registered {@link Runnable} runs when the
     * program exits.
     */
    public static void register(final Object item) {
        synchronized (registered) {
            if (!registered.contains(item)) {
                registered.add(item);
            }
            if (!exitHookInstalled) {
                exitHookInstalled = true;
                Runtime.getRuntime().addShutdownHook(new Thread(ActionContext::runExitTasks, ActionContext.class.getSimpleName()));
            }
        }
    }

    /** Lets go of an object that {@link #register} kept. */
    public static void unregister(final Object item) {
        synchronized (registered) {
            registered.remove(item);
        }
    }

    private static void runExitTasks() {
        final List<Object> items;
        synchronized (registered) {
            items = new ArrayList<Object>(registered);
        }
        for (final Object item : items) {
            if (item instanceof Runnable) {
                ((Runnable) item).run();
            }
        }
    }

    /**
     * The main window in use: the active one, else the first one that is shown; null while none is open.
     */
    public static ActionContext current() {
        ActionContext shown = null;
        for (final java.awt.Frame frame : java.awt.Frame.getFrames()) {
            if (!(frame instanceof ActionContext) || !frame.isDisplayable()) {
                continue;
            }
            if (frame.isActive()) {
                return (ActionContext) frame;
            }
            if (shown == null && frame.isShowing()) {
                shown = (ActionContext) frame;
            }
        }
        return shown;
    }

    /**
     * Makes the table the document of the window in use while no session gives one (ModelLoader opens a model in a
     * blank document so); nothing happens where no window is open.
     */
    public static void attach(final DataTable2 table) {
        final ActionContext frame = current();
        if (frame != null && table != null) {
            frame.setEditorFactory(EditorFactory.forTable(table.asDataTable()));
        }
    }

    /** What the window's document allows (AbstractToolPanel): the permissions of the document it shows. */
    public final Environment environment = new Environment();

    /** The check of a save dialog's text before it is written over the dialog's source (AbstractToolPanel). */
    public final SourceValidator sourceValidator = new SourceValidator();

    /** The document environment of the window. */
    public final class Environment {
        /** The permissions of the window's document; null while it shows none. */
        public EditorFactory.Permissions getPermissions() {
            final EditorFactory editor = getEditor();
            return editor == null ? null : editor.getPermissions();
        }
    }

    /**
     * The button of the window's file menu: its state, as the bits of its button model (armed 1, selected 2: 3 while the
     * menu is open and highlighted), and the note that Alt+F shows where the key does not reach the open menu: the name
     * of the file menu to click.
     */
    public final class FileMenuButton {
        /** The note that names the file menu. */
        public final javax.swing.JLabel noFocus = new javax.swing.JLabel();

        public int getState() {
            final javax.swing.JMenu menu = mainPanel == null ? null : mainPanel.fileToolbar.getMenu();
            if (menu == null) {
                return 0;
            }
            noFocus.setText(menu.getText());
            return (menu.getModel().isArmed() ? 1 : 0) | (menu.getModel().isSelected() ? 2 : 0);
        }
    }

    /** The view that opens a project's option in this window (ProjectTask). */
    public CurrentView getCurrentView() {
        return new CurrentView();
    }

    /**
     * Opens the editor's document in this window (ProjectLoadTask) as the window's session, the node showing the
     * progress of the opening.
     */
    public void openEditor(final com.quarelia.AbstractEditor editor, final com.quarelia.util.TaskNode node) throws Exception {
        mainPanel.openSession(editor.getDocument(), node);
    }

    /** Opens the document in this window as the window's session (SaveTask), the node showing the progress of the opening. */
    public void load(final EditorFactory document, final com.quarelia.util.TaskNode node) throws Exception {
        mainPanel.openSession(document, node);
    }

    /** Runs the window's default command: its default button, where it has one that is enabled. */
    public final class DefaultHandler {
        public void execute() {
            commands.runDefault();
        }
    }

    /** The view of the window's documents: it opens the document that a project's option makes. */
    public final class CurrentView {
        /**
         * Makes the document of the option (as {@link EditorFactory#createEditor} makes it, not read-only) and opens it
         * in the frame's window, the node showing the progress.
         */
        public void openView(final ActionContext frame, final com.quarelia.ActionOption option, final com.quarelia.util.TaskNode node) throws Exception {
            frame.mainPanel.openSession(EditorFactory.createEditor(frame, option, node, false), node);
        }
    }

    /** The check of the text that a save dialog writes over its source. */
    public static final class SourceValidator {
        /** Whether the text may be written: there is none, or it is not blank. */
        public boolean validate(final String text) {
            return text == null || !text.trim().isEmpty();
        }
    }

    /** The full-screen window of a frame: the newest one made from it (FullScreenWindow.create). */
    public static class FrameHolder {
        private Window frame;

        public void setFrame(final Window frame) {
            this.frame = frame;
        }
    }

    /** The views laid over the window's content, which {@link RefreshListeners#revalidate()} lays out again. */
    public RefreshListeners listeners() {
        return refreshListeners;
    }

    /** The views that follow the window's layout: each is refreshed when the window's content is laid out again. */
    public static class RefreshListeners {
        private final List<com.quarelia.ViewRefresh> views = new java.util.concurrent.CopyOnWriteArrayList<com.quarelia.ViewRefresh>();

        public void addListener(final com.quarelia.ViewRefresh view) {
            if (!views.contains(view)) {
                views.add(view);
            }
        }

        public void removeListener(final com.quarelia.ViewRefresh view) {
            views.remove(view);
        }

        /** Refreshes each view, so that it takes its place over the content again. */
        public void revalidate() {
            for (final com.quarelia.ViewRefresh view : views) {
                view.refreshView();
            }
        }
    }
}
