package com.quarelia;

import com.quarelia.bean.BeanXml;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.Closable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.pub.PluginTheme;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewController2;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * A root-level manager for a workspace. It owns the workspace context,
 * the auxiliary selection modules, the project and the owning panel.
 */
public class WorkspaceManager extends Owner implements Closable {
	/**
	 * The context of the workspace. It is the key object from which
	 * everything else is derived.
	 */
	private final FilteredIndexPolicy context;

	/**
	 * Set once {@link #start()} has allocated the modules; it then stays set.
	 */
	private boolean started = false;

	private FilterSelection mainModule = null;
	private BitSetSelection viewModule = null;
	private SelectionController renderModule = null;
	private SelectionModule selectionModule = null;
	/**
	 * The modules of this workspace, with the context first.
	 */
	SelectionBase[] modules;
	private final TableListener moduleListener = new ListenerNotifier(this);

	/**
	 * The project, either fetched from the document's preferences or
	 * created for the source table.
	 */
	private BlockSource project = null;

	/**
	 * Registered modules keyed by their index.
	 */
	private final HashMap modulesById = new HashMap();

	/**
	 * The panel currently showing this workspace.
	 */
	private WorkspacePanel owner;

	private final EventSink eventBus = new WeakEventForwarder(this);

	/**
	 * The secondary view of the workspace's panel, over its document; made when it is first asked for.
	 */
	private SecondaryView secondaryView = null;

	/**
	 * The keys of the workspace, one for each type whose values its views store ({@link #getKeys()}).
	 */
	private final WorkspaceKeys keys = new WorkspaceKeys();

	/**
	 * The tables that the workspace's panel lists ({@link #getTableRegistry()}).
	 */
	private final TableRegistry tableRegistry = new TableRegistry();

	/**
	 * The depth of the update batches begun and not yet ended ({@link #beginUpdate()}).
	 */
	private int updateDepth = 0;

	/**
	 * The tracker that the admin menu hands the workspace's documents to (WindowMenuController), so that a leak report
	 * names those still held: the shared {@link com.quarelia.util.LeakTracker}, which tracks only while its feature
	 * option is set.
	 */
	public final com.quarelia.util.LeakTracker viewTracker = com.quarelia.util.LeakTracker.getInstance();

	// CONSTANTS

	/**
	 * Decoded string table.
	 */
	private final static String[] lookupStrings = decodeStrings();

	// IMPLEMENTATION

	/**
	 * Construct a workspace operating on the input table. You should call
	 * {@link #start()} to allocate auxiliary modules.
	 */
	public WorkspaceManager(DataTable changeSet) {
		this.context = new FilteredIndexPolicy(this, changeSet);
		changeSet.setWorkspace(this);
		BindingSink bindingSink = changeSet.getBindingSink();
		if (bindingSink == null) {
			changeSet.setBinding(BindingSink.createFor(changeSet));
		}
		// Until start() is called, the only module is the context.
		modules = new SelectionBase[] { getContext() };
	}
	
	public boolean isStarted () {
		return this.started;
	}
	
	/** Opens the workspace for its panel: allocates the modules unless {@link #start()} already has. */
	public void open () {
		if (!this.isStarted()) this.start();
	}

	public void start () {
		if (this.started) return;
		this.started = true;
		
		// Allocate modules
		this.mainModule = new FilterSelection(this);
		this.viewModule = this.mainModule.delegate;
		this.renderModule = new SelectionController(this);
		this.selectionModule = new SelectionModule(this);

		this.modules = new SelectionBase[] {
			getContext(),
			getMainModule(),
			getViewModule(),
			getRenderModule(),
			getSelectionModule(),
		};
		
		for (SelectionBase module : this.modules) {
			module.column.addTableListener(this.moduleListener);
		}
	}

	/**
	 * Register a module so that it can be looked up by its index.
	 */
	void registerModule (SelectionBase module) {
		this.modulesById.put(new Integer(module.index),module);
	}

	/**
	 * Fetch the project from the document's preferences, or create one
	 * for the source table and store it there if there is none.
	 */
	public void initProject () {
		if (project != null) return;

		// Check to see if there is a project
		this.project = this.fetchProject();
		if (this.project == null) {
			this.project = new BlockSource(this.getSource());

			// Store the new project in the document's preferences
			PreferenceAccessor.setValue(
					this.getDocument(),
					TypeRegistry2.mapType,
					ItemRegistry4.ITEM_L.defaultKey,
					this.project);
			
		} else {
			this.project.setSource(this.getSource());
		}
	}

