package com.quarelia;

import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.QuestionScorer;
import com.quarelia.util.Palette;
import com.quarelia.util.TaskNode;
import java.awt.Color;
import java.awt.Component;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The formula project of a table: the formulas of its computed columns (by column index), the errors their last
 * calculation gave (by column name), and the project's items (its variables), which the document stores in its
 * preferences as a bean.
 */
public class BlockSource extends Bean<BlockSource> implements ItemModel
{
    private static Bean[] beans;

    public static void setBeans(Bean[] x)
    {
        beans = x;
    }

    public static Bean[] getBeans()
    {
        return beans;
    }

    /** Whether the calculations trace themselves to the error stream. */
    public static boolean debug;

    /** The colour of the text of a formula column. */
    public static Color textColor = Palette.LINK_COLOR;

    /** The colour of a flagged value. */
    public static final Color HIGHLIGHT = Palette.ERROR;

    /** The colour of a highlighted item that needs attention. */
    public static final Color WARNING_COLOR = Palette.WARNING;

    /** The project's items: its variables and query items. */
    public ArrayList<QueryItem> items = new ArrayList<QueryItem>();

    /** The query panel's state of each variable (shown, on the left, expanded), by variable name. */
    public ArrayList<QueryParameter> parameters = new ArrayList<QueryParameter>();

    /** The table whose formula columns this source holds. */
    public transient DataTable table;

    private final transient TreeMap<Integer, ErrorContext> formulas = new TreeMap<Integer, ErrorContext>();

    /** The formula text last given for a column that could not be applied, kept to be shown again. */
    private final transient TreeMap<Integer, String> rejected = new TreeMap<Integer, String>();

    private final transient TreeMap<String, ExceptionSnapshot> errors = new TreeMap<String, ExceptionSnapshot>();

    /** The formula columns that are flagged (see {@link #setFlag}). */
    private final transient java.util.TreeSet<Integer> flagged = new java.util.TreeSet<Integer>();

    /** The variables of a merged schema with the bounds its sources agree on (null where they differ), by name. */
    private final transient java.util.LinkedHashMap<String, FieldDescriptor2> fields = new java.util.LinkedHashMap<String, FieldDescriptor2>();

    /** The named expressions of the merged schema's variables, in the order they were added. */
    private final transient ArrayList<com.quarelia.datamodel.Descriptor> descriptors = new ArrayList<com.quarelia.datamodel.Descriptor>();

    private transient ResultCallback callback;

    private transient boolean modified;

    private transient boolean changes;

    private transient boolean valid;

    public BlockSource()
    {
    }

    public BlockSource(DataTable dataTable)
    {
        this.table = dataTable;
    }

    public void setSource(DataTable dataTable)
    {
        this.table = dataTable;
        invalidate();
    }

    public DataTable getTable()
    {
        return table;
    }

    /** Records a variable of the schema with its lower and upper bounds (DataTableBuilder.populateMetadata). */
    public void addField(String name, ErrorContext lower, ErrorContext upper)
    {
        fields.put(name, new FieldDescriptor2(name, null, null, null, null, lower, upper, java.util.Collections.<String>emptySet()));
    }

    /** Takes over the source schema's variable of the given name under the new name, with its bounds (RecordJoiner). */
    public void copyField(BlockSource source, String name, String newName)
    {
        final FieldDescriptor2 field = source.fields.get(name);
        if (field != null)
        {
            addField(newName, field.lower, field.upper);
        }
    }

    /** Records a named expression of the schema's variables. */
    public void addDescriptor(com.quarelia.datamodel.Descriptor descriptor)
    {
        descriptors.add(descriptor);
    }

    /** The named expressions recorded for the schema's variables ({@link #addDescriptor}), in the order they were added. */
    public List<com.quarelia.datamodel.Descriptor> getNamedExpressions()
    {
        return descriptors;
    }

    /** The expressions recorded for the field at the column of the table ({@link #addField}); both null where none are. */
    public FieldExpressions getFieldExpressions(DataTable2 table, int column)
    {
        final FieldDescriptor2 field = fields.get(table.getField(column).getName());
        return field == null ? new FieldExpressions(null, null) : new FieldExpressions(field.lower, field.upper);
    }

    /** The tags recorded for the field at the column of the table: the names of its named expressions; none where none are. */
    public Set<String> getFieldData(DataTable2 table, int column)
    {
        final FieldDescriptor2 field = fields.get(table.getField(column).getName());
        return field == null ? java.util.Collections.<String>emptySet() : field.tags;
    }

