package com.quarelia;

import org.jdom2.Element;

import com.quarelia.util.ValueWriter;

public final class DefaultValue extends OwnedValue implements DataContext, StoreKey, PreferenceSource {
	
	public DefaultValue() {
	}

	public DefaultValue(ValueOwner newOwner) {
		super(newOwner);
	}

	/** The default value of a server context (ViewSettings' titles of a context): a context keeps no table, so the default owner holds it. */
	public DefaultValue(AppContext2 context) {
		this(ValueOwner.createDefault());
	}

	/** The default value kept under a rule's preferences (their owner is a {@link PathContext2}). */
	public DefaultValue(PreferencesMap preferences) {
		this(new PathContext2(preferences));
	}

	/** The default value of a table whose schema keeps these preferences (XmlDataset: a stored dataset's). */
	public DefaultValue(SchemaPreferences preferences) {
		this(ValueOwner.createDefault());
		this.preferences = preferences;
	}

	public DefaultValue(DefaultValue v) {
		super(v);
		this.preferences = v.preferences;
		this.multiValued = v.multiValued;
	}

	/** The schema preferences of the table, or null where the value keeps none. */
	private SchemaPreferences preferences;

	/** The schema preferences of the table (the type mappings of its item types), or null where the value keeps none. */
	@Override
	public SchemaPreferences getPreferences() {
		return preferences;
	}

	/** The keys of the schema, one per view type whose settings it keeps ({@link #getTypeRegistry()}). */
	private final transient WorkspaceKeys typeRegistry = new WorkspaceKeys();

	/**
	 * The keys under which the schema keeps the settings of each view type (pub.CanvasSizeDialog sets the x axis of a
	 * new canvas's first column under the table type's), made as a workspace makes its keys (WorkspaceManager.getKeys()),
	 * so that the key of a type is the workspace's key of that type.
	 */
	public WorkspaceKeys getTypeRegistry() {
		return typeRegistry;
	}

	/** Whether the cells of the column that this value styles hold several values each (AbstractGridView splits them). */
	private boolean multiValued;

	public boolean isMultiValued() {
		return multiValued;
	}

