package com.quarelia;

import com.quarelia.CacheKey;
import com.quarelia.ChartType;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * One level of a breakdown: the field that splits the data, how it splits it (the type), and the
 * settings of that split (nulls, "All" item, "Other" item, date labelling, histogram intervals,
 * pareto options). A bean of settings: the editors set the public fields and the views read them.
 */
public class Breakdown implements MenuValue, CellForm
{
    public FilterState _brushingType;
    public ArrayList<BaseOptions> _measures;
    public Boolean _runtime_showFunctionNameInText;
    public boolean _useBriefDateRangeFormatting;
    public String allLabel;
    public ArrayList<Breakdown> appendingOptions;
    public Object context;
    public CacheKey field = new CacheKey();
    public boolean fitToScreen;
    public boolean fixedIntervalSize;
    public boolean includeAll;
    public boolean includeNulls = true;
    public boolean includeOther;
    /** How a tag breakdown (ChartType.TAGS) splits its text values into tags. */
    public TextSplitSettings tagBreakdownOptions = new TextSplitSettings();
    public Double intervalSize;
    public Integer intervalSizeDateUnit;
    public Object items;
    /** Unset means labelled. */
    public Boolean labelled;
    public boolean limitValuesUsingOther;
    public int maxHistogramRanges;
    public int maxValuesForOthering;
    public Boolean paretoIncludePositives;
    public int paretoIntervals;
    public int paretoType = 1;
    public Object superValue;
    public ChartType type = ChartType.UNIQUE_VALUES;
    public boolean useHistogramFieldDataType;
    public boolean useSmartDateLabelling;
    private int dumpStateCount;
    private boolean hidden;
    private boolean sorted;
    private int refreshItemsCount;
    private List<Breakdown> defaultsList = new ArrayList<>();
    private int reset3Count;

    public Breakdown()
    {
    }

    /** A level that splits the data in the given way. */
    public Breakdown(ChartType type)
    {
        this.type = type;
    }

    /** The level that the view resolves this one to for the data (set by the dimension lists), or null. */
    private Breakdown resolved;

    /** The view of this breakdown on the table: the grouping of its level type over the breakdown's field (PropertyBinding). */
    public BreakdownView access(PositionInfo rows, DataTable2 table, RenderContext context)
    {
        switch (type)
        {
        case EVERY_RECORD:
            return new KeyedNodeTable(rows, this, table, context);
        case HISTOGRAM:
        case NUMERIC_SIGN:
            return new NumericGroupingView(rows, this, table, field.indexIn(table), context);
        case PARETO:
            return new ParetoSelector(rows, this, table, field.indexIn(table), context, false);
        default:
            return new ValueEqualityIndex(rows, this, table, field.indexIn(table), context);
        }
    }

    /** Sets the level that the view resolves this one to for the data (SharedView.resolveItem). */
    public void setResolved(Breakdown resolved)
    {
        this.resolved = resolved;
    }

    /** The level's field: the name that splits the data. */
    public String describe()
    {
        return field.fieldName;
    }

    /** The level's description in an error report: its field, as {@link #describe()} names it. */
    public String getDescription()
    {
        return describe();
    }

    public Breakdown copy()
    {
        Breakdown result = new Breakdown();
        result.setLevel(this);
        return result;
    }

    /** Takes the settings of the given level (a copy of its appending options); its defaults stay. */
    public void setLevel(Breakdown level)
    {
        _brushingType = level._brushingType;
        _measures = (level._measures == null) ? null : new ArrayList<BaseOptions>(level._measures);
        _runtime_showFunctionNameInText = level._runtime_showFunctionNameInText;
        _useBriefDateRangeFormatting = level._useBriefDateRangeFormatting;
        allLabel = level.allLabel;
        appendingOptions = null;
        if (level.appendingOptions != null)
        {
            appendingOptions = new ArrayList<Breakdown>();
            for (Breakdown b : level.appendingOptions)
            {
                appendingOptions.add((b == null) ? null : b.copy());
            }
        }
        context = level.context;
        field = level.field;
        fitToScreen = level.fitToScreen;
        fixedIntervalSize = level.fixedIntervalSize;
        includeAll = level.includeAll;
        includeNulls = level.includeNulls;
        includeOther = level.includeOther;
        tagBreakdownOptions = level.tagBreakdownOptions;
        intervalSize = level.intervalSize;
        intervalSizeDateUnit = level.intervalSizeDateUnit;
        items = level.items;
        labelled = level.labelled;
        limitValuesUsingOther = level.limitValuesUsingOther;
        maxHistogramRanges = level.maxHistogramRanges;
        maxValuesForOthering = level.maxValuesForOthering;
        paretoIncludePositives = level.paretoIncludePositives;
        paretoIntervals = level.paretoIntervals;
        paretoType = level.paretoType;
        superValue = level.superValue;
        type = level.type;
        useHistogramFieldDataType = level.useHistogramFieldDataType;
        useSmartDateLabelling = level.useSmartDateLabelling;
        hidden = level.hidden;
        sorted = level.sorted;
    }