	/**
	 * Read the project stored in the document's preferences.
	 *
	 * @return the stored project, or null if there is none
	 */
	private BlockSource fetchProject () {
		final BlockSource project0 = (BlockSource)PreferenceAccessor.getValueOrDefault(
				this.getDocument(),
				TypeRegistry2.mapType,
				ItemRegistry4.ITEM_L.defaultKey,
				null);
		return project0;
	}

	/**
	 * A callback to handle a change relevant to the workspace. The change is
	 * passed to the context, to the modules once started, to the project,
	 * to the plugin host and to the project registry.
	 */
	public void processChange (ChangeEvent2 change) {
		this.getContext().column.fireChange(change);

		if (this.isStarted()) {
			// Update the main module only when the change affects it
			if (change.affects(Constants.MAIN_PROPERTY,getDocument(),ItemRegistry4.ITEM_L.key)) {
				this.getMainModule().processChange(change);
			}
	
			final boolean hasSelection = this.started && (this.getSelectionModule().column.getSelectedCount() > 0);
	
			if (!this.started ? false : change.isStructural()) {
				if (change.isRebuild()) {
					DataTable2 table0 = change.getTable();
					final int sortState = (table0 != null) ? table0.getSortState() : -1;
					this.mainModule.copyChange(change, (sortState != 2));
					
					// Suspend refreshing while the sort columns change, otherwise recompute now
					if (change.getSortColumns() != null && change.getSortColumns().size() > 0) {
						this.suspendRefresh();
					} else {
						this.getRenderModule().recompute(change, false);
					}

					this.setIndexState(-1, false);
					this.getRenderModule().finishUpdate();

					if (hasSelection) {
						change.invalidateSelection();
					}
				} else {
					this.getMainModule().reset();
					this.suspendRefresh();
					if (hasSelection) {
						change.invalidateSelection();
					}
				}
			}
	
			if (this.isStarted() && (change.isColumnChange() || change.isStructural())) {
				this.getSelectionModule().reset(false);
			}
		}

		// Let the project handle the change; if it altered the version, notify the context again
		int version = change.getVersion();
		try {
			if (this.project != null) {
				this.project.handleChange(change);
			}
		} catch (WrappedException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter2.error((Object)Messages.get(lookupStrings[6]),e);
		}
		if (change.getVersion() != version) {
			this.getContext().column.fireChange(change);
		}

		// Notify the plugin host
		try {
			if (this.getPluginHost() != null) {
				this.getPluginHost().handleChange(change);
			}
		} catch (WrappedException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter2.error((Object)Messages.get(lookupStrings[9]),e);
		}

		// Notify the project registry of the document, if any
		try {
			ProjectRegistry registry = ProjectRegistry.find(this.getDocument(),false);
			if (registry != null) {
				registry.notifyChange(change);
			}
		} catch (WrappedException e) {
			throw e;
		} catch (Exception e) {
			ErrorReporter2.error((Object)Messages.get(lookupStrings[3]),e);
		}
	}
	
	/**
	 * Return the internal BlockSource object. In debug mode this also
	 * reports when it differs from the project stored in the document.
	 * See {@link #hasProject()} for the null check.
	 */
	public BlockSource getProject () {
		if (DebugFlags3.isEnabled()) {
			try {
				BlockSource testProject = this.fetchProject();
				if (!ValueUtils.equalObjects(this.project,testProject)) {
					String beanA = null;
					String beanB = null;
					if (this.project != null) {
						beanA = TextUtils.format(BeanXml.toXml(null, this.project, true));
					}
					if (testProject != null) {
						beanB = TextUtils.format(BeanXml.toXml(null, testProject, true));
					}
					new ErrorReporter2(lookupStrings[2])
						.add((Object)(lookupStrings[0]+beanA))
						.add((Object)(lookupStrings[11]+beanB))
						.report();
				}
			} catch (Exception e) {
				ErrorReporter2.log(e);
			}
		}
		return this.project;
	}

	/** The workbook of the workspace: its project (see {@link #getProject()}). */
	public BlockSource getTable () {
		return this.getProject();
	}

