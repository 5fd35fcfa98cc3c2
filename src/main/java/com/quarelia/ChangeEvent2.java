package com.quarelia;

import java.io.PrintStream;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.quarelia.pub.EmptyNode;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;

public class ChangeEvent2 extends EventObject {

	private int modCount = 0;
	
	public int getModCount() {
		return modCount;
	}

	private void markModified() {
		modCount++;
	}

	public static final int FLAG_A = 1;
	public static final int FLAG_B = 2;
	public static final int FLAG_C = 4;
	public static final int FLAG_D = 8;
	public static final int FLAG_E = 16;

	public static final int MODE_NONE = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTI = 2;
	
	private int flags;
	private int mode = 0;

	private static int nextId = 1;
	
	private void addFlagA() {
		addFlag(FLAG_A);
	}

	private void addFlagB() {
		addFlag(FLAG_B);
	}

	private void addFlagC() {
		addFlag(FLAG_C);
	}

	private void addFlagD() {
		addFlag(FLAG_D);
	}

	private void addFlagE() {
		addFlag(FLAG_E);
	}

	private void addFlag(int flag) {
		if ((flags & flag) == flag) {
			return;
		}
		
		flags += flag;
		
		markModified();
	}

	//---------------------------------
	private boolean autoRefresh = true;

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	//---------------------------------
	// Phase of the change. Each default is that of a plain, completed change;
	// the code that creates or fires an event sets the phase it knows.
	private boolean complete = true;
	private boolean pending = false;
	private boolean committed = true;
	private boolean refreshing = false;
	private boolean valid = true;
	private boolean accepted = true;
	private boolean silent = false;
	private boolean internal = false;
	private boolean triggered = false;
	private boolean handled = false;
	private boolean consumed = false;
	private boolean modified = true;
	private boolean ready = true;
	private boolean initial = false;
	private boolean batch = false;
	private boolean urgent = false;
	private boolean suppressed = false;
	private boolean frozen = false;
	private boolean closing = false;
	private boolean applicable = true;
	private boolean persistent = false;
	// Set by whoever makes the event, as the phase flags above are.
	private boolean begin = false;
	private boolean end = false;
	private boolean extended = false;
	private boolean primary = false;
	private boolean navigating = false;
	private boolean reloading = false;
	private boolean dispatched = false;
	private boolean columnClick = false;
	private boolean scrollOnly = false;
	private boolean strict = false;
	private boolean grouped = false;

	/** True once the change is complete (not one step of a change in progress). */
	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	/** True while the change is announced but not yet applied. */
	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public boolean isCommitted() {
		return committed;
	}

	public void setCommitted(boolean committed) {
		this.committed = committed;
	}

	/** True where the event announces a refresh of the data rather than an edit. */
	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isRefresh() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isAccepted() {
		return accepted;
	}

	/** Whether the change is taken up by those it reaches (see {@link #isAccepted()}). */
	public boolean accept() {
		return isAccepted();
	}

	/** Whether the change is taken up by {@code taker}, one of those it reaches (see {@link #accept()}). */
	public boolean accept(Object taker) {
		return accept();
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	/** True where listeners should update without user-visible feedback. */
	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** True for a change the program makes itself rather than one the user makes. */
	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	/** True where the event is an explicit trigger (a request to show/run), not only a change. */
	public boolean isTriggered() {
		return triggered;
	}

	public void setTriggered(boolean triggered) {
		this.triggered = triggered;
	}

	/** Whether the change leaves out the view under the key (its selectors do not reach it, see isExcluded). */
	public boolean isIgnoredBy(Object key) {
		return key instanceof Key2 && isExcluded((Key2) key, false);
	}

	/** Whether the change has already been handled (the view that asks need not take it again). */
	public boolean isHandledBy(Object taker) {
		return isHandled();
	}

	/** True once a listener has handled the event. */
	public boolean isHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	/** True once a listener has consumed the event; later listeners skip it. */
	public boolean isConsumed() {
		return consumed;
	}

	public void consume() {
		this.consumed = true;
	}

	/** True where the change modified the data or settings it names. */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** True once the change can be applied. */
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/** True for the change a view applies to itself once it is built. */
	public boolean isInitial() {
		return initial;
	}

	public void setInitial(boolean initial) {
		this.initial = initial;
	}

	/** True for a change posted as part of a batch of edits. */
	public boolean isBatch() {
		return batch;
	}

	public void setBatch(boolean batch) {
		this.batch = batch;
	}

	/** True where a pending change must be applied at once. */
	public boolean isUrgent() {
		return urgent;
	}

	public void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}

	public boolean isSuppressed() {
		return suppressed;
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	/** True where the change's table may not be edited. */
	public boolean isReadOnly() {
		return getContext() != null && getContext().isReadOnly();
	}

	/** True where the change is kept with its document, so that no handle may alter it. */
	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	/** True where the change closes the window or document it belongs to. */
	public boolean isClosing() {
		return closing;
	}

	public void setClosing(boolean closing) {
		this.closing = closing;
	}

	/** Whether the change closes its view: a closing change. */
	public boolean isCloseEvent() {
		return isClosing();
	}

	/** True where listeners' rules may apply to the change. */
	public boolean isApplicable() {
		return applicable;
	}

	public void setApplicable(boolean applicable) {
		this.applicable = applicable;
	}

	/** True where the change opens a run of changes. */
	public boolean isBegin() {
		return begin;
	}

	public void setBegin(boolean begin) {
		this.begin = begin;
	}

	/** True where the change closes a run of changes. */
	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	/** True where the change extends a run of changes already under way. */
	public boolean isExtended() {
		return extended;
	}

	public void setExtended(boolean extended) {
		this.extended = extended;
	}

	/** True where the change comes from the primary view of its table. */
	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	/** True where the change moves the view to another place in its table. */
	public boolean isNavigating() {
		return navigating;
	}

	public void setNavigating(boolean navigating) {
		this.navigating = navigating;
	}

	/** True where the change reloads the table from its source. */
	public boolean isReloading() {
		return reloading;
	}

	public void setReloading(boolean reloading) {
		this.reloading = reloading;
	}

	/** True once the change has been handed on to its listeners. */
	public boolean isDispatched() {
		return dispatched;
	}

	public void setDispatched(boolean dispatched) {
		this.dispatched = dispatched;
	}

	/** True where the change is a click on a column header. */
	public boolean isColumnClick() {
		return columnClick;
	}

	public void setColumnClick(boolean columnClick) {
		this.columnClick = columnClick;
	}

	/** True where the change only scrolls its view, and its content stays as it is. */
	public boolean isScrollOnly() {
		return scrollOnly;
	}

	public void setScrollOnly(boolean scrollOnly) {
		this.scrollOnly = scrollOnly;
	}

	/** True where the change, used as a filter, passes only the items it names. */
	public boolean isStrict() {
		return strict;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	/** True where the change, used as a filter, applies to groups of items. */
	public boolean isGrouped() {
		return grouped;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

	/** The tags the change carries (its payload); empty where it carries none. */
	public Set<OrderedName> getPayload() {
		return tags != null ? tags : Collections.<OrderedName>emptySet();
	}

	private void copyPhaseFrom(ChangeEvent2 ev) {
		this.complete = ev.complete;
		this.pending = ev.pending;
		this.committed = ev.committed;
		this.refreshing = ev.refreshing;
		this.valid = ev.valid;
		this.accepted = ev.accepted;
		this.silent = ev.silent;
		this.internal = ev.internal;
		this.triggered = ev.triggered;
		this.handled = ev.handled;
		this.consumed = ev.consumed;
		this.modified = ev.modified;
		this.ready = ev.ready;
		this.initial = ev.initial;
		this.batch = ev.batch;
		this.urgent = ev.urgent;
		this.suppressed = ev.suppressed;
		this.frozen = ev.frozen;
		this.closing = ev.closing;
		this.applicable = ev.applicable;
		this.persistent = ev.persistent;
		this.begin = ev.begin;
		this.end = ev.end;
		this.extended = ev.extended;
		this.primary = ev.primary;
		this.navigating = ev.navigating;
		this.reloading = ev.reloading;
		this.dispatched = ev.dispatched;
		this.columnClick = ev.columnClick;
		this.scrollOnly = ev.scrollOnly;
		this.strict = ev.strict;
		this.grouped = ev.grouped;
	}

	//---------------------------------
	
	protected ChangeEvent2(DataTable2 ctx) {
		super(ctx);
		
		this.flags = 0;
	}
	
	ChangeEvent2 rebind(AbstractModelWrapper newSource) {
		return new ChangeEvent2(newSource, this);
	}
	
	private ChangeEvent2(AbstractModelWrapper newSource, ChangeEvent2 ev) {
		super(newSource);
		
		this.flags = ev.flags;
		this.mode = ev.mode;
		this.matcher = ev.matcher;
		this.copyTagsFrom(ev);
		this.scopeContext = ev.scopeContext;
		this.sourceId = ev.sourceId;
		this.copyPhaseFrom(ev);
	}
	
	public static ChangeEvent2 create(DataTable2 ctx, int slotIndex, int type, DataTable2 scopeContext) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.setRange(slotIndex, type);
		ev.setScopeContext(scopeContext);
		return ev;
	}
	
	/** Creates an event without a scope context */
	public static ChangeEvent2 createDefault(DataTable2 ctx) {
		return ChangeEvent2.create(ctx, (DataTable2)null);
	}

	/** A plain event of the context, as {@link #createDefault(DataTable2)} makes it, that stands for the context itself (a StringResolver resolves names against it). */
	public static ChangeEvent2 createContext(DataTable2 ctx) {
		return createDefault(ctx);
	}
	
	/**
	 * Creates an event with the given scope context.
	 */
	public static ChangeEvent2 create(DataTable2 ctx, DataTable2 defaultNominal) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.setScopeContext(defaultNominal);
		return ev;
	}

	/** An event of the configuration's workspace document, scoped to the other configuration's document (CyclingController). */
	public static ChangeEvent2 create(Config config, Config scope) {
		return create(config.getOwner().getDocument(), scope.getOwner().getDocument());
	}

	public boolean isEmpty() {
		return flags == 0
		 && (tags == null || tags.isEmpty());
	}
	
	public static ChangeEvent2 create(DataTable2 ctx, int slotIndex, int valueIndex, int valueCount, DataTable2 scopeContext) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.addRange(slotIndex, valueIndex, valueCount);
		ev.setScopeContext(scopeContext);
		return ev;
	}

