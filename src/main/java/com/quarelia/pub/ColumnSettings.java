package com.quarelia.pub;

import com.quarelia.BindingHelper;
import com.quarelia.Aggregator;
import com.quarelia.ViewDriver;
import com.quarelia.FeatureGuard;
import com.quarelia.IndexedEntry;
import com.quarelia.ViewElement;
import com.quarelia.ConnectionOptionsDefault;
import com.quarelia.Preference;
import com.quarelia.DvrType;
import com.quarelia.SubsetOptions;
import com.quarelia.DataTable2;
import com.quarelia.BasketFilter;
import com.quarelia.CellPersister;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChooserValues;
import com.quarelia.Container2;
import com.quarelia.ColumnRef;
import com.quarelia.NamedItemList;
import com.quarelia.ViewTarget;
import com.quarelia.ProjectRegistry;
import com.quarelia.ServiceRegistry;
import com.quarelia.Property;
import com.quarelia.GenericPreference;
import com.quarelia.TextPreference;
import com.quarelia.DvrTypes;
import com.quarelia.KindRegistry;
import com.quarelia.PanelSource;
import com.quarelia.ProjectModel4;
import com.quarelia.bean.StringList;
import com.quarelia.bean.RectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ColumnSettings extends Aggregator<ColumnSettings> {

	private static final String[] strings;

	private static final ServiceRegistry registry;
	
	public static final GenericPreference<ViewVersion> sortOptionsKey;
	public static final GenericPreference<RectBean> filterOptionsKey;
	public static final TextPreference labelKey;
	public static final TextPreference formatKey;
	/** The column's format option (the same as {@link #formatKey}), as the change checks name it. */
	public static final TextPreference FORMAT;
	/** The column's sort options option (the same as {@link #sortOptionsKey}), under whose key the model stores a cell's sort direction. */
	public static final GenericPreference<ViewVersion> sortOptions;
	
	//universe may be null
	private static final TextPreference universeKey;
	
	//namedQuery may be null
	private static final TextPreference namedQueryKey;
	
	//deQueryBy may be null
	private static final GenericPreference<StringList> deQueryByKey;
	
	private static final GenericPreference<BasketFilter> basketOptionsKey;
	
	private static String resolveCatalogName(Catalog2 source) {
		if (source == Catalog2.TABLE) {
			if (FeatureGuard.isClassicDesktop()) {
				return ChartKind.TABLE.getName();
			} else {
				return ChartKind.TABLE.getName();
			}
		} else {
			return source.getTypeName();
		}
	}
	
	private static <T extends Property<?>> T registerOption(T p) {
		registry.register(p);
		ProjectRegistry.registerProperty(p);
		p.hide();
		return p;
	}

	@Override
	protected ServiceRegistry getRegistry() {
		return registry;
	}
	
	public static Set<Property<?>> getRegisteredEntries() {
		return registry.getRegistered();
	}

	@Override
	public String toString() {
		return strings[14];
	}
	
	public static IntegerItem getColumn(DataTable2 cx, ColumnRef column) {
		return getColumnAt(cx.getView(), column.index);
	}
	
	public static IntegerItem getColumnAt(ViewDriver view, int id) {
		IndexedEntry e = view.getStructure().findNode(id);
		return new IntegerItem(view, e.getLastIndex());
	}
	
	/** The keys of the columns (ValueChecker): each column's index and format key, as {@link #getColumnInfo} finds them. */
	public static java.util.List<com.quarelia.IndexedKey> collect(java.util.List<com.quarelia.AbstractNode> columns) {
		final java.util.List<com.quarelia.IndexedKey> keys = new java.util.ArrayList<com.quarelia.IndexedKey>();
		for (com.quarelia.AbstractNode column : columns) {
			final ColumnRef ref = getColumnInfo(column.getContainer(), column.getIndex());
			keys.add(new com.quarelia.IndexedKey(ref.index, ref.key));
		}
		return keys;
	}

	public static ColumnRef getColumnInfo(DataTable2 cx, int id) {
		ProjectModel4 s = cx.getView().getStructure();
		IndexedEntry e = s.findNode(id);
		id = e.getLastIndex();
		
		return s.createColumn(getFormatAt(cx.getView(), id, Catalog2.TABLE.typeDvr), id);
	}
	
	public static void setSettings(ViewDriver view, Preference format, SubsetOptions options, ViewVersion sortOptions, String label) {
		setSettingsAt(view, format, options, 0, sortOptions, label);
	}
	
	public static void setSettingsAt(ViewDriver view, Preference format, SubsetOptions options, int col, ViewVersion sortOptions, String label) {
		IntegerItem b = new IntegerItem(view, col);
		
		if (!BindingHelper.isSet(b)) {
			BindingHelper.setBinding(b, new ColumnSettings());
		}

		BindingHelper.setObject(b, universeKey, KindRegistry.nameOf(options.universe));
		if (format != null) {
			BindingHelper.setObject(b, formatKey, format.name);
		}
		BindingHelper.setObject(b, namedQueryKey, options.namedQuery);
		BindingHelper.setObject(b, deQueryByKey, options.deQueryBy == null? null : new StringList(options.deQueryBy));
		BindingHelper.setObject(b, sortOptionsKey, sortOptions);
		BindingHelper.setObject(b, labelKey, label);
		BindingHelper.setObject(b, basketOptionsKey, options.basketOptions);
	}
	
	/**
	 * Stores a minor window's column settings on the view of the owner's table (ProjectActions, when a project is
	 * rebuilt from the window): in its first column, the window's title as the label and its format, as
	 * {@link #setSettingsAt(ViewDriver, Preference, SubsetOptions, int, ViewVersion, String)} keeps them. The window's
	 * settings and width have no column option and are not stored.
	 */
	public static void setSettings(com.quarelia.ValueOwner owner, String title, DvrType format, MinorWindow.Settings settings, int width) {
		DataTable2 table = owner.getTable();
		if (table == null) {
			return;
		}
		IntegerItem b = new IntegerItem(table.getView(), 0);
		if (!BindingHelper.isSet(b)) {
			BindingHelper.setBinding(b, new ColumnSettings());
		}
		if (format != null) {
			BindingHelper.setObject(b, formatKey, format.catalog.getName());
		}
		BindingHelper.setObject(b, labelKey, title);
	}

	/**
	 * Stores, through the model's persister, the settings of the key's first cell (its id 0) as the model makes it
	 * (ProjectModel4): its chooser values, and the sort direction under the sort option's key.
	 */
	public static void setSettings(CellPersister persister, Container2 key, ChooserValues values, String sortKey, String sortDir) {
		setSettingsAt(persister, key, values, 0, sortKey, sortDir);
	}

	/** Stores, through the model's persister, the settings of the key's cell of the id, as {@link #setSettings(CellPersister, Container2, ChooserValues, String, String)}. */
	public static void setSettingsAt(CellPersister persister, Container2 key, ChooserValues values, int id, String sortKey, String sortDir) {
		Map<String, Object> settings = new HashMap<String, Object>();
		settings.put(sortKey, sortDir);
		persister.putValues(settings, key.newCell(id), values);
	}

	public static int countVisibleColumns(ViewDriver view) {
		return countColumns(view, true, false);
	}
	
	public static int countHiddenColumns(ViewDriver view) {
		return countColumns(view, false, true);
	}
	
	/** The hidden columns of the view of the owner's table (a source's secondary view); none when it has no table. */
	public static int countHiddenColumns(com.quarelia.ValueOwner owner) {
		DataTable2 table = owner.getTable();
		return table == null ? 0 : countHiddenColumns(table.getView());
	}

	/** The hidden columns that the preferences keep (a saved view's): their cells that the rule's filter of the shown columns does not accept. */
	public static int countHiddenColumns(com.quarelia.PreferencesMap preferences) {
		int hidden = 0;
		for (com.quarelia.DataCell cell : preferences.getModel().getAllCells()) {
			if (!com.quarelia.ColumnRule.defaultFactory.accepts(cell)) {
				++hidden;
			}
		}
		return hidden;
	}

	public static int countColumns(ViewDriver view, boolean includeVisible, boolean includeHidden) {
		int col = 0;
		for (ViewElement p: view.getElements()) {
			if (p instanceof IntegerItem) {
				IntegerItem count = (IntegerItem)p;
				if (BindingHelper.isSet(count)) {
					if (count.getValue() < 0) {
						if (includeHidden) {
							++col;
						}
					} else if (includeVisible) {
						++col;
					}
				}
			}
		}
		return col;
	}
	
	public static List<ColumnRef> findColumnsByGroup(ViewDriver view, Preference group) {
		List<ColumnRef> columns = getAllColumns(view);
		List<ColumnRef> matches = new ArrayList<ColumnRef>(columns.size());
		for (ColumnRef column : columns) {
			if (column.key.equals(group)) {
				matches.add(column);
			}
		}
		return matches;
	}
	
	/**
	 * The keys of the fields, in their order: each field's key under its index; with a table, the index is the column's
	 * place in the table's view now (as {@link #getColumnInfo} finds it), without one the index the field holds.
	 */
	public static List<com.quarelia.IndexedKey> resolve(com.quarelia.ColumnList2 columns, DataTable2 cx) {
		List<com.quarelia.IndexedKey> keys = new ArrayList<com.quarelia.IndexedKey>(columns.size());
		for (ColumnRef column : columns) {
			int index = cx == null ? column.index : cx.getView().getStructure().findNode(column.index).getLastIndex();
			Container2 key = column.key != null ? column.key : new Container2(column.field);
			keys.add(new com.quarelia.IndexedKey(index, key));
		}
		return keys;
	}

	public static List<ColumnRef> getAllColumns(ViewDriver view) {
		return collectColumns(view, null);
	}

	/** The columns of the view of the owner's table (a secondary view's columns); none when it has no table. */
	public static List<ColumnRef> getAllColumns(com.quarelia.ValueOwner owner) {
		DataTable2 table = owner.getTable();
		if (table == null) {
			return new ArrayList<ColumnRef>();
		}
		return getAllColumns(table.getView());
	}

	/** The columns whose cells the preferences keep (a column rule's preferences, JoinedValueColumn): one reference per cell of their model, as ProjectModel4 makes its column references. */
	public static List<ColumnRef> getAllColumns(com.quarelia.PreferencesMap preferences) {
		List<ColumnRef> list = new ArrayList<ColumnRef>();
		for (com.quarelia.DataCell cell : preferences.getModel().getAllCells()) {
			list.add(new ColumnRef(cell.index, cell.key));
		}
		return list;
	}

	/** The column editors held in the tree (see DataTable2.getNodeTree()): the {@link com.quarelia.ColumnNode} user objects of its nodes, top down. */
	public static List<com.quarelia.ColumnNode> nodes(javax.swing.tree.DefaultMutableTreeNode tree) {
		List<com.quarelia.ColumnNode> list = new ArrayList<com.quarelia.ColumnNode>();
		for (java.util.Enumeration<?> e = tree.breadthFirstEnumeration(); e.hasMoreElements();) {
			Object item = ((javax.swing.tree.DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (item instanceof com.quarelia.ColumnNode) {
				list.add((com.quarelia.ColumnNode) item);
			}
		}
		return list;
	}

	/** The references of the given columns (a table's column nodes, see DataTable2.getColumns()): one for each, by its name. */
	public static List<ColumnRef> getAllColumns(List<? extends com.quarelia.AbstractNode> columns) {
		List<ColumnRef> list = new ArrayList<ColumnRef>(columns.size());
		for (com.quarelia.AbstractNode column : columns) {
			ColumnRef ref = new ColumnRef();
			ref.field = column.getName();
			list.add(ref);
		}
		return list;
	}
	
	public static List<ColumnRef> collectColumns(ViewDriver view, DvrType filter) {
		ArrayList<ColumnRef> list = new ArrayList<ColumnRef>();
		int col;
		for (col = 0; col < Integer.MAX_VALUE; col++) {
			if (!addColumn(view, list, col, filter)) {
				break;
			}
		}
		
		for (col = -2; col > Integer.MIN_VALUE; col--) {
			if (!addColumn(view, list, col, filter)) {
				break;
			}
		}
		
		return list;
	}

	public static List<ColumnRef> listColumnsFor(ViewDriver view, DvrType filter) {
		ArrayList<ColumnRef> list = new ArrayList<ColumnRef>();
		int col;
		for (col = 0; col < Integer.MAX_VALUE; col++) {
			if (!addColumn(view, list, col, filter)) {
				break;
			}
		}
		
		return list;
	}
	
	private static boolean addColumn(ViewDriver view, ArrayList<ColumnRef> list, int col, DvrType filter) {
		IntegerItem b = new IntegerItem(view, col);
		if (!BindingHelper.isSet(b)) {
			return false;
		}
		
		DvrType format = getFormatAt(view, col, filter);
		if (format == null) {
			return true;
		}
		
		ColumnRef column = view.getStructure().createColumnFor(format, new FixedValue(col));
		
		list.add(column);
		return true;
	}
	
	public static void rebuildColumns(ConnectionOptionsDefault connection, DataTable2 cx, ChangeEvent2 e) {
		ViewDriver view = cx.getView();

		final int count = countVisibleColumns(view);
		
		if (count == 1 && connection != null && connection.getColumnIndex() == 0) {
			//nothing to do
			return;
		}
		
		if (count == 0 && connection == null) {
			//still nothing to do
			return;
		}
		
		ProjectModel4 structure = view.getStructure();
		
		int first = -1;
		if (connection != null) {
			first = connection.getColumnIndex();
			if (first != 0) {
				moveColumn(view, first, 0);
				structure.moveNode(first, 0);
				first = 0;
			}
		}

		//clear the bindings for the original columns and get rid of them
		for (int i=0; i<count; i++) {
			IntegerItem c = new IntegerItem(view, i);
			e.reset((Property) null, c);
			if (i != first) {
				BindingHelper.clearBinding(c);
				
				structure.removeNode(i);
			}
		}
	}

	//move ColumnSettings from old to new position, clear the old settings
	public static void moveColumn(ViewDriver view, int oldCol, int newCol) {
		if (oldCol == newCol) {
			return;
		}
		
		IntegerItem old = new IntegerItem(view, oldCol);

		ColumnSettings oldColumnSettings = (ColumnSettings) BindingHelper.getBinding(old);
		if (oldColumnSettings == null) {
			oldColumnSettings = new ColumnSettings();
		}
		BindingHelper.setBinding(new IntegerItem(view, newCol), oldColumnSettings);
		BindingHelper.clearBinding(old);
	}

	private static int getUniverse(IntegerItem b, int rowCount) {
		String u = BindingHelper.getString(b, universeKey, (String) null);
		if (u == null) {
			return rowCount;
		} else {
			return KindRegistry.kindOf(u);
		}
	}

	private static String getNamedQuery(DataTable2 cx, IntegerItem b) {
		String qname = BindingHelper.getString(b, namedQueryKey, (String) null);
		if (qname == null) {
			return null;
		}
		
		NamedItemList list = NamedItemList.getForFile(cx, false);
		if (list == null) {
			return null;
		}
		
		ViewTarget q = list.getItemCopy(qname, cx);
		if (q == null) {
			return null;
		}
		
		return q.name;
	}
	
	private static String[] getDeQueryBy(IntegerItem b) {
		StringList deQueryBy = deQueryByKey.getValue(b);
		if (deQueryBy == null) {
			return null;
		}
		
		return deQueryBy.array.clone();
	}
	
	private static BasketFilter getBasketOptions(IntegerItem b) {
		return basketOptionsKey.getValue(b);
	}

	public static SubsetOptions getSettings(DataTable2 cx, MinorWindow window, int rowCount) {
		IntegerItem b = window.getItem();
		return getSettingsFor(cx, b, rowCount);
	}
	
	public static SubsetOptions getSettingsFor(DataTable2 cx, IntegerItem b, int rowCount) {
		return new SubsetOptions(
				Integer.valueOf(getUniverse(b, rowCount)),
				getNamedQuery(cx, b),
				getDeQueryBy(b),
				getBasketOptions(b)
		);
	}

	/**
	 * Returns whether the change sets any of the column options ({@link #getRegisteredEntries()}) on the node; a null
	 * node matches any column.
	 */
	public static boolean isAffected(ChangeEvent2 e, PanelSource node) {
		for (Property<?> option : registry.getRegistered()) {
			if (e.affects(option, node)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasSettings(ChangeEvent2 e, IntegerItem c) {
		return e.isSet(universeKey, c) 
				|| e.isSet(namedQueryKey, c)
				|| e.isSet(deQueryByKey, c)
				|| e.hasChange(basketOptionsKey);
	}
	
	public static void clearSettings(ChangeEvent2 e, IntegerItem c) {
		e.reset(universeKey, c);
		e.reset(namedQueryKey, c);
		e.reset(deQueryByKey, c);
		e.reset(basketOptionsKey, c);
	}
	
	public static ChangeEvent2 applySettings(DataTable2 cx, IntegerItem c, SubsetOptions options, ChangeEvent2 e) {
		e = universeKey.createChange(cx, c, KindRegistry.nameOf(options.universe));
		e = namedQueryKey.addChange(cx, c, options.namedQuery, e);
		e = deQueryByKey.addChange(cx, c, options.deQueryBy == null? null : new StringList(options.deQueryBy), e);
		e = basketOptionsKey.addChange(cx, c, options.basketOptions, e);
		
		return e;
	}
	
	public static DvrType getFormat(MinorWindow window, DvrType fallback) {
		String type = BindingHelper.getString(window, formatKey, (String) null);
		if (type == null) {
			return fallback; 
		}
		return DvrTypes.findType(type);
	}
	
	public static DvrType getFormatAt(ViewDriver view, int column, DvrType fallback) {
		IntegerItem col = new IntegerItem(view, column);
		
		return getFormatFor(fallback, col);
	}
	
	private static DvrType getFormatFor(DvrType fallback, PanelSource source) {
		String type = BindingHelper.getString(source, formatKey, (String) null);
		if (type == null) {
			return fallback; 
		}
		DvrType result = DvrTypes.findType(type);
		if (result == null) {
			return fallback;
		}
		return result;
	}
	
	public static ViewVersion getSortOptions(IntegerItem b) {
		return getSortOptionsOr(b, sortOptionsKey.getValue(b));
	}
	
	public static ViewVersion getSortOptionsOr(IntegerItem b, ViewVersion sortOptions) {
		return sortOptionsKey.getOrDefault(b, sortOptions).get2();
	}
	
	public static String getLabel(IntegerItem b, boolean showCount) {
		String template = labelKey.getValue(b);
		return ColumnSettings.getLabelOr(b, template);
	}
	
	public static String getLabelOf(MinorWindow p, String format) {
		return BindingHelper.getString(p, labelKey, format);
	}

	public static String getLabelOr(IntegerItem b, String format) {
		return labelKey.getOrDefault(b, format);
	}
	
	public static List getDefaultUniverses() {
		List items = new ArrayList();

		items.add(KindRegistry.nameOf(0));
		items.add(KindRegistry.nameOf(1));
		items.add(KindRegistry.nameOf(2));
		items.add(KindRegistry.nameOf(5));
		items.add(KindRegistry.nameOf(4));

		return items;
	}
	
	public static String getValueType(PanelSource source, Map<String, AbstractAvailableViewType> viewTypeMap) {
		DvrType fallback = DvrTypes.defaultType();
		fallback = ColumnSettings.getFormatFor(fallback, source);
		Catalog2 catalog = Catalog2.fromTypeName(fallback.typeName);
		if (catalog == null) {
			return null;
		}
		
		Catalog2 itemCatalog = catalog.getItemCatalog();
		return Catalog2.resolveViewType(itemCatalog, viewTypeMap);
	}
	
	static {
		// decodes the packed string table, then registers the options
		String[] decoded = new String[17];
		int decodedIndex = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0011';
		int offset = -1;
		int key = 125;
		boolean secondPart = false;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 97;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[decodedIndex++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0018';
			offset = -1;
			key = 40;
		}
		strings = decoded;

		registry = new ServiceRegistry(IntegerItem.class);
		formatKey = registerOption(new TextPreference(strings[7], strings[11], 4, DvrTypes.defaultTypeName(true), (String) null));
		formatKey.setWriteHook(new FormatWriteHook());
		FORMAT = formatKey;
		universeKey = registerOption(new TextPreference(strings[4], strings[12], 4, getDefaultUniverses(), (String) null));
		namedQueryKey = registerOption(new TextPreference(strings[0], strings[10], 0, null, (String) null));
		deQueryByKey = registerOption(new GenericPreference(strings[6], strings[3]));
		sortOptionsKey = registerOption(new GenericPreference(strings[15], strings[13], 0, null));
		sortOptionsKey.addListener(new VersionedLoader());
		sortOptionsKey.setWriteHook(new SortOptionsWriteHook());
		sortOptions = sortOptionsKey;
		labelKey = registerOption(new TextPreference(strings[9], strings[16], 0, (String) null));
		labelKey.setReadHook(new LabelReadHook());
		labelKey.setWriteHook(new LabelWriteHook());
		filterOptionsKey = registerOption(new GenericPreference(strings[8], strings[2]));
		basketOptionsKey = registerOption(new GenericPreference(strings[1], strings[5]));
	}
}