	/**
	 * Check whether the workspace currently has a project.
	 *
	 * @return true if there is a project
	 */
	public boolean hasProject () {
		return this.project != null;
	}

	/** Whether the workspace's content is there: it is started and holds its project. */
	public boolean isReady () {
		return this.isStarted() && this.hasProject();
	}
	
	public Collection<QueryItem> getItems () {
		if (!this.hasProject()) return Collections.emptyList();
		BlockSource view = this.getProject();
		return view.getItems();
	}
	
	public boolean isEmpty () {
		if (!this.hasProject()) return true;
		BlockSource view = this.getProject();
		return view.isEmpty();
	}
	
	public boolean hasChanges () {
		if (!this.hasProject()) return false;
		BlockSource view = this.getProject();
		return view.hasChanges();
	}

	public QueryItem findItem (String id) {
		if (!this.hasProject()) return null;
		BlockSource view = this.getProject();
		return view.findItem(id);
	}
	
	@Override
	public String toString () {
		String text = this.getContext().column.getDisplayName();
		return lookupStrings[1]+text;
	}
	
	
	public SelectionBase getModule (int index) {
		SelectionBase result = (SelectionBase)this.modulesById.get(new Integer(index));
		if (result == null) throw new IllegalArgumentException(lookupStrings[7]+index);
		return result;
	}

	/**
	 * Return the client window which is working on the workspace.
	 */
	public WorkspacePanel getOwner () {
		return this.owner;
	}

	/**
	 * Set up a client window to attach to the workspace. This detaches the
	 * previous window and attaches the new one.
	 */
	public void setOwner (WorkspacePanel bpl) {
		if (this.owner == bpl) return;
		if (this.owner != null) {
			this.owner.detach(this);
		}
		this.owner = bpl;
		if (this.owner != null) {
			this.owner.attach(this);
		}
	}
	
	/** Attaches the panel that shows the workspace (see {@link #setOwner}). */
	public void setWorkspace (WorkspacePanel workspace) {
		this.setOwner(workspace);
	}

	@Override
	public void close () {
		this.clearOwner();
	}
	
	/**
	 * Detach this workspace from its current owning client window. This
	 * affects the state of the UI, not of the workspace.
	 */
	public void clearOwner () {
		this.setOwner((WorkspacePanel)null);
	}

	/** The client window which is working on the workspace (see {@link #getOwner()}). */
	public WorkspacePanel getPanel () {
		return this.getOwner();
	}

	/** The panel that shows the workspace: its client window (see {@link #getOwner()}). */
	public WorkspacePanel getWorkspacePanel () {
		return this.getOwner();
	}

	/** What the licence lets the user do in the workspace: the application's licence guard. */
	public com.quarelia.pub.LicenceGuard getPermissions () {
		return com.quarelia.pub.LicenceGuard.instance;
	}

	/** The open document of the panel that shows the workspace, its session; null while no panel shows it. */
	public EditorFactory getSession () {
		return this.owner != null ? this.owner.getSession() : null;
	}

	/** The switches that the program runs the workspace under (its advanced mode among them). */
	public Settings3.State getOptions () {
		return Settings3.current;
	}

	/** TRUE while a client window is working on the workspace. */
	public boolean isActive () {
		return this.owner != null;
	}

	/** TRUE once {@link #start()} has allocated the modules and bound them to the document's tables. */
	public boolean isLinked () {
		return this.isStarted();
	}

	/** The main module, whose changes are the workspace's events (null until {@link #start()}). */
	public FilterSelection getEvents () {
		return this.getMainModule();
	}

	/** The view module: the rows the workspace shows (null until {@link #start()}). */
	public BitSetSelection getView () {
		return this.getViewModule();
	}

	public EditorFactory getDocumentProps () {
		return this.getContext().column.getEditorFactory();
	}

	/** The folder of the workspace's document, where its files are read and written. */
	public com.quarelia.util.res.Resource getWorkingDirectory() {
		return getDocumentProps().getWorkingDirectory();
	}

	/** The files of the workspace, found by name in the folder of its document (see {@link #getWorkingDirectory()}). */
	public Resources getResources() {
		return new Resources(getWorkingDirectory());
	}

	/** The files of a workspace by name: the entries of its document's folder. */
	public static final class Resources {
		private final com.quarelia.util.res.Resource folder;

		Resources(com.quarelia.util.res.Resource folder) {
			this.folder = folder;
		}

