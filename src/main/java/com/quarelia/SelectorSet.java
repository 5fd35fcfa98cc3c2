package com.quarelia;


import java.util.HashSet;
import java.util.Set;

public class SelectorSet extends ClauseNode implements Filter2 {
	
	
	public SelectorSet(Property<?> option) {
		this(option, null, null);
		}
	
	public SelectorSet(Property<?> option, PanelSource panel) {
		this(option, panel, null);
		}
	
	public SelectorSet(Property<?> option, PanelSource panel, Key2 key) {
		super(null, null, null);
		
		// A key may only be combined with a node property.
		if (key!=null && option!=null) {
			if (!(option instanceof NodeProperty)) {
				throw new IllegalArgumentException();
				}
			NodeProperty<?> property = (NodeProperty<?>)option;
			if (!property.getExpandable() && key instanceof LayoutInfo) {
				key = key.getRoot();
				}
			}
		
		this.panel = panel;
		source = option==null? Operation2.DEFAULT : new ItemSet(option);
		scope = panel==null? Scope2.DEFAULT : new ListTargetSpec(panel.getPrimaryView());
		mode = key==null? Truth.FALSE : new ListModeSpec(key);

		normalize();
		}
	
	public SelectorSet(Property<?> option, PanelSource panel, Key2 key, Observable selector) {
		this(option, panel, key);
		addSelector(selector);
		}

	
	public SelectorSet(Operation2 op, Scope2 target, Truth mode) {
		super(op, target, mode);
		normalize();
		}
	
	
	public SelectorSet(NodeRef<?> ref, PanelSource target) {
		this(ref.key, target, ref.resolve());
		}
	
	
	public SelectorSet(NodeRef<?> ref) {
		this(ref.key, null, ref.resolve());
		}
	
	
	public SelectorSet(PanelSource root) {
		this(null, root, null);
		}
	
	
	public SelectorSet(Key2 key) {
		this(null, null, key);
		}
	
	
	public SelectorSet(NodeProperty<?> property, Key2 key) {
		this(property, null, key);
		}
	
	
	public SelectorSet(PanelSource root, Key2 key) {
		this(null, root, key);
		}
	
	
	/** Any option of the table, changed in the given way (a resolve that renamed the table's settings). */
	public SelectorSet(ChangeType type, DataTable2 table) {
		this((Property<?>) null, table, null);
		changeType = type;
		}
	
	/** The kind of change that the selector was made for, or null. */
	private ChangeType changeType;
	
	public ChangeType getChangeType() {
		return changeType;
		}
	
	/** A copy of this selector, made for the given kind of change. */
	public SelectorSet selectorFor(ChangeType type) {
		SelectorSet x = new SelectorSet(this, false);
		x.changeType = type;
		return x;
		}
	
	
	public SelectorSet(CachedValue<?> cached) {
		this(cached.descriptor.key, cached.key, cached.descriptor.resolve());
		}
	
	
	public SelectorSet(ClauseNode x, boolean deep) {
		super(copyIfNeeded(x.source, deep), copyIfNeeded(x.scope, deep), copyIfNeeded(x.mode, deep));
		if (x instanceof SelectorSet) {
			panel = ((SelectorSet) x).panel;
		}
		verbose = x.verbose;
		adjusting = x.adjusting;
		animated = x.animated;
		selectors.addAll(x.getIncluded());
		tags.addAll(x.getExcluded());
		}

	
	private static <T extends Predicate2> T copyIfNeeded(T value, boolean deep) {
		if (value==null) {
			return null;
			}
		else if (deep) {
			return (T)value.copy();
			}
		else {
			return value;
			}
		}

	
	public SelectorSet freeze() {
		verbose = true;
		return this;
		}

	
	/** The panel that the selector was made for (its option's holder), or null. */
	private PanelSource panel;