	public static ChangeEvent2 create(DataTable2 ctx, int slotIndex, DataTable2 scopeContext) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.addIndex(slotIndex);
		ev.setScopeContext(scopeContext);
		return ev;
	}

	public static ChangeEvent2 create(DataTable2 ctx, int firstSlot, int valueIndex, int slotCount, int valueCount) {
		final int code = ChangeEvent2.computeCode();
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		for (int ix = firstSlot; ix < firstSlot+slotCount; ix++) {
			ev.addRange(ix, valueIndex, valueCount);
			if (code != 0) break;
		}
		return ev;
	}

	public static ChangeEvent2 createAll(DataTable2 ctx) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.markAll();
		return ev;
	}

	public static ChangeEvent2 createSpecial(DataTable2 ctx) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.markSpecial();
		return ev;
	}

	public static ChangeEvent2 createReset(DataTable2 ctx) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.reset();
		return ev;
	}

	public static ChangeEvent2 createMulti(DataTable2 ctx, int index) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.setMulti(index);
		return ev;
	}

	public static ChangeEvent2 createSingle(DataTable2 ctx, int index) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.setSingle(index);
		return ev;
	}

	public static ChangeEvent2 createCleared(DataTable2 ctx) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.clearSets();
		return ev;
	}
	
	public static ChangeEvent2 createWithSets(DataTable2 ctx) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
        ev.addFlagB();
        ev.negatives = new HashSet<Integer>();
        ev.positives = new HashSet<Integer>();
        return ev;
	}
	
	public static ChangeEvent2 create(DataTable2 ctx, SelectorSet selector) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.lock();
		if (selector != null) {
			ev.addSelector(selector);
		}
		return ev;
	}
	
	/** The change that the selector names: its property on its source (a table or view) within its key, with its tags. */
	public static ChangeEvent2 create(DataTable2 ctx, SorterSelector selector) {
		if (selector == null) {
			return create(ctx, (SelectorSet) null);
		}
		final Object source = selector.getSource();
		final Object target = selector.getTarget();
		ChangeEvent2 ev = create(ctx, new SelectorSet(selector.getProperty(),
				source instanceof PanelSource ? (PanelSource) source : null,
				target instanceof Key2 ? (Key2) target : null));
		ev.addTags(selector.getTags().toArray(new OrderedName[0]));
		return ev;
	}
	
	public static ChangeEvent2 create(DataTable2 ctx, MatcherSet systemSettings) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.lock();
		if (systemSettings != null) {
			ev.addMatchers(systemSettings);
		}
		return ev;
	}
	
	public static ChangeEvent2 create(DataTable2 ctx, NodeProperty value, Key2 filter) {
		return ChangeEvent2.create(ctx, new SelectorSet(value, ctx, filter));
	}
	
	public static ChangeEvent2 create(DataTable2 ctx, Property option, PanelSource modelFactory) {
		return ChangeEvent2.create(ctx, new SelectorSet(option, modelFactory, null));
	}
	
	public static ChangeEvent2 create(DataTable2 ctx, Property option, PanelSource contextNode, Key2 filter) {
		return ChangeEvent2.create(ctx, new SelectorSet(option, contextNode, filter));
	}

	/** Creates an event of the given change type on the table, made under the key (filter) given; both are its subjects. */
	public static ChangeEvent2 create(DataTable2 ctx, ChangeType type, Key2 filter) {
		ChangeEvent2 ev = new ChangeEvent2(ctx);
		ev.addSubjects(type, filter);
		return ev;
	}
	
	//--------------------------------------
	// MATCHERS
	//--------------------------------------
	
	private CompositeMatcher matcher = null;
	
	public boolean allClausesVerbose() {
		if (getFlags() != FLAG_D)
			return false;
		
		if (matcher == null) {
			return false;
		}
		
		for (ClauseNode m : matcher.getMatchers()) {
			if (!m.isVerbose()) {
				return false;
			}
		}
		
		return true;
	}
	
	public CompositeMatcher getMatcher() {
		if (matcher == null)
			return new MatcherSet();
		return matcher;
	}

	/** The rule (the matcher) that says what the change concerns, as getMatcher. */
	public CompositeMatcher getRule() {
		return getMatcher();
	}

	public void addNode(NodeRef<?> node, PanelSource contextNode) {
		addSelector(
			new SelectorSet(node.key, contextNode, node.resolve())
		);
	}
	
	public void addOption(Property option, PanelSource modelFactory) {
		addSelector(new SelectorSet(option, modelFactory, null));
	}

	/** Marks the option of the item as reset (every option of the item where the option is null), as addOption does. */
	public void reset(Property option, PanelSource item) {
		addOption(option, item);
	}

	public void addRestriction(NodeProperty restriction, PanelSource contextNode, Key2 filter) {

		addSelector(new SelectorSet(restriction, contextNode, filter));
	}

	/** Binds the change also to the option's values in the context under the key (FilterGroup2.publishView's watch). */
	public void bind(NodeProperty option, DataTable2 context, Key2 key) {
		addRestriction(option, context, key);
	}

	public void addMatchers(MatcherSet matchers) {
		this.addMatchers(matchers, autoRefresh);
	}

	private void addMatchers(MatcherSet matchers, boolean fillTagSet) {
		final int code = ChangeEvent2.computeCode();
		for (ClauseNode clause : matchers.getMatchers()) {
			addSelector((SelectorSet)clause);
			if (code != 0) break;
		}
	}
	
	public void addSelector(SelectorSet selector) {
		this.addSelector(selector, autoRefresh);
	}
	
	public void addSelector(SelectorSet selector, boolean fillTagSet) {
		if (getContext() != getContext().getRoot() && fillTagSet) {
			warnedAddSelector = warnOnce(warnedAddSelector, strings[43], strings[15]);
		}
		
		lock();
		if (!ensureMatcherSet().add(selector))
            return;
		
		addTags(selector.getExcluded());
		
		markModified();
		cachedIndices = null;
		
		if (getContext() != getContext().getRoot() || !(selector.getSource() instanceof ItemSet))
			return;
		
		ItemSet items = (ItemSet)selector.getSource();
		
		// let the listeners of every selected item register requirements for this selector
		for (Property target : new HashSet<Property>( items.getItems() )) {
			for (Iterator it = target.getListeners().iterator(); it.hasNext(); ) {
				((HandlerBase)it.next()).addRequirements(this, selector);
			}
		}
	}
	
	public MatcherSet ensureMatcherSet() {

        if (matcher == null) {

            matcher = new MatcherSet();
        }
        if (!(matcher instanceof MatcherSet)) {

            throw new IllegalStateException(strings[25]);
        }

        return (MatcherSet)matcher;
    }
	
	public boolean hasMatcher() {
		return matcher != null;
	}

	public boolean isActive(Key2 itemFilter) {
		return checkActive(itemFilter, true);
	}

	/** Whether the change is a settings change that is in force (see {@link #checkActive}), whatever its item. */
	public boolean isActive() {
		return checkActive(null, false);
	}

	/** Whether the selectors of a settings change leave the item out (it is not active for the item). */
	public boolean isExcluded(Key2 itemFilter, boolean warn) {
		return !checkActive(itemFilter, warn);
	}
	
	public boolean checkActive(Key2 itemFilter, boolean warn) {
		
		boolean isActive = isActiveOnly(itemFilter);
		if (isActive)
			return true;
		
		if (warn && allClausesVerbose()) {
			print();
			warnedSetEnabled = warnOnce(warnedSetEnabled, strings[41],
				strings[19] + this);
			return false;
		}
		
		return false;
	}

	private boolean isActiveOnly(Key2 itemFilter) {
		
		if (getFlags() == FLAG_D && hasMatcher() && !hasFilter(itemFilter))
			return true;
		else
			return false;
	}
		
	//----------------------------------
	
	/**
	 * @param itemFilter may be null.
	 */
	public boolean hasFilter(Key2 itemFilter) {
		if (!hasFlagD())
			return false;
		
		if (!hasMatcher())
			return false;
		
		if (itemFilter == null) {
			warnedNullKey = warnOnce(warnedNullKey, strings[34], strings[28]);
			return true;
		}
	
		return this.matcher.matchesKey(itemFilter);
	}

	//----------------------------------
	
	public boolean isSetAt(NodeProperty option, DataTable2 nodeSource, int coordinate, Key2 coordinates) {
		PanelSource modelFactory = nodeSource.contextAt(coordinate);
		return isSet(option, modelFactory, coordinates);
	}

	public boolean isSetAt(Property option, DataTable2 nodeSource, int coordinate) {
		return isSet(option, nodeSource.contextAt(coordinate));
	}

	public boolean isSet(Property option) {
		return isSet(option, null, null);
	}

	/** Whether the change sets option values: a set change (flag D) that names what it sets, as {@link #isSetWith} requires. */
	public boolean isSet() {
		return getFlags() == FLAG_D && hasMatcher();
	}

	/** Whether the change sets the given option, as {@link #isSet(Property)} tells. */
	public boolean contains(Property option) {
		return isSet(option);
	}

	/** Whether the change was recorded under the given key (one of {@link #getKeys()}). */
	public boolean contains(Key2 key) {
		return key != null && getKeys().contains(key);
	}

	/** Whether the change concerns the stored preference (such as the formula project that TypeRegistry2.mapType keeps per table). */
	public boolean mapType(Object preference) {
		return concerns(preference);
	}
	
	public boolean isSet(Property option, PanelSource modelFactory, Key2 filter) {
		return isSet(option, modelFactory, filter, false);
	}
	
	public boolean isSet(Property option, PanelSource modelFactory, Key2 filter, boolean includeLegacy) {
		return findMatch(option, modelFactory, filter, includeLegacy) != null;
	}

	public boolean isSet(Property option, PanelSource modelFactory) {
		return isSet(option, modelFactory, false);
	}
	
	public boolean isSet(Property option, PanelSource modelFactory, boolean includeLegacy) {
		return findMatch(option, modelFactory, null, includeLegacy) != null;
	}

	public boolean isSetFor(CachedValue<?> cachedValue) {
		return isSet(
			cachedValue.descriptor.key,
			cachedValue.key,
			cachedValue.descriptor.resolve(),
			false
		);
	}
	
	public boolean isSetIn(SessionView context, Property option) {
		return isSetIn(context, option, false);
	}
	
	public boolean isSetIn(SessionView context, Property option, boolean includeLegacy) {
		PanelSource modelFactory = modelFor(context, option);
		return findMatch(
			option,
			modelFactory,
			context.getLayoutInfo(),
			includeLegacy
		) != null;
	}
	
	private PanelSource modelFor(SessionView context, Property option) {
		
		final int flag = ChangeEvent2.getGlobalFlag();
		
		PanelSource modelFactory;
		
		if (option != null) {
            modelFactory = context.getModel();
            if (option.isBindingOf(modelFactory)) {
                return modelFactory;
            }
            modelFactory = null;
            if (flag != 0) {
            	return modelFactory;
            }
		}
		
		ErrorReporter2.warn(strings[18]);
		modelFactory = null;
		return modelFactory;
	}
	
	//-----------------------
	
	/** Whether the event changes the value that the cached value reads (see {@link #isSetFor(CachedValue)}). */
	public boolean hasChanged(CachedValue<?> cachedValue) {
		return isSetFor(cachedValue);
	}

	/** The same as {@link #hasChanged(CachedValue)}. */
	public boolean isChanged(CachedValue<?> cachedValue) {
		return isSetFor(cachedValue);
	}

	private Set<ClauseNode> consumedClauses = null;

	/**
	 * Marks the change of the cached value as handled; true once every setting that the event changes
	 * is handled (the event is then consumed and the handler can stop).
	 */
	public boolean consume(CachedValue<?> cachedValue) {
		ClauseNode match = matchFor(cachedValue);
		if (match == null) {
			return false;
		}
		if (consumedClauses == null) {
			consumedClauses = new HashSet<ClauseNode>();
		}
		consumedClauses.add(match);
		if (!consumedClauses.containsAll(getMatcher().getMatchers())) {
			return false;
		}
		consume();
		return true;
	}

	/** Whether the event is a plain one, as createDefault makes it: no flags and no tags. */
	public boolean isDefault() {
		return isEmpty();
	}

	/** The same as {@link #hasChanged(CachedValue)}. */
	public boolean changed(CachedValue<?> cachedValue) {
		return isSetFor(cachedValue);
	}

	/** How the event changes the value that the cached value reads (see {@link #matchFor(CachedValue)}); null where it doesn't. */
	public ClauseNode getChange(CachedValue<?> cachedValue) {
		return matchFor(cachedValue);
	}

	public ClauseNode matchFor(CachedValue<?> cachedValue) {
			
		return findMatch(cachedValue.descriptor.key,
			cachedValue.key,
			cachedValue.descriptor.resolve(), false);
	}
	
	public ClauseNode matchFor(SessionView context, Property option) {
		return matchFor(context, option, false);
	}
	
	public ClauseNode matchFor(Property option, PanelSource contextNode, Key2 filter) {
		return findMatch(option, contextNode, filter, false);
	}

	/** The same as {@link #matchFor(Property, PanelSource, Key2)}. */
	public ClauseNode findClause(Property option, PanelSource contextNode, Key2 filter) {
		return matchFor(option, contextNode, filter);
	}

	/** The same as {@link #matchFor(Property, PanelSource, Key2)}. */
	public ClauseNode find(Property option, PanelSource contextNode, Key2 filter) {
		return matchFor(option, contextNode, filter);
	}

	/** The same as {@link #matchFor(Property, PanelSource, Key2)}. */
	public ClauseNode findNode(Property option, PanelSource contextNode, Key2 filter) {
		return matchFor(option, contextNode, filter);
	}

	/** The same as {@link #matchFor(Property, PanelSource, Key2)} (CachedStringSetting). */
	public ClauseNode findItem(Property option, PanelSource contextNode, Key2 filter) {
		return matchFor(option, contextNode, filter);
	}
	
	public ClauseNode matchFor(SessionView context, Property option, boolean includeLegacy) {
		return findMatch(option, modelFor(context, option), context.getLayoutInfo(), includeLegacy);
	}

	public ClauseNode findMatch(Property option, PanelSource contextNode, Key2 coordinates, boolean includeLegacy) {

		if (!hasMatcher())
			return null;
		
		if (option != null && option.isLocked() && !matcher.matchesAll()) {
			return null;
		}
		
		if (contextNode == null && option != null) {
			if (option.isOfType(DefaultValue.class)) {
				contextNode = getContext().getPrimaryView();
			} else 
			if (option.isOfType(EmptyNode.class)) {
				contextNode = new EmptyNode(getContext().getSecondaryView());
			} else
			if (option.isOfType(BlankValue.class)) {
				contextNode = new BlankValue(getContext().getSecondaryView());
			}
		}
		
		if (coordinates == null && option instanceof NodeProperty) {
			NodeProperty restriction = (NodeProperty)option;
			coordinates = restriction.getOnlyChildValue();
		}

		ClauseNode match = matcher.findMatcher(option, contextNode, coordinates, includeLegacy);

		if (match != null)
			return match;

		if (option != null) {
			List handlers = option.getListeners();

			for (int i = 0, max = handlers.size(); i < max; i++) {
				HandlerBase handler = (HandlerBase)handlers.get(i);
				match = handler.resolveItem(this, option, contextNode, coordinates);
				if (match != null)
					return match;
			}
		}

		return null;
	}

	//--------------------//

	public boolean observes(Observable source) {

		final int flag = ChangeEvent2.getGlobalFlag();

		if (!hasMatcher())
			return false;

		for (ClauseNode m : matcher.getMatchers()) {
			if (m.getIncluded().contains(source)) {
				return true;
			}
			if (flag == 0) break;
		}

		return false;
	}

	public boolean observesAny() {

		final int code = ChangeEvent2.computeCode();

		if (!hasMatcher())
			return false;

		for (ClauseNode m : matcher.getMatchers()) {

			if (!m.getIncluded().isEmpty()) {
				return true;
			}
			if (code != 0) break;
		}

		return false;
	}

	//--------------------//

	public boolean isSetOption(Property option) {
		return this.isSetWith(option, (Key2) null);
	}
	
	public boolean isCachedSet(CachedValue<?> cachedValue) {
		return this.isSetWith(
			cachedValue.descriptor.key,
			cachedValue.descriptor.resolve()
		);
	}

	public boolean isSetInLayout(SessionView context, Property option) {
		return isSetWith(option, context.getLayoutInfo());
	}

	public boolean isSetIn(SessionView context) {
		return isSetItem(context.getLayoutInfo());
	}
	
	public boolean isSetItem(Key2 key) {
		return this.isSetWith(null, key);
	}

	public boolean isSetWith(Property optionFilter, Key2 itemFilter) {
	    
		if (getFlags() != ChangeEvent2.FLAG_D)
	        return false;

	    if (!hasMatcher())
	        return false;

	    if (itemFilter != null) {
	        // the single clause whose key matches the filter
	        ClauseNode matchingTarget = null;
	        for (ClauseNode candidate : matcher.getMatchers()) {

	            if (!candidate.matchesKey(itemFilter))
	                continue;

	            if (matchingTarget != null)
	                return false;

	            matchingTarget = candidate;
	        }
	        if (matchingTarget == null)
	            return false;

	        if (!(matchingTarget.getSource() instanceof ItemSet))
	        	return false;

	        return optionFilter == null || matchingTarget.getSource().containsAll(new Property[] { optionFilter });
	    }

	    Property uniquePredicateTarget = matcher.findPredicate();
	    if (uniquePredicateTarget == null)
	        return false;

	    return optionFilter == null || optionFilter.equals(uniquePredicateTarget);
	}

	//-----------

	public boolean hasPredicate() {

		if (getFlags() != ChangeEvent2.FLAG_D)
			return false;

		if (!hasMatcher())
			return false;

		return matcher.hasPredicate();
	}

	//-----------

	public boolean matchesAll() {

		if (getFlags() != ChangeEvent2.FLAG_D)
			return false;

		if (!hasMatcher())
			return false;

		return matcher.matchesAll();
	}

	public void setRange(int slotIndex, int valueFirst) {
		addRange(slotIndex, valueFirst, 1);
	}

	//-----------------------------------

	private DataTable2 scopeContext;

	public DataTable2 getScopeContext() {
		return this.scopeContext;
	}

	/** The table whose rows and values the change covers: its scope context, else its own context. */
	public DataTable2 getRange() {
		return scopeContext != null ? scopeContext : getContext();
	}
	
	public void setScopeContext(DataTable2 scopeContext) {
		if (this.scopeContext != scopeContext) {
			this.scopeContext = scopeContext;
			this.markModified();
		}
	}

	//--------------------//

	private Set<OrderedName> tags = null;
	
	public boolean hasTags() {
		return tags != null && !tags.isEmpty();
	}
	
	public Set<OrderedName> getTags() {
		return tags;
	}

	public boolean hasTag(OrderedName tag) {
		return tags != null && tags.contains(tag);
	}

	/** Whether the change type is among this event's subjects, where {@link #hasChange(Object)} finds it. */
	public boolean hasTag(ChangeType type) {
		return subjects != null && subjects.contains(type);
	}

	public void addTags(OrderedName... tags2) {
		if (tags2 == null || tags2.length == 0)
			return;
		if (this.tags == null) {
			this.tags = new HashSet<OrderedName>();
		}
		for (OrderedName tag : tags2) {
			if (tag != null) {
				this.tags.add(tag);
			}
		}
		markModified();
	}

	private void copyTagsFrom(ChangeEvent2 ev2) {
		if (ev2.tags == null)
			return;
		addTags(ev2.tags);
	}
	
	public void addTags(Set<OrderedName> tagSet) {
		if (tagSet == null || tagSet.isEmpty())
			return;
		if (tags == null && tagSet instanceof HashSet) {
			tags = (Set<OrderedName>) ((HashSet)tagSet).clone();
			return;
		}
		if (this.tags == null) {
			this.tags = new HashSet<OrderedName>();
		}
		if (this.tags.addAll(tagSet)) {
			markModified();
		}
	}
	
	//-----------------------------------

	HashSet<Integer> indices;

	HashMap<Integer,IndexRange> ranges = null;

	HashSet<Integer> positives;
	HashSet<Integer> negatives;
	
	boolean allItems = false;
	
	//--------------------//

	public void addRange(int slotIndex, int valueIndex, int valueCount) {
		addFlagA();
		if (allItems) return;
		if (ranges == null)
			ranges = new HashMap<Integer,IndexRange>();
		Integer slotIndexObj = new Integer(slotIndex);
		IndexRange range = ranges.get(slotIndexObj);
		if (range == null) {
			range = new IndexRange(
				slotIndex,
				valueIndex,
				1,
				valueCount);
		} else {
			range = range.merge(
				IntSets.ofRangeLength(valueIndex, valueCount),
				true, true);
		}
		ranges.put(slotIndexObj, range);
		markModified();
	}
	
	/** The blocks of cells that the change touched, one per range of values (see {@link CellRange}); none for a change of all items. */
	public java.util.Iterator<CellRange> getCellRanges() {
		final java.util.List<CellRange> cells = new java.util.ArrayList<CellRange>();
		if (ranges != null) {
			for (IndexRange range : ranges.values()) {
				if (!range.getSet().isEmpty()) {
					cells.add(new CellRange(range.slotIndex, range.slotCount, range.getSet().first(), range.getSet().last()));
				}
			}
		}
		return cells.iterator();
	}

	/** The runs of slots that the change touched, each with its value indices (see {@link ChangeRange}); none for a change of all items. */
	public java.util.Iterator<ChangeRange> changes() {
		final java.util.List<ChangeRange> result = new java.util.ArrayList<ChangeRange>();
		if (ranges != null) {
			for (IndexRange range : ranges.values()) {
				result.add(new ChangeRange(range));
			}
		}
		return result.iterator();
	}

	public void addIndex(int slotIndex) {
		addRange(slotIndex, 0, getContext().getSlotCount());
	}
	
	public void markAll() {
		addFlagA();
		this.ranges = null;

		if (!allItems) {
			allItems = true;
			markModified();
		}
	}

	public void markSpecial() {
		addFlagE();
	}

	/**
	 * Brings a merged change into its plain form: ranges that cover every value of every item of the
	 * table become a change of all items.
	 */
	public void normalize() {
		if (allItems || ranges == null || !hasFlagA()) {
			return;
		}
		final DataTable2 ctx = getContext();
		final int itemCount = ctx.getItemCount();
		final int slotCount = ctx.getSlotCount();
		if (itemCount == 0 || ranges.size() < itemCount) {
			return;
		}
		for (int slotIndex = 0; slotIndex < itemCount; slotIndex++) {
			final IndexRange range = ranges.get(Integer.valueOf(slotIndex));
			if (range == null || range.getSet().cardinality() < slotCount) {
				return;
			}
		}
		markAll();
	}

	public void reset() {
		addFlagC();

		if (mode == MODE_NONE)
			return;

		mode = 0;
		indices = null;
		
		markModified();
	}

	public void setSingle(int slotIndex) {
		if (!hasFlagC()) {
			reset();
			this.mode = MODE_SINGLE;
			indices = new HashSet<Integer>();
			indices.add(slotIndex);
			return;
		}
		
		if (!isModeSingle()) {
			reset();
			return;
		}
		
		if (indices.add(slotIndex)) {
			markModified();
		}
	}
	
	/** The slot that the event names where it names exactly one (see {@link #setSingle}, {@link #setMulti}); else -1. */
	public int getIndex() {
		return indices != null && indices.size() == 1 ? indices.iterator().next().intValue() : -1;
	}

	public void setMulti(int slotIndex) {
		if (!hasFlagC()) {
			reset();
			this.mode = MODE_MULTI;
			indices = new HashSet<Integer>();
			indices.add(slotIndex);
			return;
		}
		
		if (!isModeMulti()) {
			reset();
			return;
		}
		
		if (indices.add(slotIndex)) {
			markModified();
		}
	}

	public void clearSets() {
		addFlagB();
        this.positives = null;
        this.negatives = null;
	}

	public void addNegative(int slotIndex) {
		if(this.isMissingSet())
		{
			return;
		}

		addFlagB();
		if (negatives == null) {
			negatives = new HashSet<Integer>();
		}
		if (positives == null) {
			positives = new HashSet<Integer>();
		}
		if (negatives.add(new Integer(slotIndex))) {
			markModified();
		}
	}

	public void addPositive(int slotIndex) {
		if(this.isMissingSet())
		{
			return;
		}
				
		addFlagB();
		if (negatives == null) {
			negatives = new HashSet<Integer>();
		}
		if (positives == null) {
			positives = new HashSet<Integer>();
		}
		if (positives.add(new Integer(slotIndex))) {
			markModified();
		}
	}

	public void lock() {
		addFlagD();
	}
	
	//-----------------------------------
	//CACHING
	
	private Set<Integer> cachedIndices = null;
	
	public Set<Integer> getCachedIndices() {

		if (!hasFlagD()) {
			return null;
		}
		
		if (cachedIndices == null) {
			fillCachedIndices();
		}
		
		return Collections.unmodifiableSet(cachedIndices);
	}
	
	public boolean isIndexCached(int slotNo) {
		if (!hasFlagD())
			return false;
	
		if (cachedIndices == null)
			fillCachedIndices();
	
		return cachedIndices.contains(slotNo);
	}
	
	private void fillCachedIndices() {
	
		cachedIndices = new HashSet<Integer>();
	
		if (!hasFlagD())
			return;
		
		if (matcher == null)
			return;

		for (ClauseNode clause : matcher.getMatchers()) {
			
			if (clause.getScope() instanceof ListTargetSpec) {
				ListTargetSpec spec = (ListTargetSpec)clause.getScope();
				
				boolean foundName = false;
				for (PathSegment path : spec.getPaths()) {
					if (path instanceof CaseInsensitiveName) {
						foundName = true;
						
						String name = ((CaseInsensitiveName)path).getName();
						int index = getContext().indexOf(name);
						if (index >= 0) {
							cachedIndices.add(index);
						} else {
							// unknown name: mark every item
							for (int ix = 0; ix < getContext().getItemCount(); ix++) {
								cachedIndices.add(ix);
							}
							return;
						}
					}
				}
				if (foundName)
					continue;
			}
			
			if (clause.getSource() instanceof ItemSet) {
				ItemSet itemSet = (ItemSet)clause.getSource();
				for (Property value : itemSet.getItems()) {

					if (value == null || !value.isOfType(CaseInsensitiveName.class))
						continue;
	
					for (int index = 0; index < getContext().getItemCount(); index++) {
						cachedIndices.add(index);
					}
					return;
				}
			}
			
			if (clause.getScope() != Scope2.GLOBAL || clause.getSource() instanceof ItemSet)
				continue;
			
			for (int index = 0; index < getContext().getItemCount(); index++) {
				cachedIndices.add(index);
			}
			return;
		}
	}

	//-----------------------------------
	//QUERIES
	
	public boolean covers(int slotIndex, int valueIndex) {
		
		if (!hasFlagA())
			return false;
		
		if (allItems)
			return true;
		
		if (slotIndex < 0) {
			for (int ix = 0; ix < getContext().getItemCount(); ix++) {
				if (this.covers(ix, valueIndex))
					return true;
			}
			
			return false;
		}
		
		IndexRange range = ranges.get(
			new Integer(slotIndex));
		
		if (range == null) {
			return false;
		}

		return valueIndex < 0 || range.contains(valueIndex);
	}

	public boolean coversIndex(int index) {
		return this.covers(index, -1);
	}
	
	public boolean coversValue(int index) {
		return this.covers(-1, index);
	}
	
	public boolean hasName(String name) {
		int index = getContext().indexOf(name);
		if (index < 0)
			return true;
		return matchesIndex(index);
	}

	/** Whether the change concerns the node of the given id: its column, a node's id being its name (see {@link #hasName(String)}). */
	public boolean isNodeChange(String nodeId) {
		return hasName(nodeId);
	}

	public boolean matchesIndex(int index) {
		
		if (inSet(index))
			return true;
		
		if (isIndexCached(index))
			return true;
		
		return coversIndex(index);
	}

	public boolean isCovered(int index) {
		
		if (this.inSet(index))
			return true;
		
		if (this.coversIndex(index))
			return true;
		
		return false;
	}

	public BitSet coveredIndexSet() {
		if (!hasFlagA()) {
			return null;
		}
		int count = getContext().getItemCount();
		BitSet bs = new BitSet(count);
		for (int i = 0; i < count; i++) {
			if (allItems || ranges.get(new Integer(i)) != null) {
				bs.set(i);
			}
		}
		return bs;
	}

	//--------------------------------//
	
	public int getMode() {
		return this.mode;
	}

	public boolean inSet(int index) {
		
		if (!hasFlagC())
			return false;
		
		if (isModeZero())
			return true;

		return indices.contains(index);
	}
	
	public Iterator<IndexRange> rangeIterator() {
		if (!hasFlagA()) {
			return null;
		}
		if (allItems) {
			return Collections.singleton(
				new IndexRange(0,
					getContext().getItemCount(),
					IntSets.ofSize(getContext().getSlotCount()),
					false
				)).iterator();
		}
		return Collections.unmodifiableCollection(
			 ranges.values()
		).iterator();
	}

	/** The runs of fields that the change touched, each with the value indices it touched (see {@link #rangeIterator()}). */
	public Iterator<FieldRange> fieldIterator() {
		final java.util.List<FieldRange> fields = new java.util.ArrayList<FieldRange>();
		final Iterator<IndexRange> ranges = rangeIterator();
		if (ranges != null) {
			while (ranges.hasNext()) {
				fields.add(new FieldRange(ranges.next()));
			}
		}
		return fields.iterator();
	}
	
	public BitSet toBitSet() {
		return this.toBitSet(Integer.MAX_VALUE);
	}
	
	public BitSet toBitSet(int columnCount) {
		if (!hasFlagA()) {
			return new BitSet();
		}
		if (allItems) {
			return IntSets.ofSize(getContext().getSlotCount()).toBitSet();
		}
		BitSet bs = new BitSet();
		for (IndexRange range : ranges.values()) {
			bs.or(range.getSet().toBitSet());
		}
		return bs;
	}
	
	public DataTable2 getContext() {
		return (DataTable2) getSource();
	}

	/** The data table the change is about, whose fields and variables a selection names (as {@link #getContext()}). */
	public DataTable2 getDataSource() {
		return getContext();
	}

	/** The table whose rows and fields the change touches (its fields are the event's field ranges): {@link #getContext()}. */
	public DataTable2 getRow() {
		return getContext();
	}

	/** The model the change is about: its data context (the table whose appearance and views it reaches). */
	public DataTable2 getModel() {
		return getContext();
	}

	/** Whether the change concerns the property within the given model (a null model matches any). */
	public boolean affectsModel(Object property, DataTable2 model) {
		return affects(property, model, null);
	}

	/** Whether the change stays within the view's own model: the table that it is about is the view's (a view that tells its own changes). */
	public boolean isLocalTo(com.quarelia.pub.DataView view) {
		return view != null && view.getModel() == getContext();
	}

	/** Whether the change concerns the option as the view's own change (the option, and local to the view). */
	public boolean affectsView(com.quarelia.pub.DataView view, Object option) {
		return affects(option) && isLocalTo(view);
	}

	/** Whether the change is about a root table itself (not one derived from it). */
	public boolean isRoot() {
		return getContext() == getContext().getRoot();
	}

	/** The root table of the table the event is about. */
	public DataTable2 getRoot() {
		return getContext().getRoot();
	}

	/** The table that the change is about: the event's source. */
	public DataTable2 getTarget() {
		return getContext();
	}
	
	public boolean isFlagE() {
		return flagsEqual(FLAG_E);
	}
	
	public boolean hasFlagA() {
		return hasFlag(FLAG_A);
	}

	public boolean hasFlagC() {
		return hasFlag(FLAG_C);
	}

	public boolean hasFlagE() {
		return hasFlag(FLAG_E);
	}

	public boolean hasFlagB() {
		return hasFlag(FLAG_B);
	}
	
	public boolean hasFlagD() {
		return hasFlag(FLAG_D);
	}
	
	public boolean usesCollection() {
		if (! (hasFlagB() || isModeZero()))
			return false;
		
		return true;
	}
	
	public boolean isAllItems() {
		if (!hasFlagA())
			return false;
		if (!allItems)
			return false;
		return true;
	}
	
	//----------
	
	public boolean isModeZero() {
		if (!hasFlagC())
			return false;
		if (mode != MODE_NONE)
			return false;
		return true;
	}
	
	public boolean isModeSingle() {
		if (!hasFlagC())
			return false;
		if (mode != MODE_SINGLE)
			return false;
		return true;
	}
	
	public boolean isModeMulti() {
		if (!hasFlagC())
			return false;
		if (mode != MODE_MULTI)
			return false;
		return true;
	}
	
	public boolean hasModeSet() {
		if (!isModeSingle() && !isModeMulti())
			return false;
		return true;
	}
	
	//----------

	public boolean isMissingSet() {
		
		if(!this.hasFlagB())
		{
			return false;
		}
		if(this.negatives == null || this.positives == null)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean hasBothSets() {
		
		if(!this.hasFlagB())
		{
			return false;
		}
		if(this.negatives == null || this.positives == null)
		{
			return false;
		}
		
		return true;
	}

	/** The rows that the change takes out (its negatives); none where it names no rows. */
	public Set<Integer> getChangedIndices() {
		return negatives == null ? Collections.<Integer>emptySet() : Collections.unmodifiableSet(negatives);
	}

	/** The rows that the change brings in (its positives); none where it names no rows. */
	public Set<Integer> getAddedIndices() {
		return positives == null ? Collections.<Integer>emptySet() : Collections.unmodifiableSet(positives);
	}

	/** Whether the number of rows may change: rows come in or go out, or all rows change (a missing set). */
	public boolean affectsCount() {
		return hasFlagB() && (isMissingSet() || !getChangedIndices().isEmpty() || !getAddedIndices().isEmpty());
	}

	/** Whether a selection of rows no longer holds: rows go out, or all rows change (a missing set). */
	public boolean invalidatesSelection() {
		return hasFlagB() && (isMissingSet() || !getChangedIndices().isEmpty());
	}

	public Collection getPositives() {

		if (!this.hasBothSets())
		{
		    throw new IllegalStateException();
		}
		
		return Collections.unmodifiableSet(this.positives);
	}

    public Collection getNegatives() {

        if (!this.hasBothSets())
        {
            throw new IllegalStateException();
        }
        
        return Collections.unmodifiableSet(this.negatives);
    }
	
	public int getFlags() {
		return flags;
	}

	/** The scope flags of the change (FLAG_A to FLAG_E), as {@link #getFlags()}. */
	public int getScope() {
		return getFlags();
	}
	
	public boolean flagsEqual(int requiredFlags) {
		return flags == requiredFlags;
	}

    public boolean hasFlag(int testFlag) {
        return (flags & testFlag) == testFlag;
    }

    /** Whether the event carries the given flag setting or marker: one of the things that it concerns ({@link #concerns(Object)}). */
    public boolean hasFlag(Object flag) {
        return concerns(flag);
    }

    /** Whether the change concerns the node (a column's key, a view): one of the things it concerns. */
    public boolean affectsNode(Object node) {
        return affects(node);
    }

    /** Whether the change was made while the user drags a control ({@link com.quarelia.pub.ChangeFlag#DRAG}). */
    public boolean isDrag() {
        return hasFlag(com.quarelia.pub.ChangeFlag.DRAG);
    }

    /** Whether the change was made as the user let go of a dragged control ({@link com.quarelia.pub.ChangeFlag#RELEASE}). */
    public boolean isRelease() {
        return hasFlag(com.quarelia.pub.ChangeFlag.RELEASE);
    }

    /** Whether the change repeats while a key or button is held ({@link com.quarelia.pub.ChangeFlag#REPEAT}). */
    public boolean isRepeat() {
        return hasFlag(com.quarelia.pub.ChangeFlag.REPEAT);
    }

    /** Whether the user made the change by editing a value ({@link com.quarelia.pub.ChangeFlag#EDIT}). */
    public boolean isEdit() {
        return hasFlag(com.quarelia.pub.ChangeFlag.EDIT);
    }
	
    public void mergeFrom(ChangeEvent2 newEvent) {
    	this.mergeFrom(newEvent, true);
    }
    
	public void mergeFrom(ChangeEvent2 newEvent, boolean fillTagSet) {

		if (newEvent == this) {
			ErrorReporter2.warn(strings[16]);
			return;
		}
		if (newEvent.getContext() != getContext()) {
			throw new IllegalArgumentException(strings[31]);
		}
		
		DataTable2 ctx = getContext();
		
		if (hasFlagB() && newEvent.hasFlagB()) {
			clearSets();
		} else if (hasFlagB() && newEvent.hasFlagA()) {
			clearSets();
		} else if (newEvent.hasFlagB()) {
			addFlagB();
	        if(newEvent.positives != null)
	        {
	        	positives = (HashSet<Integer>)newEvent.positives.clone();
	        }
	        if(newEvent.negatives != null)
	        {
	        	negatives = (HashSet<Integer>)newEvent.negatives.clone();
	        }
		}
		
		if (isAllItems() || newEvent.isAllItems()) {
			markAll();
		} else if (hasFlagB() && (hasFlagA() || newEvent.hasFlagA())) {
			for (int slotIndex = 0; slotIndex < ctx.getItemCount(); slotIndex++) {
				if (coversIndex(slotIndex) || newEvent.coversIndex(slotIndex)) {
					addIndex(slotIndex);
				}
			}
		} else if (newEvent.hasFlagA()) {
			addFlagA();
			if (ranges == null) {
				ranges = new HashMap<Integer,IndexRange>();
			}
	
			for (int slotIndex = 0; slotIndex < ctx.getItemCount(); slotIndex++) {
				Integer key = new Integer(slotIndex);
				IndexRange range1 = ranges.get(key);
				IndexRange range2 = newEvent.ranges.get(key);
	
				if (range1 == null && range2 == null)
					continue;
				
				IndexRange rangeSum;
				if (range1 == null) {
					rangeSum = range2.copy();
				} else if (range2 == null) {
					rangeSum = range1;
				} else {
					rangeSum = range1.merge(range2.getSet(), true, false);
				}
				
				ranges.put(key, rangeSum);
			}
		}

		if (isModeZero() || newEvent.isModeZero()) {
			reset();
		} else if (isModeSingle() && newEvent.isModeMulti()) {
			reset();
		} else if (isModeMulti() && newEvent.isModeSingle()) {
			reset();
		} else if (newEvent.hasFlagC()) {
			addFlagC();
			mode = newEvent.mode;
			if (newEvent.indices != null) {
				if (indices == null)
					indices = (HashSet<Integer>)newEvent.indices.clone();
				else
					indices.addAll(newEvent.indices);
			}
		}

		if (newEvent.hasFlagD()) {
			lock();
			if(newEvent.matcher != null)
			{
				for(ClauseNode m : newEvent.matcher.getMatchers())
				{
					addSelector(m.view(), fillTagSet);
				}
			}			
		}

		if (newEvent.hasFlagE()) {
			markSpecial();
		}
		
		copyTagsFrom(newEvent);
		
		markModified();
	}

	public ChangeEvent2 copy() {
		
		final int flag = ChangeEvent2.getGlobalFlag();

		if (!(getContext() instanceof AbstractModelWrapper)) {
			throw new IllegalStateException();
		}

		AbstractModelWrapper wrapper = (AbstractModelWrapper)getContext();
		DataTable2 target = wrapper.getContext();
		
		ChangeEvent2 newEvent = new ChangeEvent2(target);
		
		newEvent.flags = flags;
		if (hasFlagB()) {
			newEvent.clearSets();
		}
		
		if (hasFlagA()) {
			if (allItems) {
				newEvent.markAll();
			}
			if (!allItems || flag == 0) {
				for (int i = 0; i < wrapper.getItemCount(); i++) {
					if (ranges.get(new Integer(i)) != null) {
						newEvent.addIndex(target.translateIndex(wrapper, i));
					}
					
					if (flag == 0) break;
				}
			}
		}
		
		if (indices != null) {
			newEvent.mode = mode;
			newEvent.indices = new HashSet<Integer>();
			for (Iterator<Integer> it = indices.iterator(); it.hasNext();) {
				int index = target.translateIndex(wrapper, it.next().intValue());
				newEvent.indices.add(index);
				
				if (flag == 0) break;
			}
		}
		
		if (matcher != null) {
			for (Iterator<ClauseNode> iterator = matcher.getMatchers().iterator(); iterator.hasNext(); ) {
				newEvent.addSelector((SelectorSet) iterator.next());
				
				if (flag == 0) break;
			}
		}
		
		newEvent.copyTagsFrom(this);
		newEvent.sourceId = sourceId;

		return newEvent;
	}

	public void print() {
		print(System.err);
	}
	
	public void print(PrintStream out) {
		out.println(strings[58] + toString());
		if (hasFlagD()) {
			out.println(strings[11] + 
				ObjectDescriber.describe(getCachedIndices()));
		}
		if (indices != null && !indices.isEmpty()) {
			out.println(strings[23] + 
				ObjectDescriber.describe(indices));
		}
		if (matcher != null)
			matcher.dump(strings[30]);
	}

	public void printMatchers() {
		final int flag = ChangeEvent2.getGlobalFlag();
		
		for (Iterator<ClauseNode> it = getMatcher().getMatchers().iterator(); it.hasNext(); ) {
			ClauseNode m = it.next();
			if (m.matchesAll()) {
				System.err.println(m);
			}
			
			if (flag == 0) break;
		}
	}
	
	public String describeFirst() {
		
		final int flag = ChangeEvent2.getGlobalFlag();
		
		for (Iterator<ClauseNode> it = getMatcher().getMatchers().iterator(); it.hasNext(); ) {
			ClauseNode m = it.next();
			
			if (m.matchesAll()) {
				return m.getSource().toString() + strings[40];
			}
			
			if (flag == 0) break;
		}
		return null;
	}
	
	//-----------------------------------

	@Override
	public String toString() {
		
		int identifier = id;
				
		String triggerObject = ArrayFactory.describe(getContext());

		String rangesSection = "";

		if (hasFlagA() && !allItems) {
			rangesSection = strings[24] + ranges;
		}
		
		String flagASection = "";
		
		if (hasFlagA() && allItems) {
			flagASection = strings[59];
		}

		String cacheSection = "";
		
		if (hasFlagD()) {
			Set cachedIndices = getCachedIndices();
			cacheSection = strings[3] + cachedIndices + "";
		}
		
		String modeZeroSection = "";

		if (isModeZero()) {
			modeZeroSection = strings[35];
		}
		
		String modeSingleSection = "";
		
		if (isModeSingle()) {
			modeSingleSection = strings[44] + indices;
		}
		
		String modeMultiSection = "";
		
		if (isModeMulti()) {
			modeMultiSection = strings[22] + indices;
		}
		
		String flagHolesSection = "";
		
		if (hasFlagE()) {
			int mark = getContext().getSize();
			flagHolesSection = strings[14] + mark;
		}
		
		String missingSetSection = "";
		
		if (isMissingSet()) {
			missingSetSection = strings[10];
		}
		
		String positivesSection = "";
		
		if (hasBothSets() && !positives.isEmpty()) {
			positivesSection = strings[20] + positives;
		}

		String negativesSection = "";
		
		if (hasBothSets() && !negatives.isEmpty()) {
			negativesSection = strings[46] + negatives;
		}
		
		String matchersSection = "";
		
		if (matcher != null) {
			matchersSection = strings[7] + matcher;
		}
		
		String tagsSection = "";
		
		if (tags != null) {
			tagsSection = strings[36] + tags;
		}
		
		String scopeContextSection = "";

		if (scopeContext != null) {
			scopeContextSection = strings[5] + ArrayFactory.describe(scopeContext);
		}
		
		String rc =
		 strings[38] 
			+ identifier
			+ strings[13] + triggerObject
			+ "" + rangesSection
			+ flagASection
			+ cacheSection
			+ modeZeroSection
			+ modeSingleSection
			+ modeMultiSection
			+ flagHolesSection
			+ missingSetSection
			+ positivesSection
			+ negativesSection
			
			+ matchersSection
			+ tagsSection
			
			+ scopeContextSection
			+ ""
		;

		return rc;
	}

	public final int id = nextId++;

	public String describeDetailed() {
		
		int identifier = id;
		
		String triggerObject = ArrayFactory.describe(getContext());
		
		String rangesSection = "";

		if (hasFlagA() && !allItems) {
			rangesSection = strings[45] + ranges;
		}
		
		String flagASection = "";
		
		if (hasFlagA() && allItems) {
			flagASection = strings[1];
		}
		
		String cacheSection = "";
		
		if (hasFlagD()) {
			cacheSection = strings[6];
		}
		
		String zeroSection = "";

		if (hasFlagC()) {
			zeroSection = strings[12];
		}
		
		String holeSection = "";
		
		if (hasFlagE()) {
			int mark = getContext().getSize();
			holeSection = strings[57] + mark;
		}
		
		String setFigureSection = "";
		
		if (isMissingSet()) {
			setFigureSection = strings[55];
		}
		
		String posnegSection = "";
		
		if (hasBothSets()) {
			posnegSection = strings[9];
		}
		
		String matchersFlag = "";
		
		if (matcher != null) {
			int count = matcher.getMatchers().size();
			matchersFlag = strings[33] + count;
		}
		
		String tagsSection = "";
		
		if (tags != null) {
			tagsSection = strings[4] + tags;
		}
		
		String scopeContextSection = "";

		if (scopeContext != null) {
			scopeContextSection = strings[29] + ArrayFactory.describe(scopeContext);
		}
		
		String str =
		 strings[26] 
			+ identifier
			+ strings[27] + triggerObject
			+ "" + rangesSection
			+ flagASection
			+ cacheSection
			+ zeroSection
			+ holeSection
			+ setFigureSection
			+ posnegSection
			+ matchersFlag
			+ tagsSection
			
			+ scopeContextSection
			+ "";

		return str;
	}

	public String describeCompact() {

		int scheme = id;
		
		String ctx = ArrayFactory.describe(getContext());
		
		String ranges = "";
		
		if (hasFlagA() && !allItems) {
			ranges = strings[37];
		}
		
		String flagAh = "";
		
		if (hasFlagA() && allItems) {
			flagAh = strings[48];
		}
		
		String flagDstr = "";
		
		if (hasFlagD()) {
			flagDstr = strings[39];
		}
		
		String flagCstr = "";

		if (hasFlagC()) {
			flagCstr = strings[53];
		}
		
		String flagEstr = "";
		
		if (hasFlagE()) {
			int mark = getContext().getSize();
			flagEstr = strings[14] + mark;
		}
		
		String flagBstr = "";
		
		if (isMissingSet()) {
			flagBstr = strings[10];
		}
		
		String posnegSection = "";
		
		if (hasBothSets()) {
			posnegSection = strings[50];
		}
		
		String matchersFlag = "";
		
		if (matcher != null) {
			int count = matcher.getMatchers().size();
			matchersFlag = strings[54] + count;
		}
		
		String tagsSection = "";
		
		if (tags != null) {
			tagsSection = strings[51] + tags.size();
		}
		
		String scopeContextSection = "";

		if (scopeContext != null) {
			scopeContextSection = strings[5] + ArrayFactory.describe(scopeContext);
		}
		
		String str =
		 strings[38] 
			+ scheme
			+ strings[13] + ctx
			+ "" + ranges
			+ flagAh
			+ flagDstr
			+ flagCstr
			+ flagEstr
			
			+ flagBstr
			+ posnegSection
			+ matchersFlag
			+ tagsSection
			
			+ scopeContextSection
			;

		return str;
	}
	
	public String describeFlags() {
		
		String flagString = null;
		
		if (hasFlagA()) {
			flagString = join(flagString, Messages.get(strings[42]));
		}
		
		if (hasFlagC()) {
			flagString = join(flagString, Messages.get(strings[8]));
		}
		
		if (hasFlagB()) {
			flagString = join(flagString, Messages.get(strings[21]));
		}
		
		if (hasFlagD()) {
			String s = Messages.get(strings[56]) + strings[0] + describeAll() + "";
			flagString = join(flagString, s);
		}
		
		return flagString;
	}

	private String join(String flagString, String s) {
		if (flagString == null)
			return s;
		
		return flagString + strings[2] + s;
	}

	//------------------------------------
	
	public String describeSelected() {
		return describe(true);
	}
	
	public String describeAll() {
		return describe(false);
	}

	private String describe(boolean selectedOnly) {
		String head = null;
		
		int count = 0;
		
		final int flag = ChangeEvent2.getGlobalFlag();
		
		for (Iterator<ClauseNode> it = getMatcher().getMatchers().iterator(); it.hasNext(); ) {
			ClauseNode m = it.next();
			if (selectedOnly && !m.matchesAll())
				continue;
			
			count++;
			
			if (head == null) {
				head = m.describe();
			}
			
			if (flag == 0) break;
		}

		if (head == null) {
			return Messages.format(strings[52], new Object[] { Integer.valueOf(count) });
		}

		if (count == 1) {
			return head;
		}
		
		return Messages.format(strings[49], new Object[] { Integer.valueOf(count) })
		 + strings[32] + head + strings[47];
	}

	//--------------//
	
	private static boolean warnedNullKey = false;
	private static boolean warnedAddSelector = false;
	private static boolean warnedSetEnabled = false;
	
	private static boolean warnOnce(boolean warned, String warning, String causes) {
		if (!warned) {
			ErrorReporter2.warn((Object) (strings[17] + warning), (Object) causes);
		}
		
		return true;
	}
	
	//---------------
	
	//-----------------------------------
	// what else the change concerns: properties, preferences, keys, selectors

	private Set<Object> subjects = null;

	public void add(NodeProperty property, Object node, Key2 filter) {
		addSubjects(property, node, filter);
	}

	/** Records that the property was applied to the node under the filter (as {@link #add(NodeProperty, Object, Key2)}). */
	public void handle(NodeProperty property, Object node, Key2 filter) {
		add(property, node, filter);
	}

	public void apply(NodeProperty property, Object node, Key2 filter) {
		add(property, node, filter);
	}

	/** Records that the setting changed for the node under the filter. */
	public void record(Object setting, Object node, Key2 filter) {
		addSubjects(setting, node, filter);
	}

	/** Records that the setting changed for the node, under no filter. */
	public void record(Object setting, Object node) {
		record(setting, node, null);
	}

	public void add(SelectorSet selector) {
		addSelector(selector);
	}

	/** Adds the change of a model (an item added to or removed from it) to what this change concerns. */
	public void publish(ModelChange change) {
		addSubjects(change);
	}

	/** Makes the request cover the selector too (a handler's requirements, as add(SelectorSet)). */
	public void require(SelectorSet selector) {
		addSelector(selector);
	}

	/** Makes the request cover the selector too, as {@link #require(SelectorSet)} (StringValueHandler). */
	public void addRequirement(SelectorSet selector) {
		require(selector);
	}

	public void recordValue(Property property, Object model) {
		addSubjects(property, model);
	}

	/** The keys (the filters) that the change's subjects were recorded under. */
	public Set<Key2> getKeys() {
		Set<Key2> keys = new HashSet<Key2>();
		if (subjects != null) {
			for (Object subject : subjects) {
				if (subject instanceof Key2) {
					keys.add((Key2) subject);
				}
			}
		}
		return keys;
	}

	/** The key (the filter) that the change was recorded under, one of {@link #getKeys()}; null where it was recorded under none. */
	public Key2 getKey() {
		if (subjects != null) {
			for (Object subject : subjects) {
				if (subject instanceof Key2) {
					return (Key2) subject;
				}
			}
		}
		return null;
	}

	/** The name the change was recorded under: the text of its key (see {@link #getKey()}); null where it has none. */
	public String getName() {
		final Key2 key = getKey();
		return key == null ? null : key.toString();
	}

	/** The new text of a renamed item: the name the change was recorded under (see {@link #getName()}). */
	public String getNewValue() {
		return getName();
	}

	/** The value the change was recorded under: its key (see {@link #getKey()}); null where it has none. */
	public Object getValue() {
		return getKey();
	}

	/** Whether the change was made for one view only: it was recorded under a key (a view's layout), not for the whole table (see {@link #getKey()}). */
	public boolean isLocal() {
		return getKey() != null;
	}

	/** Whether the change concerns the setting; where local, only a change made for one view counts (see {@link #isLocal()}). */
	public boolean affectsSetting(Object setting, boolean local) {
		return concerns(setting) && (!local || isLocal());
	}

	/** Records that the change concerns the setting too, under each of the keys (as {@link #record}). */
	public void bindTo(Object setting, Collection<? extends Key2> keys) {
		addSubjects(setting);
		for (Key2 key : keys) {
			addSubjects(key);
		}
	}

	private void addSubjects(Object... items) {
		if (subjects == null) {
			subjects = new HashSet<Object>();
		}
		for (Object item : items) {
			if (item != null && subjects.add(item)) {
				markModified();
			}
		}
	}

	public boolean concerns(Object subject) {
		if (allItems) {
			return true;
		}
		if (subject instanceof OrderedName && hasTag((OrderedName) subject)) {
			return true;
		}
		if (subject instanceof Property && isSet((Property) subject)) {
			return true;
		}
		return subjects != null && subjects.contains(subject);
	}

	public boolean concerns(Object subject, AbstractVariable variable, boolean includeLegacy) {
		return concerns(subject) || concerns(variable);
	}

	/** Whether the change is of the given type and concerns the subject (a null subject matches any). */
	public boolean concerns(Object subject, ChangeType type) {
		return (hasTag(type) || concerns(type)) && (subject == null || concerns(subject));
	}

	public boolean has(Object subject) {
		return concerns(subject);
	}

	/** Whether the change concerns the subject; exact: only where the subject is named, not through a change of all items. */
	public boolean has(Object subject, boolean exact) {
		return exact ? subjects != null && subjects.contains(subject) : concerns(subject);
	}

	/** Whether the change belongs to the page context (exact: only where the context is named; see {@link #has(Object, boolean)}). */
	public boolean isForContext(PageContext context, boolean exact) {
		return has(context, exact);
	}

	/**
	 * Whether the change concerns the table's item at the index under the key: the change covers the table and
	 * the index and concerns the key (a null source, table or key matches any; else the change concerns the source).
	 */
	public boolean matchesScope(Object source, DataTable2 table, int index, Key2 key) {
		return (source == null || concerns(source)) && (table == null || getRange() == table) && matchesIndex(index)
				&& (key == null || concerns(key));
	}

	/** Whether the change is of the given type, coming from the given source (a null source matches any). */
	public boolean has(ChangeType type, ChangeSource source) {
		return (hasTag(type) || concerns(type)) && (source == null || concerns(source));
	}

	public boolean affects(Object subject) {
		return concerns(subject);
	}

	/** Whether the change concerns the subject (as {@link #concerns(Object)}). */
	public boolean uses(Object subject) {
		return concerns(subject);
	}

	/** Whether the change concerns the property as set on the node (a null node matches any). */
	public boolean affects(Object property, PanelSource node) {
		return affects(property, node, null);
	}

	/** Whether the change concerns the setting as set on the given view (as {@link #isViewPropertyChange(Object, Object)}). */
	public boolean affects(java.awt.Component view, Property<?> setting) {
		return affects(setting, view, null);
	}

	/** Whether the change concerns the property as set on the panel's node (as {@link #affects(Object, PanelSource)}). */
	public boolean affectsPanel(Object property, PanelSource node) {
		return affects(property, node);
	}

	/** Whether the change sets the property on the node (see {@link #isSet(Property, PanelSource)}). */
	public boolean affectsProperty(Property option, PanelSource node) {
		return isSet(option, node);
	}

	/** Whether the change concerns the property, as set on the node under the filter; a null node or filter matches any. */
	public boolean affects(Object property, Object node, Object filter) {
		if (property instanceof Property && (node == null || node instanceof PanelSource) && (filter == null || filter instanceof Key2)
				&& isSet((Property) property, (PanelSource) node, (Key2) filter)) {
			return true;
		}
		return concerns(property) && (node == null || concerns(node)) && (filter == null || concerns(filter));
	}

	/** Whether the change concerns the setting as set on the panel's node for the key (as {@link #affects(Object, Object, Object)}). */
	public boolean isSelected(NodeDescriptor setting, PanelSource node, Key2 key) {
		return affects(setting, node, key);
	}

	/** Whether the change concerns the property as bound on the node under the binding's filter (as {@link #affects(Object, Object, Object)}). */
	public boolean affectsBound(Object property, Object node, Object filter) {
		return affects(property, node, filter);
	}

	public boolean appliesTo(Object subject) {
		return concerns(subject);
	}

	/** Whether the change concerns the setting as set on the given view (as {@link #affects(java.awt.Component, Property)}). */
	public boolean appliesTo(java.awt.Component view, Property<?> setting) {
		return affects(view, setting);
	}

	/** Whether the change concerns the property as set on the node under the filter (see {@link #affects}). */
	public boolean appliesTo(Object property, Object node, Object filter) {
		return affects(property, node, filter);
	}

	public boolean involves(Object subject) {
		return concerns(subject);
	}

	public boolean mentions(Object subject) {
		return concerns(subject);
	}

	public boolean accepts(Object subject) {
		return concerns(subject);
	}

	/** The same as {@link #checkActive(Key2, boolean)}: a settings change whose selectors leave out the item. */
	public boolean accepts(Key2 itemFilter, boolean warn) {
		return checkActive(itemFilter, warn);
	}

	public boolean hasChange(Object subject) {
		return concerns(subject);
	}

	/** Whether the change concerns the subject and carries the tag (a null tag matches any). */
	public boolean hasChange(Object subject, OrderedName tag) {
		return concerns(subject) && (tag == null || hasTag(tag));
	}

	/** The first tag of the change; null where it has none. */
	public OrderedName getTag() {
		return tags == null || tags.isEmpty() ? null : tags.iterator().next();
	}

	/**
	 * Whether the change was made for views of the given type: it names that view type among its subjects; where
	 * exact, as its only subject.
	 */
	public boolean matchesViewType(Object viewType, boolean exact) {
		return viewType != null && subjects != null && subjects.contains(viewType) && (!exact || subjects.size() == 1);
	}

	/**
	 * Whether the change can reach views of the given type: it names no view type (a pub.ViewType among its
	 * subjects), or it names that one.
	 */
	public boolean reachesViewType(Object viewType) {
		if (viewType == null || subjects == null || subjects.contains(viewType)) {
			return true;
		}
		for (Object subject : subjects) {
			if (subject instanceof com.quarelia.pub.ViewType) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the change concerns the property within the given table (a null table matches any) for views of the
	 * given type (see {@link #reachesViewType(Object)}).
	 */
	public boolean involves(Object property, DataTable2 context, Object viewType) {
		return concerns(property) && (context == null || getContext() == null || getContext() == context) && reachesViewType(viewType);
	}

	public boolean matches(Object subject) {
		return concerns(subject);
	}

	public boolean matches(Object property, Object node, Object filter) {
		return affects(property, node, filter);
	}

	/**
	 * Whether the change concerns the property as set on the node under the filter (the rules that the node's view
	 * applies), or as set for the column at the index (see {@link #matches(Object, Object, Object)}).
	 */
	public boolean matches(Object property, Object node, int index, Object filter) {
		return affects(property, node, filter) || matches(property, node, (Object) Integer.valueOf(index));
	}

	public boolean isFor(Object subject) {
		return concerns(subject);
	}

	/** Whether the change concerns the subject and carries all the given flags (FLAG_A ... FLAG_E). */
	public boolean hasChangeOf(Object subject, int flags) {
		return concerns(subject) && (this.flags & flags) == flags;
	}

	/** Whether the change is a direct request (see {@link #isTriggered()}), not only a change passed on to a view. */
	public boolean isDirect() {
		return isTriggered();
	}

	/** Whether the values computed from the data must be calculated again: the change invalidates them. */
	public boolean isRecalc() {
		return !isValid();
	}

	/** Whether the change needs no more handling by {@code taker}: it was consumed, or taker made it (its owner). */
	public boolean consumedBy(Object taker) {
		return isConsumed() || getOwner() == taker;
	}

	/** Whether the change concerns the property as set on the node (as {@link #affects(Object, Object, Object)}). */
	public boolean isFor(Object property, Object node) {
		return affects(property, node, null);
	}

	/** Whether the change concerns the subject (as {@link #concerns(Object, AbstractVariable, boolean)}). */
	public boolean isFor(Object subject, boolean includeLegacy) {
		return concerns(subject, null, includeLegacy);
	}

	public boolean testFlag(ExactRestriction restriction) {
		return concerns(restriction);
	}

	/** Whether the change concerns the property (as {@link #concerns(Object)}). */
	public boolean testFlag(Property<?> property) {
		return concerns(property);
	}

	/** Whether the change concerns the topic as set on the subject under the context (as {@link #affects(Object, Object, Object)}). */
	public boolean test(Object topic, Object subject, Object context) {
		return affects(topic, subject, context);
	}

	public boolean matchesKey(Object key, Object value) {
		return concerns(key);
	}

	/** Whether the change concerns the option as set on the node (as {@link #affects(Object, Object, Object)}). */
	public boolean matchesValue(Object option, Object node) {
		return affects(option, node, null);
	}

	/** Records that the option's value was set at the path for the cell (PopupMenuPanel, as {@link #record}). */
	public void matchesKey(Object option, Object path, Object cell) {
		addSubjects(option, path, cell);
	}

	public boolean matchesType(Object subject, DataTable2 table) {
		return getContext() == table && concerns(subject);
	}

	public boolean affectsAll() {
		return allItems;
	}

	/** Whether the change concerns the property on any node (as {@link #affects(Object, Object, Object)} with no node or filter). */
	public boolean affectsAll(Object property) {
		return affects(property, null, null);
	}

	public void setTags(OrderedName[] names) {
		addTags(names);
	}

	public void setNames(OrderedName[] names) {
		addTags(names);
	}

	public void setExcludedItems(OrderedName[] names) {
		addTags(names);
	}

	public void addCaches(OrderedName[] names) {
		addTags(names);
	}

	public void emit(OrderedName[] names) {
		addTags(names);
	}

	public void merge(ChangeEvent2 other, boolean fillTagSet) {
		if (other == null || other == this) {
			return;
		}
		mergeFrom(other, fillTagSet);
		if (other.subjects != null) {
			addSubjects(other.subjects.toArray());
		}
	}

	public void combine(ChangeEvent2 other) {
		merge(other, true);
	}

	public void append(ChangeEvent2 other) {
		merge(other, true);
	}

	public DataTable2 getTable() {
		return getContext();
	}

	/** The table with which the change handlers of the event are registered. */
	public DataTable2 getRegistry() {
		return getContext();
	}

	public int getVersion() {
		return getModCount();
	}

	public boolean isChanged() {
		return hasChanges();
	}

	public boolean hasChanges() {
		return !isEmpty() || (subjects != null && !subjects.isEmpty());
	}

	/** Whether the change holds anything that the states of its listeners' items depend on (ProjectMenu). */
	public boolean needsUpdate() {
		return hasChanges();
	}

	public void markChanged(Object preference, DataTable2 table) {
		addSubjects(preference);
	}

	/** Records that the preference of the table changed (FeatureToggleItem), for all of its keys. */
	public void applyChange(Object preference, DataTable2 table) {
		addChange(preference, table, null);
	}

	/** Records that the setting changed for the key of the table (null table or key: not narrowed by it). */
	public void addChange(Object setting, DataTable2 table, Object key) {
		addSubjects(setting, table, key);
	}

	public void addNames(OrderedName[] names) {
		addTags(names);
	}

	public boolean isStructural() {
		return isAllItems();
	}

	/**
	 * Whether the change sets properties: options or restrictions among its selectors (see addOption,
	 * addRestriction), or a Property among its subjects.
	 */
	public boolean isPropertyChange() {
		if (hasMatcher()) {
			return true;
		}
		if (subjects != null) {
			for (Object subject : subjects) {
				if (subject instanceof Property) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isFullRefresh() {
		return isAllItems();
	}

	public boolean isDataChange() {
		return hasFlagA();
	}

	public boolean isDataChanged() {
		return hasFlagA();
	}

	/** Whether the data of the model changed (as {@link #isDataChanged()}). */
	public boolean isModelChanged() {
		return isDataChanged();
	}

	/** Whether the views that show the change's items are to be painted again (RepaintListener): where it holds a change. */
	public boolean isRepaintNeeded() {
		return hasChanges();
	}

	/** Whether the change asks its listeners to refresh (as {@link #isRefresh()}). */
	public boolean isRefreshRequested() {
		return isRefresh();
	}

	/** Whether the change is the event of the given subject (see {@link #concerns(Object)}). */
	public boolean matchesEvent(Object subject) {
		return concerns(subject);
	}

	/** Whether the change is of the option as set on the source under the key (see {@link #affects(Object, Object, Object)}). */
	public boolean matchesEvent(OptionValue<?> option, PanelSource source, Key2 key) {
		return affects(option, source, key);
	}

	/** Whether the change is of the given type or subject (see {@link #concerns(Object)}). */
	public boolean isType(Object type) {
		return concerns(type);
	}

	public boolean isOfType(Object type) {
		return concerns(type);
	}

	public boolean hasProperty(Object property) {
		return concerns(property);
	}

	/** Whether the change concerns the property as set on the node (a null node matches any). */
	public boolean matches(Object property, Object node) {
		return affects(property, node, null);
	}

	public boolean matchesProperty(Object property, Object node, Object filter) {
		return affects(property, node, filter);
	}

	public boolean isPropertyChange(Object property, Object node, Object filter) {
		return affects(property, node, filter);
	}

	/** Whether the change sets the property, on any node (see {@link #affects(Object, Object, Object)}). */
	public boolean isPropertyChange(Object property) {
		return affects(property, null, null);
	}

	public boolean matchesFlag(Object flag, Object node, Object filter) {
		return affects(flag, node, filter);
	}

	public boolean permits(Object subject, Object node, Object filter) {
		return affects(subject, node, filter);
	}

	public boolean isRelevantTo(Object subject, Object node, Object filter) {
		return affects(subject, node, filter);
	}

	/** Whether the change concerns the option as set in the given view or container. */
	public boolean isOptionChange(Object option, Object container) {
		return affects(option, container, null);
	}

	/** Whether the change concerns the property as set on the given view. */
	public boolean isViewPropertyChange(Object view, Object property) {
		return affects(property, view, null);
	}

	/** Whether the change is aimed at the given view. */
	public boolean targets(Object view) {
		return concerns(view);
	}

	/** Whether the change concerns the subject for the given view (a null view matches any). */
	public boolean concerns(Object subject, DataTable2 view) {
		return concerns(subject) && (view == null || concerns(view));
	}

	/** Whether the change concerns the option for the view, or for the scope it is kept under (a null view matches any). */
	public boolean concernsScoped(Object option, DataTable2 view, ItemKey scope) {
		return concerns(option) && (view == null || concerns(view) || (scope != null && concerns(scope)));
	}

	/** Whether the change sets the given property (or option). */
	public boolean concernsProperty(Object property) {
		return concerns(property);
	}

	/** Whether the change concerns the given view spec (item filter) (see {@link #hasFilter(Key2)}). */
	public boolean concernsViewSpec(Key2 viewSpec) {
		return hasFilter(viewSpec);
	}

	public boolean isFilterChange() {
		return isFilterChanged();
	}

	/** Whether the change disables things (a change of type DISABLED). */
	public boolean isDisabled() {
		return affects(ChangeType.DISABLED);
	}

	/** Whether the change removes things (see {@link #isRemoval()}). */
	public boolean isDeleting() {
		return isRemoval();
	}

	/** Whether the change makes another item the active one (a change of type ACTIVE). */
	public boolean isActiveChange() {
		return affects(ChangeType.ACTIVE);
	}

	/** Whether the change holds a set of item indices (see {@link #hasModeSet()}). */
	public boolean isIndexChange() {
		return hasModeSet();
	}

	/** Whether the change names the items that it concerns (see {@link #hasTags()}). */
	public boolean isNameChange() {
		return hasTags();
	}

	/** Whether the change touches the item at the index (see {@link #coversIndex(int)}). */
	public boolean isIndexed(int index) {
		return coversIndex(index);
	}

	public boolean isRowIncluded(int index) {
		return coversIndex(index);
	}

	public boolean isHighlightChange() {
		return isHighlightChanged();
	}

	/** Whether the change touches the item at the index. */
	public boolean isIndexChanged(int index) {
		return affectsIndex(index);
	}

	public boolean affectsIndexData(int index) {
		return affectsIndex(index);
	}

	public boolean acceptsItem(int index) {
		return hasItem(index);
	}

	/** Whether the change makes the cached data of a view stale: the data or the structure changed. */
	public boolean requiresFlush() {
		return isDataChange() || isStructural();
	}

	public boolean isSelectionChange() {
		return hasFlagB();
	}

	/** Whether the change touches rows: the positive/negative row sets (flag B). */
	public boolean isRowChange() {
		return hasFlagB();
	}

	/** Whether the change sets the layout mode of the items: reset, single or multi (flag C). */
	public boolean isLayoutChange() {
		return hasFlagC();
	}

	/** Whether the change is a layout change (as {@link #isLayoutChange()}) that covers the item at the index. */
	public boolean isLayoutChange(int index) {
		return isLayoutChange() && coversIndex(index);
	}

	/** Whether the event carries the flag setting for the given item (as {@link #affects(Object, Object, Object)}). */
	public boolean hasFlag(Object flag, Object item) {
		return affects(flag, item, null);
	}

	/** Whether the change alters how items look: appearance, style, fill/line style, visibility, bounds or orientation. */
	public boolean isVisualChange() {
		return affects(ChangeType.APPEARANCE) || affects(ChangeType.STYLE) || affects(ChangeType.FILL_STYLE)
			|| affects(ChangeType.LINE_STYLE) || affects(ChangeType.VISIBLE) || affects(ChangeType.BOUNDS)
			|| affects(ChangeType.ORIENTATION);
	}

	/** Whether the change touches the values (cells) of items: ranges of values, or all items (flag A). */
	public boolean isContentChange() {
		return hasFlagA();
	}

	public boolean isContentChange(int index) {
		return coversIndex(index);
	}

	/** Whether the change marks items (flag E): a change of their description, not of their values. */
	public boolean isDescriptionChange() {
		return hasFlagE();
	}

	/** Whether the change sets options at coordinates (flag D, the locked selectors; see isSetAt). */
	public boolean isCoordsChange() {
		return hasFlagD();
	}

	/**
	 * The kinds of change the event holds, one bit each: description 16, coordinates 8, rows 4, cells 1
	 * (ViewTableModel takes each kind's bit off as it handles it).
	 */
	public int getChangeMask() {
		return (isDescriptionChange() ? 16 : 0) + (isCoordsChange() ? 8 : 0) + (isRowsChange() ? 4 : 0)
			+ (isCellsChange() ? 1 : 0);
	}

	public boolean isCellsChange() {
		return hasFlagA();
	}

	/** The types of the columns of the changed table, before the change and now. */
	public ColumnTypeChanges getColumnTypes() {
		return new ColumnTypeChanges(getContext());
	}

	public boolean isColumnDataChanged(int index) {
		return coversIndex(index);
	}

	/** Whether the change touches the values of the field (column) at the index (as {@link #isColumnDataChanged(int)}). */
	public boolean changesFieldValues(int field) {
		return isColumnDataChanged(field);
	}

	/** Whether the change alters the definition of the field at the index: a description change (flag E) that covers it. */
	public boolean changesFieldDefinition(int field) {
		return isDescriptionChange() && coversIndex(field);
	}

	/** Whether the change touches every row: all the values of all the items changed (see {@link #isAllItems()}). */
	public boolean changesAllRows() {
		return isAllItems();
	}

	/** Whether the change touches the column at the index (see {@link #coversIndex(int)}). */
	public boolean touchesColumn(int index) {
		return coversIndex(index);
	}

	/** Whether the change carries any of the flags (A to E). */
	public boolean isFlagged() {
		return flags != 0;
	}

	/** Whether the change touches rows (flag B). */
	public boolean isRowsChange() {
		return hasFlagB();
	}

	/** Whether the set of rows itself changed: the positive/negative sets were cleared. */
	public boolean isRowSetChange() {
		return isCleared();
	}

	/** Whether the change marks items (flag E, see markSpecial). */
	public boolean isMarkChange() {
		return isMarked();
	}

	/** The indices of the items (columns) whose values the change names by range; null where it names none or all. */
	public Set<Integer> getChangedColumns() {
		if (allItems || ranges == null) {
			return null;
		}
		return Collections.unmodifiableSet(ranges.keySet());
	}

	/** Whether the change resets the layout mode of the items (flag C). */
	public boolean isLayoutReset() {
		return isReset();
	}

	/** Whether the highlighted (selected) rows changed (flag B). */
	public boolean isHighlightChanged() {
		return isSelectionChange();
	}

	public boolean isFilterChanged() {
		return affects(ChangeType.FILTER);
	}

	public boolean isValueChanged() {
		return affects(ChangeType.VALUE);
	}

	public boolean isValueChange() {
		return affects(ChangeType.VALUE);
	}

	public boolean isSourceChanged() {
		return affects(ChangeType.SOURCE);
	}

	public boolean isTypeChanged() {
		return affects(ChangeType.SCHEMA_CHANGED);
	}

	public boolean isRemoval() {
		return affects(ChangeType.REMOVE) || affects(ChangeType.REMOVED);
	}

	/** Whether the change removes things (see {@link #isRemoval()}). */
	public boolean isRemoved() {
		return isRemoval();
	}

	/** Whether the change covers all items, so that what is built from them is built again. */
	public boolean isRebuild() {
		return isAllItems();
	}

	public boolean isGlobalChange() {
		return isAllItems();
	}

	public boolean hasSource() {
		return getSource() != null;
	}

	/** The id of the settings (context) the change comes from; 0 where the code that fired it named none. */
	private int sourceId = 0;

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void invalidateSelection() {
		clearSets();
	}

	/** The part that made the change, which its listeners may know it by (ContentPanel's pane marks its quiet edits); null for none. */
	private Object owner;

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	/** The values the change was made to, and the values it is applied to (ActionForwarder10, ActionRelay write back the value under {@link #key}); null for none. */
	KeyedValues model;
	KeyedValues target;

	/** The key of the setting whose value the change carries in {@link #model} and {@link #target}; null for none. */
	Key2 key;

	public boolean isReset() {
		return hasFlagC();
	}

	public boolean isMarked() {
		return hasFlagE();
	}

	public boolean hasItem(int index) {
		return coversIndex(index);
	}

	public boolean isAffected(int index) {
		return coversIndex(index);
	}

	public boolean isTargeted(int index) {
		return coversIndex(index);
	}

	public void dispatch() {
		register();
	}

	/** Records that the setting changed for the node under the key (DialogMenuSection), as {@link #record(Object, Object, Key2)}. */
	public void dispatch(Object setting, Object node, Key2 key) {
		record(setting, node, key);
	}

	public void printTrace() {
		print(System.err);
	}

	public String getDescription() {
		return describeDetailed();
	}

	public static ChangeEvent2 of(AbstractBitSetNode node) {
		return createDefault(node);
	}

	/** A change of {@code table}, as {@link #of(AbstractBitSetNode)} makes one of a filtered table. */
	public static ChangeEvent2 of(DataTable2 table) {
		return createDefault(table);
	}

	public static ChangeEvent2 create(DataTable2 table) {
		return createDefault(table);
	}

	public static ChangeEvent2 createCompound(DataTable2 table) {
		return createDefault(table);
	}

	/** Whether a filtering view marked the change as one that its filter left without effect (FilterRefresher). */
	private boolean unfiltered;

	/** Marks the change as one that the filter of the view that passed it on had no effect on. */
	public void markUnfiltered() {
		this.unfiltered = true;
	}

	public static ChangeEvent2 excludedItems(DataTable2 view) {
		ChangeEvent2 ev = createDefault(view);
		ev.markAll();
		return ev;
	}

	/** The tables that the change is about: its context and, where one is set, its scope context. */
	public java.util.List<DataTable2> getChangedTables() {
		return scopeContext != null ? java.util.Arrays.asList(getContext(), scopeContext) : java.util.Collections.singletonList(getContext());
	}

	/** The change flags (FLAG_A ... FLAG_E) that callers compare as the kind of the change. */
	public int getKind() {
		return getFlags();
	}

	public int getType() {
		return getFlags();
	}

	public boolean isStructureChange() {
		return isAllItems();
	}

	public boolean isStructureChanged() {
		return isAllItems();
	}

	/** Whether the positive/negative sets were cleared (see createCleared). */
	public boolean isCleared() {
		return isMissingSet();
	}

	/** Whether the change cleared the slot: the sets were cleared, or the slot was taken out (a negative). */
	public boolean isCleared(int slotIndex) {
		return isCleared() || (negatives != null && negatives.contains(Integer.valueOf(slotIndex)));
	}

	public boolean hasType(ChangeType type) {
		return hasTag(type);
	}

	/** The columns whose sort order changed (ColumnSortState adds them); null where none did. */
	private Set<OrderedName> orderColumns = null;

	public void addOrderColumns(OrderedName[] names) {
		addTags(names);
		if (orderColumns == null) {
			orderColumns = new HashSet<OrderedName>();
		}
		for (OrderedName name : names) {
			orderColumns.add(name);
		}
	}

	/** The columns whose sort order the change changed; null where it changed none. */
	public Set<OrderedName> getSortColumns() {
		return orderColumns;
	}

	/** Whether the change changed the sort order of the rows. */
	public boolean isSortChange() {
		return orderColumns != null && !orderColumns.isEmpty();
	}

	/** Whether the change sets the sort order (as {@link #isSortChange()}). */
	public boolean isSortChanged() {
		return isSortChange();
	}

	/** Whether the data of the model changed (as {@link #isModelChanged()}). */
	public boolean isModelChange() {
		return isModelChanged();
	}

	/** Whether the change covers the values of the given row (as {@link #affectsRow(int)}). */
	public boolean isRowChanged(int row) {
		return affectsRow(row);
	}

	/** Whether the change removes rows (see {@link #isRemoval()}). */
	public boolean isRowRemoval() {
		return isRemoval();
	}

	public void addAll(OrderedName[] names) {
		addTags(names);
	}

	public void addHints(OrderedName[] names) {
		addTags(names);
	}

	public void addSelectorSet(SelectorSet selector) {
		addSelector(selector);
	}

	public boolean affectsColumn(int index) {
		return coversIndex(index);
	}

	public boolean matchesColumn(int index) {
		return coversIndex(index);
	}

	public boolean affectsIndex(int index) {
		return coversIndex(index);
	}

	/** Whether the change touches any item (column) of the table: ranges of values, or all items. */
	public boolean isColumnChange() {
		return hasFlagA();
	}

	public boolean isColumnChange(int index) {
		return coversIndex(index);
	}

	public boolean isColumnChanged(int index) {
		return coversIndex(index);
	}

	public boolean affectsRow(int index) {
		return coversValue(index);
	}

	/** Whether the change was made to the cached setting (see isSetFor). */
	public boolean isFrom(CachedValue<?> cachedValue) {
		return isSetFor(cachedValue);
	}

	/** Whether the event changes the cached value's setting and no other (as {@link #consume(CachedValue)} counts its changes). */
	public boolean isOnlyFrom(CachedValue<?> cachedValue) {
		ClauseNode match = matchFor(cachedValue);
		return match != null && java.util.Collections.singleton(match).containsAll(getMatcher().getMatchers());
	}

	/** Whether the change concerns this subject (an action or a tag of the change), as {@link #concerns(Object)}. */
	public boolean isFrom(Object subject) {
		return concerns(subject);
	}

	/** Whether the change was made for the view of this layout key alone (as isSetIn(SessionView) asks for a view). */
	public boolean isFrom(LayoutInfo layoutInfo) {
		return isSetItem(layoutInfo);
	}

	/** The same as {@link #checkActive(Key2, boolean)}: a settings change made for other items than this one. */
	public boolean isFrom(Key2 itemFilter, boolean warn) {
		return checkActive(itemFilter, warn);
	}

	/** The same as {@link #checkActive(Key2, boolean)}. */
	public boolean originatesFrom(Key2 itemFilter, boolean warn) {
		return checkActive(itemFilter, warn);
	}

	/** The same as {@link #checkActive(Key2, boolean)}: a settings change of other items' layout, which the item ignores. */
	public boolean isLayoutOnly(Key2 itemFilter, boolean warn) {
		return checkActive(itemFilter, warn);
	}

	/** The same as {@link #checkActive(Key2, boolean)}: a settings change of other items' layout (ItemStyle ignores it). */
	public boolean isAffecting(Key2 itemFilter, boolean warn) {
		return checkActive(itemFilter, warn);
	}

	public boolean isAll() {
		return isAllItems();
	}

	public static ChangeEvent2 createFor(DataTable2 table) {
		return createDefault(table);
	}

	public static ChangeEvent2 forTable(DataTable2 table) {
		return createDefault(table);
	}

	public static ChangeEvent2 createWith(DataTable2 table, SelectorSet selector) {
		return create(table, selector);
	}

	public void copyMatcher() {
		if (matcher != null) {
			matcher = matcher.copyComposite();
		}
	}
	
	public void register()
	{
		this.getContext().fireChange(this);
	}

	protected boolean hasNegatives() {
		if (!this.hasBothSets())
			return false;
		
		if (this.negatives.isEmpty())
			return false;
		
		return true;
	}

	public boolean isIncluded(int slotIndex) {
		return this.hasBothSets() && this.positives.contains(slotIndex);
	}

	public boolean isExcluded(int slotIndex) {
		return this.hasBothSets() && this.negatives.contains(slotIndex);
	}

	/** The layout (the table) that the fields have after the change: its context. */
	public DataTable2 getLayout() {
		return getContext();
	}

	/** Whether the field at the slot stays in the layout: the change does not take it out. */
	public boolean isFieldActive(int slotIndex) {
		return !isExcluded(slotIndex);
	}

	/** Whether the change brings the field at the slot in. */
	public boolean isFieldAdded(int slotIndex) {
		return isIncluded(slotIndex);
	}

	public boolean hasPositives() {
		if (!this.hasBothSets())
			return false;
		
		if (this.positives.isEmpty())
			return false;
		
		return true;
	}
	
	/** Whether the change reaches the values of settings: {@link #isRelevant()}, under the name PreferenceBinding uses. */
	public boolean isLeafChange() {
		return isRelevant();
	}

	public boolean isRelevant() {
		
		if (hasTag(ChangeType.DISABLED))
			return false;
		
		if (!getMatcher().anyHasChildren())
			return false;
		
		return true;
	}

	//----------------------

	public static void setGlobalFlag(int flag) {
		ChangeEvent2.globalFlag = flag;
	}
	
	public static int getGlobalFlag() {
		return ChangeEvent2.globalFlag;
	}

	private static int globalFlag;
	
	public static int computeCode() {
		final int flag = ChangeEvent2.getGlobalFlag();
		if (flag == 0)
			return 121;
		return 0;
	}

	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[60];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 3;
		int pos = -1;
		ChangeEvent2.setGlobalFlag(76);
		int key = 78;
		boolean secondBlock = false;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 25;
						break;
					case 1:
						mask = 85;
						break;
					case 2:
						mask = 38;
						break;
					case 3:
						mask = 13;
						break;
					case 4:
						mask = 13;
						break;
					case 5:
						mask = 80;
						break;
					default:
						mask = 90;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 6;
			pos = -1;
			key = 72;
			secondBlock = true;
		}
		strings = decoded;
		nextId = 1;
		warnedNullKey = false;
		warnedAddSelector = false;
		warnedSetEnabled = false;
	}
}
