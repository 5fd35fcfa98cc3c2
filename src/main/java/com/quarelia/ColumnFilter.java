package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.pub.SessionView;

/** The filters over a class tree (ButtonGroupFilter, VisibleOnlyFilter...) are its visitors. */
public class ColumnFilter extends AbstractVisitor
{
    /** The property of the model's filters (see {@link #isAffectedBy(ChangeEvent2)}). */
    public static final OrderedName FILTER = ModelProperties.FILTER;

    /** The label text stored for a node, which takes the place of the generated label (see LabelTextRule). */
    public static final com.quarelia.standardviews.ViewProperty<String> LABEL = new com.quarelia.standardviews.ViewProperty<String>("label", 0, null);

    /** The setting that says where the labels take their text from. */
    public static final StringPreference LABEL_SOURCE = com.quarelia.standardviews.common.LayoutMode.LABEL_SOURCE;

    /** The remembered text values, one per node, that are offered as defaults and record each new entry (see StringPreferenceAdapter). */
    public static final StringPreference store = new StringPreference("columnFilterStore", null);

    /** The field that a view's items are coloured by, kept per item (none: not coloured by a field). */
    public static final StringPreference colourBy = new StringPreference("colourBy", null);

    /**
     * The sequence of the last write of an item's colour setting, kept per item (CachedStringSetting; as
     * ColourByEditor's colourBySeq): it compares with the table's colour field sequence ({@link ColumnLabel#SEQUENCE}).
     */
    public static final LongPreference versionProperty = new LongPreference("colourBySeq", null);

    private SessionView sessionView;
    /** The table whose columns {@link #isIncluded(int)} tells apart, or null. */
    private DataTable table;

    public ColumnFilter()
    {
    }

    public ColumnFilter(SessionView sessionView)
    {
        this.sessionView = sessionView;
    }

    /** The filter of the table's columns: it includes those that are not hidden. */
    public ColumnFilter(DataTable table)
    {
        this.table = table;
    }

    /** The table of the view whose filter this is, and the layout key under which the view keeps its filter state; null where none. */
    private DataTable2 viewTable;
    private LayoutInfo filterState;

    /** The filter of a window's view: the table's filter under the view's layout key (see {@link #matches(ChangeEvent2)}). */
    public ColumnFilter(DataTable2 table, LayoutInfo filterState)
    {
        this.viewTable = table;
        this.filterState = filterState;
    }

    /** The active groups of the view that the filter stands for (IndexedCell); null where none. */
    private Key2 groups;

    /** The filter of a view's table under the view's active groups (IndexedCell's colour marks). */
    public ColumnFilter(DataTable2 table, Key2 groups)
    {
        this.viewTable = table;
        this.groups = groups;
    }

    /** How deep the table's fields are nested: the most steps from a field up to a field that is nested in none (0 where none is nested). */
    public int computeDepth(DataTable2 table)
    {
        int max = 0;
        final int columns = table == null ? 0 : table.getColumnCount();
        for (int column = 0; column < columns; column++)
        {
            int depth = 0;
            for (AbstractNode node = table.getFieldData(column).getParentNode(); node != null && depth < columns; node = node.getParentNode())
                depth++;
            max = Math.max(max, depth);
        }
        return max;
    }

    /** The position of the table among those the filter covers, as {@link #findIndex(DataTable2)}; -1 where none. */
    public int apply(DataTable2 table)
    {
        return findIndex(table);
    }

    /** Whether the column at the given index of the filter's table is included: it is not hidden. */
    public boolean isIncluded(int column)
    {
        return !table.isHidden(column);
    }

    /** The position of the table among those this filter covers (see {@link #indexOf(DataTable2)}), or -1 where it is absent. */
    public int findIndex(DataTable2 dataTable2)
    {
        return indexOf(dataTable2);
    }

    /** The first column of the table that its active filter uses (see DataTable2.hasFilter), or -1 where none does. */
    public int findFilterColumn(DataTable2 table)
    {
        for (int column = 0; column < table.getColumnCount(); column++)
        {
            if (table.hasFilter(column))
                return column;
        }
        return -1;
    }

    /**
     * The column of the table's colour field (the field it names for colouring its views, {@link ColumnLabel#SECONDARY}),
     * whose values make the series of the view; -1 where the table names none.
     */
    public int findSeriesIndex(DataTable2 dataTable2)
    {
        Object name = BindingHelper.getValueOr(dataTable2, ColumnLabel.SECONDARY, null);
        return name == null ? -1 : dataTable2.indexOfField(name.toString());
    }

    /** The position of the table in the list of tables this filter covers (its session view's model), or -1 where it is absent. */
    public int indexOf(DataTable2 dataTable2)
    {
        if (sessionView != null && sessionView.getModel() == dataTable2)
            return 0;
        if (viewTable != null && viewTable == dataTable2)
            return 0;
        return -1;
    }

    /** Whether the change concerns the filters of the model. */
    public static boolean isAffectedBy(ChangeEvent2 changeEvent3)
    {
        return changeEvent3.affects(ModelProperties.FILTER);
    }

    public static boolean isFilterChange(ChangeEvent2 changeEvent3)
    {
        return isAffectedBy(changeEvent3);
    }

    /**
     * Whether the change concerns the filters of the model (see {@link #isAffectedBy(ChangeEvent2)}); for the filter of a
     * view, only a change of the filter under the view's layout key.
     */
    public boolean matches(ChangeEvent2 changeEvent3)
    {
        if (filterState != null)
            return changeEvent3.affects(ModelProperties.FILTER, null, filterState);
        return isAffectedBy(changeEvent3);
    }
}