    /** A field's expression and default expression, as {@link #addField} records them (its lower and upper bound). */
    public static final class FieldExpressions
    {
        public final ErrorContext expression;
        public final ErrorContext defaultExpression;

        FieldExpressions(ErrorContext expression, ErrorContext defaultExpression)
        {
            this.expression = expression;
            this.defaultExpression = defaultExpression;
        }
    }

    /** The format settings that the schema's values are read and sorted with: its table's; none while it has no table. */
    public com.quarelia.util.FormatSettings getSortKey()
    {
        return table != null ? table.getLocaleSettings() : null;
    }

    // --- the items

    public Collection<QueryItem> getItems()
    {
        return items;
    }

    public Collection<QueryItem> getQueryItems()
    {
        return items;
    }

    public List<QueryParameter> getQueryParameters()
    {
        return parameters;
    }

    public QueryItem findItem(String name)
    {
        for (QueryItem item : items) {
            if (item.name != null && item.name.equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

    public List<QueryItem> getVariables()
    {
        return items;
    }

    public List<QueryItem> getBlocks()
    {
        return items;
    }

    public List<String> getBlockNames()
    {
        return getVariableNames();
    }

    /** Records that an item was changed in place (author: the change's author, or null). */
    public void updateItem(QueryItem item, Object author, boolean notify)
    {
        changes = true;
        modified = true;
        if (notify) {
            invalidate();
        }
    }

    /** Puts the new form of an item in the place of the old one. */
    public void replaceItem(QueryItem oldItem, QueryItem newItem, Object author, boolean notify)
    {
        int i = items.indexOf(oldItem);
        if (i < 0) {
            items.add(newItem);
        } else {
            items.set(i, newItem);
        }
        updateItem(newItem, author, notify);
    }

    public void removeItem(String name, Object author)
    {
        QueryItem item = findItem(name);
        if (item != null) {
            items.remove(item);
            updateItem(item, author, true);
        }
    }

    /** Whether a formula of the project names the item. */
    public boolean isInUse(QueryItem item)
    {
        for (ErrorContext formula : formulas.values()) {
            if (formula.expression != null && item.name != null && formula.expression.contains(item.name)) {
                return true;
            }
        }
        return false;
    }

    /** A change of the table: the formulas are bound again before their next calculation. */
    public void handleChange(ChangeEvent2 change)
    {
        invalidate();
    }

    public QueryItem findVariable(String name)
    {
        return findItem(name);
    }

    /** The variable of the given name, as {@link #findVariable(String)} finds it (FormulaTextUtils). */
    public QueryItem lookup(String name)
    {
        return findVariable(name);
    }

    public List<String> getVariableNames()
    {
        List<String> names = new ArrayList<String>();
        for (QueryItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    /** The names that the project defines: its items and its formula columns. */
    public Set<String> getNameSet()
    {
        Set<String> names = new LinkedHashSet<String>(getVariableNames());
        names.addAll(getFormulaColumns());
        return names;
    }

    public boolean isEmpty()
    {
        return items.isEmpty() && formulas.isEmpty();
    }

    /** Whether the project's items were changed since it was last validated. */
    public boolean hasChanges()
    {
        return changes;
    }

    // --- the formulas

    public ErrorContext getFormula(int column)
    {
        return formulas.get(column);
    }

    /** The formula text of a column, or null where the column has none. */
    public String getText(int column)
    {
        ErrorContext formula = formulas.get(column);
        return formula == null ? null : formula.expression;
    }

    public String getHeader(int column)
    {
        return getText(column);
    }

    public String getDescription(int column)
    {
        return rejected.get(column);
    }

    /** The record of a column (RecordContextMenu's column): its formula and the error that the formula last gave. */
    public Record getItem(int column)
    {
        return new Record(formulas.get(column), table == null ? null : errors.get(table.getColumnName(column)));
    }

    /** Whether the column has a formula (see {@link #isOpen(int)}); AbstractDatasetView then looks at its record. */
    public boolean hasPanelAt(int column)
    {
        return isOpen(column);
    }

    /** The record of a column of the given table: its formula and the error that the formula last gave there. */
    public Record getPanel(DataTable dataTable, int column)
    {
        return new Record(formulas.get(column), dataTable == null ? null : errors.get(dataTable.getColumnName(column)));
    }

    /** The record of the first formula error (by column name), or an empty record where there is none. */
    public Record getHeader()
    {
        return errors.isEmpty() ? new Record(null, null) : new Record(null, errors.get(errors.firstKey()));
    }

    /** The name of a column, as the menus name its record; null without a table. */
    public String getLabel(int column)
    {
        return table == null ? null : table.getColumnName(column);
    }

    /** Whether the column has a formula in the project, which its menu then offers to show and change. */
    public boolean isOpen(int column)
    {
        return formulas.containsKey(column);
    }

    /** Flags a formula column, or takes its flag off (RecordContextMenu's choice); a change marks the project modified. */
    public void setFlag(int column, boolean flag, javax.swing.JComponent parent)
    {
        if (flag ? flagged.add(column) : flagged.remove(column)) {
            modified = true;
        }
    }

    public boolean isFlagged(int column)
    {
        return flagged.contains(column);
    }

    /** A column's formula and the error that binding or calculating it gave (see {@link BlockSource#getItem(int)}). */
    public static class Record
    {
        private final ErrorContext formula;
        private final ExceptionSnapshot snapshot;

        Record(ErrorContext formula, ExceptionSnapshot snapshot)
        {
            this.formula = formula;
            this.snapshot = snapshot;
        }

        /** The column's formula; null where the column has none. */
        public ErrorContext getFormula()
        {
            return formula;
        }

        /** The error of the column's formula; null where it gave none. */
        public ExceptionSnapshot getSnapshot()
        {
            return snapshot;
        }

        /** The error of the record, as AbstractDatasetView reads it (see {@link #getSnapshot()}). */
        public ExceptionSnapshot getPrimaryView()
        {
            return snapshot;
        }

        /** The description of the record's error; null where it has none. */
        public String getText()
        {
            return snapshot == null ? null : snapshot.getDescription();
        }
    }

    /** Whether the column's values come from a formula. */
    public boolean isHidden(int column)
    {
        return formulas.containsKey(column);
    }

    public boolean isSelected(int column)
    {
        return formulas.containsKey(column);
    }

    public boolean isIncluded(int column)
    {
        return formulas.containsKey(column);
    }

    /** Sets (or with null removes) the formula of a column; erase also clears the values the formula gave. */
    public void setFormula(int column, ErrorContext formula, boolean erase)
    {
        if (formula == null) {
            formulas.remove(column);
            if (table != null) {
                errors.remove(table.getColumnName(column));
            }
            if (erase && table != null) {
                table.setColumnData(column, new Object[table.getRowCount()], table.getColumnType(column), null, null, null);
            }
        } else {
            formulas.put(column, formula);
        }
        rejected.remove(column);
        invalidate();
    }

    public void setErrorAt(int column, ErrorContext formula)
    {
        setFormula(column, formula, false);
    }

    /** The names of the formula columns, in column order. */
    public List<String> getFormulaColumns()
    {
        List<String> names = new ArrayList<String>();
        for (int column : formulas.keySet()) {
            names.add(table == null ? String.valueOf(column) : table.getColumnName(column));
        }
        return names;
    }

    public List<ErrorContext> getRows()
    {
        return new ArrayList<ErrorContext>(formulas.values());
    }

    public int getRecordCount()
    {
        return formulas.size();
    }

    /** The names that the formulas read: the names of the table's columns that their text names. */
    public Set<String> getSourceNames()
    {
        Set<String> names = new LinkedHashSet<String>();
        if (table == null) {
            return names;
        }
        for (ErrorContext formula : formulas.values()) {
            for (String name : table.getColumnNames()) {
                if (formula.expression != null && formula.expression.contains(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /** The formula texts by column name, to compare two states of the project. */
    public Map<String, String> getContents()
    {
        Map<String, String> contents = new TreeMap<String, String>();
        List<String> names = getFormulaColumns();
        int i = 0;
        for (ErrorContext formula : formulas.values()) {
            contents.put(names.get(i++), formula.expression);
        }
        return contents;
    }

    // --- calculation

    public void setCallback(ResultCallback callback)
    {
        this.callback = callback;
        invalidate();
    }

    public void attachScorer(QuestionScorer scorer)
    {
        setCallback(scorer);
    }

    public SortedMap<String, ExceptionSnapshot> getErrors()
    {
        return errors;
    }

    public boolean hasErrors()
    {
        return !errors.isEmpty();
    }

    /** Marks the formulas to be bound and calculated again. */
    public void invalidate()
    {
        valid = false;
        for (ErrorContext formula : formulas.values()) {
            formula.setNames(null);
        }
    }

    /** Binds the formulas that are not bound yet to the table; a formula that does not parse is recorded as an error. */
    public void validate()
    {
        if (valid || table == null) {
            return;
        }
        changes = false;
        for (Map.Entry<Integer, ErrorContext> e : formulas.entrySet()) {
            String name = table.getColumnName(e.getKey());
            try {
                e.getValue().attach(new ProjectContext2(table, false, callback));
                errors.remove(name);
            } catch (ContextualException x) {
                errors.put(name, new ExceptionSnapshot(0, 0, x, e.getValue().expression));
            }
        }
        valid = true;
    }

    /**
     * Calculates the formula columns for the rows of the scope and writes their values into the table; each
     * formula's time and row count go to its entry of stats (where given).
     */
    public void load(Object selection, RowScope scope, boolean replace, Map<String, AggregateStats> stats, boolean useCache)
    {
        if (table == null) {
            return;
        }
        validate();
        int rows = table.getRowCount();
        for (Map.Entry<Integer, ErrorContext> e : formulas.entrySet()) {
            int column = e.getKey();
            String name = table.getColumnName(column);
            if (errors.containsKey(name) && e.getValue().getTree() == null) {
                continue;
            }
            AggregateStats stat = new AggregateStats();
            stat.startTime = Instant.now();
            Object[] values = new Object[rows];
            for (int row = 0; row < rows; row++) {
                try {
                    values[row] = e.getValue().evaluate(table, row);
                } catch (EvaluationException x) {
                    errors.put(name, new ExceptionSnapshot(0, row, x, e.getValue().expression));
                    if (debug) {
                        System.err.println(name + ": " + x.getMessage());
                    }
                }
                stat.count++;
            }
            stat.endTime = Instant.now();
            if (replace) {
                table.setColumnData(column, values, table.getColumnType(column), null, null, null);
            }
            if (stats != null) {
                AggregateStats total = stats.get(name);
                if (total == null) {
                    stats.put(name, stat);
                } else {
                    total.merge(stat);
                }
            }
        }
    }

    public void recalculate(TaskNode task)
    {
        errors.clear();
        invalidate();
        load(null, RowScope.ALL, true, null, false);
        if (task != null) {
            task.setProgress(1f);
        }
    }

    public void execute(TaskNode task)
    {
        recalculate(task);
    }

    /** Gives a column the formula that a person entered; a formula that does not parse is kept to be shown again. */
    public void applyValue(int column, ErrorContext formula, Class<?> resultType, Component parent)
    {
        if (table != null) {
            try {
                formula.attach(new ProjectContext2(table, false, callback));
            } catch (ContextualException x) {
                rejected.put(column, formula.expression);
                errors.put(table.getColumnName(column), new ExceptionSnapshot(0, 0, x, formula.expression));
                return;
            }
            errors.remove(table.getColumnName(column));
            if (resultType != null && resultType != table.getColumnType(column)) {
                table.setColumnData(column, new Object[table.getRowCount()], resultType, null, null, null);
            }
        }
        formulas.put(column, formula);
        rejected.remove(column);
        modified = true;
    }

    /** Calculates the formula columns for the items of the given row ids (a link graph's ends), writing the values where replace. */
    public void apply(int[] ids, boolean replace, Component parent)
    {
        load(ids, RowScope.ALL, replace, null, false);
    }

    /** Calculates the formula columns again after a change that parent's view made. */
    public void refresh(Component parent)
    {
        recalculate(null);
    }

    // --- the project as the document's stored state

    public boolean isModified()
    {
        return modified;
    }

    /** Whether the document's state is stored as it is now: nothing changed since it was saved (see {@link #save}). */
    public boolean isSaved()
    {
        return !isModified();
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public void setDirtyFlag(boolean dirty, Component owner)
    {
        setModified(dirty);
    }

    public boolean isWritable()
    {
        return table != null && table.isEditable();
    }

    /** Stores the project in its table's preferences, as the workspace reads it back. */
    public void save(Component owner)
    {
        PreferenceAccessor.setValue(table, TypeRegistry2.mapType, ItemRegistry4.ITEM_L.defaultKey, this);
        setModified(false);
    }

    @Override
    public BlockSource copy()
    {
        BlockSource copy = (BlockSource) super.copy();
        copy.table = table;
        copy.formulas.putAll(formulas);
        copy.flagged.addAll(flagged);
        copy.callback = callback;
        return copy;
    }

    /** Takes the formulas and items of another state of the project (the event is the change that brought it). */
    public void replaceWith(BlockSource other, ChangeEvent2 change)
    {
        items = new ArrayList<QueryItem>(other.items);
        parameters = new ArrayList<QueryParameter>(other.parameters);
        formulas.clear();
        formulas.putAll(other.formulas);
        rejected.clear();
        errors.clear();
        changes = true;
        invalidate();
    }
}
