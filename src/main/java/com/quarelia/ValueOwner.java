package com.quarelia;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

import org.jdom2.Element;

/**
 * A panel that owns values: the values it owns are stored in its table.
 */
public class ValueOwner extends PanelOwner implements BeanSerializer<ValueOwner>, IdSet {

	private static final long serialVersionUID = 1L;

	private final DataTable2 table;

	/** The aggregators that hold the option values of this owner's views (BindingHelper reads, sets and clears them). */
	private final transient java.util.Map<PanelDescriptor, Aggregator> aggregators = new java.util.HashMap<PanelDescriptor, Aggregator>();

	/** The saved view (tab) whose state the owner's values are in; ProjectActions resets it to the default. */
	private ReportView rule = ReportView.DEFAULT_RULE;

	public ValueOwner(DataTable2 table) {
		super();
		this.table = table;
	}

	/** An owner that has no table of its own, as a bean read back from its element is made. */
	public ValueOwner() {
		this(null);
	}

	/** An owner that has no table of its own. */
	public static ValueOwner createDefault() {
		return new ValueOwner(null);
	}

	/** The table that holds the values of this owner, or null. */
	public DataTable2 getTable() {
		return table;
	}

	/** The fields of the owner's table, as their name beans (see {@link Context2#getRecord(int)}); none without a table. */
	public java.util.List<CaseInsensitiveName> getFields() {
		final java.util.List<CaseInsensitiveName> fields = new java.util.ArrayList<CaseInsensitiveName>();
		if (table != null) {
			for (int i = 0; i < table.getColumnCount(); i++) {
				fields.add(table.getRecord(i));
			}
		}
		return fields;
	}

	/**
	 * The model under whose paths the owner's own option values are kept (those of its default view, as
	 * DataSetRef.getProjectModel reads them); an empty model while it keeps none.
	 */
	public ProjectModel4 getModel() {
		final Aggregator values = getAggregator(new DefaultValue(this));
		return values == null || values.getModel() == null ? new ProjectModel4() : values.getModel();
	}

	/**
	 * The owner of a copy made with these copy parameters: with none (the defaults) the copy stays with this owner;
	 * with parameters (CopyOptions) it gets an owner of its own over the same table, holding the same values and
	 * saved view, so that what is done to the copy leaves this owner as it is.
	 */
	public ValueOwner applyParams(Filter3 params) {
		if (params == null) {
			return this;
		}
		final ValueOwner copy = new ValueOwner(table);
		synchronized (this) {
			for (final java.util.Map.Entry<PanelDescriptor, Aggregator> view : aggregators.entrySet()) {
				copy.aggregators.put(view.getKey(), copyOf(view.getValue(), null));
			}
			for (final java.util.Map.Entry<IdEntry, Aggregator> field : entries.entrySet()) {
				copy.entries.put(field.getKey(), copyOf(field.getValue(), null));
			}
		}
		copy.rule = rule;
		return copy;
	}

	/** The saved view whose state the owner's values are in. */
	public ReportView getRule() {
		return rule;
	}

	public void setRule(ReportView rule) {
		this.rule = rule;
	}

	/**
	 * A binding of one of this owner's values (OwnedValue.createBinding): named after the value's class, of no
	 * fixed type, it reads the value as it stands when asked.
	 */
	public ValueBinding bind(final OwnedValue value) {
		return new ValueBinding(value.getClass().getSimpleName(), null, ValueType2.UNKNOWN_OR_ANY, null) {
			@Override
			public Object getValue() {
				return value.isEmpty() ? null : value;
			}
		};
	}

	/** Whether this owner holds an aggregator of option values for the view. */
	public synchronized boolean isSet(PanelDescriptor view) {
		return aggregators.containsKey(view);
	}

	/** The aggregator that holds the option values of the view, or null if this owner holds none for it. */
	public synchronized Aggregator getAggregator(PanelDescriptor view) {
		return aggregators.get(view);
	}

	public synchronized void setAggregator(PanelDescriptor view, Aggregator aggregator) {
		aggregators.put(view, aggregator);
	}

	public synchronized void clear(PanelDescriptor view) {
		aggregators.remove(view);
	}

	/** All the aggregators of option values that this owner keeps: those of its views, then those kept by field. */
	public synchronized java.util.Collection<Aggregator> getAggregators() {
		final java.util.List<Aggregator> all = new java.util.ArrayList<Aggregator>(aggregators.values());
		all.addAll(entries.values());
		return all;
	}

