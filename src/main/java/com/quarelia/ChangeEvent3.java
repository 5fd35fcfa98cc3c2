/*
 * Collects what a change touches in one ordered set and answers questions about it. The add,
 * record, mark and set methods put properties, preferences, names, keys and other objects into the
 * set. Most query methods then test membership, and a set affectsAll flag makes them answer yes to
 * any argument. Factories return a fresh event with an empty set and one or two fields filled.
 * merge, append and combine fold another event into this one. Every other flag is a plain field
 * with a getter.
 */
package com.quarelia;

import java.util.Set;
import java.util.LinkedHashSet;
import java.util.Collections;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ExactRestriction;
import com.quarelia.util.Config;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangeEvent3
{
    /** What the change concerns: properties, preferences, names, keys, selectors, columns. */
    private final Set<Object> changed = new LinkedHashSet<>();
    private boolean affects;
    /**
     * When true, most queries answer yes for any argument and isEmpty answers false;
     * affectsOption, matchesType, isOfType and hasFlag do not consult it. merge, append and
     * combine OR it in from the other event.
     */
    private boolean affectsAll;
    private boolean affectsColumn;
    private boolean affectsOption;
    private boolean appliesTo;
    private Iterator changes;
    private boolean concerns;
    private Config config;
    private Config config1;
    private DataTable2 context2;
    private Object value;
    private Object value1;
    private DataTable2 dataTable2;
    private SortedView sortedView;
    private Object addedIndices;
    private Object changedIndices;
    private DataTable2 context;
    private String description;
    private int kind;
    private Object model;
    private Object payload;
    private Object range;
    private Object rule;
    private boolean scope;
    private boolean sortColumns;
    private boolean source;
    /**
     * The table the change is scoped to. affectsOption and matchesType treat null as matching any
     * table; markChanged overwrites it, while merging only fills it when it is still null.
     */
    private DataTable2 table;
    private Object tag;
    private int type;
    private int version;
    private ChangeEvent2 handleChangeEvent2;
    private boolean hasChange;
    private boolean hasItem;
    private boolean involves;
    private boolean accepted;
    private boolean activeChange;
    private boolean isAffected;
    private boolean applicable;
    private boolean batch;
    private boolean clear;
    private boolean cleared;
    private boolean isCleared;
    private boolean columnChange;
    private boolean committed;
    private boolean complete;
    private boolean consumed;
    private boolean dataChange;
    private boolean dataChanged;
    private boolean deleting;
    private boolean dispatched;
    private boolean drag;
    private boolean edit;
    private boolean isFor;
    private boolean fullRefresh;
    private boolean global;
    private boolean marked;
    private boolean navigating;
    private boolean pending;
    private boolean primary;
    private boolean propertyChange;
    private boolean ready;
    private boolean rebuild;
    private boolean refreshing;
    private boolean release;
    private boolean reloading;
    private boolean repeat;
    private boolean reset;
    private boolean selectionChange;
    private boolean set;
    private boolean structural;
    private boolean isTargeted;
    private boolean triggered;
    private boolean urgent;
    /**
     * Starts true, unlike the other flags; markInvalid is the only method here that clears it, and
     * needsUpdate requires it.
     */
    private boolean valid = true;
    private boolean matchesKey;
    private boolean matchesType;
    private boolean needsUpdate;
    private AbstractBitSetNode abstractBitSetNode;
    private Object recordValue;
    private OrderedName[] excludedItems;
    private OrderedName[] names;
    private boolean testFlag;
    private RegistryItem registryItem;

    /**
     * An event with an empty set, no table and every flag false except valid.
     */
    public ChangeEvent3()
    {
    }

    /**
     * Keeps the registry item only; the set of changes starts empty.
     */
    public ChangeEvent3(RegistryItem registryItem)
    {
        this.registryItem = registryItem;
    }

    /**
     * Adds all three objects as separate entries; a null argument is stored as a null entry, since
     * a LinkedHashSet accepts null, until normalize removes it.
     */
    public void add(NodeProperty nodeProperty, AbstractNode abstractNode, Key2 itemFilter)
    {
        changed.add(nodeProperty);
        changed.add(abstractNode);
        changed.add(itemFilter);
    }

    public void add(SelectorSet selectorSet)
    {
        changed.add(selectorSet);
    }

    /**
     * A null array adds nothing, but null elements inside a non-null array are added as null
     * entries.
     */
    public void addCaches(OrderedName[] orderedNames)
    {
        if (orderedNames != null)
            Collections.addAll(changed, orderedNames);
    }

    public void addNames(OrderedName[] orderedNames)
    {
        if (orderedNames != null)
            Collections.addAll(changed, orderedNames);
    }

    public boolean affects(CtxFlags ctxFlags)
    {
        return affectsAll || changed.contains(ctxFlags);
    }

    public boolean affects(Property property)
    {
        return affectsAll || changed.contains(property);
    }

    /**
     * The int is boxed to an Integer, so only Integer entries can match: 3 finds Integer 3 but not
     * Long 3L or the string "3".
     */
    public boolean affectsColumn(int value)
    {
        return affectsAll || changed.contains(value);
    }

    /**
     * Needs both a table match and the property in the set. For example, with table T set, passing
     * T and a recorded property gives true, while passing another table gives false even if
     * affectsAll is set.
     */
    public boolean affectsOption(Property property, DataTable2 dataTable2)
    {
        return (table == null || table == dataTable2) && (changed.contains(property));
    }

    /**
     * Does the same as combine and merge. It unions the sets, ORs affectsAll, structural,
     * selectionChange and fullRefresh, and takes the other table only while this one has none.
     * Other flags, the description and the valid state are not copied, and a null argument is
     * ignored.
     */
    public void append(ChangeEvent3 changeEvent3)
    {
        if (changeEvent3 == null)
            return;
        changed.addAll(changeEvent3.changed);
        affectsAll |= changeEvent3.affectsAll;
        structural |= changeEvent3.structural;
        selectionChange |= changeEvent3.selectionChange;
        fullRefresh |= changeEvent3.fullRefresh;
        if (table == null)
            table = changeEvent3.table;
    }

    public boolean appliesTo(CachedValue<?> value)
    {
        return affectsAll || changed.contains(value);
    }

    public boolean appliesTo(Key2 key2)
    {
        return affectsAll || changed.contains(key2);
    }

    public void attach(SelectorSet selectorSet)
    {
        changed.add(selectorSet);
    }

    /**
     * Iterates the set itself in insertion order, so removing through the iterator removes the
     * entry from the event.
     */
    public Iterator changes()
    {
        return changed.iterator();
    }

    /**
     * Same folding as append and merge: union of the sets, four flags ORed, first non-null table
     * kept.
     */
    public void combine(ChangeEvent3 changeEvent3)
    {
        if (changeEvent3 == null)
            return;
        changed.addAll(changeEvent3.changed);
        affectsAll |= changeEvent3.affectsAll;
        structural |= changeEvent3.structural;
        selectionChange |= changeEvent3.selectionChange;
        fullRefresh |= changeEvent3.fullRefresh;
        if (table == null)
            table = changeEvent3.table;
    }

    /**
     * True when either the value or the variable is in the set; the flag takes no part in the
     * answer.
     */
    public boolean concerns(Object value, AbstractVariable abstractVariable, boolean flag)
    {
        return affectsAll || changed.contains(value) || changed.contains(abstractVariable);
    }

    public boolean concerns(BooleanPreference booleanPreference)
    {
        return affectsAll || changed.contains(booleanPreference);
    }

    /**
     * Whether the change reaches a visual node (AbstractVisualNode.acceptVisitor): it concerns the node, its parent or
     * the column that the node shows.
     */
    public boolean visit(Object parent, AbstractVisualNode node, boolean flag)
    {
        // node.getColumn() runs only when the earlier tests fail, so a null node throws a
        // NullPointerException unless affectsAll is set or the parent or null itself was recorded.
        return affectsAll || changed.contains(parent) || changed.contains(node) || changed.contains(node.getColumn());
    }

    /**
     * Keeps both configs and leaves the set empty, so until something is added the event is empty.
     */
    public static ChangeEvent3 create(Config config, Config config1)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.config = config;
        result.config1 = config1;
        return result;
    }

    /**
     * Stores the table in the field that getContext returns, not in the scoping table, so
     * affectsOption and matchesType stay unscoped.
     */
    public static ChangeEvent3 create(DataTable2 context2)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.context = context2;
        return result;
    }

    /**
     * The two values are kept as fields, not added to the set; only the table goes into the
     * context field.
     */
    public static ChangeEvent3 create(Object value, Object value1, DataTable2 context2)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.value = value;
        result.value1 = value1;
        result.context = context2;
        return result;
    }

    /**
     * Sets the scoping table, as ofTable does, so later affectsOption and matchesType checks
     * accept only that table.
     */
    public static ChangeEvent3 createCompound(DataTable2 dataTable2)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.table = dataTable2;
        return result;
    }

    /**
     * Only sets the flag that isDispatched reads; no listener is called here.
     */
    public void dispatch()
    {
        dispatched = true;
    }

    public void emit(OrderedName[] orderedNames)
    {
        if (orderedNames != null)
            Collections.addAll(changed, orderedNames);
    }

    /**
     * Keeps the view only; no names are added to the set.
     */
    public static ChangeEvent3 excludedItems(SortedView sortedView)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.sortedView = sortedView;
        return result;
    }

    /**
     * This and the getters below return the field as held; fields a factory does not fill keep
     * their Java defaults of null, 0 or false.
     */
    public Object getAddedIndices()
    {
        return addedIndices;
    }

    public Object getChangedIndices()
    {
        return changedIndices;
    }

    public DataTable2 getContext()
    {
        return context;
    }

    public String getDescription()
    {
        return description;
    }

    public int getKind()
    {
        return kind;
    }

    public Object getModel()
    {
        return model;
    }

    public Object getPayload()
    {
        return payload;
    }

    public Object getRange()
    {
        return range;
    }

    public Object getRule()
    {
        return rule;
    }

    public boolean getScope()
    {
        return scope;
    }

    public boolean getSortColumns()
    {
        return sortColumns;
    }

    public boolean getSource()
    {
        return source;
    }

    public DataTable2 getTable()
    {
        return table;
    }

    public Object getTag()
    {
        return tag;
    }

    public int getType()
    {
        return type;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * Keeps the last event passed and replaces any earlier one.
     */
    public void handle(ChangeEvent2 changeEvent2)
    {
        this.handleChangeEvent2 = changeEvent2;
    }

    public boolean has(CtxFlags ctxFlags)
    {
        return affectsAll || changed.contains(ctxFlags);
    }

    public boolean has(OrderedName orderedName)
    {
        return affectsAll || changed.contains(orderedName);
    }

    public boolean has(StringPreference stringPreference)
    {
        return affectsAll || changed.contains(stringPreference);
    }

    public boolean hasChange(Object value)
    {
        return affectsAll || changed.contains(value);
    }

    public boolean hasChange(Object value, Object value1)
    {
        return affectsAll || changed.contains(value) || changed.contains(value1);
    }

    /**
     * The same answer as isChanged, isSignificant and the negation of isNoOp: whether the event is
     * non-empty.
     */
    public boolean hasChanges()
    {
        return !isEmpty();
    }

    public boolean hasItem(int value)
    {
        return affectsAll || changed.contains(value);
    }

    public boolean hasSource()
    {
        return source;
    }

    /**
     * Sets selectionChange, which merging carries over to the target event by OR.
     */
    public void invalidateSelection()
    {
        selectionChange = true;
    }

    public boolean involves(Object value)
    {
        return affectsAll || changed.contains(value);
    }

    public boolean isAccepted()
    {
        return accepted;
    }

    public boolean isActiveChange()
    {
        return activeChange;
    }

    public boolean isAffected(int value)
    {
        return affectsAll || changed.contains(value);
    }

    public boolean isApplicable()
    {
        return applicable;
    }

    public boolean isBatch()
    {
        return batch;
    }

    public boolean isClear()
    {
        return clear;
    }

    public boolean isCleared()
    {
        return cleared;
    }

    public boolean isCleared(int value)
    {
        return affectsAll || changed.contains(value);
    }

    public boolean isColumnChange()
    {
        return columnChange;
    }

    public boolean isCommitted()
    {
        return committed;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public boolean isConsumed()
    {
        return consumed;
    }

    public boolean isDataChange()
    {
        return dataChange;
    }

    public boolean isDataChanged()
    {
        return dataChanged;
    }

    public boolean isDeleting()
    {
        return deleting;
    }

    public boolean isDispatched()
    {
        return dispatched;
    }

    public boolean isDrag()
    {
        return drag;
    }

    public boolean isEdit()
    {
        return edit;
    }

    /**
     * True only when the set holds no entries and affectsAll is false. A set holding only a null
     * entry counts as non-empty until normalize runs.
     */
    public boolean isEmpty()
    {
        return changed.isEmpty() && !affectsAll;
    }

    public boolean isFor(DeviceSelectionList deviceSelectionList)
    {
        return affectsAll || changed.contains(deviceSelectionList);
    }

    public boolean isFor(OrderedName orderedName)
    {
        return affectsAll || changed.contains(orderedName);
    }

    public boolean isFullRefresh()
    {
        return fullRefresh;
    }

    public boolean isGlobal()
    {
        return global;
    }

    public boolean isMarked()
    {
        return marked;
    }

    public boolean isNavigating()
    {
        return navigating;
    }

    public boolean isNoOp()
    {
        return isEmpty();
    }

    public boolean isPending()
    {
        return pending;
    }

    public boolean isPrimary()
    {
        return primary;
    }

    public boolean isPropertyChange()
    {
        return propertyChange;
    }

    public boolean isReady()
    {
        return ready;
    }

    public boolean isRebuild()
    {
        return rebuild;
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    public boolean isRelease()
    {
        return release;
    }

    public boolean isReloading()
    {
        return reloading;
    }

    public boolean isRepeat()
    {
        return repeat;
    }

    public boolean isReset()
    {
        return reset;
    }

    public boolean isSelectionChange()
    {
        return selectionChange;
    }

    public boolean isSet()
    {
        return set;
    }

    public boolean isSignificant()
    {
        return !isEmpty();
    }

    public boolean isStructural()
    {
        return structural;
    }

    public boolean isTargeted(int value)
    {
        return affectsAll || changed.contains(value);
    }

    public boolean isTriggered()
    {
        return triggered;
    }

    public boolean isUrgent()
    {
        return urgent;
    }

    public boolean isValid()
    {
        return valid;
    }

    /**
     * Each markChanged overload replaces the scoping table, so after marking against T1 and then
     * T2 a later affectsOption for T1 returns false.
     */
    public void markChanged(BooleanPreference booleanPreference, DataTable2 dataTable2)
    {
        changed.add(booleanPreference);
        this.table = dataTable2;
    }

    public void markChanged(GenericPreference genericPreference, DataTable2 dataTable2)
    {
        changed.add(genericPreference);
        this.table = dataTable2;
    }

    public void markChanged(IntPreference intPreference, DataTable2 dataTable2)
    {
        changed.add(intPreference);
        this.table = dataTable2;
    }

    public void markChanged(TextPreference textPreference, DataTable2 dataTable2)
    {
        changed.add(textPreference);
        this.table = dataTable2;
    }

    /**
     * After this, needsUpdate returns false whatever the set holds; merging does not pass the
     * state on.
     */
    public void markInvalid()
    {
        valid = false;
    }

    public boolean matches(Object value)
    {
        return affectsAll || changed.contains(value);
    }

    public boolean matches(Property property, PanelSource panelSource, Key2 key2)
    {
        return affectsAll || changed.contains(property) || changed.contains(key2);
    }

    /**
     * Only the preference is looked up; the value does not affect the result.
     */
    public boolean matchesKey(GenericPreference genericPreference, Object value)
    {
        return affectsAll || changed.contains(genericPreference);
    }

    public boolean matchesKey(TextPreference textPreference, Object value)
    {
        return affectsAll || changed.contains(textPreference);
    }

    /**
     * Same table rule as affectsOption: a null table matches any table, and affectsAll is not
     * consulted.
     */
    public boolean matchesType(Object value, DataTable2 dataTable2)
    {
        return (table == null || table == dataTable2) && (changed.contains(value));
    }

    /**
     * The flag is not read; the folding is the same as in append and combine.
     */
    public void merge(ChangeEvent3 changeEvent3, boolean flag)
    {
        if (changeEvent3 == null)
            return;
        changed.addAll(changeEvent3.changed);
        affectsAll |= changeEvent3.affectsAll;
        structural |= changeEvent3.structural;
        selectionChange |= changeEvent3.selectionChange;
        fullRefresh |= changeEvent3.fullRefresh;
        if (table == null)
            table = changeEvent3.table;
    }

    /**
     * Requires both the valid flag and a non-empty event, so an invalid event never asks for an
     * update.
     */
    public boolean needsUpdate()
    {
        return valid && !isEmpty();
    }

    /**
     * Drops the null entry that add, record or an array with null elements may have put in; other
     * entries stay in their order.
     */
    public void normalize()
    {
        changed.remove(null);
    }

    public static ChangeEvent3 of(AbstractBitSetNode abstractBitSetNode)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.abstractBitSetNode = abstractBitSetNode;
        return result;
    }

    /**
     * Prints the toString form, one line, to standard error.
     */
    public void printTrace()
    {
        System.err.println(this);
    }

    /**
     * Adds the value, the table and the key as three separate entries, so each later matches on
     * its own.
     */
    public void record(Object value, DataTable dataTable, Key2 key2)
    {
        changed.add(value);
        changed.add(dataTable);
        changed.add(key2);
    }

    public void recordValue(Property property, ViewModel viewModel)
    {
        changed.add(property);
        changed.add(viewModel);
    }

    /**
     * Like setNames and setTags, this adds the names to the set and keeps the entries from earlier
     * calls.
     */
    public void setExcludedItems(OrderedName[] orderedNames)
    {
        if (orderedNames != null)
            Collections.addAll(changed, orderedNames);
    }

    public void setNames(OrderedName[] orderedNames)
    {
        if (orderedNames != null)
            Collections.addAll(changed, orderedNames);
    }

    public void setTags(OrderedName[] orderedNames)
    {
        if (orderedNames != null)
            Collections.addAll(changed, orderedNames);
    }

    /**
     * Honours affectsAll, whereas hasFlag, for the same kind of argument, tests membership only.
     */
    public boolean testFlag(ExactRestriction exactRestriction)
    {
        return affectsAll || changed.contains(exactRestriction);
    }

    /** Whether the event reports any change. */
    public boolean isChanged()
    {
        return !isEmpty();
    }

    public static ChangeEvent3 ofTable(DataTable2 table)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.table = table;
        return result;
    }

    public void addSelectorSet(SelectorSet selectorSet)
    {
        changed.add(selectorSet);
    }

    public boolean refersTo(Property property)
    {
        return affectsAll || changed.contains(property);
    }

    public boolean accepts(Object value)
    {
        return affectsAll || changed.contains(value);
    }

    /**
     * Pure membership: affectsAll does not make this true.
     */
    public boolean isOfType(Object type)
    {
        return changed.contains(type);
    }

    public boolean hasFlag(ExactRestriction flag)
    {
        return changed.contains(flag);
    }

    @Override
    public String toString()
    {
        // With no description, no table, the set [a, b] and affectsAll false this gives
        // ChangeEvent3[[a, b]]; with table T and affectsAll set it gives ChangeEvent3[table=T, [a,
        // b], all].
        return "ChangeEvent3[" + (description != null ? description + ", " : "") + (table != null ? "table=" + table + ", " : "") + changed + (affectsAll ? ", all" : "") + "]";
    }
}