	/**
	 * The change that sets what this selector names, on the table of its panel (the panel itself, or a view's data
	 * context): the command that a view's history records.
	 */
	public ChangeEvent2 toCommand() {
		final DataTable2 table;
		if (panel instanceof DataTable2) {
			table = (DataTable2) panel;
		} else if (panel instanceof com.quarelia.pub.AppContext2) {
			table = ((com.quarelia.pub.AppContext2) panel).getDataTable();
		} else {
			table = null;
		}
		return ChangeEvent2.create(table, this);
	}

	public SelectorSet addSelector(Observable selector) {
		if (selector!=null) selectors.add(selector);
		return this;
		}
	
	/**
	 * Whether the change sets what this selector names: its option (any option, where it names none) under one of
	 * its keys, or anywhere where it names no key. A list bound to the selector follows such changes.
	 */
	@Override
	public boolean accepts(ChangeEvent2 change) {
		final Property<?> option = findPredicate();
		if (getMode() instanceof ListModeSpec) {
			for (Key2 key : ((ListModeSpec) getMode()).getKeys()) {
				if (change.isSet(option, null, key)) return true;
				}
			return false;
			}
		return change.isSet(option);
		}
	
	public SelectorSet addTag(OrderedName tag) {
		if (tag!=null) tags.add(tag);
		return this;
		}
	
	public SelectorSet addTags(OrderedName... tags) {
		int flag = Matcher.debug();
		if (tags!=null) {
			for (OrderedName tag : tags) {
				addTag(tag);
				if (flag != 0) break;
				}
			}
		return this;
		}

	
	@Override
	public Set<Observable> getIncluded() {
		return selectors;
		}
	
	@Override
	public Set<OrderedName> getExcluded() {
		return tags;
		}
	
	
	public SelectorSet copyWithSource(Property<?> option) {
		int flag = Matcher.debug();
		SelectorSet x = new SelectorSet(this, false);
		if (option==null) {
			x.source = Operation2.DEFAULT;
			if (flag == 0) return x;
			}
		x.source = source.with(option);
		x.normalize();
		return x;
		}
	
	
	private void normalize() {
		if (!(source instanceof ItemSet)) return;
		ItemSet selector = (ItemSet)source;
		
		// Items that are all hidden and not node properties get the TRUE mode.
		boolean allHidden = true;
		for (Property<?> option : selector.getItems()) {
			if (option instanceof NodeProperty || option.isVisible()) {
				allHidden = false;
				break;
				}
			}
		if (allHidden) {
			mode = Truth.TRUE;
			return;
			}
		
		// Any item that is not a node property resets the mode.
		for (Property<?> option : selector.getItems()) {
			if (!(option instanceof NodeProperty)) {
				mode = Truth.FALSE;
				return;
				}
			}
		
		if (mode instanceof ListModeSpec) {
			{
				boolean anyNotExpandable = false;
				for (Property<?> option : selector.getItems()) {
					if (!((NodeProperty<?>)option).getExpandable()) {
						anyNotExpandable = true;
						break;
						}
					}
				if (!anyNotExpandable) return;
			}
			ListModeSpec mode = (ListModeSpec)this.mode;
			if (mode.hasKeys()) {

				// Replace all keys by their roots.
				HashSet<Key2> normalized = new HashSet<Key2>();
				for (Key2 k : mode.getKeys()) {
					normalized.add(k.getRoot());
					}
				mode.clear();
				for (Key2 k : normalized) {
					mode.addKey(k);
					}
				}
			}
		}
	

	final Set<Observable> selectors = new HashSet<>();
	final Set<OrderedName> tags = new HashSet<>();
	
	
	static {
		if (isDebug()) setDebug(true);
		}
	private static boolean debug;
	public static void setDebug(boolean debug) {
		SelectorSet.debug = debug;
		}
	public static boolean isDebug() {
		return debug;
		}
	public static boolean isRelease() {
		return !isDebug();
		}
	}
