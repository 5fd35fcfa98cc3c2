package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeSet;
import com.quarelia.Binding;
import com.quarelia.ConfigFileReader;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.ConfigSource;
import com.quarelia.CopyOptions;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FieldValue;
import com.quarelia.Licence;
import com.quarelia.Resource2;
import com.quarelia.SelectorSet;
import com.quarelia.ServiceContext;
import com.quarelia.StreamAdapter;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Version;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * One open document: the source that it was opened from (a resource, a stream
 * adapter or a file reader), the component that owns it, the data context that
 * it shows and its state (modified, closed, disposed). The static methods open
 * and create documents; the flags of the current print pass are kept here too.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EditorFactory {

	/** The four bytes that start a document written in format version 1. */
	static final byte[] magic = { 'Q', 'D', 'O', 'C' };

	/** Marks a change that ends the document's views: a view host that sees a change concerning it shuts down. */
	public static final Object TRIGGER = new Object();

	private static final List<EditorFactory> OPEN = new ArrayList<EditorFactory>();
	/** The most documents that were open at once in this run (see {@link Stats#getMaxCount()}). */
	private static int maxOpen;
	private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong();

	private static volatile boolean singlePass;
	private static volatile boolean multiPass;
	private static volatile boolean layered;
	private static volatile boolean retained;
	private static volatile boolean preserving;

	/** The format version that the header writer writes; 2 is written as 1. */
	int formatVersion = 1;
	/** The filter that the document's written stream goes through after its header ({@link HeaderWriter}); null (none) until set. */
	OutputFilter outputFilter;
	/** The format version read from the document's file: 0 when none was read, -1 when the file holds another format. */
	private int storedFormat;

	private final long id = NEXT_ID.incrementAndGet();
	private final Component owner;
	private Object source;
	private DataTable2 context;
	private FieldValue data;
	private Object document;
	private final Properties properties = new Properties();
	private final Map<String, byte[]> store = new LinkedHashMap<String, byte[]>();
	private final List<ServiceContext> services = new ArrayList<ServiceContext>();
	private Component component;
	private boolean modified;
	private boolean dirty;
	private boolean closed;
	private boolean disposed;
	private boolean passwordSet;
	private final FileOptions fileOptions = new FileOptions();
	private Boolean storedChoice;
	private final EditTimes editTimes = new EditTimes();
	private DataFingerprint fingerprint;
	private long openedModified;
	private SecurityOptions security;
	/** The message of the failure that reading the document's file met ({@link #readStored()}); null where it was read or nothing was to be read. */
	public String failed;
	/** The action option that the document was made from ({@link #createEditor(Component, com.quarelia.ActionOption, TaskNode, boolean)}); null for one opened otherwise. */
	private com.quarelia.ActionOption rootOption;
	private final com.quarelia.ResourceRoot resourceRoot = new com.quarelia.ResourceRoot();
	/** The command history of the drawing that the document was made again for ({@link #create(Component, com.quarelia.ActionOption, TaskNode, boolean, com.quarelia.CommandHistory, ArrayList, Boolean, EditorContext)}); null otherwise. */
	private com.quarelia.CommandHistory history;
	/** The query parameters of that drawing's data; null otherwise. */
	private ArrayList<com.quarelia.QueryParameter> parameters;
	/** Whether that drawing's data was ready; null otherwise. */
	private Boolean dataReady;

	private PreviousPick previousPick;
	/** The view of the document: the model that it shows, set once the document is open (see {@link #getView()}). */
	public final com.quarelia.EditorView view = new com.quarelia.EditorView();

	/** The cache of the resources that the document uses; its workspace installs it as the current one while open. */
	public final com.quarelia.util.ResourceCache cache = new com.quarelia.util.ResourceCache();

	EditorFactory(final Component owner, final Object source, final DataTable2 context) {
		this.owner = owner;
		this.source = source;
		this.context = context;
		this.document = context;
		final Resource r = getLocation();
		if (r != null) {
			this.openedModified = r.getLastModified(false);
			try {
				this.fingerprint = r.getFingerprint(false);
			} catch (final IOException e) {
				this.fingerprint = null;
			}
		}
		synchronized (OPEN) {
			OPEN.add(this);
			maxOpen = Math.max(maxOpen, OPEN.size());
		}
	}

	// ---- opening and creating documents

	public static EditorFactory open(final Resource2 source) {
		return new EditorFactory(null, source, null).readStored();
	}

	public static EditorFactory open(final Resource2 source, final boolean readOnly) {
		final EditorFactory f = new EditorFactory(null, source, null).readStored();
		f.storedChoice = Boolean.valueOf(readOnly);
		return f;
	}

	/**
	 * Opens the document at the source for the owner; fails where the source holds a document that can't be read
	 * (ModelCache and ModelLoader report that as a model that can't be loaded).
	 */
	public static EditorFactory open(final Component owner, final Resource2 source) throws IOException {
		final EditorFactory f = new EditorFactory(owner, source, null).readStored();
		if (f.failed != null) {
			f.close();
			throw new IOException(f.failed);
		}
		return f;
	}

	public static EditorFactory open(final Component owner, final ConfigFileReader source) {
		return new EditorFactory(owner, source, null).readStored();
	}

	public static EditorFactory open(final Component owner, final ConfigFileReader source, final DataTable2 context) {
		return new EditorFactory(owner, source, context).readStored();
	}

	/**
	 * Opens the document of the reader into the given table (ProjectLoader opens a server's project so); where the
	 * display options are given, a locked document is opened read-only.
	 */
	public static EditorFactory open(final ConfigFileReader source, final DataTable2 context, final DisplayOptions options) {
		final EditorFactory f = new EditorFactory(null, source, context).readStored();
		if (options != null) {
			f.storedChoice = Boolean.valueOf(options.locked);
		}
		return f;
	}

	/**
	 * Opens the document as {@link #open(Component, ConfigFileReader, DataTable2)} does, with the statistics of each
	 * column of its table made ready (see {@link DataTable2#getVisualNode(int)}).
	 */
	public static EditorFactory openWithStatistics(final Component owner, final ConfigFileReader source, final DataTable2 context) {
		final EditorFactory f = open(owner, source, context);
		final DataTable2 table = f.getContext();
		if (table != null) {
			for (int column = 0; column < table.getColumnCount(); column++) {
				table.getVisualNode(column);
			}
		}
		return f;
	}

	public static EditorFactory openLocation(final URL location) {
		return new EditorFactory(null, location, null);
	}

	/** Opens the content at the given address: the document's stored copy of it where it has one, else the address itself. */
	public InputStream open(final URL url) throws IOException {
		final byte[] stored = get(url.toString());
		if (stored != null) return new java.io.ByteArrayInputStream(stored);
		return url.openStream();
	}

	/**
	 * Reads the template document of the reader, with the password on the cipher's context (ViewOptionsPanel checks
	 * an export's template so), and closes it again; a template that can't be read fails with its message.
	 */
	public static EditorFactory openTemplate(final Component owner, final ConfigFileReader source) throws IOException {
		final EditorFactory f = new EditorFactory(owner, source, null).readStored();
		f.close();
		if (f.failed != null) {
			throw new IOException(f.failed);
		}
		return f;
	}

	public static EditorFactory create(final Resource location) {
		return new EditorFactory(null, new StreamAdapter(location), null);
	}

	public static EditorFactory create(final ConfigFileReader source) {
		return new EditorFactory(null, source, null);
	}

	/**
	 * Opens a document on the data value where none is open on it yet (it joins the open documents, see
	 * {@link #getDataToOpen(FieldValue)}): true where one was made, false where the value has its document already.
	 */
	public static Boolean create(final FieldValue value) {
		if (getDataToOpen(value) == null) return Boolean.FALSE;
		final EditorFactory f = new EditorFactory(null, null, null);
		f.data = value;
		return Boolean.TRUE;
	}

	/** A document made on the table (CanvasSizeDialog's new canvas): the table is its context, as {@link #apply} takes one. */
	public static EditorFactory create(final DataTable content) {
		return new EditorFactory(null, null, content);
	}

	/** A document on the owner's view (ColumnLoader), read from no file: the view is its context. */
	public static EditorFactory createFor(final AppContext2 owner) {
		return new EditorFactory(owner, null, owner.getView());
	}

	public static EditorFactory create(final Component owner, final Resource2 source) {
		return new EditorFactory(owner, source, null);
	}

	/** Opens the document at the location, the task reporting the opening (EditorFactoryTask); no table context. */
	public static EditorFactory create(final Component owner, final Resource2 source, final TaskNode task, final Object options, final boolean readOnly) {
		return new EditorFactory(owner, source, null);
	}

	/** Opens the document the reader reads, the task reporting the opening (FileAction hands none); no table context. */
	public static EditorFactory create(final Component owner, final ConfigFileReader source, final TaskNode task, final Object options, final boolean readOnly) {
		return new EditorFactory(owner, source, null);
	}

	public static EditorFactory create(final Component owner, final ConfigFileReader source, final DataTable2 context, final Object options) {
		return new EditorFactory(owner, source, context);
	}

	public static EditorFactory create(final Component owner, final ConfigFileReader source, final InputStream input, final Object options, final DataTable2 context) {
		return new EditorFactory(owner, source, context);
	}

	/**
	 * Reads the document from the reader into the given table (a new one where the context is no DataTable) and gives
	 * that table (DocumentLoader loads a document so).
	 */
	public static DataTable load(final Component owner, final ConfigFileReader source, final DataTable2 context, final Boolean recalculate, final Boolean refresh, final FormatSettings formats) {
		final DataTable table = context instanceof DataTable ? (DataTable) context : new DataTable();
		return tableOf(new EditorFactory(owner, source, table).readStored());
	}

	/** The table that holds the document's data: its model table where it is one ({@link #readStored()} reads it), else a new one. */
	private static DataTable tableOf(final EditorFactory document) {
		document.close();
		return document.context instanceof DataTable ? (DataTable) document.context : new DataTable();
	}

	/**
	 * Opens the document at the location, as {@link #load} does for a reader, and gives the table that holds its
	 * data (QueryResultFactory reads a query's result so).
	 */
	public static DataTable create(final Component owner, final Resource2 source, final TaskNode task, final Boolean recalculate, final Boolean refresh, final FormatSettings formats) {
		return tableOf(new EditorFactory(owner, source, null).readStored());
	}

	/**
	 * Opens the document at the location and gives the table that holds its data (ModelSaver reads a model's result
	 * so), as {@link #create(Component, Resource2, TaskNode, Boolean, Boolean, FormatSettings)} with the recalculate flag.
	 */
	public static DataTable createTable(final Component owner, final Resource2 source, final TaskNode task, final boolean recalculate) {
		return create(owner, source, task, Boolean.valueOf(recalculate), null, null);
	}

	public static EditorFactory resolve(final Component owner, final FieldValue value, final TaskNode task, final boolean readOnly) {
		final EditorFactory f = new EditorFactory(owner, null, null);
		f.data = value;
		return f;
	}

	/**
	 * A new document whose data is read from the given source under the task (MultiSourceTransform reads the items
	 * of each of its sources so); with readOnly it is opened read-only, as {@link #open(Resource2, boolean)} does.
	 */
	public static EditorFactory createEditor(final Component owner, final com.quarelia.ActionOption source, final TaskNode task, final boolean readOnly) throws Exception {
		final EditorFactory f = new EditorFactory(owner, null, null);
		f.storedChoice = Boolean.valueOf(readOnly);
		f.rootOption = source;
		f.initialise();
		f.run(owner, source, task);
		return f;
	}

	/**
	 * A new document made from the action option under the task, as {@link #createEditor(Component, com.quarelia.ActionOption, TaskNode, boolean)}
	 * does, in the table of the given editor context (the load of a drawing makes the drawing's editor again so,
	 * LoadRunner). The drawing's command history, query parameters and ready flag are kept with the document
	 * ({@link #getHistory()}, {@link #getParameters()}, {@link #isDataReady()}).
	 */
	public static EditorFactory create(final Component owner, final com.quarelia.ActionOption source, final TaskNode task, final boolean readOnly, final com.quarelia.CommandHistory history, final ArrayList<com.quarelia.QueryParameter> parameters, final Boolean ready, final EditorContext context) throws Exception {
		final EditorFactory f = new EditorFactory(owner, null, context == null ? null : context.getTable());
		f.storedChoice = Boolean.valueOf(readOnly);
		f.rootOption = source;
		f.history = history;
		f.parameters = parameters;
		f.dataReady = ready;
		f.initialise();
		f.run(owner, source, task);
		return f;
	}

	public static EditorFactory forTable(final DataTable table) {
		return new EditorFactory(null, null, table);
	}

	public static EditorFactory of(final ChangeSet changeSet) {
		return new EditorFactory(null, null, changeSet);
	}

	public EditorFactory withData(final DataTable2 table) {
		return new EditorFactory(this.owner, this.source, table);
	}

	/** A view of this document over another table (a copy of its data) with that table's schema: a new document on the table. */
	public EditorFactory derive(final DataTable2 table, final com.quarelia.DefaultValue schema, final boolean editable, final boolean shown) {
		return withData(table);
	}

	public EditorFactory withTree(final DataTable2 tree) {
		return new EditorFactory(this.owner, this.source, tree);
	}

	// ---- loading through the session (ResourceHandle)

	/** The loader that a resource handle of this session loads with: the session itself. */
	public EditorFactory getLoader() {
		return this;
	}

	/** Runs the task that loads a resource, in the caller's thread (the task shows its own dialog where it needs one). */
	public <T, E extends Exception> T load(final com.quarelia.util.Task5<T, E> task) throws E {
		return task.call();
	}

	/** The editor through which a copy of this one is worked on (WorkflowRepairer): this editor. */
	public EditorFactory getEditorField() {
		return this;
	}

	/** The workspace that the wrapper makes: a new editor that holds the model the wrapped editor stores. */
	public EditorFactory wrap(final com.quarelia.entity.FactoryWrapper wrapper) {
		return wrapper.createWorkspace();
	}

	/** A session of the same owner and context that a further source is read into. */
	public EditorFactory createChild() {
		return new EditorFactory(this.owner, null, this.context);
	}

	/** A session of the same owner and context with the given source read into it under the task (BlobLoadTask). */
	public EditorFactory createEditor(final ConfigFileReader reader, final TaskNode task) {
		final EditorFactory child = createChild();
		child.execute(reader, null, task);
		return child;
	}

	/** A session of the same owner and context with the given resource read into it under the task (ResourceActionTask). */
	public EditorFactory createResourceEditor(final Resource resource, final TaskNode task) {
		return createEditor(new ConfigFileReader(resource), task);
	}

	/** Reads the given source into this session under the given task. */
	public void execute(final ConfigFileReader reader, final Object options, final TaskNode task) {
		this.source = reader;
		readStored();
		initialise();
	}

	/** Reads the given source into this session under the given task: the same as {@link #execute}. */
	public void load(final ConfigFileReader reader, final Object options, final TaskNode task) {
		execute(reader, options, task);
	}

	/** Opens the given source in this session under the given task: the same as {@link #execute}. */
	public void open(final ConfigFileReader reader, final com.quarelia.ParseOptions options, final TaskNode task) {
		execute(reader, options, task);
	}

	/** A session of the given owner over this session's source and context, made ready under the task. */
	public EditorFactory createEditor(final Component owner, final TaskNode task) {
		final EditorFactory editor = new EditorFactory(owner, this.source, this.context);
		editor.initialise();
		return editor;
	}

	/** Ends a child session once its source is read. */
	public void finish() {
		close();
	}

	// ---- the open documents

	/** The document open on this value, if any. */
	public static FieldValue getDataToOpen(final FieldValue value) {
		synchronized (OPEN) {
			for (final EditorFactory f : OPEN) {
				if (!f.closed && f.data == value) return null;
			}
		}
		return value;
	}

	/** The open document read from the resource; null when none is open from it (ResourceListPanel, ViewHandler). */
	public static EditorFactory openAt(final Resource location) {
		synchronized (OPEN) {
			for (final EditorFactory f : OPEN) {
				if (!f.closed && location.equals(f.getSource())) return f;
			}
		}
		return null;
	}

	/** The open document whose data context is the given table; null when none is open on it. */
	public static EditorFactory openOn(final DataTable2 context) {
		synchronized (OPEN) {
			for (final EditorFactory f : OPEN) {
				if (!f.closed && f.context == context) return f;
			}
		}
		return null;
	}

	/**
	 * The open document whose owner component is the window or lies within it (FadeLayerPane finds the document of
	 * its window so); null when none is open there.
	 */
	public static EditorFactory openFor(final Component window) {
		if (window == null) return null;
		synchronized (OPEN) {
			for (final EditorFactory f : OPEN) {
				if (!f.closed && f.owner != null && (f.owner == window || SwingUtilities.isDescendingFrom(f.owner, window))) return f;
			}
		}
		return null;
	}

	/** Whether a value may be kept in the cache: only when no open document edits it. */
	public static boolean canCache(final FieldValue value) {
		return isEditable(value);
	}

	/** Whether a value may be edited: only when no other open document holds it. */
	public static boolean isEditable(final FieldValue value) {
		synchronized (OPEN) {
			for (final EditorFactory f : OPEN) {
				if (!f.closed && f.data == value) return false;
			}
		}
		return true;
	}

	public static void prepare(final FieldValue value) {
		synchronized (OPEN) {
			for (final EditorFactory f : new ArrayList<EditorFactory>(OPEN)) {
				if (f.data == value) f.close();
			}
		}
	}

	// ---- print pass flags

	public static boolean isSinglePass() {
		return singlePass;
	}

	public static boolean isMultiPass() {
		return multiPass;
	}

	public static boolean isLayered() {
		return layered;
	}

	public static boolean isRetained() {
		return retained;
	}

	public static boolean isPreserving() {
		return preserving;
	}

	// ---- content

	/** The action option that the document was made from, as a drawing's load reads it back (ContextState); it gives null for a document opened otherwise. */
	public java.util.function.Supplier<com.quarelia.ActionOption> rootOption() {
		return () -> this.rootOption;
	}

	/** The item (action option) that the document was made from, such as a file search; null for a document opened otherwise. */
	public com.quarelia.ActionOption getItem() {
		return this.rootOption;
	}

	/** The context that the document works in (its table), as a drawing's load reads it back (ContextState). */
	public java.util.function.Supplier<EditorContext> contextValue() {
		return () -> new EditorContext(this.context);
	}

	/** Whether the document is shared: its table is shown in a window whose document comes from a remote source (see {@link DataTable2#isShared()}). */
	public boolean isShared() {
		return this.context != null && this.context.isShared();
	}

	/** Sets the filter that the document's written stream goes through after its header; null for none. */
	public void setOutputFilter(final OutputFilter filter) {
		this.outputFilter = filter;
	}

	/** The command history kept with the document (see {@link #history}); null where it was opened otherwise. */
	public com.quarelia.CommandHistory getHistory() {
		return this.history;
	}

	/** The query parameters kept with the document (see {@link #parameters}); null where it was opened otherwise. */
	public ArrayList<com.quarelia.QueryParameter> getParameters() {
		return this.parameters;
	}

	/** The ready flag kept with the document (see {@link #dataReady}); null where it was opened otherwise. */
	public Boolean isDataReady() {
		return this.dataReady;
	}

	/** The binding of the document's table in its tree of bound views (see {@link Binding#createSink()}). */
	public Binding getBindings() {
		return this.context.getBinding();
	}

	/** Opens the document file at the path and gives the table that holds its data, as {@link #load} reads it. */
	public DataTable loadTable(final TaskNode task, final String path) {
		return load(null, new ConfigFileReader(ResourceLoader2.load(path)), null, null, null, getFormatSettings());
	}

	public DataTable2 getContext() {
		return this.context;
	}

	/**
	 * The open table of the document that bears the given name (a chart's overlay names the data set it draws from):
	 * the document's own table or one shown in it. Where none of that name is open, a FileNotFoundException names it.
	 */
	public DataTable2 findDataTable(final TaskNode task, final String name) throws IOException {
		if (name != null) {
			if (this.context != null && name.equals(this.context.getName())) return this.context;
			for (final DataTable2 table : DataTable2.all()) {
				if (table.getEditorFactory() == this && name.equals(table.getName())) return table;
			}
		}
		throw new java.io.FileNotFoundException(name);
	}

	/** The data of the open table of the given name (a map's overlay opens the data set it draws so), as {@link #findDataTable} finds it. */
	public DataTable openDataset(final TaskNode task, final String name) throws IOException {
		return findDataTable(task, name).getDataTable();
	}

	public DataTable2 getDataTable() {
		return this.context;
	}

	/** The fields of the document: the columns of its table's view; none while it has no table. */
	public com.quarelia.ColumnList2 getFields() {
		final DataTable2 table = getDataTable();
		return new com.quarelia.ColumnList2(table == null ? new ArrayList<com.quarelia.ColumnRef>() : ColumnSettings.getAllColumns(table.getView()));
	}

	/** The owner of the document's own preferences: that of its table. */
	public com.quarelia.ViewOwner getViewOwner() {
		return getDataTable().getViewOwner();
	}

	public DataTable2 getTable() {
		return this.context;
	}

	public DataTable2 getTarget() {
		return this.context;
	}

	/** The table that the document's images are kept with (the preview buttons' image editor): its data context. */
	public DataTable2 getImageTable() {
		return this.context;
	}

	public DataTable2 getDataTree() {
		return this.context;
	}

	/** The project data of the document: its data context. */
	public DataTable2 getProject() {
		return this.context;
	}

	/**
	 * The aggregators of option values that the document's table keeps (those of its views and fields), among whose
	 * values the names of its stored data stand (DataStore); an empty tree while it has no data context.
	 */
	public com.quarelia.AggregatorTree getFilters() {
		final List<com.quarelia.Aggregator<?>> filters = new ArrayList<com.quarelia.Aggregator<?>>();
		final com.quarelia.ValueOwner owner = this.context == null ? null : this.context.getSecondaryView();
		if (owner != null) {
			for (final com.quarelia.Aggregator<?> aggregator : owner.getAggregators()) {
				filters.add(aggregator);
			}
		}
		return new com.quarelia.AggregatorTree(filters);
	}

	/** The table whose style node holds the document's label format, colour scheme and font size: its data context. */
	public DataTable2 getStyle() {
		return this.context;
	}

	/** The sort state of the document's rows ({@link DataTable2#getSortState()}); 0 while it has no data context. */
	public int getSortOrder() {
		return this.context == null ? 0 : this.context.getSortState();
	}

	/** The page settings of the document, read from its data context. */
	public PageSettings getPageSettings() {
		return new PageSettings();
	}

	/** The pick that was made from the document before, which the pick window offers again; null while none was. */
	public PreviousPick getPreviousPick() {
		return this.previousPick;
	}

	/** Keeps the pick made from the document (null forgets it). */
	public void setPreviousPick(final PreviousPick previousPick) {
		this.previousPick = previousPick;
	}

	/** The page settings of a document: the page setup that its data context holds. */
	public final class PageSettings {
		/** The page setup of the document's data context; null while it holds none or there is no data context. */
		public com.quarelia.PageSetup getPageSetup() {
			return EditorFactory.this.context == null ? null : com.quarelia.ViewSettings.getPageSetup(EditorFactory.this.context);
		}
	}

	/** A pick made from a document: the tree of the picked columns. */
	public static final class PreviousPick {
		private final DataTable2 tree;

		public PreviousPick(final DataTable2 tree) {
			this.tree = tree;
		}

		/** The tree of the picked columns. */
		public DataTable2 getTree() {
			return this.tree;
		}

		/** Whether the pick can be offered again: its tree still holds columns. */
		public boolean isRestorable() {
			return this.tree != null && this.tree.getColumnCount() > 0;
		}
	}

	/** The document's data set as the owner of its option values; null while the document has no data context. */
	public com.quarelia.DataSetRef getDataSetRef() {
		return this.context == null ? null : new com.quarelia.DataSetRef(this.context);
	}

	/** The view state of the document: its current entry holds the data context that the document's views show. */
	public ViewState getViewState() {
		return new ViewState(new ViewEntry(this.context));
	}

	/** How a document is shown: the entry that it is shown at now. */
	public static final class ViewState {
		private final ViewEntry current;

		ViewState(final ViewEntry current) {
			this.current = current;
		}

		public ViewEntry getCurrent() {
			return this.current;
		}
	}

	/** One entry of a document's view state: the data context that is shown. */
	public static final class ViewEntry {
		public final DataTable2 context;

		ViewEntry(final DataTable2 context) {
			this.context = context;
		}
	}

	public DataTable2 createContext() {
		if (this.context == null) this.context = new DataTable();
		return this.context;
	}

	public DataTable2 read() {
		return this.context;
	}

	/** The document's data context: the table that it was opened on or made (see {@link #createContext()}). */
	public DataTable2 getDocument() {
		return this.context;
	}

	/** The document's model: its data context ({@link #getDocument()}), whose root holds the model that the document stores. */
	public DataTable2 getModel() {
		return getDocument();
	}

	/** The view of the document ({@link #view}). */
	public com.quarelia.EditorView getView() {
		return this.view;
	}

	/** The workbench of the document: the workspace that its table is in, or null where it is in none. */
	public com.quarelia.WorkspaceManager getWorkbench() {
		return this.context == null ? null : this.context.getWorkspace();
	}

	public Object getImage() {
		return this.document;
	}

	public FieldValue getData() {
		return this.data;
	}

	public FieldValue getFieldValue() {
		return this.data;
	}

	public FieldValue getInputEntity() {
		return this.data;
	}

	/** The document's root value: the data it was opened on. */
	public FieldValue getRootValue() {
		return this.data;
	}

	public void setDataSource(final FieldValue value) {
		this.data = value;
		this.modified = true;
	}

	public boolean hasDataSource() {
		return this.data != null;
	}

	public void unlinkFromSource() {
		this.data = null;
		this.modified = true;
	}

	public boolean isLinked() {
		return this.data != null;
	}

	Properties getProperties() {
		return this.properties;
	}

	/** The document's properties, where its view options are kept (DockLayout reads them as DockLayoutPanel does). */
	Properties getViewConfig() {
		return this.properties;
	}

	public int getRowCount() {
		return this.context == null ? 0 : this.context.getRowCount();
	}

	// ---- source

	public boolean hasResource() {
		return this.source instanceof Resource2;
	}

	public Resource2 getResource() {
		return this.source instanceof Resource2 ? (Resource2) this.source : null;
	}

	/** The source that the document's data streams from: its resource ({@link #getResource()}), or null for a document read otherwise. */
	public Resource2 getStreamSource() {
		return getResource();
	}

	public Resource getLocation() {
		if (this.source instanceof StreamAdapter) return ((StreamAdapter) this.source).getResource();
		if (this.source instanceof ConfigFileReader) return ((ConfigFileReader) this.source).getResource();
		return null;
	}

	/** The resource that the document was read from, or null for a new document. */
	public Resource getSource() {
		return getLocation();
	}

	/** The local file that the document was read from, or null for a new document or one read from elsewhere. */
	public java.io.File getFile() {
		final Resource location = getLocation();
		return location == null || !location.isLocalFile() ? null : location.getFile();
	}

	/**
	 * Writes the document to the resource of the given source (a save to another place, as the save actions do it)
	 * and makes that source the document's own: later saves write there and the document is no longer modified.
	 */
	public void attach(final Resource2 target, final com.quarelia.ProgressListener progress, final TaskNode task) throws IOException {
		final Resource location = target instanceof StreamAdapter ? ((StreamAdapter) target).getResource() : null;
		if (location == null) {
			throw new java.io.FileNotFoundException(target == null ? null : target.getResourceKey());
		}
		writeTo(location);
		this.source = target;
		this.modified = false;
		this.dirty = false;
	}

	/**
	 * Attaches the document, as it now stands, to the component that shows it (none when an action runs it from a
	 * script), as RefreshFromSource does after a refresh. With {@code repaint} the component shows the refreshed data
	 * at once; with {@code changed} the document counts as changed, so that its next save writes that data.
	 */
	public void attach(final Component component, final TaskNode task, final boolean repaint, final boolean changed) {
		if (component != null) {
			setComponent(component);
		}
		if (repaint && this.component != null) {
			this.component.repaint();
		}
		if (changed) {
			this.modified = true;
		}
	}

	/**
	 * Publishes the document under the given task (ItemsPanel does so once its done actions are cleared): writes it,
	 * as it now stands, to the location that it was read from. With {@code commitHistory} the pending changes of its
	 * data context's history become part of what was published; with {@code saved} the document no longer counts as
	 * changed. The component that asked shows the published state.
	 */
	public void publish(final Component component, final TaskNode task, final boolean commitHistory, final boolean saved) throws IOException {
		final Resource location = getLocation();
		if (location == null) {
			throw new java.io.FileNotFoundException(getName());
		}
		writeTo(location);
		if (commitHistory && this.context != null) {
			this.context.getCommandHistory().commit();
		}
		if (saved) {
			this.modified = false;
			this.dirty = false;
		}
		if (component != null) {
			component.repaint();
		}
	}

	/**
	 * Whether the table stands in the document as it was last written (published or saved): it is the data table of
	 * the document's data context, and the document has not changed since.
	 */
	public boolean isPublished(final DataTable table) {
		return table != null && this.context != null && this.context.getDataTable() == table && !this.modified;
	}

	/**
	 * Writes the document, as it now stands, to the resource of the sink (the cache engine writes an opened file's
	 * table back so). Where a monitor watches the write, a cancelled task stops between entries. The listener and
	 * the monitor may be null; a write listener has nothing to be told.
	 */
	public void write(final com.quarelia.DataSink sink, final com.quarelia.WriteListener listener, final com.quarelia.util.TaskMonitor monitor) throws IOException {
		final Resource destination = sink instanceof StreamAdapter ? ((StreamAdapter) sink).getResource() : null;
		if (destination == null) {
			throw new java.io.FileNotFoundException(String.valueOf(sink));
		}
		writeTo(destination, null, null, monitor != null);
	}

	/** The sink that the document was read from, to write it back to: its source, where that is a sink; else null. */
	public com.quarelia.DataSink getSink() {
		return this.source instanceof com.quarelia.DataSink ? (com.quarelia.DataSink) this.source : null;
	}

	/**
	 * Writes a copy of the document to the resource of the given target (an export: the document keeps its own source
	 * and state). An unchanged document copies the file it was read from; a changed one, or one read from nowhere, is
	 * written as it stands. The options may be null.
	 */
	public void copy(final ConfigSource target, final CopyOptions options, final TaskNode task) throws IOException {
		final Resource destination = target instanceof StreamAdapter ? ((StreamAdapter) target).getResource() : null;
		if (destination == null) {
			throw new java.io.FileNotFoundException(String.valueOf(target));
		}
		final Resource location = getLocation();
		if (location != null && !this.modified) {
			location.copyTo(destination);
		} else {
			writeTo(destination);
		}
	}

	/**
	 * Saves the document to the resource of the target as {@link #loadFrom} does, telling no listener (ContentSaver
	 * writes a copy of a project so).
	 */
	public void save(final ConfigFileReader target, final CopyOptions options, final TaskNode task, final boolean saved,
			final com.quarelia.bean.ModuleConfig secretsMode) throws IOException {
		loadFrom(target, options, task, saved, null, secretsMode);
	}

	/**
	 * Saves the document, as it now stands, to the resource of the target (ModelLoader2 saves a server's model so),
	 * as {@link #copy} writes a changed document. Where a listener is given, it is told the name of each stored entry
	 * as it is written; where a task is given, it shows the share of the entries written, and a cancelled task stops
	 * between entries. With {@code saved} the document no longer counts as changed. The options and the task may be
	 * null. Copy options hold no choices yet, and no entry of the document is marked as a secret, so the secrets mode
	 * has nothing to encode.
	 */
	public void loadFrom(final ConfigFileReader target, final CopyOptions options, final TaskNode task, final boolean saved,
			final com.quarelia.util.res.LoggingListener listener, final com.quarelia.bean.ModuleConfig secretsMode) throws IOException {
		final Resource destination = target == null ? null : target.getResource();
		if (destination == null) {
			throw new java.io.FileNotFoundException(String.valueOf(target));
		}
		writeTo(destination, task, listener, task != null);
		if (saved) {
			this.modified = false;
			this.dirty = false;
		}
	}

	/**
	 * Saves the document, as it now stands, to the resource of the target (ModelLoader stores a model so); it then
	 * no longer counts as changed. The options and the task may be null.
	 */
	public void save(final Resource2 target, final Object options, final TaskNode task) throws IOException {
		final Resource destination = target instanceof StreamAdapter ? ((StreamAdapter) target).getResource() : null;
		if (destination == null) {
			throw new java.io.FileNotFoundException(String.valueOf(target));
		}
		writeTo(destination);
		this.modified = false;
		this.dirty = false;
	}

	/**
	 * Writes the document: the serial id of its kind ({@link SettingsKind#PROJECT}, which the File menu's open reads),
	 * its header ({@link HeaderWriter}: its properties, its table's title, the four magic bytes and the format version),
	 * then, through its output filter where it has one, its stored entries in the order they were stored and its
	 * model table in the binary table format ({@link com.quarelia.BinaryTableWriter}).
	 */
	void writeTo(final Resource destination) throws IOException {
		writeTo(destination, null, null, false);
	}

	/**
	 * Writes the document as {@link #writeTo(Resource)} does. The task, where given, shows the share of the entries
	 * written; the listener, where given, is told the name of each entry as it is written; with {@code cancellable}
	 * a cancelled task stops between entries.
	 */
	private void writeTo(final Resource destination, final TaskNode task, final com.quarelia.util.res.LoggingListener listener,
			final boolean cancellable) throws IOException {
		final java.io.OutputStream output = destination.openOutputStream();
		try {
			writeTo(output, task, listener, cancellable);
		} finally {
			output.close();
		}
	}

	/**
	 * Writes the document (which is this one's, {@link #getDocument()}) to the stream as {@link #writeTo(Resource)} does;
	 * the stream stays open, unless the document writes through an output filter, which closes it as it ends.
	 */
	public void write(final DataTable2 document, final java.io.OutputStream output) throws IOException {
		writeTo(output, null, null, false);
	}

	private void writeTo(final java.io.OutputStream output, final TaskNode task, final com.quarelia.util.res.LoggingListener listener,
			final boolean cancellable) throws IOException {
		output.write(SettingsKind.PROJECT.getSerialId());
		final java.io.OutputStream body = new HeaderWriter(this, new com.quarelia.DocumentWriter(output), output).call();
		final java.io.DataOutputStream out = new java.io.DataOutputStream(body);

		out.writeInt(this.store.size());
		int written = 0;
		for (final Map.Entry<String, byte[]> entry : this.store.entrySet()) {
			if (cancellable) {
				com.quarelia.util.TaskMonitor.checkpoint();
			}
			out.writeUTF(entry.getKey());
			final byte[] value = entry.getValue();
			out.writeInt(value == null ? -1 : value.length);
			if (value != null) {
				out.write(value);
			}
			written++;
			if (listener != null) {
				listener.onChanged(entry.getKey(), false);
			}
			if (task != null) {
				task.setProgress(written, this.store.size());
			}
		}

		final byte[] model = this.context == null ? null : com.quarelia.BinaryTableWriter.createDefault().toBytes(this.context);
		out.writeInt(model == null ? -1 : model.length);
		if (model != null) {
			out.write(model);
		}
		out.flush();
		if (body != output) {
			// the filter's stream ends what it wraps (a cipher writes its last block)
			body.close();
		}
	}

	/**
	 * Reads back what {@link #writeTo} wrote at the document's location: its properties, its stored entries in the
	 * order they were stored, and its model table, which becomes the document's data context. Where what follows the
	 * header was written through the password cipher, it is read through it, with the password on the cipher's context
	 * ({@link com.quarelia.SessionFactory#open} puts it there). A location that holds no such document (nothing yet, or
	 * another format) leaves the document empty.
	 */
	private EditorFactory readStored() {
		final Resource location = getLocation();
		this.failed = null;
		if (location == null || !location.exists()) {
			return this;
		}
		this.properties.clear();
		this.store.clear();
		try {
			java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(location.openInputStream()));
			try {
				final int length = in.read() == SettingsKind.PROJECT.getSerialId() ? in.readInt() : -1;
				if (length < 0) {
					this.storedFormat = -1;
					return this;
				}
				final byte[] props = new byte[length];
				in.readFully(props);
				in.readUTF();
				final byte[] header = new byte[magic.length];
				in.readFully(header);
				if (!java.util.Arrays.equals(header, magic)) {
					this.storedFormat = -1;
					return this;
				}
				this.properties.load(new java.io.ByteArrayInputStream(props));
				this.formatVersion = in.read();
				this.storedFormat = this.formatVersion;
				in.mark(16);
				final boolean encrypted = com.quarelia.SessionFactory.isEncrypted(in);
				in.reset();
				if (encrypted) {
					in = new java.io.DataInputStream(com.quarelia.util.StreamDecoderFactory.getInstance().wrap(in));
				}

				for (int count = in.readInt(); count > 0; count--) {
					final String key = in.readUTF();
					final int size = in.readInt();
					byte[] value = null;
					if (size >= 0) {
						value = new byte[size];
						in.readFully(value);
					}
					this.store.put(key, value);
				}

				final int size = in.readInt();
				if (size >= 0) {
					final byte[] model = new byte[size];
					in.readFully(model);
					this.context = new com.quarelia.DataTableReader().readFromStream(new java.io.ByteArrayInputStream(model), null, getFormatSettings());
					this.document = this.context;
				}
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			this.properties.clear();
			this.store.clear();
			this.failed = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		return this;
	}

	/** Where the document's file choosers start by default: at the document's own file (null for a new document). */
	public Resource getDefaultEditor() {
		return getLocation();
	}

	/** The resource that a file chooser of the document starts from (TextProcessingPanel's format chooser): as {@link #getDefaultEditor()}. */
	public Resource getValueKey() {
		return getDefaultEditor();
	}

	/** The resource that a save writes to when no other is chosen: the one it was opened from. */
	public Resource getDefaultDestination() {
		return getLocation();
	}

	/** The preferences customized in the document (ViewPreferencesMigrator brings their views up to date). */
	private com.quarelia.PreferencesMap preferences;

	/** The preferences customized in the document: empty ones until the document keeps any. */
	public com.quarelia.PreferencesMap getPreferences() {
		if (preferences == null) {
			preferences = new com.quarelia.PreferencesMap();
		}
		return preferences;
	}

	/** The root of the location that the document was opened from. */
	public Resource getRoot() {
		final Resource r = getLocation();
		return r == null ? null : r.getRoot();
	}

	/** Where the document came from. */
	public Resource getOrigin() {
		return getLocation();
	}

	public String getDescription() {
		final Resource r = getLocation();
		return r == null ? null : r.getDescription();
	}

	/** The folder of the document's location, where its files are read and written. */
	public Resource getWorkingDirectory() {
		final Resource r = getLocation();
		return r == null ? null : r.getDirectory();
	}

	/** Whether the document can be read again from where it came from. */
	public boolean canReload() {
		return !this.closed && getLocation() != null;
	}

	/** Whether the first refresh type (the document read again from where it came from, after asking) is open: it can be reloaded. */
	public boolean isFirstRefreshAllowed() {
		return canReload();
	}

	/** Whether the second refresh type (the data read again from the linked source) is open: as {@link Permissions#allowsRefresh()}. */
	public boolean isSecondRefreshAllowed() {
		return isEditable() && isLinked();
	}

	/** The window that shows the document, once a component shows it. */
	public Window getWindow() {
		return this.component == null ? null : SwingUtilities.getWindowAncestor(this.component);
	}

	public Licence getLicence() {
		return Licence.instance;
	}

	/** The mode that the document is worked on in: the licence it is opened under; without one it is restricted. */
	public Licence getMode() {
		return getLicence();
	}

	public String getSourceName() {
		return getName();
	}

	/** The fingerprint of the source as it was when the document was opened. */
	public DataFingerprint getFingerprint() {
		return this.fingerprint;
	}

	/**
	 * Takes the table as the document's data, read at the given state of its source (ApplySingleTask): the table
	 * becomes the document's context, and the fingerprint the state that its source is measured against.
	 */
	public void apply(final DataTable table, final DataFingerprint state) {
		this.context = table;
		this.document = table;
		this.fingerprint = state;
		this.openedModified = state == null ? 0L : state.lastModified;
		this.modified = true;
	}

	/** Whether the source has changed since the document was opened. */
	/** Whether the document's file has to be fetched before it is published: a local location whose file is not there yet. */
	public boolean needsDownload(final boolean fetch) {
		final Resource r = getLocation();
		return r != null && com.quarelia.util.res.ResourceUtils.needsDownload(r);
	}

	/**
	 * Whether the document draws on something upstream that a refresh reads again: a linked data source, or, with
	 * {@code includeLocation}, the resource location that it was read from.
	 */
	public boolean hasUpstream(final boolean includeLocation) {
		return isLinked() || (includeLocation && getLocation() != null);
	}

	/** Whether the document may be published: the loaded licence allows publishing (no licence, no publishing). */
	public boolean canPublish() {
		final LicenceGuard guard = LicenceGuard.instance;
		return guard != null && guard.canPublish();
	}

	public boolean isStale(final boolean fetch) {
		final Resource r = getLocation();
		return r != null && this.openedModified != 0L && r.getLastModified(fetch) != this.openedModified;
	}

	public boolean isEnabled() {
		return isAvailable();
	}

	/** What the user may do with the source of the document. */
	public Access getAccess() {
		return new Access(getLocation());
	}

	/** The state of the document's source: an error where it can't be read (see {@link Access#isError()}). */
	public Access getStatus() {
		return getAccess();
	}

	/** The outcome of opening the document: ok where its source could be read (see {@link Access#isOk()}). */
	public Access getResult() {
		return getStatus();
	}

	/** The loading of the document from its file (ModelExporter): see {@link Loading#getResult()}. */
	public Loading getTask() {
		return new Loading();
	}

	/** The loading of a document from its file (see {@link EditorFactory#getTask()}). */
	public final class Loading {

		/**
		 * Reads the document's file ({@link EditorFactory#readStored()}) and gives what the document stores: the value
		 * of its data context's root; none where the file could not be read or no document was opened.
		 */
		public com.quarelia.ModelResult getResult() {
			readStored();
			final DataTable2 document = getDocument();
			return new com.quarelia.ModelResult(failed != null || document == null ? null : document.getRoot().getValue());
		}
	}

	/** The access to a document's source: read from its resource; a new document is editable. */
	public static final class Access {
		private final Resource resource;

		Access(final Resource resource) {
			this.resource = resource;
		}

		public boolean isReadable() {
			return this.resource == null || this.resource.isReadable();
		}

		/** Whether the source can't be read, so that the document holds nothing of it. */
		public boolean isError() {
			return !isReadable();
		}

		/** Whether the source could be read. */
		public boolean isOk() {
			return !isError();
		}

		public boolean isEditable() {
			return this.resource == null || !this.resource.isReadOnly();
		}

		public boolean isRemote() {
			return this.resource != null && this.resource.isRemote();
		}

		public boolean isHidden() {
			return this.resource != null && this.resource.isHidden();
		}

		/** Whether the source is one of the program's built-in files (InfoPane). */
		public boolean isSystem() {
			return this.resource != null && com.quarelia.ReservedNames.isBuiltinName(this.resource);
		}

		/** Whether the document may be written back to its source: as editable. */
		public boolean isWritable() {
			return isEditable();
		}
	}

	/** The options of the document; its settings are the access to its source. */
	public Options getOptions() {
		return new Options();
	}

	/** The options of a document (DataContextMenu reads getSettings().isWritable()). */
	public final class Options {
		public Access getSettings() {
			return getAccess();
		}
	}

	/** The descriptive entries of the document (title, author, notes, flags, dates), kept in its properties. */
	public Meta getMeta() {
		return new Meta();
	}

	/** The information about the document file, such as the version of the program that wrote it. */
	public Meta getDocumentInfo() {
		return new Meta();
	}

	/** The environment that the document was written in: its file information (as {@link #getDocumentInfo()}). */
	public Meta getEnvironment() {
		return getDocumentInfo();
	}

	/** The entry that the entry editor edits: the same descriptive entries as getMeta. */
	public Meta getEntry() {
		return new Meta();
	}

	public final class Meta {
		private String text(final String key) {
			return EditorFactory.this.properties.getProperty(key);
		}

		private void set(final String key, final String value) {
			if (value == null) EditorFactory.this.properties.remove(key);
			else EditorFactory.this.properties.setProperty(key, value);
			EditorFactory.this.modified = true;
		}

		private boolean flag(final String key) {
			return Boolean.parseBoolean(text(key));
		}

		private long time(final String key) {
			final String v = text(key);
			return v == null ? Long.MIN_VALUE : Long.parseLong(v);
		}

		public String getTitle() {
			return text("title");
		}

		public void setTitle(final String title) {
			set("title", title);
		}

		public String getAuthor() {
			return text("author");
		}

		public void setAuthor(final String author) {
			set("author", author);
		}

		/** The address that the document came from or links to. */
		public String getSource() {
			return text("url");
		}

		public String getUrl() {
			return getSource();
		}

		public void setUrl(final String url) {
			set("url", url);
		}

		public String getNote() {
			return text("notes");
		}

		public String getNotes() {
			return getNote();
		}

		public void setNotes(final String notes) {
			set("notes", notes);
		}

		public boolean hasNote() {
			final String n = getNote();
			return n != null && n.length() > 0;
		}

		public String getLabel() {
			return text("label");
		}

		public String getDescription() {
			return text("description");
		}

		public String getHeading() {
			return text("heading");
		}

		public String getSubheading() {
			return text("subheading");
		}

		public String getFooter() {
			return text("footer");
		}

		/** The version of the program that wrote the document, or null when not recorded. */
		public Version getVersion() {
			return Version.parse(text("version"));
		}

		/** The revision number, or Integer.MIN_VALUE when none is recorded. */
		public int getRevision() {
			final String v = text("revision");
			return v == null ? Integer.MIN_VALUE : Integer.parseInt(v);
		}

		/** The number of rows of the document's content. */
		public int getCount() {
			return getRowCount();
		}

		/** When the document was created, or Long.MIN_VALUE when not known. */
		public long getCreated() {
			return time("created");
		}

		/** When the document was last opened, or Long.MIN_VALUE when not known. */
		public long getAccessed() {
			return time("accessed");
		}

		public boolean hasDateValue() {
			return text("date") != null;
		}

		public long getDateValue() {
			return time("date");
		}

		public boolean isReadOnly() {
			return EditorFactory.this.isReadOnly();
		}

		public boolean isLinked() {
			return EditorFactory.this.isLinked();
		}

		public boolean isFlagged() {
			return flag("flagged");
		}

		public boolean isMarked() {
			return flag("marked");
		}

		public boolean isTagged() {
			return flag("tagged");
		}

		public boolean isDeleted() {
			return flag("deleted");
		}

		public boolean isPinned() {
			return flag("pinned");
		}
	}

	/** What may be done with the document in its present state. */
	public Permissions getPermissions() {
		return new Permissions();
	}

	/**
	 * What may be done with an open document: it may be queried, exported and picked from while it is open;
	 * the steps that change it (editing, its footer, recalculating its formulas, refreshing its data) need it
	 * editable.
	 */
	public final class Permissions {
		public boolean allowsPickWindow() {
			return isAvailable();
		}

		public boolean allowsQuery() {
			return isAvailable();
		}

		public boolean allowsExport() {
			return isAvailable();
		}

		public boolean allowsImages() {
			return isAvailable();
		}

		public boolean allowsRows() {
			return isAvailable();
		}

		public boolean allowsFooter() {
			return isEditable();
		}

		public boolean allowsEdit() {
			return isEditable();
		}

		/** Whether the document's data may be read again from the data source it is linked to. */
		public boolean allowsRefresh() {
			return isEditable() && isLinked();
		}

		public boolean canRecalculate() {
			return isEditable();
		}

		/** Whether the document may be saved under a built-in name: it stands under one itself. */
		public boolean allowsBuiltinNames() {
			final Resource location = getLocation();
			return location != null && com.quarelia.ReservedNames.isBuiltinName(location);
		}
	}

	/** What may be done with the document as a whole now (FileMenu): close it, read it again, share it. */
	public Capabilities getCapabilities() {
		return new Capabilities();
	}

	/** What may be done with the document as a whole: closing and reloading it, and sharing it where the licence allows. */
	public final class Capabilities {
		public boolean canClose() {
			return isClosable();
		}

		public boolean canReload() {
			return EditorFactory.this.canReload();
		}

		public boolean canShare() {
			return !EditorFactory.this.closed && getLicenceGuard().canShare();
		}
	}

	/** The root of the resources that the document holds (its view types' files), one for each document. */
	public com.quarelia.ResourceRoot getResourceRoot() {
		return this.resourceRoot;
	}

	/**
	 * The kind of the document: the type of the file that holds it, as {@link FileInfo#getFileType()} gives it (null for
	 * a document that no file holds). A publisher's query checks that it supports it (PublishingBlockNode.validate).
	 */
	public String getEditorType() {
		return getFileInfo().getFileType();
	}

	/** The file that holds the document, as the info pane shows it. */
	public FileInfo getFileInfo() {
		return new FileInfo(getLocation());
	}

	public final class FileInfo {
		private final Resource resource;

		FileInfo(final Resource resource) {
			this.resource = resource;
		}

		public String getFileType() {
			return this.resource == null ? null : this.resource.getType();
		}

		/** The length in bytes, or -1 when not known. */
		public long getFileSize(final boolean fetch) {
			return this.resource == null ? -1 : this.resource.getLength(fetch);
		}

		/** When the file was last changed, or Long.MIN_VALUE when not known. */
		public long getModified(final boolean fetch) {
			final long t = this.resource == null ? 0L : this.resource.getLastModified(fetch);
			return t <= 0L ? Long.MIN_VALUE : t;
		}

		public String getCharset() {
			return EditorFactory.this.properties.getProperty("charset");
		}
	}

	/** The document's security options: its expiry, the domains it may be opened on, server permissioning. */
	public SecurityOptions getSecurityOptions() {
		if (this.security == null) {
			this.security = new SecurityOptions();
			this.security.refresh();
		}
		return this.security;
	}

	/**
	 * The security options of a document. They are kept in the document's properties; each change is written
	 * there at once, and refresh reads them back.
	 */
	public final class SecurityOptions {
		private long expiryDate = Long.MIN_VALUE;
		private boolean requireServerTime;
		private boolean allowWithWarning;
		private String expiryMessage;
		private String domains;
		private boolean domainsEnabled;
		private String serverPermissioning;
		private boolean serverWelcomePage;
		private String walledGardenGroup;

		private String text(final String key) {
			return EditorFactory.this.properties.getProperty("security." + key);
		}

		private void write(final String key, final Object value) {
			if (value == null) EditorFactory.this.properties.remove("security." + key);
			else EditorFactory.this.properties.setProperty("security." + key, String.valueOf(value));
			EditorFactory.this.modified = true;
		}

		/** Reads the options again from the document. */
		public void refresh() {
			final String date = text("expiry");
			this.expiryDate = date == null ? Long.MIN_VALUE : Long.parseLong(date);
			this.requireServerTime = Boolean.parseBoolean(text("requireServerTime"));
			this.allowWithWarning = Boolean.parseBoolean(text("allowWithWarning"));
			this.expiryMessage = text("expiryMessage");
			this.domains = text("domains");
			this.domainsEnabled = Boolean.parseBoolean(text("domainsEnabled"));
			this.serverPermissioning = text("serverPermissioning");
			this.serverWelcomePage = Boolean.parseBoolean(text("serverWelcomePage"));
			this.walledGardenGroup = text("walledGardenGroup");
		}

		/** Sets the date after which the document expires. */
		public void applyExpiry(final long date, final boolean requireServerTime, final boolean allowWithWarning, final String message) {
			this.expiryDate = date;
			this.requireServerTime = requireServerTime;
			this.allowWithWarning = allowWithWarning;
			this.expiryMessage = message;
			write("expiry", Long.valueOf(date));
			write("requireServerTime", Boolean.valueOf(requireServerTime));
			write("allowWithWarning", Boolean.valueOf(allowWithWarning));
			write("expiryMessage", message);
		}

		/** Whether an expiry is set. */
		public boolean isEnabled() {
			return this.expiryDate != Long.MIN_VALUE;
		}

		/** The date after which the document expires; Long.MIN_VALUE when no expiry is set. */
		public long getExpiryDate() {
			return this.expiryDate;
		}

		public boolean isRequireServerTime() {
			return this.requireServerTime;
		}

		public boolean isAllowWithWarning() {
			return this.allowWithWarning;
		}

		public String getExpiryMessage() {
			return this.expiryMessage;
		}

		public String getDomains() {
			return this.domains;
		}

		public boolean isDomainsEnabled() {
			return this.domainsEnabled;
		}

		public String getServerPermissioning() {
			return this.serverPermissioning;
		}

		public boolean isServerWelcomePage() {
			return this.serverWelcomePage;
		}

		public String getWalledGardenGroup() {
			return this.walledGardenGroup;
		}

		/** Removes the expiry. */
		public void reset() {
			this.expiryDate = Long.MIN_VALUE;
			this.requireServerTime = false;
			this.allowWithWarning = false;
			this.expiryMessage = null;
			write("expiry", null);
			write("requireServerTime", null);
			write("allowWithWarning", null);
			write("expiryMessage", null);
		}

		public void setDomains(final String domains) {
			this.domains = domains;
			write("domains", domains);
		}

		public void setDomainsEnabled(final boolean enabled) {
			this.domainsEnabled = enabled;
			write("domainsEnabled", Boolean.valueOf(enabled));
		}

		public void setServerPermissioning(final String permissioning) {
			this.serverPermissioning = permissioning;
			write("serverPermissioning", permissioning);
		}

		public void setServerWelcomePage(final boolean show) {
			this.serverWelcomePage = show;
			write("serverWelcomePage", Boolean.valueOf(show));
		}

		public void setWalledGardenGroup(final String group) {
			this.walledGardenGroup = group;
			write("walledGardenGroup", group);
		}
	}

	/** Whether the document was read from a file or resource. */
	public boolean hasRecord() {
		return getLocation() != null;
	}

	/** Whether the document is bound to a data value. */
	public boolean hasLink() {
		return isLinked();
	}

	/** Whether the document has a source whose content has not been read yet. */
	public boolean isLoading() {
		return isAvailable() && !isNew() && this.context == null;
	}

	/** Whether the document is open with its content, ready to be worked on. */
	public boolean isWorking() {
		return isReady();
	}

	/** Whether the document is open but may not be changed. */
	public boolean isFrozen() {
		return isAvailable() && isLocked();
	}

	/** Whether the document was opened to be looked at only. */
	public boolean isPreview() {
		return Boolean.TRUE.equals(this.storedChoice);
	}

	public boolean isSelectable() {
		return isAvailable();
	}

	/** The path of the document's location as text. */
	public String getPathLabel() {
		final Resource r = getLocation();
		return r == null ? getName() : r.getPathText();
	}

	/** The format settings that dates and numbers of the document are shown with. */
	public FormatSettings getLocaleContext() {
		return getFormatSettings();
	}

	/** The format settings of the document's locale, from which a stored model's localisation is made (ModelLoader). */
	public FormatSettings getLocale() {
		return getLocaleContext();
	}

	/** The format settings of the document's locale, as {@link #getLocale()} (ModelCache). */
	public FormatSettings getLocalisation() {
		return getLocaleContext();
	}

	/** The format settings that the document's dates are written with. */
	public FormatSettings getDateStyle() {
		return getFormatSettings();
	}

	/** The format settings that the option bindings of the document resolve their values in (AbstractOptionBinding.getLogger). */
	public com.quarelia.util.LogContext getLogContext() {
		return new com.quarelia.util.LogContext(getFormatSettings());
	}

	/** The format settings that a source panel of the document reads its files in (AbstractSourcePanel.getLogger). */
	public com.quarelia.util.FormatContext getFormatContext() {
		return new com.quarelia.util.FormatContext(getFormatSettings());
	}

	/** The clock that the document's dates are read against: the system's. */
	public com.quarelia.SystemClock getClock() {
		return com.quarelia.SystemClock.INSTANCE;
	}

	/** The format settings that the document's dates are shown with, as {@link #getDateStyle()} (RestrictionsPanel's expiry date). */
	public FormatSettings getFormatKey() {
		return getDateStyle();
	}

	/** The state of the document: ready once its content is there, loaded while open. */
	public State getState() {
		return new State();
	}

	public final class State {
		public boolean isReady() {
			return EditorFactory.this.isReady();
		}

		public boolean isClosed() {
			return EditorFactory.this.isClosed();
		}

		public boolean isLoaded() {
			return !EditorFactory.this.closed && EditorFactory.this.context != null;
		}
	}

	/** The model that was last saved with the document, kept while it is open. */
	private final ModelStore modelStore = new ModelStore();

	/** The document's working session: whether it is busy or ready, its start, and the store of its saved model. */
	public Session getSession() {
		return new Session();
	}

	public final class Session {
		/** Whether the document's content is still being read. */
		public boolean isBusy() {
			return EditorFactory.this.isLoading();
		}

		public boolean isReady() {
			return EditorFactory.this.isReady();
		}

		/** Makes the document ready to be worked on. */
		public void start() {
			EditorFactory.this.initialise();
		}

		public ModelStore getStore() {
			return EditorFactory.this.modelStore;
		}

		/** Whether the document is open with its content (an update then installs it with the session, ApplyUpdateTask). */
		public boolean isActive() {
			return EditorFactory.this.isReady();
		}

		/** Makes the document ready again (its content made where it has none), or lets go of its content. */
		public void setReady(final boolean ready) {
			if (ready) {
				EditorFactory.this.initialise();
			} else {
				EditorFactory.this.context = null;
			}
		}

		/** The format version of the document's file as it was read: 0 where none was read, -1 for another format. */
		public int getVersion() {
			return EditorFactory.this.storedFormat;
		}

		/** The format version of the document's file as text. */
		public String getVersionText() {
			return String.valueOf(getVersion());
		}

		/** The notes of the document, or null where it has none. */
		public String getDetail() {
			return getMeta().getNotes();
		}
	}

	/**
	 * Installs the release over the document's file: the release's content is written at the target and the
	 * document is read again from it, reporting on the node. A failure is thrown as a MessageException.
	 */
	public void apply(final Resource2 release, final Resource target, final TaskNode node) {
		node.start();
		try {
			release.loadResource(node).copyTo(target);
		} catch (final IOException e) {
			throw new com.quarelia.util.MessageException(e.getMessage());
		}
		readStored();
		if (this.failed != null) {
			throw new com.quarelia.util.MessageException(this.failed);
		}
		node.finish();
	}

	/** Holds the model that was saved with the document. */
	public final class ModelStore {
		private Object value;

		public boolean hasValue() {
			return this.value != null;
		}

		public Object getValue() {
			return this.value;
		}

		/**
		 * Keeps the model as the document's saved model. The task is the one that the store runs under; keeping it in
		 * memory needs no progress. When {@code modified} is set the document is marked as changed.
		 */
		public void store(final Object value, final TaskNode task, final boolean modified) {
			this.value = value;
			if (modified) {
				EditorFactory.this.setModified(true);
			}
		}
	}

	public String getName() {
		final Resource r = getLocation();
		return r == null ? null : r.getName();
	}

	public String getTitle() {
		return getName();
	}

	/** The document's number, unique while the program runs (its models' dataset id). */
	public long getId() {
		return this.id;
	}

	/** The node under which the document's own settings are kept: the value owner of its table (its secondary view). */
	public com.quarelia.ValueOwner getNode() {
		return this.context == null ? null : this.context.getSecondaryView();
	}

	public Component getOwner() {
		return this.owner;
	}

	/** The source that export options are registered for: the editor's owner (as the export tasks bind theirs). */
	public Component getOptionsSource() {
		return getOwner();
	}

	public boolean isNew() {
		return this.source == null;
	}

	public boolean isReadOnly() {
		if (Boolean.TRUE.equals(this.storedChoice)) return true;
		final Resource r = getLocation();
		return r != null && r.isReadOnly();
	}

	public boolean isEditable() {
		return !this.closed && !isReadOnly();
	}

	public boolean isLocked() {
		return isReadOnly();
	}

	/**
	 * Whether the document is in the older format version 2, which the header writer rewrites as version 1 (so saving
	 * it needs write access). With {@code stored} the version read from the document's file is checked, else the
	 * version that the document will be written in.
	 */
	public boolean isLegacyProject(final boolean stored) {
		return (stored ? this.storedFormat : this.formatVersion) == 2;
	}

	/**
	 * Whether the document is in a format that this program does not read: a format version other than 1 and 2, or
	 * (with {@code stored}) a file that holds another format; a document with no stored file is not unsupported.
	 */
	public boolean isUnsupportedProject(final boolean stored) {
		final int version = stored ? this.storedFormat : this.formatVersion;
		if (stored && version == 0) {
			return false;
		}
		return version != 1 && version != 2;
	}

	public FormatSettings getFormatSettings() {
		return FormatSettings.systemCurrent();
	}

	/** The settings of the document: whether it is enabled (BlockPublisher, FetchResultTask), the platform it names. */
	public Settings getSettings() {
		return new Settings();
	}

	/** The settings of the document's items (a content view's spell check and empty-text hint follow them): its settings. */
	public Settings getItemsSettings() {
		return getSettings();
	}

	/**
	 * The settings of a document, read from the document itself and its properties. As a property context they are
	 * the document's table (ResourceListPanel reads a setting from them); a document with no table has none.
	 */
	public final class Settings implements com.quarelia.PanelSource {
		@Override
		public com.quarelia.PanelDescriptor getPrimaryView() {
			return EditorFactory.this.context == null ? null : EditorFactory.this.context.getPrimaryView();
		}

		@Override
		public com.quarelia.ValueOwner getSecondaryView() {
			return EditorFactory.this.context == null ? null : EditorFactory.this.context.getSecondaryView();
		}

		/** Whether the document is enabled, i.e. open and not disposed; its blocks publish only while it is. */
		public boolean isEnabled() {
			return EditorFactory.this.isEnabled();
		}

		/** Whether the document may be accessed (BasePanel.confirmAccess): only while it is enabled. */
		public boolean isAllowed() {
			return isEnabled();
		}

		/** The name of the platform that the document names in its properties, or null where it names none. */
		public String getPlatformName() {
			return EditorFactory.this.properties.getProperty("platform");
		}
	}

	public LicenceGuard getLicenceGuard() {
		return LicenceGuard.instance;
	}

	public void setPasswordSet(final boolean set) {
		this.passwordSet = set;
		this.modified = true;
		setOutputFilter(set ? this::encrypt : null);
	}

	/** The stream that writes through the password cipher ({@link #getStream()}) with the document's password on its context. */
	private java.io.OutputStream encrypt(final java.io.OutputStream output) throws IOException {
		final com.quarelia.util.FixedValue key = new com.quarelia.util.FixedValue(this.fileOptions.getPasswordHolder().getPassword());
		com.quarelia.util.ContextStack.push(key);
		try {
			return getStream().wrapOutput(output);
		} finally {
			com.quarelia.util.ContextStack.remove(key);
		}
	}

	/** Whether a file password is set on the document. */
	public boolean isPasswordSet() {
		return this.passwordSet;
	}

	/**
	 * The codec that the document's file is written through: the password cipher ({@link com.quarelia.util.ContextStack},
	 * as ArchiveExporter encrypts with it) where a file password is set; null where the file is written plain.
	 */
	public com.quarelia.util.StreamCodec2 getStream() {
		return this.passwordSet ? new com.quarelia.util.ContextStack() : null;
	}

	/** The file options of the document: the password it is saved with. */
	public FileOptions getFileOptions() {
		return this.fileOptions;
	}

	/** The password options of the document, which a secure-file action sets: its file options. */
	public FileOptions getPasswordPanel() {
		return this.fileOptions;
	}

	public Boolean getStoredChoice() {
		return this.storedChoice;
	}

	public void setStoredChoice(final boolean choice) {
		this.storedChoice = Boolean.valueOf(choice);
	}

	public boolean matches(final Boolean choice) {
		return choice == null ? this.storedChoice == null : choice.equals(this.storedChoice);
	}

	public void setComponent(final Component component) {
		this.component = component;
	}

	/**
	 * Loads all of the document's data again from its source (a refresh-from-source action). A failure comes as a
	 * LocalizedException, which RefreshFromSource reports.
	 */
	public void refresh() {
		try {
			reload(true, TaskNode.createRoot(getTitle(), true));
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new com.quarelia.util.LocalizedException(e.getMessage(), e);
		}
	}

	/**
	 * Loads the document's data again from its source under the given task: the work that its data value derives,
	 * for what is out of date, or for all of it where forceStale is set. Nothing is done while it has no data value.
	 */
	public void reload(final boolean forceStale, final TaskNode task) throws Exception {
		final FieldValue value = getData();
		final com.quarelia.Executable work = value == null ? null : value.derive(forceStale);
		if (work != null) {
			work.getSelf().process(value, getDataTable(), task, new ResourceHandle(this));
		}
	}

	/**
	 * Reads the document's data from a new source (UpdateFromNewDataSource): the work that the source derives runs
	 * into the document's table under the given task, and the source becomes the document's data source where it is
	 * a data value. The owner is the component that asks; it and the task are null when a script runs the action.
	 */
	public void run(final Component owner, final com.quarelia.ActionOption source, final TaskNode task) throws Exception {
		final com.quarelia.Executable work = source.derive(false);
		if (work != null) {
			work.getSelf().execute(source, getDataTable(), task, new ResourceHandle(this));
		}
		if (source instanceof FieldValue) {
			this.data = (FieldValue) source;
		}
		this.modified = true;
	}

	/** The cache of the resources that the document uses ({@link #cache}). */
	public com.quarelia.util.ResourceCache getCache() {
		return cache;
	}

	/** The workspace that shows the document; null while it is shown in none. */
	public WorkspacePanel getWorkspace() {
		if (this.component instanceof WorkspacePanel) {
			return (WorkspacePanel) this.component;
		}
		return this.component == null ? null : WorkspacePanel.findAncestor(this.component);
	}

	/** The screen that shows the document (the info pane reports its layout and zoom). */
	public Display getDisplay() {
		return new Display();
	}

	/** The screen that shows the document: the one of its component, else of its owner, else the default screen. */
	public final class Display {
		/** The size of the screen in pixels: its width and height. */
		public int[] getLayout() {
			final java.awt.Dimension size = com.quarelia.WindowUtils.getScreenSize(component != null ? component : owner);
			return new int[] { size.width, size.height };
		}

		/** The zoom that the program draws at: its scale setting (1 is 100%). */
		public float getZoom() {
			return com.quarelia.UiScale.getScale();
		}
	}

	/** The counts of the open documents (the diagnostics report them). */
	public Stats getStats() {
		return new Stats();
	}

	/** How many documents are open, and the most that were open at once in this run. */
	public static final class Stats {
		/** The documents open now. */
		public int getCount() {
			synchronized (OPEN) {
				return OPEN.size();
			}
		}

		/** The most documents that were open at once in this run. */
		public int getMaxCount() {
			synchronized (OPEN) {
				return maxOpen;
			}
		}
	}

	/** Where the document is placed: the component that owns it (see {@link Placement}). */
	public Placement getContainer() {
		return new Placement(this.owner);
	}

	/** A component that a document is placed in, with the panel around it and the workspace that shows it. */
	public static final class Placement {
		private final Component component;

		Placement(final Component component) {
			this.component = component;
		}

		/** The panel that holds the component (the nearest BasePanel around it); an empty placement where none does. */
		public Placement getParent() {
			return new Placement(this.component == null ? null : SwingUtilities.getAncestorOfClass(BasePanel.class, this.component));
		}

		/** The workspace of the component: a panel's own host, else the workspace around it; null where there is none. */
		public WorkspacePanel getHost() {
			if (this.component instanceof BasePanel) {
				return ((BasePanel) this.component).getHost();
			}
			return this.component == null ? null : WorkspacePanel.findAncestor(this.component);
		}
	}

	/** Whether the document is open and shown in a workspace. */
	public boolean hasOpenSession() {
		return !this.closed && this.component != null;
	}

	/** Shows the document in a workspace: the workspace becomes the component that shows it. */
	public void attachContent(final WorkspacePanel workspace) {
		setComponent(workspace);
	}

	public void register(final ServiceContext service) {
		this.services.add(service);
	}

	// ---- stored entries

	public byte[] get(final String key) {
		return this.store.get(key);
	}

	public void put(final String key, final byte[] value) {
		this.store.put(key, value);
	}

	public void remove(final String key) {
		this.store.remove(key);
	}

	public ArrayList<String> listKeys(final String prefix) {
		final ArrayList<String> keys = new ArrayList<String>();
		for (final String k : this.store.keySet()) {
			if (k.startsWith(prefix)) keys.add(k);
		}
		return keys;
	}

	public byte[] readBytes(final String key) {
		return get(key);
	}

	public void writeBytes(final String key, final byte[] value) {
		put(key, value);
		this.modified = true;
	}

	// ---- state

	/** When the document was last edited, and last edited by a change that is not kept. */
	public static final class EditTimes {
		private long lastEdit;
		private long lastTransientEdit;
		private long resetTime;

		public long getLastEdit() {
			return this.lastEdit;
		}

		public void setLastEdit(final long time) {
			this.lastEdit = time;
		}

		public long getLastTransientEdit() {
			return this.lastTransientEdit;
		}

		public void setLastTransientEdit(final long time) {
			this.lastTransientEdit = time;
		}

		/** When the edit history was last cut short (an edit removed, or the history cleared). */
		public long getResetTime() {
			return this.resetTime;
		}

		public void setResetTime(final long time) {
			this.resetTime = time;
		}
	}

	public EditTimes getEditTimes() {
		return this.editTimes;
	}

	public void setModified(final boolean modified) {
		this.modified = modified;
	}

	/**
	 * A change to the options of the document (such as the layout of its docked windows): marks the
	 * document modified and hands the change to the listeners of its data context.
	 */
	public void fireChange(final SelectorSet change) {
		this.modified = true;
		if (this.context != null) {
			this.context.fireChange(ChangeEvent2.createDefault(this.context));
		}
	}

	/**
	 * Records an edit of the document's options (such as a new layout of its docked windows, DockLayoutPanel) in
	 * the history of its data context, and marks the document modified.
	 */
	public void addEdit(final ChangeEvent2 edit) {
		this.modified = true;
		if (this.context != null) {
			this.context.getCommandHistory().add(edit);
		}
	}

	/**
	 * Tells the listeners of the document's data context that it was updated (after an export from it), without
	 * marking the document modified.
	 */
	public void fireUpdated() {
		if (this.context != null) {
			this.context.fireChange(ChangeEvent2.createDefault(this.context));
		}
	}

	public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty(final boolean includeModified) {
		return this.dirty || includeModified && this.modified;
	}

	public boolean isChanged(final boolean includeDirty) {
		return this.modified || includeDirty && this.dirty;
	}

	public boolean requiresConfirmation(final boolean includeDirty) {
		return !this.closed && isChanged(includeDirty);
	}

	public boolean isPending() {
		return isChanged(true);
	}

	public boolean isAvailable() {
		return !this.closed && !this.disposed;
	}

	public boolean isReady() {
		return isAvailable() && this.context != null;
	}

	public boolean canOpen() {
		return isAvailable();
	}

	public boolean isClosable() {
		return !this.closed;
	}

	public boolean isClosed() {
		return this.closed;
	}

	public boolean isDisposed() {
		return this.disposed;
	}

	/** Makes the document ready to show: gives it an empty context when it has none. */
	public void initialise() {
		createContext();
	}

	public void commit() {
		this.modified = false;
		this.dirty = false;
	}

	/** Clears the changes of the document, as DataContextMenu.saveIfDirty does with its view state. */
	public void clear() {
		commit();
	}

	public void reset() {
		this.modified = false;
		this.dirty = false;
		this.storedChoice = null;
	}

	public void close() {
		this.closed = true;
		synchronized (OPEN) {
			OPEN.remove(this);
		}
	}

	public void release() {
		close();
	}

	public void dispose() {
		close();
		this.disposed = true;
		this.component = null;
		this.services.clear();
	}
}