		/** The file of the given name in the workspace's folder; null where the workspace has no folder or no name is given. */
		public com.quarelia.util.res.Resource lookup(String name) {
			return folder == null || name == null ? null : folder.getChild(name);
		}

		/** The file at the given path: where it is relative, in the workspace's folder (as {@link #lookup(String)}). */
		public com.quarelia.util.res.Resource resolve(String path) {
			final java.io.File file = new java.io.File(path);
			return file.isAbsolute() ? new com.quarelia.util.res.Resource(file) : lookup(path);
		}

		/** The same as {@link #lookup(String)}. */
		public com.quarelia.util.res.Resource getResource(String name) {
			return lookup(name);
		}
	}

	public BindingSink getDocumentInfo() {
		return this.getContext().column.getBindingSink();
	}

	public DataTable2 getDocument() {
		return this.getContext().column;
	}

	/** The column last clicked in a view of the workspace (a column click, ChangeEvent2.isColumnClick); -1 until one is. */
	private int clickedColumn = -1;

	public int getClickedColumn() {
		return clickedColumn;
	}

	public void setClickedColumn(int clickedColumn) {
		this.clickedColumn = clickedColumn;
	}

	/** The registry of the saved views of the workspace's document (the one that {@link #processChange} notifies). */
	public ProjectRegistry getRegistry() {
		return ProjectRegistry.forTable(this.getDocument());
	}

	/** The change set of the workspace's document. */
	public ChangeSet getChangeSet() {
		return this.getDocument().getChangeSet();
	}

	/** The model that the workspace's panel shows: its document. */
	public DataTable2 getModel() {
		return this.getDocument();
	}

	/** The secondary view of the workspace's panel: the view owner of its document's values, kept once made. */
	public SecondaryView getSecondaryView() {
		if (this.secondaryView == null) {
			this.secondaryView = new SecondaryView(this.getDocument());
		}
		return this.secondaryView;
	}

	/** The workspace holds no collaboration hub (none is made for it), so none: its panel attaches to nothing. */
	public CollaborationHub getCollaborationHub() {
		return null;
	}

	/**
	 * The queue of the document's changes: between its begin and end the changes are held back and then handed on
	 * at once.
	 */
	public EventBatch getBatchProcessor() {
		return this.getDocument().getEventQueue();
	}

	/** Opens a transaction of the document (see {@link DataTable2#getTransactions()}); transactions nest. */
	public void beginTransaction() {
		this.getDocument().getTransactions().beginTransaction();
	}

	/** Closes the transaction that {@link #beginTransaction()} opened. */
	public void endTransaction() {
		this.getDocument().getTransactions().endTransaction();
	}

	/** Holds back the changes of the document until the matching {@link #endBatch()} (see {@link #getBatchProcessor()}). */
	public void beginBatch() {
		this.getBatchProcessor().beginBatch();
	}

	/** Ends the batch that {@link #beginBatch()} began; the outermost end hands the held changes on. */
	public void endBatch() {
		this.getBatchProcessor().endBatch();
	}

	/**
	 * Hands a change of the workspace to its document, whose listeners (the workspace's own modules among them)
	 * react to it.
	 */
	public void fireChange(ChangeEvent2 change) {
		this.getDocument().fireChange(change);
	}

	/** Submits the change of the settings that the selectors name, as {@link #dispatch(SelectorSet)}. */
	public void fireChange(SelectorSet selectors) {
		this.dispatch(selectors);
	}

	/**
	 * Hands on the change that values were set under (FilterGroup2.publishView's watch of the values it just stored):
	 * through the document's queue, so it goes out now or when the batch ends (see {@link #getBatchProcessor()}).
	 */
	public void addWatch(ChangeEvent2 watch) {
		this.getBatchProcessor().post(watch);
	}

	/** Adds a listener of the workspace's changes: they go out from its document (see {@link #fireChange}). */
	public void addListener(Object listener) {
		this.getDocument().addListener(listener);
	}

	public DocumentMetadata getDocumentMetadata() {
		return this.getContext().column.getMetadata();
	}

	/** The data table of the workspace: its source (see {@link #getSource()}). */
	public DataTable getDataTable() {
		return this.getSource();
	}

	public DataTable getSource () {
		return this.getContext().source;
	}