    /** The group defaults that this level gives: a level that holds its optional settings (see attachTo). */
    public Breakdown createDefaults()
    {
        Breakdown defaults = new Breakdown(type);
        defaults.allLabel = allLabel;
        defaults.labelled = labelled;
        defaults.intervalSize = intervalSize;
        defaults.intervalSizeDateUnit = intervalSizeDateUnit;
        defaults.paretoIncludePositives = paretoIncludePositives;
        defaults._runtime_showFunctionNameInText = _runtime_showFunctionNameInText;
        return defaults;
    }

    /** The group defaults of this level (as createDefaults). */
    public Breakdown getDefaults()
    {
        return createDefaults();
    }

    public void dumpState()
    {
        dumpStateCount++;
    }

    public Breakdown duplicate()
    {
        return copy();
    }

    /** The level's breakdown as a copy that its caller may strip (removeDefaults) without touching this one. */
    public Breakdown getBreakdown()
    {
        return copy();
    }

    public Object getContext()
    {
        return context;
    }

    /** Name of the field that splits the data, or null. */
    private String fieldName()
    {
        return (field == null) ? null : field.fieldName;
    }

    public boolean hasField()
    {
        return fieldName() != null;
    }

    /** Whether this split groups the records by the values of a field. */
    public boolean isFieldBased()
    {
        return type == ChartType.UNIQUE_VALUES || type == ChartType.HISTOGRAM || type == ChartType.TAGS
                || type == ChartType.PARETO || type == ChartType.NUMERIC_SIGN;
    }

    /** Whether the split's groups are fixed rather than taken from a field's values (as not isFieldBased). */
    public boolean isFixed()
    {
        return !isFieldBased();
    }

    public boolean usesField()
    {
        return isFieldBased();
    }

    /** A split is defined when it has a type, and a field where the type needs one. */
    public boolean isDefined()
    {
        return type != null && type != ChartType.NONE && (!isFieldBased() || hasField());
    }

    public boolean isActive()
    {
        return isDefined();
    }

    public boolean isDisabled()
    {
        return type == null || type == ChartType.NONE;
    }

    public boolean isRange()
    {
        return type == ChartType.HISTOGRAM;
    }

    public boolean hasSortOrder()
    {
        return type == ChartType.UNIQUE_VALUES;
    }

    public boolean hasTags()
    {
        return type == ChartType.TAGS;
    }

    public boolean isNullsSupported()
    {
        return type == ChartType.UNIQUE_VALUES || type == ChartType.HISTOGRAM || type == ChartType.TAGS;
    }

    public boolean isAllSupported()
    {
        return isFieldBased();
    }

    public boolean isOtherSupported()
    {
        return type == ChartType.UNIQUE_VALUES || type == ChartType.TAGS;
    }

    /** Whether the field of this split holds dates in the given table (smart and brief date labels apply). */
    public boolean supportsDates(DataTable2 table)
    {
        if (table == null || !hasField() || (type != ChartType.UNIQUE_VALUES && type != ChartType.HISTOGRAM))
        {
            return false;
        }
        int index = table.getColumnIndex(fieldName());
        return index >= 0 && table.isDate(index);
    }

    public boolean isBriefDate()
    {
        return _useBriefDateRangeFormatting;
    }

    /** The style of the level's date labels: whether they take the brief form (see {@link #isBriefDate()}). */
    public boolean getLabelStyle()
    {
        return isBriefDate();
    }

    public boolean hasMaxRanges()
    {
        return type == ChartType.HISTOGRAM && maxHistogramRanges > 0;
    }

    /** Whether the number of values shown can be limited (a cap is set on a split that supports "Other"). */
    public boolean isLimited()
    {
        return isOtherSupported() && maxValuesForOthering > 0;
    }

    /** Whether the cap on the number of values is in force. */
    public boolean isCapped()
    {
        return isLimited() && (limitValuesUsingOther || fitToScreen);
    }

    /** Whether the values beyond the cap are gathered into an "Other" item. */
    public boolean usesOthering()
    {
        return isCapped() && limitValuesUsingOther;
    }