	/** The option values that this owner keeps by field, under the field's name or a link it uses (see {@link IdSet}). */
	private final transient java.util.Map<IdEntry, Aggregator> entries = new java.util.LinkedHashMap<IdEntry, Aggregator>();

	@Override
	public synchronized Aggregator get(IdEntry entry) {
		return entries.get(entry);
	}

	@Override
	public synchronized void put(IdEntry entry, Aggregator values) {
		if (values == null) {
			entries.remove(entry);
		} else {
			entries.put(entry, values);
		}
	}

	@Override
	public synchronized java.util.Collection<IdEntry> getEntries() {
		return new java.util.ArrayList<IdEntry>(entries.keySet());
	}

	/**
	 * An owner over the same table, in the same saved view, holding copies of this owner's aggregators (a schema's
	 * copy, see {@link DefaultValue#filteredCopy}): with a filter, each copy keeps only the values at the option nodes
	 * that the filter takes ({@link #accepts(Filter3, NodeRef)}) and accepts as items ({@link Filter3#acceptsItem}).
	 */
	ValueOwner copyValues(Filter3 filter) {
		final ValueOwner copy = new ValueOwner(table);
		copy.rule = rule;
		synchronized (this) {
			for (final java.util.Map.Entry<PanelDescriptor, Aggregator> view : aggregators.entrySet()) {
				copy.aggregators.put(view.getKey(), copyOf(view.getValue(), filter));
			}
			for (final java.util.Map.Entry<IdEntry, Aggregator> field : entries.entrySet()) {
				copy.entries.put(field.getKey(), copyOf(field.getValue(), filter));
			}
		}
		return copy;
	}

	private static Aggregator copyOf(final Aggregator<?> values, final Filter3 filter) {
		final Aggregator<?> copy = (Aggregator<?>) values.copy();
		if (filter != null) {
			for (final NodeRef<?> node : values.getPaths()) {
				if (!accepts(filter, node) || !filter.acceptsItem(values, node)) {
					copy.put(node, null, true);
				}
			}
		}
		return copy;
	}

	/**
	 * Whether the filter takes the value held at the option node: it accepts the node's option and the key that the
	 * node is bound to, as it picks the nodes of an option (Property.collectWrappers, NodeProperty.filterChildren).
	 */
	private static boolean accepts(final Filter3 filter, final NodeRef<?> node) {
		final Key2 key = node.resolve();
		return filter.acceptsScope(node.key) && (key == null || filter.accepts(key));
	}

	/** Drops all the aggregators that this owner keeps (a schema that is cleared, see {@link DefaultValue#clear()}). */
	synchronized void clearValues() {
		aggregators.clear();
		entries.clear();
	}

	/**
	 * Takes the values of the other owner's aggregators into this one's, view by view and field by field (see
	 * {@link DefaultValue#merge}): a value is taken where the filter (none: all) takes its option node and accepts the
	 * pair of aggregators ({@link Filter3#acceptsPair}), where it replaces no value held unless {@code overwrite}, and
	 * where every listener accepts the change ({@link Filter3#acceptsItem}); each value that changes is added to
	 * {@code changes} where it is given. A quiet merge puts its values quietly (see {@link Aggregator#put}).
	 */
	void mergeValues(ValueOwner other, boolean overwrite, Filter3 filter, boolean quiet, java.util.Collection<Filter3> listeners, MatcherSet changes) {
		final java.util.Map<PanelDescriptor, Aggregator> views;
		final java.util.Map<IdEntry, Aggregator> fields;
		synchronized (other) {
			views = new java.util.LinkedHashMap<PanelDescriptor, Aggregator>(other.aggregators);
			fields = new java.util.LinkedHashMap<IdEntry, Aggregator>(other.entries);
		}
		synchronized (this) {
			mergeInto(aggregators, views, overwrite, filter, quiet, listeners, changes);
			mergeInto(entries, fields, overwrite, filter, quiet, listeners, changes);
		}
	}