	public DataTable2 getPrimarySource() {
		return this.getSource();
	}

	public DataTable2 getActiveDocument() {
		return this.getContext().column;
	}
	
	/**
	 * Return TRUE if the given table is on the given row.
	 */
	public boolean isAtIndex (DataTable2 table, int row) {
		return table.getCurrentIndex() == row;
	}

	/**
	 * Instruct the workspace context to clear its position back to
	 * "nowhere" (-1).
	 */
	public void resetIndex () {
		this.getContext().column.setCurrentIndex(-1);
	}

	/**
	 * Set the selected row and the given flag on the source table.
	 *
	 * @param key The row to be applied
	 * @param enable The flag passed along with the row
	 */
	void setIndexState (int key, boolean enable) {
		this.getSource().setSelectedRow(key, enable);
	}
	
	public void flush () {
		if (!this.isStarted()) return;
		this.getRenderModule().flush();
	}
	
	public boolean requestUpdate (SelectionTreeNode selector, SubsetOptions option, int level, RefreshPolicy control) {
		if (!this.isStarted()) throw new IllegalStateException(lookupStrings[10]);
		return this.getRenderModule().requestUpdate(selector, option, level, control);
	}
	
	/**
	 * Refresh the renderer only where needed.
	 */
	public void refreshIfNeeded () {
		if (!this.isStarted()) return;
		this.getRenderModule().refresh(RefreshPolicy.AS_NEEDED);
	}
	
	/**
	 * Stop the renderer from refreshing until {@link #forceRefresh()} or
	 * {@link #refreshIfNeeded()} is called.
	 */
	public void suspendRefresh () {
		if (!this.isStarted()) return;
		this.getRenderModule().refresh(RefreshPolicy.NEVER);
	}

	/**
	 * Always refresh the renderer.
	 */
	public void forceRefresh () {
		if (!this.isStarted()) return;
		this.getRenderModule().refresh(RefreshPolicy.ALWAYS);
	}

	/**
	 * Begins a batch of updates: the renderer does not refresh until the outermost batch ends
	 * ({@link #endUpdate()}).
	 */
	public void beginUpdate () {
		if (this.updateDepth++ == 0) this.suspendRefresh();
	}

	/**
	 * Ends a batch of updates; the end of the outermost batch refreshes the renderer where needed.
	 */
	public void endUpdate () {
		if (this.updateDepth > 0 && --this.updateDepth == 0) this.refreshIfNeeded();
	}

	/**
	 * This returns TRUE if the renderer is busy.
	 *
	 * @return true if the renderer is busy; false if the workspace is not started
	 */
	public boolean isBusy () {
		if (!this.isStarted()) return false;
		return this.getRenderModule().isBusy();
	}

	public int getDocumentIndex () {
		return this.getContext().column.getCurrentIndex();
	}

	/**
	 * Return the module working on the given table, or null if there is none.
	 */
	public SelectionBase getModuleFor (DataTable2 table) {
		if (table == this.getContext().column) return this.getContext();
		if (!this.isStarted()) return null;
		if (table == this.getSelectionModule().column) return this.getSelectionModule();
		if (table == this.getMainModule().column) return this.getMainModule();
		if (table == this.getViewModule().column) return this.getViewModule();
		if (table == this.getRenderModule().column) return this.getRenderModule();
		return null;
	}

	public DataTable2 getDocumentAt (int key) {
		DataTable2 result;
		if (key == 4) {
			ErrorReporter2.warn(lookupStrings[4]);
		}
		result = this.getModule(key).column;
		return result;
	}

	public FeatureFlags2Layout getLayout() {
		return this.getDocumentMetadata().getLayout();
	}

	/** The providers of the workspace's filter: the device sidebar of its plugin host's active view; none without a host. */
	public ViewContext2 getProviders() {
		final ActionTarget2 host = this.getPluginHost();
		return (host == null) ? null : host.getActiveView();
	}

	public ActionTarget2 getPluginHost() {
		final WorkspacePanel panel = this.getOwner();
		if ((panel == null) || !(panel.getContentView() instanceof AppContext2)) {
			return null;
		}
		final AppContext2 appContext = (AppContext2)panel.getContentView();
		return appContext.getActionTarget();
	}

	/** The action target of the window working on the workspace (see {@link #getPluginHost()}). */
	public ActionTarget2 getActionTarget() {
		return this.getPluginHost();
	}

