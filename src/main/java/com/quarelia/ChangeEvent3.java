package com.quarelia;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ExactRestriction;
import com.quarelia.util.Config;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangeEvent3
{
    private NodeProperty addNodeProperty;
    private AbstractNode addAbstractNode;
    private ItemFilter addItemFilter;
    private List<SelectorSet> itemList = new ArrayList<>();
    private Object addBinding;
    private List<OrderedName[]> cachesList = new ArrayList<>();
    private List<OrderedName[]> namesList = new ArrayList<>();
    private boolean affects;
    private boolean affectsAll;
    private boolean affectsColumn;
    private boolean affectsOption;
    private ChangeEvent3 appendChangeEvent3;
    private boolean appliesTo;
    private SelectorSet attachSelectorSet;
    private Iterator changes;
    private boolean concerns;
    private static CheckBoxWidget createResult;
    private DataTable2 dataTable2;
    private static Object createContext;
    private int dispatchCount;
    private OrderedName[] emitOrderedNames;
    private static Object excludedItems;
    private ClauseNode findClause;
    private Object addedIndices;
    private Object changedIndices;
    private Context2 context;
    private String description;
    private int kind;
    private Object model;
    private Object payload;
    private Object range;
    private Object rule;
    private boolean scope;
    private boolean sortColumns;
    private RenderableSource source;
    private DataTable2 table;
    private Object tag;
    private int version;
    private ChangeEvent2 handleChangeEvent2;
    private boolean hasResult;
    private boolean hasChange;
    private boolean hasItem;
    private int invalidateSelectionCount;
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
    private boolean empty;
    private boolean isFor;
    private boolean fullRefresh;
    private boolean global;
    private boolean marked;
    private boolean navigating;
    private boolean noOp;
    private boolean pending;
    private boolean primary;
    private boolean propertyChange;
    private boolean rebuild;
    private boolean refreshing;
    private boolean release;
    private boolean reloading;
    private boolean repeat;
    private boolean reset;
    private boolean selectionChange;
    private boolean set;
    private boolean significant;
    private boolean structural;
    private boolean isTargeted;
    private boolean triggered;
    private boolean valid;
    private BooleanPreference markChangedBooleanPreference;
    private DataTable2 markChangedDataTable2;
    private GenericPreference markChangedGenericPreference;
    private IntPreference markChangedIntPreference;
    private TextPreference markChangedTextPreference;
    private int markInvalidCount;
    private boolean matchesResult;
    private boolean matchesKey;
    private boolean matchesType;
    private ChangeEvent3 mergeChangeEvent3;
    private boolean mergeFlag;
    private boolean needsUpdate;
    private int normalizeCount;
    private AbstractBitSetNode abstractBitSetNode;
    private int printTraceCount;
    private Object recordValue;
    private DataTable recordDataTable;
    private Key2 recordKey2;
    private Property recordValueProperty;
    private ViewModel recordValueViewModel;
    private boolean requiresFlush;
    private OrderedName[] names;
    private OrderedName[] tags;
    private boolean testFlag;
    private boolean visit;
    private RegistryItem registryItem;

    public ChangeEvent3()
    {
    }

    public ChangeEvent3(RegistryItem registryItem)
    {
        this.registryItem = registryItem;
    }

    public void add(NodeProperty nodeProperty, AbstractNode abstractNode, ItemFilter itemFilter)
    {
        this.addNodeProperty = nodeProperty;
        this.addAbstractNode = abstractNode;
        this.addItemFilter = itemFilter;
    }

    public void add(SelectorSet selectorSet)
    {
        itemList.add(selectorSet);
    }

    public Object addBinding(StringPreference stringPreference, AbstractVariable abstractVariable, Key2 key2)
    {
        return addBinding;
    }

    public void addCaches(OrderedName[] orderedNames)
    {
        cachesList.add(orderedNames);
    }

    public void addNames(OrderedName[] orderedNames)
    {
        namesList.add(orderedNames);
    }

    public boolean affects(CtxFlags ctxFlags)
    {
        return itemList.contains(ctxFlags);
    }

    public boolean affects(Property property)
    {
        return itemList.contains(property);
    }

    public boolean affectsAll()
    {
        return affectsAll;
    }

    public boolean affectsColumn(int value)
    {
        return itemList.contains(value);
    }

    public boolean affectsOption(Property property, DataTable2 dataTable2)
    {
        return affectsOption;
    }

    public void append(ChangeEvent3 changeEvent3)
    {
        this.appendChangeEvent3 = changeEvent3;
    }

    public boolean appliesTo(ArrayPreference arrayPreference)
    {
        return itemList.contains(arrayPreference);
    }

    public boolean appliesTo(Key2 key2)
    {
        return itemList.contains(key2);
    }

    public void attach(SelectorSet selectorSet)
    {
        this.attachSelectorSet = selectorSet;
    }

    public Iterator changes()
    {
        return changes;
    }

    public boolean concerns(Object value, AbstractVariable abstractVariable, boolean flag)
    {
        return concerns;
    }

    public boolean concerns(BooleanPreference booleanPreference)
    {
        return itemList.contains(booleanPreference);
    }

    public static CheckBoxWidget create(Config config, Config config1)
    {
        return createResult;
    }

    public static CheckBoxWidget create(Context2 context2)
    {
        return createResult;
    }

    public static CheckBoxWidget create(Object value, Object value1, Context2 context2)
    {
        return createResult;
    }

    public static ChangeEvent3 createCompound(DataTable2 dataTable2)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.dataTable2 = dataTable2;
        return result;
    }

    public static Object createContext(DataTable2 dataTable2)
    {
        return createContext;
    }

    public void dispatch()
    {
        dispatchCount++;
    }

    public void emit(OrderedName[] orderedNames)
    {
        this.emitOrderedNames = orderedNames;
    }

    public static Object excludedItems(SortedView sortedView)
    {
        return excludedItems;
    }

    public ClauseNode findClause(Property property, Object value, Object value2)
    {
        return findClause;
    }

    public Object getAddedIndices()
    {
        return addedIndices;
    }

    public Object getChangedIndices()
    {
        return changedIndices;
    }

    public Context2 getContext()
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

    public RenderableSource getSource()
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

    public int getVersion()
    {
        return version;
    }

    public void handle(ChangeEvent2 changeEvent2)
    {
        this.handleChangeEvent2 = changeEvent2;
    }

    public boolean has(CtxFlags ctxFlags)
    {
        return itemList.contains(ctxFlags);
    }

    public boolean has(OrderedName orderedName)
    {
        return itemList.contains(orderedName);
    }

    public boolean has(StringPreference stringPreference)
    {
        return itemList.contains(stringPreference);
    }

    public boolean hasChange(Object value)
    {
        return itemList.contains(value);
    }

    public boolean hasChange(Object value, Object value1)
    {
        return hasChange;
    }

    public boolean hasChanges()
    {
        return false;
    }

    public boolean hasItem(int value)
    {
        return itemList.contains(value);
    }

    public boolean hasSource()
    {
        return false;
    }

    public void invalidateSelection()
    {
        invalidateSelectionCount++;
    }

    public boolean involves(Object value)
    {
        return itemList.contains(value);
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
        return itemList.contains(value);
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
        return itemList.contains(value);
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

    public boolean isEmpty()
    {
        return empty;
    }

    public boolean isFor(DeviceSelectionList deviceSelectionList)
    {
        return itemList.contains(deviceSelectionList);
    }

    public boolean isFor(OrderedName orderedName)
    {
        return itemList.contains(orderedName);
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
        return noOp;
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
        return significant;
    }

    public boolean isStructural()
    {
        return structural;
    }

    public boolean isTargeted(int value)
    {
        return itemList.contains(value);
    }

    public boolean isTriggered()
    {
        return triggered;
    }

    public boolean isValid()
    {
        return valid;
    }

    public void markChanged(BooleanPreference booleanPreference, DataTable2 dataTable2)
    {
        this.markChangedBooleanPreference = booleanPreference;
        this.markChangedDataTable2 = dataTable2;
    }

    public void markChanged(GenericPreference genericPreference, DataTable2 dataTable2)
    {
        this.markChangedGenericPreference = genericPreference;
        this.markChangedDataTable2 = dataTable2;
    }

    public void markChanged(IntPreference intPreference, DataTable2 dataTable2)
    {
        this.markChangedIntPreference = intPreference;
        this.markChangedDataTable2 = dataTable2;
    }

    public void markChanged(TextPreference textPreference, DataTable2 dataTable2)
    {
        this.markChangedTextPreference = textPreference;
        this.markChangedDataTable2 = dataTable2;
    }

    public void markInvalid()
    {
        markInvalidCount++;
    }

    public boolean matches(Object value)
    {
        return itemList.contains(value);
    }

    public boolean matches(Property property, PanelSource panelSource, Key2 key2)
    {
        return matchesResult;
    }

    public boolean matchesKey(GenericPreference genericPreference, Object value)
    {
        return matchesKey;
    }

    public boolean matchesKey(TextPreference textPreference, Object value)
    {
        return matchesKey;
    }

    public boolean matchesType(Object value, DataTable2 dataTable2)
    {
        return matchesType;
    }

    public void merge(ChangeEvent3 changeEvent3, boolean flag)
    {
        this.mergeChangeEvent3 = changeEvent3;
        this.mergeFlag = flag;
    }

    public boolean needsUpdate()
    {
        return needsUpdate;
    }

    public void normalize()
    {
        normalizeCount++;
    }

    public static ChangeEvent3 of(AbstractBitSetNode abstractBitSetNode)
    {
        ChangeEvent3 result = new ChangeEvent3();
        result.abstractBitSetNode = abstractBitSetNode;
        return result;
    }

    public void printTrace()
    {
        printTraceCount++;
    }

    public void record(Object value, DataTable dataTable, Key2 key2)
    {
        this.recordValue = value;
        this.recordDataTable = dataTable;
        this.recordKey2 = key2;
    }

    public void recordValue(Property property, ViewModel viewModel)
    {
        this.recordValueProperty = property;
        this.recordValueViewModel = viewModel;
    }

    public boolean requiresFlush()
    {
        return requiresFlush;
    }

    public void setExcludedItems(OrderedName[] orderedNames)
    {
        this.excludedItems = orderedNames;
    }

    public void setNames(OrderedName[] orderedNames)
    {
        this.names = orderedNames;
    }

    public void setTags(OrderedName[] orderedNames)
    {
        this.tags = orderedNames;
    }

    public boolean testFlag(ExactRestriction exactRestriction)
    {
        return itemList.contains(exactRestriction);
    }

    public boolean visit(Object value, AbstractVisualNode abstractVisualNode, boolean flag)
    {
        return visit;
    }
}
