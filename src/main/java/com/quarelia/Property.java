package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Property<T> extends ValueHolder3<T> implements Comparable<Property<?>>{

	private final String name;
	public final String key;
	private final String label;
	private boolean labelSet = false;

	public Object value;

	/** The key of the form field whose uploaded file gives the value (a workflow parameter update); null where none. */
	public String formDataKey;

	private Expression<T> binding = null;

	private transient PanelDescriptor context = null;

	private Map<T, Object> choiceLabels = null;

	private boolean visible = true;
	private boolean saveable = true;

	private NodeRef<T> node = null;

	private Boolean locked = null;
	private boolean lockedValue = false;

	private ServiceRegistry owner = null;

	private int cachedHash = Integer.MIN_VALUE;

	Property<Boolean> enabledProperty = null;

	Property<?> enabledParent = null;

	private List<HandlerBase<T>> listeners = null;

	public Property(String name, String label, int valueType, T value) {
		this(name, label, valueType, null, value);
	}

	public Property(String name, String label, int type) {
		this(name, label, type, null);
	}

	public Property(String name, String label, int type, Object value, T binding) {
		super(type);
		this.name = name;
		this.key = stripPrefix(this.name);

		this.label = label; // May be null
		this.value = value; // May be null

		if (binding instanceof Collection) {
			com.quarelia.util.ErrorReporter2.report(lookupStrings[4]);
		}
		// Kind 4 expects a collection value
		if (this.getKindNumber() == 4 && this.value != null && !(this.value instanceof Collection)) {
			com.quarelia.util.ErrorReporter2.report(lookupStrings[2] + this);
		}

		if (binding != null) {
			this.setBindingValue(binding);
		}
	}

	public String getKey() {
		return this.key;
	}

	public void markLabelSet(boolean b) {
		this.labelSet = b;
	}

	public String getName() {
		return this.name;
	}

	public String getLabel() {
		return this.label;
	}

	public com.quarelia.util.SortableName getLabelText() {
		// First see if the label has been explicitly set (even as blank or null)
		if (!this.labelSet)
			return null;

		return new com.quarelia.util.SortableName(this.label);
	}

	@SuppressWarnings("unchecked")
	public T getValue() {
		return (T) this.value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public final Iterator<NodeRef<T>> iterate(ProjectModel4 project) {
		return collect(project, (Filter3) null).iterator();
	}

	public final Iterator<NodeRef<T>> iterate(ProjectModel4 project, Filter3 filter) {
		return collect(project, filter).iterator();
	}

	public final Collection<NodeRef<T>> collect(ProjectModel4 project) {
		return collect(project, null);
	}

	public Collection<NodeRef<T>> collect(ProjectModel4 project, Filter3 filter) {
		return Collections.unmodifiableCollection(collectWrappers(project, filter));
	}

	/** The nodes of this option that the filter accepts: the one node of a plain option (node options have one per child). */
	public Collection<? extends NodeRef<T>> collectWrappers(ProjectModel4 project, Filter3 filter) {
		if (filter != null && !filter.acceptsScope(this))
			return Collections.emptySet();
		else
			return Collections.singleton(this.getNode());
	}

	public NodeRef<T> getNode() {
		if (node == null)
			node = new NodeRef<T>(this);
		return node;
	}

	public boolean isSaveable() {
		return saveable;
	}

	public void setSaveable(boolean saveable) {
		this.saveable = saveable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void hide() {
		// Hides this option
		this.visible = false;
	}

	/** Shows or hides this option (StandardViews3 hides its internal preferences). */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public int compareTo(Property<?> that) {
		if (!(that instanceof Property))
			return -1; // Property before others
		return this.getKey().compareTo(that.getKey());
	}

	public String labelFor(T choice) {
		if (choiceLabels == null) {
			return null;
		}
		Object choiceLabel = choiceLabels.get(choice);
		if (choiceLabel instanceof com.quarelia.util.SortableName) {
			return ((com.quarelia.util.SortableName) choiceLabel).display();
		} else {
			return (String) choiceLabel;
		}
	}

	public void setChoiceLabels(Map<T, Object> choiceLabels) {
		this.choiceLabels = choiceLabels;
	}

	/** The value model that edits this option (node options make theirs per child); an option of another kind has none. */
	public AbstractValueModel evaluate(boolean batchEdit) {
		if (isKindOne()) {
			return Registry3.register(new BrowseButton((OptionValue<Boolean>) this, null, batchEdit));
		} else if (isKindTwelve()) {
			return Registry3.register(new Locales((OptionValue<Color>) this, null, batchEdit));
		} else if (this.getKindNumber() == 4) {
			return Registry3.register(new ModelBinding2((OptionValue<String>) this, null, batchEdit));
		} else {
			throw new IllegalArgumentException();
		}
	}

	public final Expression<T> getBinding() {
		return binding;
	}

	public final void setBinding(Expression<T> binding) {
		this.binding = binding;
	}

	/** Records the view through which a value of this option was last read or written (BindingHelper). */
	public final void setBinding(PanelDescriptor context) {
		this.context = context;
	}

	@Override
	public T resolve(PanelSource context, Key2 options) {
		return getBinding() == null ? null : getBinding().evaluate(context, null);
	}

	public final boolean hasBinding() {
		return (getBinding() != null && binding.isCacheable());
	}

	/**
	 * Sets the option to the value for the context under the key (as {@link #setScopedWith}); the change, added to
	 * the given event where there is one, or null where nothing changed (ItemTransferHandler carries values over so).
	 */
	@SuppressWarnings("unchecked")
	public ChangeEvent2 createChange(DataTable2 table, PanelSource context, Key2 key, Object value, ChangeEvent2 event) {
		return setScopedWith(table, context, key, (T) value, event);
	}

	/** Sets the option to the value for the context (no key): the change as a new event, or null where nothing changed. */
	public ChangeEvent2 createChange(DataTable2 table, PanelSource context, Object value) {
		return createChange(table, context, null, value, null);
	}

	/** Sets the option to the value for the context (no key): the change added to the given event, or that event. */
	public ChangeEvent2 addChange(DataTable2 table, PanelSource context, Object value, ChangeEvent2 event) {
		return createChange(table, context, null, value, event);
	}

	public final void setBindingValue(T value) {
		this.setBinding(value == null ? (Expression<T>) null : value instanceof Expression ? (Expression<T>) value : new ConstantValue<T>(value));
	}

	/**
	 * Takes the first of the option's allowed values (kind 4: the list it was made with) as its default where it has
	 * none; an allowed value that is an option stands for its key.
	 */
	@SuppressWarnings("unchecked")
	public void initDefault() {
		if (this.binding != null || !(this.value instanceof Collection) || ((Collection<?>) this.value).isEmpty()) {
			return;
		}
		final Object first = ((Collection<?>) this.value).iterator().next();
		this.setBindingValue((T) (first instanceof Property ? ((Property<?>) first).getKey() : first));
	}

	/** The binding of this option to the mode item of its name ({@link OptionBinding#idFor}). */
	public OptionBinding createBinding(boolean required) {
		return new OptionBinding(this, required);
	}

	public final boolean dependsOn(ChangeEvent2 cause) {
		return (this.getBinding() != null && this.getBinding().dependsOn(cause));
	}

	/** The key that a value of this setting is kept under: a plain setting is not kept per node. */
	public ValueKey getValueKey() {
		return new ValueKey(this, null);
	}

	/** Whether the change is relevant to this option: it sets the option, or an input of the option's binding. */
	public boolean accepts(ChangeEvent2 event) {
		return event.isSet(this) || dependsOn(event);
	}

	@Override
	public int hashCode() {
		if (cachedHash == Integer.MIN_VALUE) {
			// Not yet computed
			cachedHash = getKey().hashCode() + (17 * getKindNumber());
		}
		return cachedHash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || (!(obj instanceof Property)))
			return false;
		if (obj == this)
			return true;
		Property other = (Property) obj;
		if (!com.quarelia.util.ValueUtils.equalObjects(this.getKey(), other.getKey()))
			return false;
		if (this.value == null) {
			if (other.getValue() != null)
				return false;
		} else {
			if (!this.value.equals(other.getValue()))
				return false;
		}
		if (this.getKindNumber() != other.getKindNumber())
			return false;
		return true;

	}

	@Override
	public String toString() {
		return name;
	}

	public String getLabelString() {
		com.quarelia.util.SortableName sn = getLabelText();
		return sn == null ? null : sn.display();
	}

	private void initEnabledProperty() {
		if (enabledProperty != null) {
			// Already set up
			return;
		}

		enabledProperty = createEnabledProperty();
		if (getOwner() != null) {
			getOwner().register(enabledProperty);
		}

		enabledProperty.setSaveable(false);
		enabledProperty.enabledParent = this;
		addListener(new DirtyMarkingHandler(this));
	}

	protected Property<Boolean> createEnabledProperty() {
		return new BooleanPreference(getKey() + lookupStrings[0], lookupStrings[1] + getLabel(), false);
	}

	public Property<Boolean> getEnabledProperty() {
		return enabledProperty;
	}

	/**
	 * The flag that the option's {@link DirtyMarkingHandler} sets when its value changes: the enabled property, set up
	 * on first use. A caller that writes a value of its own reads the flag before and puts it back after.
	 */
	public Property<Boolean> getHandler() {
		initEnabledProperty();
		return enabledProperty;
	}

	public Property<?> getEnabledParent() {
		return enabledParent;
	}

	public boolean hasEnabledParent() {
		return getEnabledParent() != null;
	}

	void setOwner(ServiceRegistry registry) {
		if (this.owner == registry) {
			return;
		} else if (this.owner != null) {
			throw new IllegalStateException();
		}

		this.owner = registry;
		if (enabledProperty != null) {
			// This option already has an enabled property
			// Register it with the new owner
			getOwner().register(enabledProperty);
		}
	}

	public ServiceRegistry getOwner() {
		return owner;
	}

	/** Whether this option belongs on the node: an option of no registry applies to any node, else the node's class (or a superclass) owns the registry. */
	@SuppressWarnings("unchecked")
	public boolean appliesTo(PropertyNode node) {
		if (owner == null)
			return true;
		for (Class<?> c = node.getClass(); c != null; c = c.getSuperclass()) {
			if (PropertyHolder.class.isAssignableFrom(c) && ServiceRegistry.forClass((Class<? extends PropertyHolder>) c) == owner)
				return true;
		}
		return false;
	}

	public void addListener(HandlerBase<T> handler) {
		if (listeners == null) {
			listeners = new ArrayList<HandlerBase<T>>();
		}
		listeners.add(handler);
	}

	/** Adds a handler that the option's writes run through (as {@link #addListener}), under the name NumberConverter registers its tracking by. */
	public void addInterceptor(HandlerBase<T> handler) {
		addListener(handler);
	}

	/** Sets a handler that the option's reads run through: one of its listeners, whose prepareValue {@link BindingHelper#read} applies. */
	public void setReadHook(HandlerBase<T> hook) {
		addListener(hook);
	}

	/** Sets a handler that the option's writes run through: one of its listeners, whose replaceValue BindingHelper's writes apply. */
	public void setWriteHook(HandlerBase<T> hook) {
		addListener(hook);
	}

	public void addListenerFirst(HandlerBase<T> handler) {
		if (listeners == null) {
			listeners = new ArrayList<HandlerBase<T>>();
		}
		listeners.add(0, handler);
	}

	public List<HandlerBase<T>> getListeners() {
		if (listeners == null) {
			return Collections.emptyList();
		}
		return listeners;
	}

	// Locks this option and sets up its enabled property
	public void lock() {
		if (locked != null) {
			throw new IllegalStateException(lookupStrings[3]);
		} else {
			locked = true;
			lockedValue = false;
			initEnabledProperty();
		}
	}

	public void lockFixed() {
		if (locked != null) {
			throw new IllegalStateException(lookupStrings[6]);
		} else {
			locked = true;
			lockedValue = true;
		}
	}

	public boolean isLocked() {
		return locked != null && locked;
	}

	public boolean isLockedValue() {
		return this.isLocked() && lockedValue;
	}

	@Override
	protected ContextKey keyOf(com.quarelia.pub.SessionView session) {
		return null;
	}

	@Override
	protected void prepare(Key2 options) {
		if (options != null) {
			throw new IllegalArgumentException(lookupStrings[5]);
		}
	}

	@Override
	public T peekOrDefault(PanelSource context, Key2 options) {
		prepare(options);
		return (T) BindingHelper.getObject(context, this);
	}

	/** The value for the owner within the view (else the view's own value), or the default. */
	public T lookupValue(PanelSource root, Key2 owner) {
		return peekOrDefault((Object) root, (Object) owner);
	}

	/** The value held for the key within the context, or null (no default). */
	public T lookup(PanelSource context, Key2 key) {
		return peek(context, key);
	}

	/** The value of the key within the context, or the given default (as {@link #get(Object, Object, Object)}). */
	public T lookup(Object context, Object key, T defaultValue) {
		return get(context, key, defaultValue);
	}

	/** The list that the table holds for the option (a list-valued option), else its default, else the given default. */
	public T getList(DataTable2 table, T defaultValue) {
		return get(table, null, defaultValue);
	}

	/** The number held for the key within the context, or the given default where none is held. */
	public int lookupInt(Object context, Object key, int defaultValue) {
		Object result = lookup(context, key, (T) null);
		return result instanceof Number ? ((Number) result).intValue() : defaultValue;
	}

	/** Stores the context's own value (GradientEllipseRenderer's gradient setting), as {@link #setValue(Object, Object)}. */
	public void store(Object context, T value) {
		setValue(context, value);
	}

	/** Stores the value for the key within the context (as set does). */
	public void store(PanelSource context, Key2 key, T value) {
		store(context, key, value, true);
	}

	@Override
	public T peek(PanelSource context, Key2 options) {
		prepare(options);
		return (T) BindingHelper.getValueOr(context, this, (Object) null);
	}

	/** Whether the context holds its own value for the key (as {@link #peek(PanelSource, Key2)} finds it). */
	public boolean hasValue(PanelSource context, Key2 key) {
		return peek(context, key) != null;
	}

	@Override
	public void store(PanelSource context, Key2 options, T value, boolean bindIfRequired) {
		prepare(options);
		BindingHelper.setObject(context, this, value);
	}

	@Override
	protected final ChangeEvent2 createChangeEvent(DataTable2 table, PanelSource context, Key2 options, ChangeEvent2 listener) {
		// Create the change event if none was supplied
		if (listener == null) {
			listener = ChangeEvent2.create(table);
		}

		// Attach a selector for this option to the event; it tells whether the value was set while still adjusting
		final SelectorSet selector = new SelectorSet(this, context, options);
		if (this instanceof NodeProperty && ((NodeProperty<?>) this).isAdjusting()) {
			selector.setAdjusting(true);
		}
		listener.addSelector(selector);

		return listener;
	}

	/** A cache of this option's value as the given source holds it. */
	public CachedValue<T> createChoiceNode(PanelSource context) {
		return new CachedValue<T>(context.getPrimaryView(), this.getNode());
	}

	public final T getValueFrom(PanelSource context) {
		return peek(context, NO_ARGS);
	}

	/** The option's value within the session view's table, as text (null where it has none). */
	public String getValueFrom(com.quarelia.pub.SessionView view) {
		final T value = getValueFrom(view.getModel());
		return value == null ? null : value.toString();
	}

	public final T getValueOrDefault(PanelSource context) {
		return peekOrDefault(context, NO_ARGS);
	}

	/** The value within the context, or the default (a value model's value at a source). */
	public T getFrom(PanelSource context) {
		return getValueOrDefault(context);
	}

	/** The value of the key within the table, or the default. */
	public T getFor(DataTable2 table, Object key) {
		return resolve((Object) table, key);
	}

	/** Whether a check box shows this option inverted (checked while it is off) unless it is told otherwise; a plain option shows as it is. */
	public boolean isInvertedByDefault() {
		return false;
	}

	/** Whether a check box for this option is checked: the option's value in the view's table (else its default), inverted when asked. */
	public boolean isSelected(com.quarelia.pub.SessionView view, boolean inverted) {
		final boolean value = view != null ? isTrue(view.getModel()) : Boolean.TRUE.equals(getDefault());
		return value != inverted;
	}

	/** Whether a check box for this option is checked: the option's value for the panel, inverted when asked. */
	public boolean isSelectedFor(com.quarelia.pub.SessionView view, AbstractVisualNode panel, boolean inverted) {
		return isTrue(panel) != inverted;
	}

	/** The window's value of the option: the one held in the table of the window's view under its layout, else the given default. */
	public T readState(com.quarelia.pub.MinorWindow window, T defaultValue) {
		final com.quarelia.pub.SessionView view = window.getSession();
		return get(view.getModel(), view.getLayoutInfo(), defaultValue);
	}

	/** A value of the window as its exported preferences keep it: a copy where the value is a bean, else the value itself. */
	public Object writeState(com.quarelia.pub.MinorWindow window, Object value) {
		return value instanceof com.quarelia.bean.Bean ? ((com.quarelia.bean.Bean) value).copy() : value;
	}

	/** The data set's value of the option (held in the table under the layout), as exported preferences keep it. */
	public Object writeDataSetState(DataTable2 model, LayoutInfo layout) {
		return writeState(null, get(model, layout, null));
	}

	/** The column's value of the option (held in the view's table for the column's node), as exported preferences keep it. */
	public Object writeColumnState(com.quarelia.pub.SessionView view, AbstractVisualNode column) {
		return writeState(null, get(view.getModel(), column, null));
	}

	/** Stores a check box's state as the option's value in the view's table. */
	public void setSelected(com.quarelia.pub.SessionView view, boolean selected) {
		setBoolean(view.getModel(), selected);
	}

	/** Stores a check box's state as the option's value for the panel. */
	public void setSelectedFor(com.quarelia.pub.SessionView view, AbstractVisualNode panel, boolean selected) {
		setBoolean(panel, selected);
	}

	public final String getStringFrom(PanelSource context) {
		return getText(context, NO_ARGS);
	}

	public final boolean getBooleanFrom(PanelSource context) {
		return getBoolean(context, NO_ARGS);
	}

	public final int getIntFrom(PanelSource context) {
		return getInt(context, NO_ARGS);
	}

	public final long getLongFrom(PanelSource context) {
		return getLong(context, NO_ARGS);
	}

	public final double getDoubleFrom(PanelSource context) {
		return getDouble(context, NO_ARGS);
	}

	public final T getValueOr(PanelSource context, T defaultValue) {
		return getValueOr(context, NO_ARGS, defaultValue);
	}

	public final String getStringOr(PanelSource context, String defaultValue) {
		return getStringOr(context, NO_ARGS, defaultValue);
	}

	public final boolean getBooleanOr(PanelSource context, boolean defaultValue) {
		return getBooleanOr(context, NO_ARGS, defaultValue);
	}

	public final int getIntOr(PanelSource context, int defaultValue) {
		return getIntOr(context, NO_ARGS, defaultValue);
	}

	public final long getLongOr(PanelSource context, long defaultValue) {
		return getLongOr(context, NO_ARGS, defaultValue);
	}

	public final double getDoubleOr(PanelSource context, double defaultValue) {
		return getDoubleOr(context, NO_ARGS, defaultValue);
	}

	public final void set(PanelSource context, T value) {
		set(context, NO_ARGS, value);
	}

	/** The context's value as the default's type, or the default where the context holds none. */
	@SuppressWarnings("unchecked")
	public final <V> V getObjectFrom(PanelSource context, V defaultValue) {
		final Object value = getValueFrom(context);
		return value != null ? (V) value : defaultValue;
	}

	/** Sets the context's value, as {@link #setValue(PanelSource, Object)}. */
	public final void setObjectIn(PanelSource context, Object value) {
		setValue(context, value);
	}

	@SuppressWarnings("unchecked")
	public final void setValue(PanelSource context, Object value) {
		set(context, (T) value);
	}

	/** Sets the value for the key within the context; answers whether the value held there changed. */
	public final boolean setValue(PanelSource context, Key2 key, T value) {
		final T before = peek(context, key);
		set(context, key, value);
		final T after = peek(context, key);
		return before == null ? after != null : !before.equals(after);
	}

	public final void setBoolean(PanelSource context, boolean value) {
		setBoolean(context, NO_ARGS, value);
	}

	public final void setInt(PanelSource context, int value) {
		setInt(context, NO_ARGS, value);
	}

	public final void setLong(PanelSource context, long value) {
		setLong(context, NO_ARGS, value);
	}

	public final void setDouble(PanelSource context, double value) {
		setDouble(context, NO_ARGS, value);
	}

	public final void storeInTable(DataTable2 table, PanelSource context, T value) {
		storeInTable(table, context, NO_ARGS, value);
	}

	public final void storeBooleanInTable(DataTable2 table, PanelSource context, boolean value) {
		storeBooleanInTable(table, context, NO_ARGS, value);
	}

	public final void storeIntInTable(DataTable2 table, PanelSource context, int value) {
		storeIntInTable(table, context, NO_ARGS, value);
	}

	public final void storeLongInTable(DataTable2 table, PanelSource context, long value) {
		storeLongInTable(table, context, NO_ARGS, value);
	}

	public final void storeDoubleInTable(DataTable2 table, PanelSource context, double value) {
		storeDoubleInTable(table, context, NO_ARGS, value);
	}

	public final boolean setIfChanged(PanelSource context, T value) {
		return setIfChanged(context, NO_ARGS, value);
	}

	public final boolean setIfChangedBoolean(PanelSource context, boolean value) {
		return setIfChangedBoolean(context, NO_ARGS, value);
	}

	public final boolean setIfChangedInt(PanelSource context, int value) {
		return setIfChangedInt(context, NO_ARGS, value);
	}

	public final boolean setIfChangedLong(PanelSource context, long value) {
		return setIfChangedLong(context, NO_ARGS, value);
	}

	public final boolean setIfChangedDouble(PanelSource context, double value) {
		return setIfChangedDouble(context, NO_ARGS, value);
	}

	public final ChangeEvent2 bindValue(DataTable2 table, PanelSource context, T expression) {
		return bindValue(table, context, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindBoolean(DataTable2 table, PanelSource context, boolean expression) {
		return bindBoolean(table, context, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindInt(DataTable2 table, PanelSource context, int expression) {
		return bindInt(table, context, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindLong(DataTable2 table, PanelSource context, long expression) {
		return bindLong(table, context, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindDouble(DataTable2 table, PanelSource context, double expression) {
		return bindDouble(table, context, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindValue(DataTable2 table, PanelSource context, T expression, ChangeEvent2 tag) {
		return bindValue(table, context, NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindBoolean(DataTable2 table, PanelSource context, boolean expression, ChangeEvent2 tag) {
		return bindBoolean(table, context, NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindInt(DataTable2 table, PanelSource context, int expression, ChangeEvent2 tag) {
		return bindInt(table, context, NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindLong(DataTable2 table, PanelSource context, long expression, ChangeEvent2 tag) {
		return bindLong(table, context, NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindDouble(DataTable2 table, PanelSource context, double expression, ChangeEvent2 tag) {
		return bindDouble(table, context, NO_ARGS, expression, tag);
	}

	public final void writeToTable(DataTable2 table, PanelSource context, T value) {
		writeToTable(table, context, NO_ARGS, value);
	}

	public final void writeBooleanToTable(DataTable2 table, PanelSource context, boolean value) {
		writeBooleanToTable(table, context, NO_ARGS, value);
	}

	public final void writeIntToTable(DataTable2 table, PanelSource context, int value) {
		writeIntToTable(table, context, NO_ARGS, value);
	}

	public final void writeLongToTable(DataTable2 table, PanelSource context, long value) {
		writeLongToTable(table, context, NO_ARGS, value);
	}

	public final void writeDoubleToTable(DataTable2 table, PanelSource context, double value) {
		writeDoubleToTable(table, context, NO_ARGS, value);
	}

	public final T peekTable(DataTable2 table) {
		return peekTable(table, NO_ARGS);
	}

	public final T peekTableOrDefault(DataTable2 table) {
		return peekTableOrDefault(table, NO_ARGS);
	}

	/** The option's value on the table, else its default (as {@link #peekTableOrDefault(DataTable2)}). */
	public final T valueFor(DataTable2 table) {
		return peekTableOrDefault(table);
	}

	public final String getTableText(DataTable2 table) {
		return getTableText(table, NO_ARGS);
	}

	public final boolean getTableBoolean(DataTable2 table) {
		return getTableBoolean(table, NO_ARGS);
	}

	/** Whether the flag is set on the table. */
	public final boolean isSet(DataTable2 table) {
		return getBoolean(table, NO_ARGS);
	}

	/** The flag's value on the table, as {@link #isSet(DataTable2)} reads it, as a value of the option (a Boolean). */
	@SuppressWarnings("unchecked")
	public final T getBoolean(DataTable2 table) {
		return (T) Boolean.valueOf(isSet(table));
	}

	public final void setFlag(DataTable2 table, boolean value) {
		set(table, NO_ARGS, value);
	}

	/** Sets the flag for the key within the table. */
	public final void setFlag(DataTable2 table, Object key, boolean value) {
		set(table, key, Boolean.valueOf(value));
	}

	/** Sets the flag on the table and records the change in the given event. */
	@SuppressWarnings("unchecked")
	public final ChangeEvent2 setFlag(DataTable2 table, boolean value, ChangeEvent2 event) {
		return setScopedWith(table, (PanelSource) table, NO_ARGS, (T) Boolean.valueOf(value), event);
	}

	public final int getTableInt(DataTable2 table) {
		return getTableInt(table, NO_ARGS);
	}

	public final long getTableLong(DataTable2 table) {
		return getTableLong(table, NO_ARGS);
	}

	public final double getTableDouble(DataTable2 table) {
		return getTableDouble(table, NO_ARGS);
	}

	public final T getTableValueOr(DataTable2 table, T defaultValue) {
		return getTableValueOr(table, NO_ARGS, defaultValue);
	}

	public final String getTableStringOr(DataTable2 table, String defaultValue) {
		return getTableStringOr(table, NO_ARGS, defaultValue);
	}

	public final boolean getTableBooleanOr(DataTable2 table, boolean defaultValue) {
		return getTableBooleanOr(table, NO_ARGS, defaultValue);
	}

	public final int getTableIntOr(DataTable2 table, int defaultValue) {
		return getTableIntOr(table, NO_ARGS, defaultValue);
	}

	public final long getTableLongOr(DataTable2 table, long defaultValue) {
		return getTableLongOr(table, NO_ARGS, defaultValue);
	}

	public final double getTableDoubleOr(DataTable2 table, double defaultValue) {
		return getTableDoubleOr(table, NO_ARGS, defaultValue);
	}

	public final void setTable(DataTable2 table, T value) {
		setTable(table, NO_ARGS, value);
	}

	public final void setTableBoolean(DataTable2 table, boolean value) {
		setTableBoolean(table, NO_ARGS, value);
	}

	public final void setTableInt(DataTable2 table, int value) {
		setTableInt(table, NO_ARGS, value);
	}

	public final void setTableLong(DataTable2 table, long value) {
		setTableLong(table, NO_ARGS, value);
	}

	public final void setTableDouble(DataTable2 table, double value) {
		setTableDouble(table, NO_ARGS, value);
	}

	public final boolean setTableIfChanged(DataTable2 table, T value) {
		return setTableIfChanged(table, NO_ARGS, value);
	}

	public final boolean setTableBooleanIfChanged(DataTable2 table, boolean value) {
		return setTableBooleanIfChanged(table, NO_ARGS, value);
	}

	public final boolean setTableIntIfChanged(DataTable2 table, int value) {
		return setTableIntIfChanged(table, NO_ARGS, value);
	}

	public final boolean setTableLongIfChanged(DataTable2 table, long value) {
		return setTableLongIfChanged(table, NO_ARGS, value);
	}

	public final boolean setTableDoubleIfChanged(DataTable2 table, double value) {
		return setTableDoubleIfChanged(table, NO_ARGS, value);
	}

	public final ChangeEvent2 bindTable(DataTable2 table, T expression) {
		return bindTable(table, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindTableBoolean(DataTable2 table, boolean expression) {
		return bindTableBoolean(table, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindTableInt(DataTable2 table, int expression) {
		return bindTableInt(table, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindTableLong(DataTable2 table, long expression) {
		return bindTableLong(table, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindTableDouble(DataTable2 table, double expression) {
		return bindTableDouble(table, NO_ARGS, expression);
	}

	public final ChangeEvent2 bindTable(DataTable2 table, T expression, ChangeEvent2 tag) {
		return bindTable(table, NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindTableBoolean(DataTable2 table, boolean expression, ChangeEvent2 tag) {
		return bindTableBoolean(table, NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindTableInt(DataTable2 table, int expression, ChangeEvent2 tag) {
		return bindTableInt(table, NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindTableLong(DataTable2 table, long expression, ChangeEvent2 tag) {
		return bindTableLong(table, NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindTableDouble(DataTable2 table, double expression, ChangeEvent2 tag) {
		return bindTableDouble(table, NO_ARGS, expression, tag);
	}

	public final void writeTable(DataTable2 table, T value) {
		writeTable(table, NO_ARGS, value);
	}

	public final void writeTableBoolean(DataTable2 table, boolean value) {
		writeTableBoolean(table, NO_ARGS, value);
	}

	public final void writeTableInt(DataTable2 table, int value) {
		writeTableInt(table, NO_ARGS, value);
	}

	public final void writeTableLong(DataTable2 table, long value) {
		writeTableLong(table, NO_ARGS, value);
	}

	public final void writeTableDouble(DataTable2 table, double value) {
		writeTableDouble(table, NO_ARGS, value);
	}

	public final T getValueAt(DataTable2 table, int row) {
		return peek(table.contextAt(row), NO_ARGS);
	}

	public final T getValueOrDefaultAt(DataTable2 table, int row) {
		return peekOrDefault(table.contextAt(row), NO_ARGS);
	}

	public final String getStringAt(DataTable2 table, int row) {
		return getText(table.contextAt(row), NO_ARGS);
	}

	public final boolean getBooleanAt(DataTable2 table, int row) {
		return getBoolean(table.contextAt(row), NO_ARGS);
	}

	public final int getIntAt(DataTable2 table, int row) {
		return getInt(table.contextAt(row), NO_ARGS);
	}

	public final long getLongAt(DataTable2 table, int row) {
		return getLong(table.contextAt(row), NO_ARGS);
	}

	public final double getDoubleAt(DataTable2 table, int row) {
		return getDouble(table.contextAt(row), NO_ARGS);
	}

	public final T getValueAtOr(DataTable2 table, int row, T defaultValue) {
		return getValueOr(table.contextAt(row), NO_ARGS, defaultValue);
	}

	public final String getStringAtOr(DataTable2 table, int row, String defaultValue) {
		return getStringOr(table.contextAt(row), NO_ARGS, defaultValue);
	}

	public final boolean getBooleanAtOr(DataTable2 table, int row, boolean defaultValue) {
		return getBooleanOr(table.contextAt(row), NO_ARGS, defaultValue);
	}

	public final int getIntAtOr(DataTable2 table, int row, int defaultValue) {
		return getIntOr(table.contextAt(row), NO_ARGS, defaultValue);
	}

	public final long getLongAtOr(DataTable2 table, int row, long defaultValue) {
		return getLongOr(table.contextAt(row), NO_ARGS, defaultValue);
	}

	public final double getDoubleAtOr(DataTable2 table, int row, double defaultValue) {
		return getDoubleOr(table.contextAt(row), NO_ARGS, defaultValue);
	}

	public final void setAt(DataTable2 table, int row, T value) {
		set(table.contextAt(row), NO_ARGS, value);
	}

	public final void setBooleanAt(DataTable2 table, int row, boolean value) {
		setBoolean(table.contextAt(row), NO_ARGS, value);
	}

	public final void setIntAt(DataTable2 table, int row, int value) {
		setInt(table.contextAt(row), NO_ARGS, value);
	}

	public final void setLongAt(DataTable2 table, int row, long value) {
		setLong(table.contextAt(row), NO_ARGS, value);
	}

	public final void setDoubleAt(DataTable2 table, int row, double value) {
		setDouble(table.contextAt(row), NO_ARGS, value);
	}

	public final void setFor(DataTable2 table, String name, T value) {
		set(table.contextFor(name), NO_ARGS, value);
	}

	public final void setBooleanFor(DataTable2 table, String name, boolean value) {
		setBoolean(table.contextFor(name), NO_ARGS, value);
	}

	public final void setIntFor(DataTable2 table, String name, int value) {
		setInt(table.contextFor(name), NO_ARGS, value);
	}

	public final void setLongFor(DataTable2 table, String name, long value) {
		setLong(table.contextFor(name), NO_ARGS, value);
	}

	public final void setDoubleFor(DataTable2 table, String name, double value) {
		setDouble(table.contextFor(name), NO_ARGS, value);
	}

	public final void storeInTableAt(DataTable2 table, int row, T value) {
		storeInTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final void storeBooleanInTableAt(DataTable2 table, int row, boolean value) {
		storeBooleanInTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final void storeIntInTableAt(DataTable2 table, int row, int value) {
		storeIntInTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final void storeLongInTableAt(DataTable2 table, int row, long value) {
		storeLongInTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final void storeDoubleInTableAt(DataTable2 table, int row, double value) {
		storeDoubleInTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final boolean setIfChangedAt(DataTable2 table, int row, T value) {
		return setIfChanged(table.contextAt(row), NO_ARGS, value);
	}

	public final boolean setIfChangedBooleanAt(DataTable2 table, int row, boolean value) {
		return setIfChangedBoolean(table.contextAt(row), NO_ARGS, value);
	}

	public final boolean setIfChangedIntAt(DataTable2 table, int row, int value) {
		return setIfChangedInt(table.contextAt(row), NO_ARGS, value);
	}

	public final boolean setIfChangedLongAt(DataTable2 table, int row, long value) {
		return setIfChangedLong(table.contextAt(row), NO_ARGS, value);
	}

	public final boolean setIfChangedDoubleAt(DataTable2 table, int row, double value) {
		return setIfChangedDouble(table.contextAt(row), NO_ARGS, value);
	}

	public final ChangeEvent2 bindValueAt(DataTable2 table, int row, T expression) {
		return bindValue(table, table.contextAt(row), NO_ARGS, expression);
	}

	public final ChangeEvent2 bindBooleanAt(DataTable2 table, int row, boolean expression) {
		return bindBoolean(table, table.contextAt(row), NO_ARGS, expression);
	}

	public final ChangeEvent2 bindIntAt(DataTable2 table, int row, int expression) {
		return bindInt(table, table.contextAt(row), NO_ARGS, expression);
	}

	public final ChangeEvent2 bindLongAt(DataTable2 table, int row, long expression) {
		return bindLong(table, table.contextAt(row), NO_ARGS, expression);
	}

	public final ChangeEvent2 bindDoubleAt(DataTable2 table, int row, double expression) {
		return bindDouble(table, table.contextAt(row), NO_ARGS, expression);
	}

	public final ChangeEvent2 bindValueAt(DataTable2 table, int row, T expression, ChangeEvent2 tag) {
		return bindValue(table, table.contextAt(row), NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindBooleanAt(DataTable2 table, int row, boolean expression, ChangeEvent2 tag) {
		return bindBoolean(table, table.contextAt(row), NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindIntAt(DataTable2 table, int row, int expression, ChangeEvent2 tag) {
		return bindInt(table, table.contextAt(row), NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindLongAt(DataTable2 table, int row, long expression, ChangeEvent2 tag) {
		return bindLong(table, table.contextAt(row), NO_ARGS, expression, tag);
	}

	public final ChangeEvent2 bindDoubleAt(DataTable2 table, int row, double expression, ChangeEvent2 tag) {
		return bindDouble(table, table.contextAt(row), NO_ARGS, expression, tag);
	}

	public final void writeToTableAt(DataTable2 table, int row, T value) {
		writeToTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final void writeBooleanToTableAt(DataTable2 table, int row, boolean value) {
		writeBooleanToTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final void writeIntToTableAt(DataTable2 table, int row, int value) {
		writeIntToTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final void writeLongToTableAt(DataTable2 table, int row, long value) {
		writeLongToTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public final void writeDoubleToTableAt(DataTable2 table, int row, double value) {
		writeDoubleToTable(table, table.contextAt(row), NO_ARGS, value);
	}

	public static String stripPrefix(String name) {
		int index = name.indexOf("");
		return index < 0 ? name : name.substring(index + 1);
	}

	public static void setDefaultPrefix(String prefix) {
		defaultPrefix = prefix;
	}

	public static String getDefaultPrefix() {
		return defaultPrefix;
	}

	public final void storeInTable(DataTable2 table, PanelSource context, Key2 options, T value) {
		setScoped2(table, context, options, value);
	}

	public final ChangeEvent2 bindValue(DataTable2 table, PanelSource context, Key2 options, T expression) {
		return setScoped(table, context, options, expression);
	}

	public final ChangeEvent2 bindValue(DataTable2 table, PanelSource context, Key2 options, T expression, ChangeEvent2 tag) {
		return setScopedWith(table, context, options, expression, tag);
	}

	public final void writeToTable(DataTable2 table, PanelSource context, Key2 options, T value) {
		setScopedIfChanged(table, context, options, value);
	}

	public final void storeBooleanInTable(DataTable2 table, PanelSource context, Key2 options, boolean value) {
		setScoped2(table, context, options, (T) Boolean.valueOf(value));
	}

	public final ChangeEvent2 bindBoolean(DataTable2 table, PanelSource context, Key2 options, boolean expression) {
		return setScoped(table, context, options, (T) Boolean.valueOf(expression));
	}

	public final ChangeEvent2 bindBoolean(DataTable2 table, PanelSource context, Key2 options, boolean expression, ChangeEvent2 tag) {
		return setScopedWith(table, context, options, (T) Boolean.valueOf(expression), tag);
	}

	public final void writeBooleanToTable(DataTable2 table, PanelSource context, Key2 options, boolean value) {
		setScopedIfChanged(table, context, options, (T) Boolean.valueOf(value));
	}

	public final void storeIntInTable(DataTable2 table, PanelSource context, Key2 options, int value) {
		setScoped2(table, context, options, (T) Integer.valueOf(value));
	}

	public final ChangeEvent2 bindInt(DataTable2 table, PanelSource context, Key2 options, int expression) {
		return setScoped(table, context, options, (T) Integer.valueOf(expression));
	}

	public final ChangeEvent2 bindInt(DataTable2 table, PanelSource context, Key2 options, int expression, ChangeEvent2 tag) {
		return setScopedWith(table, context, options, (T) Integer.valueOf(expression), tag);
	}

	public final void writeIntToTable(DataTable2 table, PanelSource context, Key2 options, int value) {
		setScopedIfChanged(table, context, options, (T) Integer.valueOf(value));
	}

	public final void storeLongInTable(DataTable2 table, PanelSource context, Key2 options, long value) {
		setScoped2(table, context, options, (T) Long.valueOf(value));
	}

	public final ChangeEvent2 bindLong(DataTable2 table, PanelSource context, Key2 options, long expression) {
		return setScoped(table, context, options, (T) Long.valueOf(expression));
	}

	public final ChangeEvent2 bindLong(DataTable2 table, PanelSource context, Key2 options, long expression, ChangeEvent2 tag) {
		return setScopedWith(table, context, options, (T) Long.valueOf(expression), tag);
	}

	public final void writeLongToTable(DataTable2 table, PanelSource context, Key2 options, long value) {
		setScopedIfChanged(table, context, options, (T) Long.valueOf(value));
	}

	public final void storeDoubleInTable(DataTable2 table, PanelSource context, Key2 options, double value) {
		setScoped2(table, context, options, (T) Double.valueOf(value));
	}

	public final ChangeEvent2 bindDouble(DataTable2 table, PanelSource context, Key2 options, double expression) {
		return setScoped(table, context, options, (T) Double.valueOf(expression));
	}

	public final ChangeEvent2 bindDouble(DataTable2 table, PanelSource context, Key2 options, double expression, ChangeEvent2 tag) {
		return setScopedWith(table, context, options, (T) Double.valueOf(expression), tag);
	}

	public final void writeDoubleToTable(DataTable2 table, PanelSource context, Key2 options, double value) {
		setScopedIfChanged(table, context, options, (T) Double.valueOf(value));
	}

	public final T peekTable(DataTable2 table, Key2 options) {
		return peek(table, options);
	}

	public final T peekTableOrDefault(DataTable2 table, Key2 options) {
		return peekOrDefault(table, options);
	}

	public final String getTableText(DataTable2 table, Key2 options) {
		return getText(table, options);
	}

	public final boolean getTableBoolean(DataTable2 table, Key2 options) {
		return getBoolean(table, options);
	}

	public final int getTableInt(DataTable2 table, Key2 options) {
		return getInt(table, options);
	}

	public final long getTableLong(DataTable2 table, Key2 options) {
		return getLong(table, options);
	}

	public final double getTableDouble(DataTable2 table, Key2 options) {
		return getDouble(table, options);
	}

	public final T getTableValueOr(DataTable2 table, Key2 options, T defaultValue) {
		return getOr(table, options, defaultValue);
	}

	public final String getTableStringOr(DataTable2 table, Key2 options, String defaultValue) {
		return getText(table, options, defaultValue);
	}

	public final boolean getTableBooleanOr(DataTable2 table, Key2 options, boolean defaultValue) {
		return getOr(table, options, defaultValue);
	}

	public final int getTableIntOr(DataTable2 table, Key2 options, int defaultValue) {
		return getOr(table, options, defaultValue);
	}

	public final long getTableLongOr(DataTable2 table, Key2 options, long defaultValue) {
		return getOr(table, options, defaultValue);
	}

	public final double getTableDoubleOr(DataTable2 table, Key2 options, double defaultValue) {
		return getOr(table, options, defaultValue);
	}

	public final void setTable(DataTable2 table, Key2 options, T value) {
		set(table, options, value);
	}

	public final boolean setTableIfChanged(DataTable2 table, Key2 options, T value) {
		return setIfChanged(table, options, value);
	}

	public final ChangeEvent2 bindTable(DataTable2 table, Key2 options, T expression) {
		return setScoped(table, options, expression);
	}

	public final ChangeEvent2 bindTable(DataTable2 table, Key2 options, T expression, ChangeEvent2 tag) {
		return setScopedWith(table, options, expression, tag);
	}

	public final void writeTable(DataTable2 table, Key2 options, T value) {
		setScopedIfChanged(table, options, value);
	}

	public final void setTableBoolean(DataTable2 table, Key2 options, boolean value) {
		set(table, options, value);
	}

	public final boolean setTableBooleanIfChanged(DataTable2 table, Key2 options, boolean value) {
		return setIfChanged(table, options, value);
	}

	public final ChangeEvent2 bindTableBoolean(DataTable2 table, Key2 options, boolean expression) {
		return setScoped(table, options, expression);
	}

	public final ChangeEvent2 bindTableBoolean(DataTable2 table, Key2 options, boolean expression, ChangeEvent2 tag) {
		return setScopedWith(table, options, expression, tag);
	}

	public final void writeTableBoolean(DataTable2 table, Key2 options, boolean value) {
		setScopedIfChanged(table, options, value);
	}

	public final void setTableInt(DataTable2 table, Key2 options, int value) {
		set(table, options, value);
	}

	public final boolean setTableIntIfChanged(DataTable2 table, Key2 options, int value) {
		return setIfChanged(table, options, value);
	}

	public final ChangeEvent2 bindTableInt(DataTable2 table, Key2 options, int expression) {
		return setScoped(table, options, expression);
	}

	public final ChangeEvent2 bindTableInt(DataTable2 table, Key2 options, int expression, ChangeEvent2 tag) {
		return setScopedWith(table, options, expression, tag);
	}

	public final void writeTableInt(DataTable2 table, Key2 options, int value) {
		setScopedIfChanged(table, options, value);
	}

	public final void setTableLong(DataTable2 table, Key2 options, long value) {
		set(table, options, value);
	}

	public final boolean setTableLongIfChanged(DataTable2 table, Key2 options, long value) {
		return setIfChanged(table, options, value);
	}

	public final ChangeEvent2 bindTableLong(DataTable2 table, Key2 options, long expression) {
		return setScoped(table, options, expression);
	}

	public final ChangeEvent2 bindTableLong(DataTable2 table, Key2 options, long expression, ChangeEvent2 tag) {
		return setScopedWith(table, options, expression, tag);
	}

	public final void writeTableLong(DataTable2 table, Key2 options, long value) {
		setScopedIfChanged(table, options, value);
	}

	public final void setTableDouble(DataTable2 table, Key2 options, double value) {
		set(table, options, value);
	}

	public final boolean setTableDoubleIfChanged(DataTable2 table, Key2 options, double value) {
		return setIfChanged(table, options, value);
	}

	public final ChangeEvent2 bindTableDouble(DataTable2 table, Key2 options, double expression) {
		return setScoped(table, options, expression);
	}

	public final ChangeEvent2 bindTableDouble(DataTable2 table, Key2 options, double expression, ChangeEvent2 tag) {
		return setScopedWith(table, options, expression, tag);
	}

	public final void writeTableDouble(DataTable2 table, Key2 options, double value) {
		setScopedIfChanged(table, options, value);
	}

	private final PropertyFlags flags = new PropertyFlags();

	private boolean editable = false;

	private boolean actionEnabled = false;

	private AbstractValueHandler2<?> converter = null;

	/** The kind of the values of this option. */
	public int getKindNumber() {
		return getKind();
	}

	public int getType() {
		return getKind();
	}

	/** Whether the values of this option are of the given class. */
	public boolean isOfType(Class<?> type) {
		return this.value != null && type.isInstance(this.value);
	}

	public T defaultValue() {
		return getDefault();
	}

	/**
	 * The value of contexts without their own: the constant that the constructors bind (the option's value field
	 * holds its legal values, see {@link #getConstraint()}). A computed binding needs a panel, so it gives none here.
	 */
	@SuppressWarnings("unchecked")
	public T getDefault() {
		final Expression<T> b = getBinding();
		return b instanceof ConstantValue ? b.evaluate(null, null) : null;
	}

	/** The default as a whole number (a slider's starting position); 0 where the default is no number. */
	public int getDefaultInt() {
		final Object d = getDefault();
		return d instanceof Number ? ((Number) d).intValue() : 0;
	}

	/** The value the setting starts with: its default. */
	public T getInitialValue() {
		return getDefault();
	}

	public void setDefault(T value) {
		setBindingValue(value);
	}

	public T getDefaultValue() {
		return getDefault();
	}

	/**
	 * The values that the setting's value must keep to, held as its value (an IntSpan for a whole-number
	 * setting with legal values, as NodeProperty.evaluateWith tests); null where it has none.
	 */
	public Object getConstraint() {
		return this.value;
	}

	public boolean isEditable() {
		return this.editable;
	}

	/** Whether the flag is on in the context (a view): its value there, else the given default. */
	public boolean isEnabledFor(Object context, boolean defaultValue) {
		return getBoolean(context, defaultValue);
	}

	/** Whether the option may be changed in the context: editable, and enabled there where it has an enabled flag. */
	public boolean isEditable(Object context) {
		return isEditable() && (enabledProperty == null || Boolean.TRUE.equals(enabledProperty.getValue(context)));
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Locks or unlocks the option, and hands back its flags for further settings. */
	public PropertyFlags setLocked(boolean locked) {
		this.locked = Boolean.valueOf(locked);
		return this.flags;
	}

	public PropertyFlags getFlags() {
		return this.flags;
	}

	/** Makes the handler the only listener of this option. */
	public void setListener(HandlerBase<T> handler) {
		this.listeners = null;
		addListener(handler);
	}

	/** Computes the values of this option with the given expression. */
	public void addEvaluator(Expression<T> evaluator) {
		setBinding(evaluator);
	}

	/** Computes the values of this option with the given rule (as {@link #addEvaluator}). */
	public void addRule(Expression<T> rule) {
		addEvaluator(rule);
	}

	public void setConverter(AbstractValueHandler2<?> converter) {
		this.converter = converter;
	}

	public AbstractValueHandler2<?> getConverter() {
		return this.converter;
	}

	public boolean isActionEnabled() {
		return this.actionEnabled;
	}

	public void setActionEnabled(boolean actionEnabled) {
		this.actionEnabled = actionEnabled;
	}

	public final T getValueOr(PanelSource context, Key2 options, T defaultValue) {
		return getOr(context, options, defaultValue);
	}

	public final String getStringOr(PanelSource context, Key2 options, String defaultValue) {
		Object result = getOr(context, options, (T) null);
		return result == null ? defaultValue : result.toString();
	}

	public final boolean getBooleanOr(PanelSource context, Key2 options, boolean defaultValue) {
		Object result = getOr(context, options, (T) null);
		return result instanceof Boolean ? ((Boolean) result).booleanValue() : defaultValue;
	}

	public final int getIntOr(PanelSource context, Key2 options, int defaultValue) {
		Object result = getOr(context, options, (T) null);
		return result instanceof Number ? ((Number) result).intValue() : defaultValue;
	}

	public final long getLongOr(PanelSource context, Key2 options, long defaultValue) {
		Object result = getOr(context, options, (T) null);
		return result instanceof Number ? ((Number) result).longValue() : defaultValue;
	}

	public final double getDoubleOr(PanelSource context, Key2 options, double defaultValue) {
		Object result = getOr(context, options, (T) null);
		return result instanceof Number ? ((Number) result).doubleValue() : defaultValue;
	}

	/** The same as {@link #getIntOr(PanelSource, Key2, int)}. */
	public final int getIntFor(PanelSource context, Key2 options, int defaultValue) {
		return getIntOr(context, options, defaultValue);
	}

	/** The same as {@link #getDoubleOr(PanelSource, Key2, double)}. */
	public final double getDoubleFor(PanelSource context, Key2 options, double defaultValue) {
		return getDoubleOr(context, options, defaultValue);
	}

	/** The same as {@link #setDouble(PanelSource, Key2, double)}. */
	public final void setDoubleFor(PanelSource context, Key2 options, double value) {
		setDouble(context, options, value);
	}

	/**
	 * Sets the value for the context as {@link #setInt(PanelSource, Key2, int)} does; the table is the
	 * one whose owner the caller then tells of the change, so the value itself is kept on the context.
	 */
	public final void setIntFor(DataTable2 table, PanelSource context, Key2 options, int value) {
		setInt(context, options, value);
	}

	public final void setBoolean(PanelSource context, Key2 options, boolean value) {
		set(context, options, (T) Boolean.valueOf(value));
	}

	public final void setInt(PanelSource context, Key2 options, int value) {
		set(context, options, (T) Integer.valueOf(value));
	}

	public final void setLong(PanelSource context, Key2 options, long value) {
		set(context, options, (T) Long.valueOf(value));
	}

	public final void setDouble(PanelSource context, Key2 options, double value) {
		set(context, options, (T) Double.valueOf(value));
	}

	public final boolean setIfChangedBoolean(PanelSource context, Key2 options, boolean value) {
		return setIfChanged(context, options, (T) Boolean.valueOf(value));
	}

	public final boolean setIfChangedInt(PanelSource context, Key2 options, int value) {
		return setIfChanged(context, options, (T) Integer.valueOf(value));
	}

	public final boolean setIfChangedLong(PanelSource context, Key2 options, long value) {
		return setIfChanged(context, options, (T) Long.valueOf(value));
	}

	public final boolean setIfChangedDouble(PanelSource context, Key2 options, double value) {
		return setIfChanged(context, options, (T) Double.valueOf(value));
	}

	private static final Key2 NO_ARGS = null;

	private static String defaultPrefix;

	private static final String[] lookupStrings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[7];
		int count = 0;
		setDefaultPrefix("");
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0012';
		int offset = -1;
		int key = 51;
		boolean lastBlock = false;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 56;
						break;
					case 1:
						mask = 72;
						break;
					case 2:
						mask = 123;
						break;
					case 3:
						mask = 4;
						break;
					case 4:
						mask = 6;
						break;
					case 5:
						mask = 15;
						break;
					default:
						mask = 21;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\u0012';
			offset = -1;
			key = 37;
			lastBlock = true;
		}
		lookupStrings = decoded;
	}

	// --- values held per context (a view, a table, a model): a context without its own value has the default

	/** The values of all settings, per context. */
	private static final Map<Object, Map<Property<?>, Object>> VALUES = new WeakHashMap<Object, Map<Property<?>, Object>>();


	static synchronized Object stored(Object context, Property<?> setting) {
		final Map<Property<?>, Object> values = context == null ? null : VALUES.get(context);
		return values == null ? null : values.get(setting);
	}

	static synchronized boolean has(Object context, Property<?> setting) {
		final Map<Property<?>, Object> values = context == null ? null : VALUES.get(context);
		return values != null && values.containsKey(setting);
	}

	static synchronized void store(Object context, Property<?> setting, Object value) {
		if (context == null) {
			return;
		}
		Map<Property<?>, Object> values = VALUES.get(context);
		if (value == null) {
			if (values != null) {
				values.remove(setting);
			}
			return;
		}
		if (values == null) {
			values = new java.util.HashMap<Property<?>, Object>();
			VALUES.put(context, values);
		}
		values.put(setting, value);
	}

	/** The values of all settings for a key (a field, a record) within a context, per context and key. */
	private static final Map<Object, Map<Object, Map<Property<?>, Object>>> KEYED_VALUES = new WeakHashMap<Object, Map<Object, Map<Property<?>, Object>>>();

	static synchronized Object storedFor(Object context, Object key, Property<?> setting) {
		final Map<Object, Map<Property<?>, Object>> keys = KEYED_VALUES.get(context);
		final Map<Property<?>, Object> values = keys == null ? null : keys.get(key);
		return values == null ? null : values.get(setting);
	}

	static synchronized void storeFor(Object context, Object key, Property<?> setting, Object value) {
		Map<Object, Map<Property<?>, Object>> keys = KEYED_VALUES.get(context);
		Map<Property<?>, Object> values = keys == null ? null : keys.get(key);
		if (value == null) {
			if (values != null) {
				values.remove(setting);
			}
			return;
		}
		if (keys == null) {
			keys = new java.util.HashMap<Object, Map<Property<?>, Object>>();
			KEYED_VALUES.put(context, keys);
		}
		if (values == null) {
			values = new java.util.HashMap<Property<?>, Object>();
			keys.put(key, values);
		}
		values.put(setting, value);
	}

	/**
	 * Whether the context has its own value.
	 */
	public boolean isSet(Object context) {
		return has(context, this);
	}

	/** Whether the flag is set for the key (a view's state) within the context. */
	public boolean isSet(Object context, Key2 key) {
		return Boolean.TRUE.equals(getValue(context, key));
	}

	public boolean appliesTo(Object context) {
		return context != null;
	}

	/**
	 * The context's own value, or null.
	 */
	@SuppressWarnings("unchecked")
	public T peek(Object context) {
		return (T) stored(context, this);
	}

	/** The context's own value, or the given default (as {@link #getOrDefault(Object, Object)}). */
	public T lookup(Object context, T defaultValue) {
		return getOrDefault(context, defaultValue);
	}

	/**
	 * The context's own value, or the given default.
	 */
	@SuppressWarnings("unchecked")
	public T getOrDefault(Object context, T defaultValue) {
		final Object v = stored(context, this);
		return v == null ? defaultValue : (T) v;
	}

	/**
	 * The value of the context, or of the key within it where one is given.
	 */
	@SuppressWarnings("unchecked")
	public T peekOrDefault(Object context, Object key) {
		final Object forKey = key == null ? null : context == null ? stored(key, this) : storedFor(context, key, this);
		final T own = forKey != null ? (T) forKey : peek(context);
		return own == null ? getDefault() : own;
	}

	/**
	 * The value of the item (a field, a row) with the given index within the context, or the default.
	 */
	public T load(Object context, int index) {
		return peekOrDefault(context, Integer.valueOf(index));
	}

	/**
	 * The value of the key within the context (else the context's own value), or the given default.
	 */
	public T get(Object context, Object key, T defaultValue) {
		final T v = peekOrDefault(context, key);
		return v == null ? defaultValue : v;
	}

	public T resolve(Object context, Object key) {
		return peekOrDefault(context, key);
	}

	public T getValue(Object context) {
		return getOrDefault(context, getDefault());
	}

	public T getValue(Object context, T defaultValue) {
		return getOrDefault(context, defaultValue == null ? getDefault() : defaultValue);
	}

	/** The context's own value (a table's setting, as PopupTreeView and RuleSet2 keep theirs), or the default. */
	public T get(Object context) {
		return getValue(context);
	}

	/** Sets the context's own value, as {@link #setValue(Object, Object)}. */
	public void put(Object context, Object value) {
		setValue(context, value);
	}

	/** Sets the value of the key within the context, as {@link #setValue(Object, Object, Object)}. */
	public void put(Object context, Object key, Object value) {
		setValue(context, key, value);
	}

	/** The value of the key within the context, else the given default, as {@link #get(Object, Object, Object)}. */
	public T find(Object context, Object key, T defaultValue) {
		return get(context, key, defaultValue);
	}

	/**
	 * The value of the key (a field, a record) within the context; else the context's own value, or the default.
	 */
	public T getValue(Object context, Key2 key) {
		return peekOrDefault(context, key);
	}

	public T getValue(Object context, Object key, Object defaultSource) {
		return peekOrDefault(context, key);
	}

	public T getCurrentValue(Object context) {
		return getValue(context);
	}

	public boolean getBoolean(Object context, boolean defaultValue) {
		final Object v = getOrDefault(context, null);
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : defaultValue;
	}

	public boolean getBoolean(Object context, Object key) {
		final Object v = peekOrDefault(context, key);
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	/**
	 * The boolean value held for the key within the context; where there is none, the given value (a setting of
	 * booleans only, as {@link #getOr(PanelSource, Key2, boolean)}).
	 */
	public boolean getBoolean(PanelSource context, Key2 key, boolean defaultValue) {
		return getOr(context, key, defaultValue);
	}

	/**
	 * The value that the key within the context falls back to: the context's own value, else the default
	 * (ReportContext reads a field's lock under it).
	 */
	public boolean defaultFor(PanelSource context, Key2 key) {
		final Object v = peekOrDefault((Object) context, null);
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	public boolean isTrue(Object context) {
		final Object v = getValue(context);
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	/**
	 * The boolean value of the context; where the context has none, the given value.
	 */
	public boolean evaluate(Object context, boolean defaultValue) {
		return getBoolean(context, defaultValue);
	}

	public int getInt(Object context, int defaultValue) {
		final Object v = getOrDefault(context, null);
		return v instanceof Number ? ((Number) v).intValue() : defaultValue;
	}

	public double getDouble(Object context) {
		final Object v = getValue(context);
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	/** The number in the context; the given value where it holds none. */
	public double getDouble(Object context, double defaultValue) {
		final Object v = getOrDefault(context, null);
		return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
	}

	public String getString(Object context, Object keyOrDefault) {
		final Object v = keyOrDefault instanceof String ? getOrDefault(context, null) : peekOrDefault(context, keyOrDefault);
		if (v == null) {
			return keyOrDefault instanceof String ? (String) keyOrDefault : null;
		}
		return v.toString();
	}

	/** Whether the flag is set in the view's source: its own value, else the default. */
	public boolean isSetIn(PanelSource source) {
		return getBooleanOr(source, Boolean.TRUE.equals(getDefault()));
	}

	/** Whether the flag is set for the key within the context; where it holds no boolean there, the given default. */
	public boolean isSetIn(Object context, Object key, boolean defaultValue) {
		final Object v = get(context, key, null);
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : defaultValue;
	}

	/** Whether the flag is set in the source (a configuration): its own value, else the default. */
	public boolean test(PropertySource source) {
		return getBoolean((Object) source, (Object) null);
	}

	/** The value of the key within the source (a configuration), else the source's own value, or the default. */
	public T get(PropertySource source, Key2 key) {
		return peekOrDefault((Object) source, (Object) key);
	}

	/**
	 * The value under a configuration as its theme applies it (CyclingController's key binding): the theme's
	 * value within the configuration, else the configuration's own value, or the default.
	 */
	public T get(ConfigKeyBinding binding) {
		return peekOrDefault((Object) binding.config, (Object) binding.theme);
	}

	/** The value under the key binding as text; null where it has none. */
	public String getString(ConfigKeyBinding binding) {
		final T v = get(binding);
		return v == null ? null : v.toString();
	}

	/** The number under the key binding; the given value where it holds none. */
	public double getDouble(ConfigKeyBinding binding, double defaultValue) {
		final T v = get(binding);
		return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
	}

	/** The number under the key binding, as {@link #getDouble(ConfigKeyBinding, double)}; 0 without a default. */
	public double compute(ConfigKeyBinding binding, Double defaultValue) {
		return getDouble(binding, defaultValue == null ? 0.0 : defaultValue.doubleValue());
	}

	/** The factor under the key binding (CyclingOverlay's alpha): the number it holds, else this setting's default. */
	public double scale(ConfigKeyBinding binding) {
		return compute(binding, getDefault() instanceof Number ? Double.valueOf(((Number) getDefault()).doubleValue()) : null);
	}

	/** The value held for the key within the context, or the default. */
	public T getStoredValue(PanelSource context, Key2 key) {
		return getValueOr(context, key, getDefault());
	}

	/** The number held for the key within the context; the given value where it holds none. */
	public int getInt(PanelSource context, Key2 key, Integer defaultValue) {
		return getIntOr(context, key, defaultValue == null ? 0 : defaultValue.intValue());
	}



	public void setValue(Object context, Object key, Object value, boolean force) {
		if (force || !isLocked()) {
			setValue(context, key, value);
		}
	}

	public void setValue(Object owner, Object context, Object key, Object value, boolean force) {
		setValue(context, key, value, force);
	}

	/**
	 * Stores the value of the key in the template that the table's project gives its views (a breakdown applied as
	 * the initial settings, AbstractBreakdownBuilder): the project's value of the key.
	 */
	public void storeInTemplate(DataTable2 table, Key2 key, T value) {
		setValue(table.getProject(), key, value);
	}

	/** Stores the value of the field in the project's template (as {@link #storeInTemplate}): the project's value under the field's name. */
	public void storeForFieldInTemplate(ProjectRegistry project, AbstractNode field, SettingContext context, T value) {
		setValue(project, field.getName(), value);
	}

	public void set(Object context, Object key, Object value) {
		setValue(context, key, value);
	}

	/** Stores the value for the key within the context unless the setting is locked; whether it was stored. */
	public boolean trySet(Object context, Object key, T value) {
		if (isLocked()) {
			return false;
		}
		setValue(context, key, (Object) value);
		return true;
	}

	/**
	 * Applies a value of this setting to the context (null clears the context's own value).
	 */
	public void apply(Object context, Object value) {
		setValue(context, value);
	}

	/**
	 * Applies a value of this setting to a key within the context (null clears it).
	 */
	public void apply(Object context, Object key, Object value) {
		setValue(context, key, value);
	}

	/**
	 * Applies a value of this setting to a key within the target (null clears it).
	 */
	public void applyTo(Object target, Object key, Object value) {
		apply(target, key, value);
	}

	/**
	 * Applies a value of this setting to the target (null clears it).
	 */
	public void applyTo(Object target, Object value) {
		apply(target, value);
	}

	public void setBoolean(Object context, boolean value) {
		setValue(context, Boolean.valueOf(value));
	}

	public void setString(Object context, String value) {
		setValue(context, value);
	}

	public void setString(Object context, Object key, String value) {
		setValue(context, key, value);
	}

	public void setForRecord(Object context, Object record, Object scope, Object value) {
		setValue(context, record, value);
	}

	/** Whether the change sets this option (as {@link ChangeEvent2#isSet(Property)} tells). */
	public boolean matches(ChangeEvent2 event) {
		return event.isSet(this);
	}

	/**
	 * Whether the value of a key within the context equals the value set for the scope.
	 */
	public boolean matches(Object context, Object key, Object scope) {
		final Object v = peekOrDefault(context, key);
		final Object expected = getOrDefault(scope, getDefault());
		return v == null ? expected == null : v.equals(expected);
	}



	// --- the value holder: a panel source is a context, a key a key within it

	/**
	 * The value of the key within the panel source, or the given default.
	 */
	public T read(PanelSource context, Key2 key, T defaultValue) {
		return getOr(context, key, defaultValue);
	}

	/**
	 * The value of the key within the panel source, or the default.
	 */
	public T read(PanelSource context, Key2 key) {
		return read(context, key, getDefault());
	}

	/**
	 * The value of the key within the panel source, or the given default, as {@link #read(PanelSource, Key2, Object)}.
	 */
	public T readOrDefault(PanelSource context, Key2 key, T defaultValue) {
		return read(context, key, defaultValue);
	}

	/**
	 * Sets the value of the key within the panel source.
	 */
	public void write(PanelSource context, Key2 key, T value) {
		set(context, key, value);
	}

	/**
	 * The value of the key within the panel source as a plain object, or the given default.
	 */
	@SuppressWarnings("unchecked")
	public Object getFieldValue(PanelSource context, Key2 key, Object defaultValue) {
		return read(context, key, (T) defaultValue);
	}

	@SuppressWarnings("unchecked")
	public void setFieldValue(PanelSource context, Key2 key, Object value) {
		write(context, key, (T) value);
	}

	/** Sets the context's own value (null clears it). */
	public void setValue(Object context, Object value) {
		store(context, this, value);
	}

	/**
	 * Set the value for a key within the context; without a key, for the context.
	 */
	public void setValue(Object context, Object key, Object value) {
		if (key == null || context == null) {
			setValue(key == null ? context : key, value);
			return;
		}
		storeFor(context, key, this, value);
	}

	/**
	 * Copy the default value of this setting to the target's own value where it has none.
	 */
	public void applyTo(Object target) {
		final T value = getDefault();
		if (value != null && !isSet(target)) {
			store(target, this, value);
		}
	}
}