	/**
	 * The controller of the toolbars and menus of the window working on the workspace; null while no window shows
	 * it.
	 */
	public ViewController2 getToolbar() {
		final WorkspacePanel panel = this.getOwner();
		if ((panel == null) || !(panel.getContentView() instanceof AppContext2)) {
			return null;
		}
		return ((AppContext2)panel.getContentView()).getController();
	}

	/** The controller of the views of the workspace's document: the handler that goes through them. */
	public ViewHandler getViewController() {
		return ViewHandler.forContext(this.getDocument());
	}

	public PluginTheme getPluginTheme() {
		final ActionTarget2 actionTarget = this.getPluginHost();
		return (actionTarget != null) ? (PluginTheme)actionTarget.getTheme() : null;
	}

	// Interactive context handlers

	public LicenceGuard getSettings() {
		return this.getContext().column.getLicenceGuard();
	}

	/** The header of a workspace ({@link #getHeader()}): the table whose size it gives. */
	public static final class Header {

		/** The workspace's document. */
		public final DataTable2 info;

		Header(final DataTable2 info) {
			this.info = info;
		}
	}

	/**
	 * The module whose table hears the changes that the workspace's history records (ItemPanel's undo and redo follow
	 * it): its document, whose changes they are.
	 */
	public DocumentModule getHistoryModule() {
		return new DocumentModule(this.getDocument());
	}

	/** The module whose table hears the changes of the workspace's mode (ItemPanel refreshes on them): its document. */
	public DocumentModule getModeModule() {
		return new DocumentModule(this.getDocument());
	}

	/** A module of the workspace that stands for its document ({@link #getHistoryModule()}, {@link #getModeModule()}). */
	public static final class DocumentModule {

		/** The table whose listeners hear the module's changes. */
		public final DataTable2 model;

		DocumentModule(final DataTable2 model) {
			this.model = model;
		}
	}

	/** The writer of the reports of the workspace's tables (QueryController writes the picked table's report with it). */
	public com.quarelia.pub.ReportFileWriter getReportWriter() {
		return new com.quarelia.pub.ReportFileWriter();
	}

	/** The header of the workspace, over its document (MainPanel logs its rows and columns once a session opens). */
	public Header getHeader() {
		return new Header(this.getDocument());
	}

	/** The change manager of the workspace: its document's listeners, that hear the changes it hands on ({@link #fireChange}). */
	public ChangeManager getManager() {
		return new ChangeManager(this.getDocument());
	}

	/** The listeners of a workspace's changes ({@link #getManager()}): DocumentView adds its data listener here. */
	public static final class ChangeManager {

		/** The document's own list of listeners: what is added here hears the document's changes. */
		public final java.util.List<Object> listeners;

		ChangeManager(final DataTable2 document) {
			this.listeners = document.getListeners();
		}
	}

	/** The sources of the workspace's changes: its document, whose listeners hear them (DesktopAppPanelLayout's editor refresh is one). */
	public Sources getSources() {
		return new Sources(this.getDocument());
	}

	/** The sources of a workspace's changes ({@link #getSources()}): {@link #listeners} adds to and removes from its document's listeners. */
	public static final class Sources {

		public final Listeners listeners;

		Sources(final DataTable2 document) {
			this.listeners = new Listeners(document);
		}
	}

	/** The listeners of a document's changes, as {@link Sources#listeners}: what is added here hears the document's changes. */
	public static final class Listeners {

		private final DataTable2 document;

		Listeners(final DataTable2 document) {
			this.document = document;
		}

		public void addListener(final Object listener) {
			this.document.addListener(listener);
		}

		public void removeListener(final Object listener) {
			this.document.removeListener(listener);
		}

		/** Takes the listener off the document and adds the replacement in its place; a null one is skipped. */
		public void replace(final Object listener, final Object replacement) {
			if (listener != null) this.document.removeListener(listener);
			if (replacement != null) this.document.addListener(replacement);
		}
	}

	/** The tables that the workspace's panel lists (see {@link TableRegistry}). */
	public TableRegistry getTableRegistry() {
		return this.tableRegistry;
	}

	/** The keys of the workspace (see {@link WorkspaceKeys}). */
	public WorkspaceKeys getKeys() {
		return this.keys;
	}

