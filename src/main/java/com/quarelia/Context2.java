package com.quarelia;

import com.quarelia.ArrayValue;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.AbstractVisualNode;
import com.quarelia.bean.MapValue;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;
import java.awt.Component;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Context2<T, U> implements ResourceSource
{
    private List<RegistryItem> viewListenerList = new ArrayList<>();
    private DataTable asDataTable;
    private int dumpColumnsCount;
    private Object getResult;
    private final Map<com.quarelia.util.LabeledValue, Object> attachments = new java.util.concurrent.ConcurrentHashMap<>();
    private DataTable2 baseContext;
    /** The bit sets of the cached selections on this table, by selection (CachedBitSetNode.selectFrom). */
    private final java.util.Map<CachedBitSetNode, BitSetCacheEntry> bitSetCache = new java.util.IdentityHashMap<>();
    private Object changeSupport;
    private int columnCount;
    private Object columnNames;
    private Object commandContext;
    private DataTable2 config;
    private int count;
    private Object defaultScope;
    private PanelSource defaults;
    private Object eventBus;
    private EventBatch events;
    private String getFieldByName;
    private int fieldCount;
    private String[] fieldNames;
    private boolean getFieldType;
    private com.quarelia.util.FormatSettings formatContext;
    private static int hashCounter;
    private Object indexMap;
    private final ContextLock lock = new ContextLock();
    private String name;
    private Object names;
    private WorkspaceManager owner;
    private Object getOwner;
    private DataTable2 parent;
    private Object preferenceStore;
    private com.quarelia.util.Preferences preferences;
    private String prefix;
    private PanelDescriptor primaryView;
    private DefaultValue properties;
    private final Map<Integer, CaseInsensitiveName> records = new java.util.HashMap<Integer, CaseInsensitiveName>();
    private WorkspaceManager registry;
    private DataTable2 root;
    private boolean rowCount;
    private Object rowMap;
    private PanelOwner secondaryView;
    private int selectedIndex;
    private SelectionBase selection;
    private DateRangeSeries getSeries;
    private WorkspaceManager session;
    private ContextSettings settings;
    private BindingSink sink;
    private int size;
    private int slotCount;
    private DataTable2 sourceModel;
    private boolean getType;
    private AbstractVariable getVariable;
    private ItemModel variableModel;
    private DataVersion version;
    private Object versions;
    private ViewDriver view;
    private WorkspaceManager workspace;
    private boolean dirty;
    private boolean readOnly;
    private DataTable2 putDataTable2;
    private MapValue putMapValue;
    private List<ChangeHandler> itemList = new ArrayList<>();
    private Resource setResource;
    private int setDoubleValueValue;
    private int setDoubleValueFlag;
    private double setDoubleValueNumber;
    private DataTable2 setDoubleValueContext2;
    private Component setDoubleValueComponent;
    private int setLongValueValue;
    private int setLongValueFlag;
    private long setLongValueAmount;
    private DataTable2 setLongValueContext2;
    private Component setLongValueComponent;
    private boolean selectedIndexBoolean;
    private int setStringValueValue;
    private int setStringValueFlag;
    private String setStringValueText;
    private DataTable2 setStringValueContext2;
    private Component setStringValueComponent;
    private int[] updateRowsValues;
    private Context2 updateRowsContext2;
    private Component updateRowsComponent;

    /** The name under which this context shows; a loader names the kind of file it loads. */
    public String getLabel()
    {
        return getName();
    }

    /**
     * The entry of the file of the given name, as the registry's file mapper makes it (a loader of one kind
     * of file makes its own).
     */
    public BlockEntry loadByName(String name) throws CancelledException, ApplicationException
    {
        com.quarelia.util.res.Resource resource = com.quarelia.util.res.ResourceLoader2.find(name);
        if (resource == null || HandlerRegistry.fileMapper == null) {
            throw new ApplicationException(name);
        }
        return HandlerRegistry.fileMapper.apply(resource);
    }

    /** Checks that the value is a fingerprint of this loader's kind; a plain context takes any. */
    protected void checkType(Object value)
    {
    }

    /** Whether the file of the handler still has the fingerprint; a plain context keeps none, so none matches. */
    protected boolean matches(U handler, T fingerprint) throws Exception
    {
        return false;
    }

    /** Opens the model of the handler's file with its fingerprint; only a loader opens models, a plain context none. */
    public KeyedResult<T> openModel(U handler, boolean brief) throws Exception
    {
        return null;
    }

    /** Brings the changes into the model of the handler's file; only a loader imports models, a plain context none. */
    public KeyedResult<T> importModel(ProjectModel3 currentModel, U handler, ArrayList<ServerStateRevision> changeset,
            com.quarelia.bean.ModuleConfig remoteModuleConfig) throws CancelledException, Exception
    {
        return null;
    }

    /** Whether the loaded models may be kept and used again while their files keep their fingerprints. */
    public boolean supportsCaching()
    {
        return false;
    }

    /** The file of the handler: the resource of its entry. */
    public Resource getFile(U handler)
    {
        return handler instanceof BlockEntry ? ((BlockEntry) handler).getResource() : null;
    }

    /** Hands the table's changes on to its view listeners; registered on the table while any of them listens. */
    private final ChangeListener viewEvents = new ChangeListener()
    {
        public void handle(ChangeEvent2 event)
        {
            fireViewChange(event);
        }
    };

    /** The view listener hears the changes of this table until it is removed. */
    public void addViewListener(RegistryItem registryItem)
    {
        synchronized (viewListenerList)
        {
            if (viewListenerList.isEmpty() && this instanceof DataTable2)
            {
                ((DataTable2) this).addListener(viewEvents);
            }
            viewListenerList.add(registryItem);
        }
    }

    /** Tells the view listeners of this table of the change. */
    protected void fireViewChange(ChangeEvent2 event)
    {
        final List<RegistryItem> items;
        synchronized (viewListenerList)
        {
            items = new ArrayList<RegistryItem>(viewListenerList);
        }
        for (final RegistryItem item : items)
        {
            item.handle(event);
        }
    }

    /** What the model of this context was checked against: its drivers and parameters (see LegacyModelChecker.toJson). */
    private final ModelDefinition modelDefinition = new ModelDefinition();

    public ModelDefinition getModelDefinition()
    {
        return modelDefinition;
    }

    /** The drill-downs the check of this context ran; a plain context ran none (a table keeps its own, see DataTable2). */
    public int getDrillCount()
    {
        return 0;
    }

    public String getDrillTitle(int index)
    {
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    public boolean isValid(int index)
    {
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    public boolean hasError(int index)
    {
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    public boolean hasWarning(int index)
    {
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    /** The table as a DataTable: itself where it is one. */
    public DataTable asDataTable()
    {
        return this instanceof DataTable ? (DataTable) this : asDataTable;
    }

    /** The table as a DataTable: the same as {@link #asDataTable()}. */
    public DataTable asTable()
    {
        return asDataTable();
    }

    /** The same as {@link #asDataTable()}. */
    public DataTable getDataTable()
    {
        return asDataTable();
    }

    public AbstractNode column(int value)
    {
        // the node of the column at the given index (see getColumn)
        return getColumn(value);
    }

    public AbstractNode columnByName(String text)
    {
        // the node of the column of the given name (see findField)
        return findField(text);
    }

    public int columnIndex(String text)
    {
        // the index of the column of the given name where this context is a table; -1 where it has none
        return this instanceof DataTable2 ? ((DataTable2) this).getColumnIndex(text) : -1;
    }

    public int columnIndexOf(String text)
    {
        return columnIndex(text);
    }

    public String columnNameAt(int value)
    {
        // the name of the column at the given index where this context is a table; a plain context has none
        return this instanceof DataTable2 ? ((DataTable2) this).getColumnName(value) : null;
    }

    public BitSet convertBits(Context2 context2, BitSet bitSet)
    {
        // a plain context maps no rows: the bits stand as they are (a table maps them, see DataTable2)
        return bitSet;
    }

    public int convertIndex(Context2 context2, int value)
    {
        // the row of this table that shows the given row of the other; a plain context maps none
        return this instanceof DataTable2 && context2 instanceof DataTable2 ? ((DataTable2) this).mapRow((DataTable2) context2, value) : value;
    }

    public Context2 createChild()
    {
        return this;
    }

    public void dumpColumns()
    {
        dumpColumnsCount++;
    }

    /** The node of the column of the given name, where this context is a table; else null. */
    public AbstractNode findField(String text)
    {
        return this instanceof DataTable2 ? ((DataTable2) this).findNode(text) : null;
    }

    public Object get(DataTable2 dataTable2)
    {
        return getResult;
    }

    /** The categories of the column at the given index (its node's array value); null where it holds none. */
    public ArrayValue getArrayValue(int value)
    {
        final AbstractNode node = hasValue(value) ? getColumn(value) : null;
        return node != null ? node.getArrayValue() : null;
    }

    /** The object attached to this table under the key (e.g. its ResourceRegistry), null when none. */
    public Object getAttachment(com.quarelia.util.LabeledValue key)
    {
        return attachments.get(key);
    }

    public DataTable2 getBaseContext()
    {
        return baseContext;
    }

    public BitSetCacheEntry getCached(CachedBitSetNode cachedBitSetNode)
    {
        synchronized (bitSetCache)
        {
            return bitSetCache.get(cachedBitSetNode);
        }
    }

    /** Where the changes of the table's options are announced: the table's workspace (see {@link WorkspaceManager#fireChanged}). */
    public WorkspaceManager getChangeSupport()
    {
        return getWorkspace();
    }

    /** Where the changes of the table's settings are submitted (as {@link #getChangeSupport()}): the table's workspace. */
    public WorkspaceManager getChangeDispatcher()
    {
        return getWorkspace();
    }

    /** The open view of this context at the index; a plain context opens none (a table counts its own, see DataTable2). */
    public PanelSource getChild(int value)
    {
        throw new IndexOutOfBoundsException(String.valueOf(value));
    }

    /** The node kept for the entry at the index, or null where none is kept (a plain context keeps none; see AbstractModelWrapper). */
    public AbstractNode getCellOrNull(int index)
    {
        return null;
    }

    /** The node of the column at the given index, where this context is a table; else null. */
    public AbstractNode getColumn(int column)
    {
        return this instanceof DataTable2 ? ((DataTable2) this).getFieldData(column) : null;
    }

    /** The node of the column of the given name, where this context is a table; else null (see {@link #findField(String)}). */
    public AbstractNode getColumn(String name)
    {
        return findField(name);
    }

    /** The class of the values of the column that the index (or name) gives, where this context is a table; else null. */
    public Class getColumnClass(Object value)
    {
        final int column = columnOf(value);
        return column >= 0 ? ((DataTable2) this).getColumnClass(column) : null;
    }

    /** The index of the column that the value names: an index as it stands, a name looked up; -1 where this context is no table or has no such column. */
    private int columnOf(Object value)
    {
        if (!(this instanceof DataTable2))
            return -1;
        final int column = value instanceof Number ? ((Number) value).intValue() : value instanceof String ? columnIndex((String) value) : -1;
        return column >= 0 && ((DataTable2) this).isColumnValid(column) ? column : -1;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    /** The description of the column at the given index (its format, label): its node, as {@link #getColumn(int)} gives it. */
    public AbstractNode getColumnInfo(int value)
    {
        return getColumn(value);
    }

    /** The description of the column at the given index, as {@link #getColumnInfo(int)}. */
    public AbstractNode getDescriptor(int value)
    {
        return getColumnInfo(value);
    }

    /** Whether the text of the column wraps in a grid cell: a text column's does. */
    public boolean isWrapped(int value)
    {
        return getColumnType(value) == String.class;
    }

    /** The label of the column that the index (or name) gives, where this context is a table; else null. */
    public String getColumnLabel(Object value)
    {
        final int column = columnOf(value);
        return column >= 0 ? ((DataTable2) this).getColumnLabel(column) : null;
    }

    /** The name of the column that the index (or name) gives, where this context is a table; else null. */
    public String getColumnName(Object value)
    {
        final int column = columnOf(value);
        return column >= 0 ? ((DataTable2) this).getColumnName(column) : null;
    }

    public Object getColumnNames()
    {
        return columnNames;
    }

    /** The type of the values of the column at the given index: its node's type; null where it has no node. */
    public Class<?> getColumnType(int value)
    {
        final AbstractNode node = getColumn(value);
        return node != null ? node.getType() : null;
    }

    public Object getCommandContext()
    {
        return commandContext;
    }

    public DataTable2 getConfig()
    {
        return config;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * The kinds of the column at the given index, by the class of its values (the three known value types of
     * {@link RenameFieldAction#classForName(String)}; any other column is of the default kind): whole numbers are the
     * primary kind, decimals the secondary kind, and dates are flagged.
     */
    public boolean isKindPrimary(int column)
    {
        return columnTypeIs(column, com.quarelia.util.TypeTokens.firstType);
    }

    public boolean isKindSecondary(int column)
    {
        return columnTypeIs(column, com.quarelia.util.TypeTokens.secondType);
    }

    public boolean isFlagged(int column)
    {
        return columnTypeIs(column, com.quarelia.util.TypeTokens.thirdType);
    }

    private boolean columnTypeIs(int column, Class type)
    {
        final AbstractNode node = getColumn(column);
        return node != null && node.getType() == type;
    }

    /** The table's data (its formulas and constants): the table itself, as {@link #asDataTable()}. */
    public DataTable getData()
    {
        return asDataTable();
    }

    /** The field data of the column at the given index (its node, whose value store holds the values). */
    public AbstractNode getData(int column)
    {
        return getColumn(column);
    }

    public Object getDefaultScope()
    {
        return defaultScope;
    }

    public PanelSource getDefaults()
    {
        return defaults;
    }

    public Object getEventBus()
    {
        return eventBus;
    }

    public EventBatch getEvents()
    {
        return events;
    }

    /** The node of the field at the given column, where this context is a table (as {@link #getColumn(int)} names it); else null. */
    public ModelNode getField(int value)
    {
        if (!(this instanceof DataTable2))
            return null;
        final DataTable2 table = (DataTable2) this;
        final String columnName = table.getColumnName(value);
        return new ModelNode(table, columnName, value, new CaseInsensitiveName(columnName));
    }

    public AbstractNode getFieldAt(int value)
    {
        return getColumn(value);
    }

    public AbstractNode getFieldByName(String text)
    {
        return getColumn(text);
    }

    public int getFieldCount()
    {
        return fieldCount;
    }

    /** The name of the field at the given index: its column's name. */
    public String getFieldName(int value)
    {
        return columnNameAt(value);
    }

    /** The names of the table's fields, in their order. */
    public List<String> getFieldNameList()
    {
        return new ArrayList<String>(getFields());
    }



    /** The names of the table's fields, in their order (its column names, see {@link #names()}). */
    public Collection<String> getFields()
    {
        return names();
    }

    public com.quarelia.util.FormatSettings getFormatContext()
    {
        return formatContext != null ? formatContext : com.quarelia.util.FormatSettings.current();
    }

    public com.quarelia.util.FormatSettings getFormat(int column)
    {
        // the settings a column's values are written in; a plain context has one for all its columns
        return getFormatContext();
    }

    public static int getHashCounter()
    {
        return hashCounter;
    }

    /**
     * The window that the table is worked on in: the action context of the workspace panel that shows the table's
     * workspace; null while none does.
     */
    public com.quarelia.pub.ActionContext getHost()
    {
        if (workspace == null || workspace.getOwner() == null)
        {
            return null;
        }
        return workspace.getOwner().getActionContext();
    }

    public Object getIndexMap()
    {
        return indexMap;
    }

    /** The node of the field at the given index (as {@link #getRow(int)}). */
    public AbstractNode getItem(int value)
    {
        return getRow(value);
    }

    /** The node of the field at the given index (as {@link #getRow(int)} gives it), whose settings the views keep. */
    public AbstractNode getItemAt(int value)
    {
        return getRow(value);
    }

    /** The items of the table that a selection picks from: its rows (see {@link #recordCount()}). */
    public int getItemCount()
    {
        return recordCount();
    }

    /** The node under which the table's own settings are kept: its secondary view (as EditorFactory.getNode gives it). */
    public PanelOwner getKey()
    {
        return getSecondaryView();
    }

    /**
     * The key the item settings of the column at the index are kept under (MenuController): the column's cell under its
     * key (see DataTable2.getColumnKey); null where this context is no table.
     */
    public ValueKey getKey(int value)
    {
        final String key = this instanceof DataTable2 ? ((DataTable2) this).getColumnKey(value) : null;
        return key == null ? null : new ValueKey(null, new Container2(key).newCell(value));
    }

    /** The kind of the column at the given index: the array kind where its values are bound as categories, else none (null). */
    public com.quarelia.util.ValueKind getKind(int value)
    {
        return getArrayValue(value) != null ? com.quarelia.util.ValueKind.ARRAY : null;
    }

    /** The state of the array value of the column at the given index (see {@link ArrayValue#getStatus()}); none for a column of another kind. */
    public com.quarelia.util.Validatable getAt(int value)
    {
        final ArrayValue array = getArrayValue(value);
        return array == null ? null : array.getStatus();
    }

    /** The label of the column at the given index, where this context is a table; else null. */
    public String getLabel(int value)
    {
        return this instanceof DataTable2 ? ((DataTable2) this).getColumnLabel(value) : null;
    }

    public ContextLock getLock()
    {
        return lock;
    }

    /** The model of this context: for a table the table that it shows (a view's source, else itself, see DataTable2.getBase()). */
    public DataTable2 getModel()
    {
        return this instanceof DataTable2 ? ((DataTable2) this).getBase() : null;
    }

    /** Tells the table's listeners that the subject changed (a change event of the table that names it). */
    public void post(Object subject)
    {
        if (this instanceof DataTable2)
        {
            final ChangeEvent2 event = ChangeEvent2.createDefault((DataTable2) this);
            event.markChanged(subject, (DataTable2) this);
            ((DataTable2) this).fireChange(event);
        }
    }

    /** The panel that shows the table: its workspace's panel; null while no workspace shows it. */
    public Component getComponent()
    {
        final WorkspaceManager workspace = getWorkspace();
        return workspace == null ? null : workspace.getPanel();
    }

    /** The cells kept for the table's views: the model of the owner of its option values (see DataTable2.getValueOwner()). */
    public ProjectModel4 getRootNode()
    {
        return this instanceof DataTable2 ? ((DataTable2) this).getValueOwner().getModel() : null;
    }

    /** The keys of the table: the names of its columns and its id column (see ModelKeys). */
    public ModelKeys getKeys()
    {
        return new ModelKeys(names());
    }

    /** The main source of the table's changes: the table itself, whose listeners hear them (see WorkspaceManager.Sources). */
    public WorkspaceManager.Sources getMainSource()
    {
        return this instanceof DataTable2 ? new WorkspaceManager.Sources((DataTable2) this) : null;
    }

    /** Whether the table draws on linked sources besides its main one; a table draws on its own rows alone. */
    public boolean hasLinkedSources()
    {
        return false;
    }

    /** The first of the linked sources (see {@link #hasLinkedSources()}): a table has none. */
    public WorkspaceManager.Sources getFirstLinkedSource()
    {
        return null;
    }

    /** The second of the linked sources (see {@link #hasLinkedSources()}): a table has none. */
    public WorkspaceManager.Sources getSecondLinkedSource()
    {
        return null;
    }

    /** The third of the linked sources (see {@link #hasLinkedSources()}): a table has none. */
    public WorkspaceManager.Sources getThirdLinkedSource()
    {
        return null;
    }

    /** The index of the row whose id in the id column is the given one; -1 where the table doesn't show it. */
    public int findRow(ModelKeys.IdColumn idColumn, int id)
    {
        return this instanceof DataTable2 ? idColumn.indexOf((DataTable2) this, id) : -1;
    }

    /** The appearance of this context, registered on first use; null where the context is no table. */
    public Appearance getAppearance()
    {
        return this instanceof DataTable2 ? Appearance.forModel((DataTable2) this, true) : null;
    }

    public String getName()
    {
        return name;
    }

    /** The name of the column at the given index. */
    public String getName(int value)
    {
        return columnNameAt(value);
    }

    /** The names of the table's columns ({@link #names()}). */
    public java.util.Set<String> getNames()
    {
        return names();
    }

    public ModelNode getNode(Object value)
    {
        // the node of the field at the index that the key gives (see getField); none for another key or a column the table lacks
        if (!(value instanceof Number) || !(this instanceof DataTable2) || !((DataTable2) this).isColumnValid(((Number) value).intValue()))
            return null;
        return getField(((Number) value).intValue());
    }

    /** The node of the column at the index, where this context is a table; else null (see {@link #getColumn(int)}). */
    public AbstractNode getNodeAt(int value)
    {
        return getColumn(value);
    }

    public WorkspaceManager getOwner()
    {
        return owner;
    }

    public Object getOwner(int value)
    {
        return getOwner;
    }

    public DataTable2 getParent()
    {
        return parent;
    }

    /**
     * What the licence lets the user do with the table: the licence guard of the window that it is worked on in,
     * else the application's (as {@link DataTable2#getLicenceGuard()}).
     */
    public com.quarelia.pub.LicenceGuard getPermissions()
    {
        final com.quarelia.pub.ActionContext host = getHost();
        return host != null ? host.getLicenceGuard() : com.quarelia.pub.LicenceGuard.instance;
    }

    /** The rows of the table as a set of row positions: all of them, in order (PropertyBinding's PositionInfo). */
    public com.quarelia.util.IntSet getPosition(boolean flag)
    {
        return com.quarelia.util.IntSets.ofRange(0, rowCount());
    }

    public Object getPreferenceStore()
    {
        return preferenceStore;
    }

    /** The table's preferences, made the first time they are read: the default format settings, showing the table's primary view. */
    public com.quarelia.util.Preferences getPreferences()
    {
        if (preferences == null)
        {
            preferences = new com.quarelia.util.Preferences(com.quarelia.util.FormatSettings.DEFAULT);
            preferences.setPrimaryView(getPrimaryView());
        }
        return preferences;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public PanelDescriptor getPrimaryView()
    {
        return primaryView;
    }

    /** The registry of this table's project (ItemPopupMenu hands it to ContextMenuController2). */
    public ProjectRegistry getProject()
    {
        return ProjectRegistry.forTable(this);
    }

    public DefaultValue getProperties()
    {
        return properties;
    }

    /** The name bean of the table's column (its record): made on first use and kept, so that flags set on it stay. */
    public CaseInsensitiveName getRecord(int value)
    {
        synchronized (records)
        {
            CaseInsensitiveName record = records.get(value);
            if (record == null)
            {
                String name = this instanceof DataTable2 ? ((DataTable2) this).getColumnName(value) : getColumnName(Integer.valueOf(value));
                record = new CaseInsensitiveName(name);
                records.put(value, record);
            }
            return record;
        }
    }

    /** The records (rows) of the table, as {@link #recordCount()} counts them. */
    public int getRecordCount()
    {
        return recordCount();
    }

    /** The workspace where the table's controls and editors are registered (set by {@link #setWorkspace}). */
    public WorkspaceManager getRegistry()
    {
        return registry;
    }

    /** The root of the chain of views that this table belongs to: its base table (see DataTable2.getRootContext). */
    public DataTable2 getRoot()
    {
        return this instanceof DataTable2 ? ((DataTable2) this).getRootContext() : root;
    }

    public AbstractNode getRow(int value)
    {
        return getColumn(value);
    }

    /** The field of the given name, with its index; null where the table has no such field. */
    public ColumnList getRow(String name)
    {
        final int index = indexOf(name);
        return index < 0 ? null : new ColumnList(index, name);
    }


    public Object getRowMap()
    {
        return rowMap;
    }

    /** The node that describes the column the index (or name) gives, where this context is a table; else null (see {@link #getColumn(int)}). */
    public AbstractNode getSchema(Object value)
    {
        final int column = columnOf(value);
        return column >= 0 ? getColumn(column) : null;
    }

    public PanelOwner getSecondaryView()
    {
        return secondaryView;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /** The workspace module that works on this table (its selection, whose index names it); null where none does. */
    public SelectionBase getSelection()
    {
        final SelectionBase module = workspace != null && this instanceof DataTable2 ? workspace.getModuleFor((DataTable2) this) : null;
        return module != null ? module : selection;
    }

    /** The dates of the column at the given index, missing ones marked as NumericStatistics reads them; where this context is no table, none. */
    public DateRangeSeries getSeries(int value)
    {
        if (!(this instanceof DataTable2))
            return getSeries;
        final DataTable2 table = (DataTable2) this;
        final long[] times = new long[table.getRowCount()];
        for (int row = 0; row < times.length; row++)
        {
            final java.util.Date date = table.getDate(value, row);
            times[row] = date == null ? Long.MIN_VALUE : date.getTime();
        }
        return new DateRangeSeries(times, column(value));
    }

    public WorkspaceManager getSession()
    {
        return session;
    }

    /** The table whose view the changes of this context are made for: the table itself, where this context is one; else null. */
    public DataTable2 getSessionView()
    {
        return this instanceof DataTable2 ? (DataTable2) this : null;
    }

    /** The settings of the table as its views keep them, made on first use; null where this context is no table. */
    public ContextSettings getSettings()
    {
        if (settings == null && this instanceof DataTable2)
        {
            settings = new ContextSettings((DataTable2) this);
        }
        return settings;
    }

    public BindingSink getSink()
    {
        return sink;
    }

    public int getSize()
    {
        return size;
    }

    public int getSlotCount()
    {
        return slotCount;
    }

    /** The source of the column at the given index: its variable, whose stored name is the column's display name. */
    public RenderableSource getSource(int value)
    {
        return getVariable(value);
    }

    public DataTable2 getSourceModel()
    {
        return sourceModel;
    }

    /** The splitter of the column at the given index: its node's sortable list state (see AbstractNode.asList), null where it has none. */
    public SortableField getSplitter(int value)
    {
        final AbstractNode node = hasValue(value) ? getColumn(value) : null;
        return node != null ? node.asList() : null;
    }

    /** The table of this context: itself where it is one (see {@link #asDataTable()}). */
    public DataTable getTable()
    {
        return asDataTable();
    }

    /** The value as text; null stays null. */
    public String getText(Object value)
    {
        return value == null ? null : String.valueOf(value);
    }

    /** The text of the cell as the table shows it (see {@link #textBetween(int, int, boolean)}). */
    public String getText(int value, int value1, boolean flag)
    {
        return textBetween(value, value1, flag);
    }


    /** The undo grouping of the table: its transactions, whose begin/end make one compound change; none for a plain context. */
    public DataTable2.Transactions getUndo()
    {
        return this instanceof DataTable2 ? ((DataTable2) this).getTransactions() : null;
    }

    /**
     * The render scheduler: its beginUpdate() holds the view updates back until the matching endUpdate().
     */
    public com.quarelia.util.LabelStyle getUpdateManager()
    {
        return com.quarelia.util.LabelStyle.getDefault();
    }

    /**
     * The model that the document open on this table stored with it (the value of its model store, see
     * EditorFactory.Session.getStore); null where no document is open on the table or it stored none.
     */
    public Object getValue()
    {
        final com.quarelia.pub.EditorFactory document = this instanceof DataTable2 ? com.quarelia.pub.EditorFactory.openOn((DataTable2) this) : null;
        return document != null ? document.getSession().getStore().getValue() : null;
    }

    /** The visual node of the column at the given index: its node's binding; null where it has no node. */
    public AbstractVisualNode getValue(int value)
    {
        final AbstractNode node = getColumn(value);
        return node != null ? node.getOrCreateBinding() : null;
    }


    /** The text of the cell at the column and row as the table shows it (see {@link #textBetween(int, int, boolean)}). */
    public String getValue(int value, int value1, boolean flag)
    {
        return textBetween(value, value1, flag);
    }

    /** The visual node of the column that the index (or name) gives (see {@link #getValue(int)}); null where there is none. */
    public AbstractVisualNode getValueGetter(Object value)
    {
        final int column = columnOf(value);
        return column >= 0 ? getValue(column) : null;
    }

    /** The distinct values of the column at the given index, keyed by their text, each with the text the table shows for it; empty where this context is no table. */
    public Map getValueMap(int value)
    {
        final Map<String, LabelledValue> map = new java.util.LinkedHashMap<String, LabelledValue>();
        if (this instanceof DataTable2)
        {
            final DataTable2 table = (DataTable2) this;
            for (int row = 0; row < table.getRowCount(); row++)
            {
                final String key = table.getString(value, row);
                if (key != null && !map.containsKey(key))
                {
                    map.put(key, new LabelledValue(table.getValue(value, row), table.getFormattedValue(value, row, false)));
                }
            }
        }
        return map;
    }

    /** The variable of the column at the given index: its node's input. */
    public AbstractVariable getVariable(int value)
    {
        AbstractNode node = getColumn(value);
        return node != null ? node.getInput() : getVariable;
    }

    /** The variables of the table: one per column (see {@link #getVariable(int)}). */
    public int getVariableCount()
    {
        return getColumnCount();
    }

    public ItemModel getVariableModel()
    {
        return variableModel;
    }

    /** The name of the variable of the column at the given index: the column's name. */
    public String getVariableName(int value)
    {
        return columnNameAt(value);
    }

    /** The names of the table's variables, in their order: its column names. */
    public Collection getVariableNames()
    {
        return names();
    }


    /** The version counters of this context at this moment: a table's current version, else the context's own. */
    public DataVersion getVersions()
    {
        return this instanceof DataTable2 ? ((DataTable2) this).getVersion() : version != null ? version : DataVersion.DEFAULT;
    }

    public ViewDriver getView()
    {
        return view;
    }

    public WorkspaceManager getWorkspace()
    {
        return workspace;
    }

    /**
     * Joins this table to the workspace that manages it (the workspace's constructor calls this).
     */
    public void setWorkspace(WorkspaceManager workspace)
    {
        this.workspace = workspace;
        // the workspace that manages the table is its owner (getOwner)
        this.owner = workspace;
        // and the session that the table is edited in (getSession)
        this.session = workspace;
        // and where the controls that show the table's options register (getRegistry)
        this.registry = workspace;
    }

    /** Hands a change that reached this table (ActionTargetHandler) on to the table's view listeners. */
    public void handle(Object value)
    {
        if (value instanceof ChangeEvent2)
        {
            fireViewChange((ChangeEvent2) value);
        }
    }

    /** Whether this table stands under a parent table (see {@link #getParent()}). */
    public boolean hasParent()
    {
        return getParent() != null;
    }

    /** Whether the table has a column at the given index, with its node. */
    public boolean hasValue(int value)
    {
        return this instanceof DataTable2 && ((DataTable2) this).isColumnValid(value) && getColumn(value) != null;
    }

    public int indexOf(Context2 context2, int value)
    {
        return convertIndex(context2, value);
    }

    public int indexOf(String text)
    {
        return columnIndex(text);
    }

    public boolean isDirty()
    {
        return dirty;
    }

    /** Whether the column at the given index offers its categories to choose from (see {@link #getArrayValue(int)}). */
    public boolean isEnabledAt(int value)
    {
        return getArrayValue(value) != null;
    }

    /** Whether the column at the given index can be linked to: it holds categories whose values are looked up. */
    public boolean isLinkable(int value)
    {
        return getArrayValue(value) != null;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Whether the record (row) at the given index is shown: a row of the table that the render module of its
     * workspace renders (every row of the table while no started workspace renders it).
     */
    public boolean isRecordVisible(int value)
    {
        if (value < 0 || value >= recordCount())
        {
            return false;
        }
        if (workspace == null || !workspace.isStarted())
        {
            return true;
        }
        return workspace.getRenderModule().isRowVisible((DataTable2) this, value);
    }

    /** Whether the column at the given index holds values of several parts that its splitter splits (multi-value text). */
    public boolean isSplit(int value)
    {
        final SortableField splitter = getSplitter(value);
        return splitter != null && splitter.isSplittable();
    }

    /** Whether the values of the column at the given index carry no decimal places to limit (they are not decimals). */
    public boolean isUnlimited(int value)
    {
        return !(this instanceof DataTable2) || !((DataTable2) this).isDecimalField(value);
    }

    public AbstractNode lookup(String text)
    {
        // the column of the given name, where this context is a table
        return findField(text);
    }

    public int mapIndexFrom(Context2 context2, int value)
    {
        // the index in this table of the given table's column; a plain context maps none
        return this instanceof DataTable2 && context2 instanceof DataTable2 ? ((DataTable2) this).findColumn((DataTable2) context2, value) : value;
    }

    public void put(DataTable2 dataTable2, MapValue mapValue)
    {
        this.putDataTable2 = dataTable2;
        this.putMapValue = mapValue;
    }

    public void putCached(CachedBitSetNode cachedBitSetNode, BitSetCacheEntry bitSetCacheEntry)
    {
        synchronized (bitSetCache)
        {
            bitSetCache.put(cachedBitSetNode, bitSetCacheEntry);
        }
    }

    public int recordCount()
    {
        // the rows of the table; a plain context holds none
        return this instanceof DataTable2 ? ((DataTable2) this).getRowCount() : 0;
    }

    public void register(ChangeHandler toolbarControl)
    {
        itemList.add(toolbarControl);
    }

    public void removeViewListener(RegistryItem registryItem)
    {
        synchronized (viewListenerList)
        {
            viewListenerList.remove(registryItem);
            if (viewListenerList.isEmpty() && this instanceof DataTable2)
            {
                ((DataTable2) this).removeListener(viewEvents);
            }
        }
    }

    public int rowCount()
    {
        return 0;
    }

    public void set(Resource resource)
    {
        this.setResource = resource;
    }

    /** The changes made to this table, in the order they were made. */
    private CommandHistory history = new CommandHistory();

    public CommandHistory getHistory()
    {
        return history;
    }

    /** This table's history, as {@link #getHistory()} gives it. */
    public CommandHistory getCommandHistory()
    {
        return history;
    }

    /** Puts the given history in place of this table's (a copy that was merged back restores the one it came from). */
    public void setHistory(CommandHistory history)
    {
        this.history = history;
    }

    /** The resource that this table was read from (set with {@link #set(Resource)}); null where none. */
    public Resource getResource()
    {
        return setResource;
    }

    /** The names of the table's columns, in order: a table is the source of its columns. */
    public java.util.Set<String> names()
    {
        final java.util.Set<String> names = new java.util.LinkedHashSet<String>();
        final Object columns = getColumnNames();
        if (columns instanceof Collection)
        {
            for (final Object column : (Collection<?>) columns)
            {
                names.add(String.valueOf(column));
            }
        }
        else if (columns instanceof String[])
        {
            java.util.Collections.addAll(names, (String[]) columns);
        }
        return names;
    }

    /** Opens the file of the name beside the resource this table was read from; null where there is none. */
    public java.io.InputStream open(String name) throws java.io.IOException
    {
        final Resource resource = getResource();
        final Resource file = resource == null ? null : resource.getSettingsResource().resolveChild(name);
        return file == null || !file.exists() ? null : file.openStream();
    }

    /** The text of the resource this table was read from; null where none. */
    public String readText() throws java.io.IOException
    {
        final Resource resource = getResource();
        return resource == null ? null : resource.getText();
    }

    /** Attaches the object to this table under the key; null takes the key's object away. */
    public void setAttachment(com.quarelia.util.LabeledValue key, Object value)
    {
        if (value == null) {
            attachments.remove(key);
        } else {
            attachments.put(key, value);
        }
    }

    public void setDoubleValue(int value, int flag, double number, DataTable2 context2, Component component)
    {
        this.setDoubleValueValue = value;
        this.setDoubleValueFlag = flag;
        this.setDoubleValueNumber = number;
        this.setDoubleValueContext2 = context2;
        this.setDoubleValueComponent = component;
    }

    public static void setHashCounter(int value)
    {
        hashCounter = value;
    }

    public void setLongValue(int value, int flag, long amount, DataTable2 context2, Component component)
    {
        this.setLongValueValue = value;
        this.setLongValueFlag = flag;
        this.setLongValueAmount = amount;
        this.setLongValueContext2 = context2;
        this.setLongValueComponent = component;
    }

    public void setSelectedIndex(boolean flag)
    {
        this.selectedIndexBoolean = flag;
    }

    public void setSelectedIndex(int value)
    {
        this.selectedIndex = value;
    }

    public void setStringValue(int value, int flag, String text, DataTable2 context2, Component component)
    {
        this.setStringValueValue = value;
        this.setStringValueFlag = flag;
        this.setStringValueText = text;
        this.setStringValueContext2 = context2;
        this.setStringValueComponent = component;
    }

    public void setValue(int value, int value1, DataTable2 context2, Map map, Component component, FieldSpan fieldSpan)
    {
    }

    public void setValue(int value, int value1, DataTable2 context2, Map map, Component component, int[] values)
    {
    }

    /** Writes the value to the cell at (row, column) of the table's data (DataTable.setValue takes the column first). */
    public ValueChange setValue(int row, int column, Object value) throws ParseException
    {
        final DataTable data = asDataTable();
        if (data == null)
            throw new IllegalStateException("table has no data to write");
        return data.setValue(column, row, value);
    }

    /** Writes a value to a cell of the table; a value the cell can't take, or a table that can't be written, is reported from the component. */
    public void setValue(int column, int row, Object value, Map edits, Component component)
    {
        try
        {
            setValue(column, row, value);
        }
        catch (ParseException | IllegalStateException e)
        {
            com.quarelia.util.ErrorReporter2.report(e.getMessage(), (Object) e, component);
        }
    }

    public int size()
    {
        return recordCount();
    }

    /** Whether the context holds no records (see {@link #size()}). */
    public boolean isEmpty()
    {
        return size() == 0;
    }

    public String textBetween(int value, int value1, boolean flag)
    {
        // the text of the cell as the table shows it; a plain context holds no cells
        return this instanceof DataTable2 ? ((DataTable2) this).getFormattedValue(value, value1, flag) : null;
    }

    public int toIndex(Context2 context2, int value)
    {
        return convertIndex(context2, value);
    }

    public int toIndex(int value)
    {
        // the row of the underlying table that the given row shows; a plain context maps none
        return this instanceof DataTable2 ? ((DataTable2) this).mapRow(value) : value;
    }

    public int translateIndex(AbstractModelWrapper abstractModelWrapper, int value)
    {
        return convertIndex(abstractModelWrapper, value);
    }

    public void unregister(ChangeHandler toolbarControl)
    {
        itemList.remove(toolbarControl);
    }

    public void updateRows(int[] values, Context2 context2, Component component)
    {
        this.updateRowsValues = values;
        this.updateRowsContext2 = context2;
        this.updateRowsComponent = component;
    }
}
