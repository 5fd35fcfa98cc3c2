package com.quarelia;

import com.quarelia.pub.SessionView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NodeProperty<T> extends ExactRestriction<T> implements PropertyRestriction {

	protected List<Container2> children_excl_disabledChild = null;
	private boolean expandable = true;
	private volatile boolean adjusting = false;

	public NodeProperty(String key, String label, int type, Object binding, T value) {
		super(key, label, type, binding, value, null);
	}

	public NodeProperty(String key, String label, int type, T value) {
		super(key, label, type, null, value, null);
	}

	public NodeProperty(String key, String label, int dataTypes) {
		super(key, label, dataTypes, null, null, null);
	}

	/** Adds a handler that clears stored values when this setting changes (as {@link StringPreference#addCleaner}). */
	@SuppressWarnings("unchecked")
	public void addCleaner(FieldVisibilityCleaner cleaner) {
		addListener((HandlerBase<T>) (HandlerBase<?>) cleaner);
	}

	/**
	 * Whether the values set now are still adjusting (as while a view scrolls): the changes they make say so
	 * (ClauseNode.isAdjusting), so that listeners may wait for the last one.
	 */
	public boolean isAdjusting() {
		return adjusting;
	}

	public void setAdjusting(boolean adjusting) {
		this.adjusting = adjusting;
	}

	/** The key that the value of this setting for the given node is kept under. */
	public ValueKey keyFor(Key2 key) {
		return new ValueKey(this, key);
	}

	public void addChild(Container2 child) {
		if (children_excl_disabledChild == null)
			children_excl_disabledChild = new ArrayList<>();
		if (!children_excl_disabledChild.contains(child))
			children_excl_disabledChild.add(child);

		if (getEnabledProperty() != null)
			((NodeProperty) getEnabledProperty()).addChild(child);
	}

	/** Keeps the setting for every item that the registry defines. */
	public void attachTo(ItemRegistry4 registry) {
		for (ItemDefinition item : ItemRegistry4.getItems())
			addChild(item);
	}

	public Key2 getOnlyChildValue() {
		if (children_excl_disabledChild != null && children_excl_disabledChild.size() == 1) {
			Container2 child = children_excl_disabledChild.get(0);
			if (child instanceof DataViewSingletonTypeRef) {
				DataCell cell = ((DataViewSingletonTypeRef) child).singletonRef;
				return new IndexedKey(cell.index, cell.key);
			}
		}
		return null;
	}

	@Override
	public AbstractValueModel evaluate(boolean usesTimeSlider) {
		throw new IllegalArgumentException();
	}

	public AbstractValueModel evaluateWith(BoundPreference valueNode, boolean usesTimeSlider) {
		if (isKindTwo())
			return Registry3.register(new BrowseButton((Property<Boolean>) this, valueNode, usesTimeSlider));
		else if (isKindOne()) {
			if (getValue() instanceof IntSpan)
				return Registry3.register(new IntegerEditor((Property<Integer>) this, valueNode, usesTimeSlider));
			else
				throw new UnsupportedOperationException(messages63[12]);
		} else
			throw new UnsupportedOperationException();
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public boolean getExpandable() {
		return expandable;
	}

	public boolean hasChild(Key2 key) {
		Container2 child = key.getRoot();
		if (children_excl_disabledChild == null)
			return false;
		if (!children_excl_disabledChild.contains(child))
			return false;
		return true;
	}

	/** Every key that this setting is kept for: all its children, with no filter. */
	public Iterator<Container2> allKeys() {
		if (children_excl_disabledChild == null)
			return Collections.<Container2>emptyIterator();
		return children_excl_disabledChild.iterator();
	}

	public Iterator<Container2> iterateChildren() {
		return iterateFilteredChildren(null);
	}

	public List<Container2> getChildren() {
		return filterChildren(null);
	}

	public Iterator<Container2> iterateFilteredChildren(Filter3 filter) {
		return filterChildren(filter).iterator();
	}

	public List<Container2> filterChildren(Filter3 filter) {
		int[] j = PreferenceAccessor.getFlags();
		if (children_excl_disabledChild == null)
			return Collections.emptyList();
		if (filter != null) {
			List<Container2> list = new ArrayList<Container2>(children_excl_disabledChild.size());
			for (Container2 child : children_excl_disabledChild) {
				if (filter.acceptsToken(this, child))
					list.add(child);
				if (j != null) {
					break;
				}
			}
			return Collections.unmodifiableList(list);
		} else
			return Collections.unmodifiableList(children_excl_disabledChild);
	}

	/** The keys this property holds values for in the project: its nodes there. */
	public List<? extends Key2> keysFor(ProjectModel4 project) {
		return getNodes(project);
	}

	/** The keys this property holds values for in a workspace: the workspace's keys (ViewSettings walks them). */
	public Iterator<? extends Key2> keysFor(WorkspaceKeys keys) {
		return keys.iterator();
	}

	public Iterator<? extends Key2> iterateNodes(ProjectModel4 container) {
		return getNodes(container).iterator();
	}

	/** The keys this property holds values for in a table: the nodes of the table's own project model (DataSetRef). */
	public Iterator<? extends Key2> iterateNodes(DataTable2 table) {
		return iterateNodes(new DataSetRef(table).getProjectModel());
	}

	/** The keys this property holds values for in a table: the nodes of the table's own project model (as {@link #iterateNodes(DataTable2)}). */
	public List<? extends Key2> getNodes(DataTable2 table) {
		return getNodes(new DataSetRef(table).getProjectModel());
	}

	public List<? extends Key2> getNodes(ProjectModel4 container) {
		return filterNodes(container, null);
	}

	public Iterator<? extends Key2> iterateFilteredNodes(ProjectModel4 dt, Filter3 filter) {
		return filterNodes(dt, filter).iterator();
	}

	public List<? extends Key2> filterNodes(ProjectModel4 dt, Filter3 filter) {
		if (children_excl_disabledChild == null)
			return Collections.emptyList();
		else if (getExpandable()) {
			if (dt == null)
				throw new NullPointerException(messages63[3] + this);
			return dt.collectCellsWith(children_excl_disabledChild, filter);
		} else
			return filterChildren(filter);
	}

	@Override
	public Collection<NodeRef<T>> collectWrappers(ProjectModel4 dt, Filter3 filter) {
		int[] j = PreferenceAccessor.getFlags();
		if (filter != null && !filter.acceptsScope(this))
			return Collections.emptySet();

		List<? extends Key2> children_excl_disabledChild = filterNodes(dt, filter);
		List<NodeRef<T>> list = new ArrayList<NodeRef<T>>(children_excl_disabledChild.size());
		for (Key2 key : children_excl_disabledChild) {
			list.add(wrapNode(key));
			if (j != null) {
				break;
			}
		}
		return list;
	}

	public boolean containsNode(Key2 key) {
		if (key == null)
			return false;
		if (children_excl_disabledChild == null)
			return false;

		if (!children_excl_disabledChild.contains(key.getRoot()))
			return false;
		return true;
	}

	/** Whether the node of {@code key} is one of the property's nodes, as {@link #containsNode(Key2)}. */
	public boolean contains(Key2 key) {
		return containsNode(key);
	}

	/** The property's value for the view: its value for the view's layout in the view's table, else its default. */
	public T get(SessionView view) {
		return get(view.getModel(), view.getLayoutInfo());
	}

	/** Whether the value stored for the key within the table is TRUE (where none is stored, whether the default is). */
	public boolean isAvailable(Object table, Object key) {
		return Boolean.TRUE.equals(get(table, key, getDefault()));
	}

	/** As {@link #isAvailable(Object, Object)} for the view's table and layout (as {@link #get(SessionView)} reads them). */
	public boolean isAvailableFor(SessionView view) {
		return isAvailable(view.getModel(), view.getLayoutInfo());
	}

	/** The property's value for the view, as {@link #get(SessionView)}. */
	public T getValueFor(SessionView view) {
		return get(view);
	}

	/** The property's value for the view, as {@link #get(SessionView)} (a view menu's toggles read theirs so). */
	public T getProperty(SessionView view) {
		return get(view);
	}

	/**
	 * Tells the listeners of the view's table that the property changed for the view (the value it had is not
	 * needed: they read the new one).
	 */
	public void notifyChanged(SessionView view, Object oldValue) {
		view.getModel().getNotifier().fireChange(view, this);
	}

	public boolean canAccept(Key2 key) {
		if (!containsNode(key))
			return false;

		if (!(key instanceof Container2))
			return true;

		if (!getExpandable())
			return true;

		System.err.println(messages63[1] + (key instanceof Container2));
		return false;
	}

	public NodeRef<T> wrapNode(Key2 grandchild) {
		if (grandchild == null)
			throw new NullPointerException(messages63[10] + this + messages63[13] + children_excl_disabledChild);
		if (!canAccept(grandchild))
			throw new IllegalArgumentException(messages63[4] + this + messages63[5] + grandchild + messages63[14] + children_excl_disabledChild);
		if (!getExpandable())
			grandchild = grandchild.getRoot();
		return new NodeRef<T>(this, grandchild);
	}

	@Override
	public NodeRef<T> getNode() {
		throw new UnsupportedOperationException(messages63[0]);
	}

	public NodeRef<T> wrapChild(Container2 child, int index) {
		if (!containsNode((Key2) child))
			throw new IllegalArgumentException(messages63[2] + this + messages63[8] + child + messages63[15] + children_excl_disabledChild);
		return new NodeRef<T>(this, child, index);
	}

	public NodeRef<T> wrapChild(Container2 child) {
		return wrapChild(child, -1);
	}

	@Override
	public T resolve(PanelSource vo, Key2 key) {
		if (getBinding() == null)
			return null;
		return getBinding().evaluate(vo, key);
	}

	/** The value stored for the key, or the given default where none is stored. */
	public T resolve(PanelSource vo, Key2 key, T defaultValue) {
		final T value = peek(vo, key);
		return value == null ? defaultValue : value;
	}

	/** The value that stands for the key where the source holds none of its own: the stored one, else the default. */
	public T getDefault(PanelSource vo, Key2 key) {
		return resolve(vo, key, getDefault());
	}

	/** The value for the view's key within the column's context (else the context's own value, else the default), as text; null where there is none. */
	public String resolveText(PanelSource column, CacheKey viewKey) {
		final T value = resolve((Object) column, (Object) viewKey);
		return value == null ? null : value.toString();
	}

	/** The value for the view's key within the column's context (else the context's own value, else the default) as a number; -1 where there is none. */
	public int resolveIndex(PanelSource column, CacheKey viewKey) {
		final T value = resolve((Object) column, (Object) viewKey);
		return value instanceof Number ? ((Number) value).intValue() : -1;
	}

	/** Binds the column's value of this option to the catalog source: the column takes the source's name, cut to the limit. */
	public void bind(AbstractNode column, CatalogSource source, int limit) {
		setValue(column, com.quarelia.util.TextUtil.truncate(source.name, limit));
	}

	/** The value stored for the key as text; null where none is stored. */
	public String load(PanelSource vo, Key2 key) {
		final T value = peek(vo, key);
		return value == null ? null : value.toString();
	}

	/** Takes the keys of the map as the legal values of this option (see {@link #getConstraint()}). */
	public void load(Map<String, ?> values) {
		setValue(new ArrayList<String>(values.keySet()));
	}

	@Override
	protected Property<Boolean> createEnabledProperty() {
		String key = getKey() + messages63[7];
		String label = getLabel();
		String desc = messages63[9] + label;
		boolean defaultValue = false;
		BooleanOption result = new BooleanOption(key, desc, defaultValue);
		int[] j = PreferenceAccessor.getFlags();
		result.setExpandable(getExpandable());

		if (children_excl_disabledChild != null) {
			for (Container2 child : children_excl_disabledChild) {
				result.addChild(child);
				if (j != null) {
					break;
				}
			}
		}
		return result;
	}

	@Override
	protected ContextKey keyOf(SessionView vo) {
		return vo.getLayoutInfo();
	}

	/** Stores the value for the view: on its model under its layout key, where the view's setting is read; null clears it. */
	public void assign(SessionView vo, T value) {
		set(vo.getModel(), keyOf(vo), value);
	}

	@Override
	protected void prepare(Key2 root) {
		if (root == null)
			throw new IllegalArgumentException(messages63[11]);
	}

	/** The option's value for the named column within the chart's view, as text; null where it has none. */
	public String getValue(String name, DataTable2 chart) {
		final Object value = peekOrDefault(chart, new ItemKey(name));
		return value == null ? null : value.toString();
	}

	@Override
	public T peekOrDefault(PanelSource vo, Key2 root) {
		prepare(root);
		return (T) PreferenceAccessor.getValue(vo, this, root);
	}

	@Override
	public T peek(PanelSource vo, Key2 root) {
		prepare(root);
		return (T) PreferenceAccessor.getValueOrDefault(vo, this, root, null);
	}

	/** The value stored for the view's column on the source, or null where none is (as {@link #peek(PanelSource, Key2)}). */
	public T evaluateFor(PanelSource vo, ColumnRef column) {
		return peek(vo, new IndexedKey(column.index, column.key));
	}

	@Override
	public void store(PanelSource vo, Key2 root, T value, boolean force) {
		int[] j = PreferenceAccessor.getFlags();
		prepare(root);

		if (force) {
			PreferenceAccessor.setValue(vo, this, root, value);
			if (j == null) {
				return;
			}
		}
		PreferenceAccessor.setValueOverride(vo, this, root, value);
	}
	
	@Override
	public CachedValue<T> createChoiceNode(PanelSource vo) {
		throw new UnsupportedOperationException(messages63[6]);
	}

	public CachedValue<T> newBinding(PanelSource vo, Key2 root) {
		return new CachedValue<T>(vo.getPrimaryView(), wrapNode(root));
	}

	private static String[] labels;

	public static void setLabels(String[] labels) {
		NodeProperty.labels = labels;
	}

	public static String[] getLabels() {
		return labels;
	}

	static {
		String[] tmpArr = new String[16];
		int tmpArrIdx = 0;
		setLabels(null);

		String tmp = "";
		int tmpLen = "".length();
		char chunkLen = '\u0019';
		int tmpIdx = -1;
		int seed = 53;
		boolean secondPart = false;
		if (tmpLen == 0) messages63 = tmpArr; else while (true) {
			tmpIdx++;
			char[] charArr = tmp.substring(tmpIdx, tmpIdx + chunkLen).toCharArray();
			int chi = 0;
			do {
				int xorChar;
				switch (chi % 7) {
				case 0:
					xorChar = 36;
					break;
				case 1:
					xorChar = 47;
					break;
				case 2:
					xorChar = 56;
					break;
				case 3:
					xorChar = 112;
					break;
				case 4:
					xorChar = 11;
					break;
				case 5:
					xorChar = 49;
					break;
				default:
					xorChar = 10;
					break;
				}
				charArr[chi] = (char) (charArr[chi] ^ (seed ^ xorChar));
				chi++;
			} while (chi < charArr.length);
			tmpArr[tmpArrIdx++] = (new String(charArr)).intern();

			if ((tmpIdx += chunkLen) < tmpLen) {
				chunkLen = tmp.charAt(tmpIdx);
				continue;
			}
			if (secondPart) {
				messages63 = tmpArr;
				break;
			}
			// switch over to the second packed table
			tmp = "";
			tmpLen = "".length();
			chunkLen = '\t';
			tmpIdx = -1;
			seed = 119;
			secondPart = true;
		}
	}
	private static final String[] messages63;
}