	/** The types whose values the workspace stores (TableStyler registers the table type): its keys, one per type ({@link #getKeys()}). */
	public WorkspaceKeys getTypes() {
		return this.keys;
	}

	/** The keys of the element types, by type name: those of the types the plug-ins register (pub.TypeRegistry) and those made so far ({@link #getKeys()}). */
	public java.util.Map<String, Key2> getColumns() {
		for (String typeName : com.quarelia.pub.TypeRegistry.getTypes().keySet()) {
			this.keys.register(new Container2(typeName));
		}
		final java.util.Map<String, Key2> columns = new java.util.LinkedHashMap<String, Key2>();
		for (ChangeEvent3Key key : this.keys) {
			columns.put(key.typeName, key);
		}
		return columns;
	}

	/** Hands the property changes of the record to the workspace together: posted within one batch (see {@link #beginBatch()}). */
	public void applyChangeRecord(ChangeRecord record) {
		this.beginBatch();
		try {
			for (PropertyChange change : record.getChanges()) {
				this.postEvent(change.property, change.column);
			}
		} finally {
			this.endBatch();
		}
	}

	public FilteredIndexPolicy getContext() {
		return this.context;
	}

	/**
	 * @return the module that stands for the whole workspace: the context.
	 */
	public SelectionBase getDefaultModule() {
		return this.getContext();
	}

	/**
	 * @return The main module of this workspace. The view module is
	 * taken from this module.
	 */
	public FilterSelection getMainModule () {
		if (!this.isStarted()) throw new IllegalStateException(lookupStrings[10]);
		return this.mainModule;
	}

	public BitSetSelection getViewModule () {
		if (!this.isStarted()) throw new IllegalStateException(lookupStrings[10]);
		return this.viewModule;
	}

	public SelectionController getRenderModule () {
		if (!this.isStarted()) throw new IllegalStateException(lookupStrings[10]);
		return this.renderModule;
	}
	
	public SelectionModule getSelectionModule() {
		if (!this.isStarted()) throw new IllegalStateException(lookupStrings[5]);
		return this.selectionModule;
	}

	/** The action that a click on the workspace's panel runs; the workspace holds no such action, so none. */
	public Callback2 getClickAction() {
		return null;
	}

	/** The module of the rows that the user has selected: the selection module. */
	public SelectionModule getSelection() {
		return this.getSelectionModule();
	}

	/** The selection model of the workspace, whose current item is the one the user opened: the selection module. */
	public SelectionModule getSelectionModel() {
		return this.getSelectionModule();
	}

	/** The module of the rows that the filters let through: the main module. */
	public FilterSelection getFilter() {
		return this.getMainModule();
	}

	/** The filter that the rows of the workspace's tables pass or not: the same as {@link #getFilter()}. */
	public FilterSelection getRowFilter() {
		return getFilter();
	}

	/** Whether the workspace is started and the user has selected rows. */
	public boolean hasSelection() {
		return this.started && (this.getSelectionModule().column.getSelectedCount() > 0);
	}

	// Action callbacks

	public void dispatch(SorterSelector event) {
		this.dispatch(event, null);
	}

	public void dispatch(SorterSelector event, OrderedName tag) {
		ChangeEvent2 change = ChangeEvent2.create(this.getDocument(), event);
		change.setTags(new OrderedName[] {tag});
		this.submitChange(change);
	}

	/** Submits a change of the settings that the selectors name, made on the workspace's document. */
	public void dispatch(SelectorSet selectors) {
		this.submitChange(ChangeEvent2.create(this.getDocument(), selectors));
	}

	/** Adds a change of the workspace: submits it (see {@link #submitChange}). */
	public void addChange(ChangeEvent2 change) {
		this.submitChange(change);
	}

	public void submitChange(ChangeEvent2 change) {
		if (change.hasSource() && change.getSource() != this.getDocument()) {
			ErrorReporter2.warn(lookupStrings[8]);
		}
		this.getDocumentInfo().submit(change);
	}

	public void postEvent(Property vdc) {
		this.dispatch(new SorterSelector(vdc, this.getDocument()));
	}

	public void postEvent(Property vdc, Key2 target) {
		this.postEvent(vdc, this.getDocument(), target);
	}

	public void postEvent(SessionView vo, Property vdc) {
		this.postEvent(vdc, vo.getLayoutInfo());
	}