    public boolean isFitToScreen()
    {
        return fitToScreen;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public boolean isSorted()
    {
        return sorted;
    }

    /** Follows a rename of the field; returns whether anything changed. */
    public boolean applyChange(BlockVisitor block) throws FilterException
    {
        boolean changed = false;
        if (hasField())
        {
            String name = BlockVisitor.lookupName(block, fieldName());
            if (name != null && !name.equals(fieldName()))
            {
                field.fieldName = name;
                changed = true;
            }
        }
        if (appendingOptions != null)
        {
            for (Breakdown b : appendingOptions)
            {
                if (b != null && b.applyChange(block))
                {
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** Adds the names of the fields this split uses. */
    public void collectStrings(Set<String> set) throws SettingsException
    {
        if (hasField())
        {
            set.add(fieldName());
        }
        if (appendingOptions != null)
        {
            for (Breakdown b : appendingOptions)
            {
                if (b != null)
                {
                    b.collectStrings(set);
                }
            }
        }
    }

    /** Whether this split still applies to the given table: its field, if it needs one, is there. */
    public boolean visitNode(DataTable2 table, Object visitor)
    {
        if (!isFieldBased())
        {
            return true;
        }
        return hasField() && table != null && table.getColumnIndex(fieldName()) >= 0;
    }

    public boolean visit(DataTable2 table, Object visitor, boolean safeIfError, ItemFilter4[] strategies)
    {
        return visitNode(table, visitor);
    }

    public void refreshItems()
    {
        refreshItemsCount++;
    }

    /** Brings the split's items up to date, and those of the splits appended to it. */
    public void refresh()
    {
        refreshItems();
        if (appendingOptions != null)
        {
            for (Breakdown b : appendingOptions)
            {
                if (b != null)
                {
                    b.refresh();
                }
            }
        }
    }

    /** Called after the visit of the table (visitNode) with the same table and visitor: passes it on to the appended splits. */
    public void onNodeVisited(DataTable2 table, NodeVisitor visitor)
    {
        if (appendingOptions != null)
        {
            for (Breakdown b : appendingOptions)
            {
                if (b != null)
                {
                    b.onNodeVisited(table, visitor);
                }
            }
        }
    }

    /**
     * Updates the split against the table: where it still applies (visitNode) its items are refreshed; the
     * appended splits are updated the same way, with the same set of strategies to keep.
     */
    public void updateWithSet(DataTable2 table, Set keep, NodeVisitor visitor)
    {
        if (visitNode(table, visitor))
        {
            refreshItems();
        }
        if (appendingOptions != null)
        {
            for (Breakdown b : appendingOptions)
            {
                if (b != null)
                {
                    b.updateWithSet(table, keep, visitor);
                }
            }
        }
    }

    /** Whether the change touches the split: its field, or a split appended to it. */
    public boolean accepts(ChangeEvent2 change)
    {
        if (change == null)
        {
            return false;
        }
        if (hasField() && (change.involves(field) || change.involves(fieldName())))
        {
            return true;
        }
        if (appendingOptions != null)
        {
            for (Breakdown b : appendingOptions)
            {
                if (b != null && b.accepts(change))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the level is open: it splits the data (see isActive). */
    public boolean getFirstLevelFlag()
    {
        return isActive();
    }

    /** Whether something is selected for the split: it is defined (see isDefined). */
    public boolean hasFlag()
    {
        return isDefined();
    }

    /**
     * Takes the given defaults for the split: each optional setting that is unset here takes the value of the
     * defaults (the reverse of removeDefaults).
     */
    public void attachTo(Breakdown defaults)
    {
        if (defaults == null)
        {
            return;
        }
        if (!defaultsList.contains(defaults))
        {
            defaultsList.add(defaults);
        }
        if (allLabel == null)
        {
            allLabel = defaults.allLabel;
        }
        if (labelled == null)
        {
            labelled = defaults.labelled;
        }
        if (intervalSize == null)
        {
            intervalSize = defaults.intervalSize;
        }
        if (intervalSizeDateUnit == null)
        {
            intervalSizeDateUnit = defaults.intervalSizeDateUnit;
        }
        if (paretoIncludePositives == null)
        {
            paretoIncludePositives = defaults.paretoIncludePositives;
        }
        if (_runtime_showFunctionNameInText == null)
        {
            _runtime_showFunctionNameInText = defaults._runtime_showFunctionNameInText;
        }
    }

    /** Whether the two splits hold the same values in each public field that the filter accepts; the others are ignored. */
    public boolean equalsIgnoring(Breakdown other, com.quarelia.bean.FieldFilter filter)
    {
        if (other == this)
        {
            return true;
        }
        if (other == null || other.getClass() != getClass())
        {
            return false;
        }
        for (java.lang.reflect.Field f : com.quarelia.bean.BeanUtils3.getFields(getClass()))
        {
            if (filter != null && !filter.accepts(f))
            {
                continue;
            }
            if (f.getName().equals("field"))
            {
                // the field is compared by its name, as equals does
                if (!Objects.equals(fieldName(), other.fieldName()))
                {
                    return false;
                }
                continue;
            }
            try
            {
                if (!Objects.equals(f.get(this), f.get(other)))
                {
                    return false;
                }
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** Clears each optional setting that has the same value as in the given defaults. */
    public void removeDefaults(Breakdown defaults)
    {
        defaultsList.remove(defaults);
        if (defaults == null)
        {
            return;
        }
        if (Objects.equals(allLabel, defaults.allLabel))
        {
            allLabel = null;
        }
        if (Objects.equals(labelled, defaults.labelled))
        {
            labelled = null;
        }
        if (Objects.equals(intervalSize, defaults.intervalSize))
        {
            intervalSize = null;
        }
        if (Objects.equals(intervalSizeDateUnit, defaults.intervalSizeDateUnit))
        {
            intervalSizeDateUnit = null;
        }
        if (Objects.equals(paretoIncludePositives, defaults.paretoIncludePositives))
        {
            paretoIncludePositives = null;
        }
        if (Objects.equals(_runtime_showFunctionNameInText, defaults._runtime_showFunctionNameInText))
        {
            _runtime_showFunctionNameInText = null;
        }
    }

    public void reset3()
    {
        reset3Count++;
    }

    public boolean isEqualTo(Breakdown breakdown)
    {
        return equals(breakdown);
    }

    public boolean contentEquals(Breakdown breakdown)
    {
        return equals(breakdown);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (obj == null || obj.getClass() != getClass())
        {
            return false;
        }
        Breakdown other = (Breakdown) obj;
        return Objects.equals(fieldName(), other.fieldName()) && type == other.type
                && _brushingType == other._brushingType && Objects.equals(_measures, other._measures)
                && Objects.equals(_runtime_showFunctionNameInText, other._runtime_showFunctionNameInText)
                && _useBriefDateRangeFormatting == other._useBriefDateRangeFormatting
                && Objects.equals(allLabel, other.allLabel) && Objects.equals(appendingOptions, other.appendingOptions)
                && fitToScreen == other.fitToScreen && fixedIntervalSize == other.fixedIntervalSize
                && includeAll == other.includeAll && includeNulls == other.includeNulls
                && includeOther == other.includeOther && Objects.equals(intervalSize, other.intervalSize)
                && Objects.equals(intervalSizeDateUnit, other.intervalSizeDateUnit)
                && Objects.equals(labelled, other.labelled) && limitValuesUsingOther == other.limitValuesUsingOther
                && maxHistogramRanges == other.maxHistogramRanges && maxValuesForOthering == other.maxValuesForOthering
                && Objects.equals(paretoIncludePositives, other.paretoIncludePositives)
                && paretoIntervals == other.paretoIntervals && paretoType == other.paretoType
                && useHistogramFieldDataType == other.useHistogramFieldDataType
                && useSmartDateLabelling == other.useSmartDateLabelling;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(fieldName(), type, allLabel, includeAll, includeNulls, includeOther, intervalSize,
                intervalSizeDateUnit, labelled, maxHistogramRanges, maxValuesForOthering, paretoType, paretoIntervals);
    }

    /** A shared marker that the settings beans read and flip while hashing. */
    private static boolean flag;

    public static boolean getFlag()
    {
        return flag;
    }

    public static void setFlag(boolean newValue)
    {
        flag = newValue;
    }

    public static boolean isEnabled()
    {
        return flag;
    }

    /** The tasks that the level's selection over the table waits on (SubsetSelection): none, the selection makes its items at once ({@link LevelSelection}). */
    public List<com.quarelia.util.Task2> resolveTasks(DataTable2 table)
    {
        return new ArrayList<com.quarelia.util.Task2>();
    }

    /** The selection of the level's subsets in the table for the owner's position: its rows grouped by the field's value ({@link LevelSelection}). */
    public SelectionModel createSelection(PositionInfo owner, DataTable2 table, RenderContext context)
    {
        return new LevelSelection(this, table, context);
    }

    /**
     * The view of this breakdown column under the source position (GroupingAppendView, for each column appended to a
     * grouping): its items, each followed by the items of the columns appended to it.
     */
    public ColumnView createView(final PositionInfo source, final DataTable2 definition, final RenderContext context)
    {
        return new GroupingAppendView(source, this, definition, context);
    }
}