	private static <K> void mergeInto(java.util.Map<K, Aggregator> target, java.util.Map<K, Aggregator> source, boolean overwrite, Filter3 filter, boolean quiet, java.util.Collection<Filter3> listeners, MatcherSet changes) {
		for (final java.util.Map.Entry<K, Aggregator> values : source.entrySet()) {
			final Aggregator<?> from = values.getValue();
			Aggregator<?> into = target.get(values.getKey());
			if (into == null) {
				into = from.derive((Policy) null);
				target.put(values.getKey(), into);
			}
			for (final NodeRef<?> node : from.getPaths()) {
				if (filter != null && (!accepts(filter, node) || !filter.acceptsPair(into, from, node.key, node.resolve()))) {
					continue;
				}
				if (!overwrite && into.getValue(node) != null) {
					continue;
				}
				boolean accepted = true;
				for (final Filter3 listener : listeners) {
					accepted = accepted && listener.acceptsItem(into, node);
				}
				if (accepted && into.put(node, from.getValue(node), quiet) && changes != null) {
					changes.add(selectorFor(values.getKey(), node));
				}
			}
		}
	}

	/**
	 * The changes from this owner's values to the other's (see {@link DefaultValue#diffTo}): a selector for each option
	 * node, under each view and field, whose value differs, added to {@code changes}, which is returned.
	 */
	MatcherSet diffValues(ValueOwner other, MatcherSet changes) {
		final java.util.Map<PanelDescriptor, Aggregator> views;
		final java.util.Map<IdEntry, Aggregator> fields;
		synchronized (this) {
			views = new java.util.LinkedHashMap<PanelDescriptor, Aggregator>(aggregators);
			fields = new java.util.LinkedHashMap<IdEntry, Aggregator>(entries);
		}
		final java.util.Map<PanelDescriptor, Aggregator> otherViews;
		final java.util.Map<IdEntry, Aggregator> otherFields;
		synchronized (other) {
			otherViews = new java.util.LinkedHashMap<PanelDescriptor, Aggregator>(other.aggregators);
			otherFields = new java.util.LinkedHashMap<IdEntry, Aggregator>(other.entries);
		}
		diff(views, otherViews, changes);
		diff(fields, otherFields, changes);
		return changes;
	}

	private static <K> void diff(java.util.Map<K, Aggregator> from, java.util.Map<K, Aggregator> to, MatcherSet changes) {
		final java.util.Set<K> keys = new java.util.LinkedHashSet<K>(from.keySet());
		keys.addAll(to.keySet());
		for (final K key : keys) {
			final Aggregator<?> before = from.get(key);
			final Aggregator<?> after = to.get(key);
			final java.util.Set<NodeRef<?>> nodes = new java.util.LinkedHashSet<NodeRef<?>>();
			if (before != null) {
				nodes.addAll(before.getPaths());
			}
			if (after != null) {
				nodes.addAll(after.getPaths());
			}
			for (final NodeRef<?> node : nodes) {
				final Object oldValue = before == null ? null : before.getValue(node);
				final Object newValue = after == null ? null : after.getValue(node);
				if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
					changes.add(selectorFor(key, node));
				}
			}
		}
	}

	/** The selector of a change of the value at the option node, kept under the view (its panel) or the field entry. */
	private static SelectorSet selectorFor(Object owner, NodeRef<?> node) {
		final PanelSource panel = owner instanceof PanelSource ? (PanelSource) owner : null;
		return node.key instanceof NodeProperty ? new SelectorSet(node, panel) : new SelectorSet(node.key, panel);
	}

	/** The owner as an element: the saved view whose state its values are in (read back by {@link #load}). */
	public NamedElement resolve(SerializerOptions options) {
		final NamedElement element = new NamedElement(this, options);
		if (rule != null) {
			element.addContent(rule.resolve(options));
		}
		return element;
	}

	/** Reads the saved view of the owner from its element (see {@link #resolve}). */
	public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		final java.util.List<Element> children = element.getChildren();
		rule = children.isEmpty() ? ReportView.DEFAULT_RULE : (ReportView) BeanXml.readBean(options, children.get(0));
	}

	/** Writes the saved view of the owner (see {@link #resolve}). */
	public void save(ObjectWriter outputStream) {
		outputStream.writeObject(rule);
	}

	/** The items this owner lists as a secondary view, by position (see {@link ViewItems}). */
	private final transient ViewItems items = new ViewItems();

	public ViewItems getItems() {
		return items;
	}

	/** An owner of the same table in the same saved view. */
	public ValueOwner get2() {
		final ValueOwner copy = new ValueOwner(table);
		copy.rule = rule;
		return copy;
	}
}