	public void setMultiValued(boolean multiValued) {
		this.multiValued = multiValued;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	/** The names of the tables that this value's owner holds: its one table's name, or none when it has no table. */
	public java.util.Set<String> getTableNames() {
		java.util.Set<String> names = new java.util.HashSet<String>();
		ValueOwner owner = getSecondaryView();
		DataTable2 table = owner != null ? owner.getTable() : null;
		if (table != null && table.getName() != null) {
			names.add(table.getName());
		}
		return names;
	}

	/** The names of the variables of the formula project of this value's owner's table; none when it has no table. */
	public java.util.Set<String> getNames() {
		java.util.Set<String> names = new java.util.LinkedHashSet<String>();
		ValueOwner owner = getSecondaryView();
		DataTable2 table = owner != null ? owner.getTable() : null;
		if (table != null) {
			for (QueryItem variable : table.getBlockSource().getVariables()) {
				names.add(variable.name);
			}
		}
		return names;
	}

	/** The names of the columns of this value's owner's table, in their order; none when it has no table. */
	public java.util.List<String> getColumnNames() {
		java.util.List<String> names = new java.util.ArrayList<String>();
		ValueOwner owner = getSecondaryView();
		DataTable2 table = owner != null ? owner.getTable() : null;
		if (table != null) {
			for (int column = 0; column < table.getColumnCount(); column++) {
				names.add(table.getName(column));
			}
		}
		return names;
	}

	/** The named items (saved queries) kept with the document whose content this is; none where it keeps no list (see {@link NamedItemList}). */
	public java.util.List<ViewTarget> getItems() {
		final NamedItemList list = NamedItemList.get(this, false);
		return list == null ? java.util.Collections.<ViewTarget>emptyList() : java.util.Collections.unmodifiableList(list.list);
	}

	/** This value, not yet held for any preferences: the template that binds it to other preferences (as IntegerItem's). */
	public Template getTemplate() {
		return new Template(this);
	}

	/** A default value that is bound to the preferences that hold it as it is needed (see {@link #getTemplate()}). */
	public static final class Template {

		private final DefaultValue value;

		Template(final DefaultValue value) {
			this.value = value;
		}

		/** The template's value held for the preferences: owned by them (a {@link PathContext2}), with its other settings. */
		public DefaultValue bind(final PreferencesMap preferences) {
			return value.withOwner(new PathContext2(preferences));
		}
	}

	/** A copy of this value for a new change set built from the old one's columns (ColumnOrderAction). */
	public DefaultValue build() {
		return new DefaultValue(this);
	}

	/** The option values that this value's owner keeps for the field (see DataTable.getFieldRef), or null where it keeps none. */
	public Aggregator aggregatorFor(IdEntry field) {
		ValueOwner owner = getSecondaryView();
		return owner == null ? null : owner.get(field);
	}

	//
	// The schema as a tree of option values (ViewSynchronizer copies, merges and compares them)
	//

	/** The listeners that each change of the schema's option values is sent to (see {@link #addListener(Filter3)}). */
	private final transient java.util.Set<Filter3> listeners = new java.util.LinkedHashSet<Filter3>();

	/** A copy of the schema, over an owner of its own that holds copies of this one's option values. */
	public DefaultValue snapshot() {
		return filteredCopy(null);
	}

	/** A copy of the schema that holds only the option values that the filter accepts (all where it is null), see {@link ValueOwner#copyValues}. */
	public DefaultValue filteredCopy(Filter3 filter) {
		return withOwner(getSecondaryView().copyValues(filter));
	}

	/** Drops all the option values of the schema. */
	public void clear() {
		getSecondaryView().clearValues();
	}

	/**
	 * Takes the option values of the other schema into this one (see {@link ValueOwner#mergeValues}): those that the
	 * filter accepts, over the values held where {@code overwrite}, each sent first to this schema's listeners; the
	 * values that change are added to {@code changes} where it is given.
	 */
	public void merge(DefaultValue other, boolean overwrite, Filter3 filter, boolean quiet, MatcherSet changes) {
		final java.util.List<Filter3> told;
		synchronized (listeners) {
			told = new java.util.ArrayList<Filter3>(listeners);
		}
		getSecondaryView().mergeValues(other.getSecondaryView(), overwrite, filter, quiet, told, changes);
	}

	/**
	 * Adds a listener that each change of the schema's option values is sent to before it is made
	 * ({@link Filter3#acceptsItem}): a change that a listener refuses is not made.
	 */
	public void addListener(Filter3 listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/** The changes from this schema's option values to the other's, added to the given set (a new one where it is null). */
	public MatcherSet diffTo(DefaultValue other, MatcherSet changes) {
		return getSecondaryView().diffValues(other.getSecondaryView(), changes == null ? new MatcherSet() : changes);
	}

	/** The aggregators that hold the schema's option values (its owner's, see {@link ValueOwner#getAggregators()}). */
	public java.util.Collection<Aggregator> getAggregators() {
		return getSecondaryView().getAggregators();
	}

	public DefaultValue withDefaults() {
		return withParams((Filter3) null);
	}
	
	public DefaultValue withParams(Filter3 params) {
		return withOwner(getSecondaryView().applyParams(params));
	}

	@Override
	public com.quarelia.bean.Provider get2() {
		return new DefaultValue(this);
	}

	@Override
	protected int compareSame(OwnedValue obj) {
		return 0;
	}

	@Override
	public DefaultValue withOwner(ValueOwner newOwner) {
		DefaultValue v = new DefaultValue();
		v.setOwner(newOwner);
		v.preferences = this.preferences;
		v.multiValued = this.multiValued;
		return v;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DefaultValue)) return false;
		return true;
	}

	@Override
	public void save(com.quarelia.util.ObjectWriter out) {
	}

	@Override
	public int hashCode() {
		return 0;
	}

	static private final String label;

	@Override
	public String toString() {
		return label;
	}

	@Override
	public String describe() {
		return null;
	}
	
	
	//
	// DefaultValue
	//

	public static DefaultValue create() {
		return new DefaultValue(ValueOwner.createDefault());
	}

	@Override
	public com.quarelia.bean.NamedElement resolve(com.quarelia.bean.SerializerOptions options) {
		com.quarelia.bean.NamedElement e = new com.quarelia.bean.NamedElement(this, options);
		return e;
	}

	@Override
	public void load(com.quarelia.bean.SerializerOptions options, Element xe) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
	}



	private static int[] cache;
	

	static {
		if (DefaultValue.getCache() != null) DefaultValue.setCache(new int[3]);

		// Decode the label
		char[] cs = "".toCharArray();
		int pos = 0;
		if (cs.length != 0) do {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 44;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 75;
				break;
			case 3:
				mask = 82;
				break;
			case 4:
				mask = 70;
				break;
			case 5:
				mask = 58;
				break;
			default:
				mask = 81;
				break;
			}
			cs[pos] = (char) (cs[pos] ^ (54 ^ mask));
			pos++;
		} while (pos < cs.length);
		label = new String(cs).intern();
	}

	

	public static void setCache(int[] cache) {
		DefaultValue.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}
	
}