	public void postEvent(Property vdc, PanelSource ve0t, Key2 target) {
		this.dispatch(new SorterSelector(vdc, ve0t, target));
	}

	public void postEvent(Property vdc, PanelSource ve0t) {
		this.dispatch(new SorterSelector(vdc, ve0t));
	}

	public void postEvent(SessionView vo, Property vdc, PanelSource ve0t, OrderedName... tags) {
		this.dispatch(new SorterSelector(vdc, ve0t, vo.getLayoutInfo()).addTags(tags));
	}

	public void postEvent(DataTable2 table, Property vdc, int round) {
		CaseInsensitiveName name = new CaseInsensitiveName(table.getColumnName(round));
		this.dispatch(new SorterSelector(vdc, name));
	}

	public void postEvent(DataTable2 table, Property vdc, int round, OrderedName tag) {
		CaseInsensitiveName name = new CaseInsensitiveName(table.getColumnName(round));
		this.dispatch(new SorterSelector(vdc, name), tag);
	}

	public void postEvent(DataTable2 table, Property vdc, int round, Key2 target) {
		CaseInsensitiveName name = new CaseInsensitiveName(table.getColumnName(round));
		this.dispatch(new SorterSelector(vdc, name, target));
	}

	public void postEvent(DataTable2 table, Property vdc, int round, Key2 target, OrderedName tag) {
		CaseInsensitiveName name = new CaseInsensitiveName(table.getColumnName(round));
		this.dispatch(new SorterSelector(vdc, name, target), tag);
	}

	/** Tells that the value of a column of the table changed: posts the option's change for that column. */
	public void fireChanged(DataTable2 table, Property vdc, int round) {
		this.postEvent(table, vdc, round);
	}

	/** As {@link #fireChanged(DataTable2, Property, int)}, for the option of the target, with the tag on the change. */
	public void fireChanged(DataTable2 table, Property vdc, int round, Key2 target, OrderedName tag) {
		this.postEvent(table, vdc, round, target, tag);
	}

	/** Tells that a setting of a view changed: posts the option's change on the table for the view's key. */
	public void settingChanged(Property option, DataTable2 table, Key2 viewKey) {
		table.getEventBus().post(ChangeEvent2.create(table, option, table, viewKey));
	}

	public void postEvent(SessionView vo, Property vdc, int round) {
		this.postEvent(vo.getModel(), vdc, round, vo.getLayoutInfo());
	}

	public void postEvent(SessionView vo, Property vdc, int round, OrderedName tag) {
		this.postEvent(vo.getModel(), vdc, round, vo.getLayoutInfo(), tag);
	}

	public EventSink getEventBus () {
		return this.eventBus;
	}

	/** Registers a control that shows an option of the workspace: its changes come to the workspace (see {@link #attachTo}). */
	public void register (Observable control) {
		this.attachTo(control);
	}

	/** Registers an editor of the workspace's options, like any control (see {@link #register}). */
	public void addEditor (Observable editor) {
		this.register(editor);
	}

	/** Applies the option of the view's column: posts its change (see {@link #postEvent(SessionView, Property, int)}). */
	public void apply (SessionView view, Property option, int column) {
		this.postEvent(view, option, column);
	}

	public void attachTo (Observable source) {
		source.getEventSource().addListener(this.eventBus);
	}

	// String table

	public static String[] getStringTable () {
		return lookupStrings;
	}

	/**
	 * Decodes the string table from its two encoded blocks. Each block is a
	 * sequence of chunks, each chunk preceded by its length.
	 */
	private static String[] decodeStrings () {
		String[] result = new String[12];
		int next = 0;
		String data = "";
		int limit = data.length();
		char delta = '!';
		int key = 48;
		boolean lastBlock = false;
		int k = -1;
		if (data.length() == 0) return result; else while (true) {
			k++;
			String temp = data.substring(k, k + delta);
			result[next++] = decodeChunk(temp, key);
			k += delta;
			if (k < limit) {
				delta = data.charAt(k);
				continue;
			}
			if (lastBlock) return result;
			// Continue with the second block, which uses another key
			lastBlock = true;
			data = "";
			limit = data.length();
			delta = '\f';
			key = 111;
			k = -1;
		}
	}

	private static String decodeChunk (String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 32;
					break;
				case 4:
					mask = 83;
					break;
				case 5:
					mask = 55;
					break;
				default:
					mask = 84;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
