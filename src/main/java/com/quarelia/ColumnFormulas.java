package com.quarelia;

/**
 * The formulas of a table's columns, as the table's users read and set them: a view of the table's formula project
 * ({@link BlockSource}), by column index.
 */
public class ColumnFormulas
{
    private final BlockSource source;

    public ColumnFormulas(BlockSource source)
    {
        this.source = source;
    }

    /** Whether the column's values come from a formula. */
    public boolean hasFormula(int column)
    {
        return source.getFormula(column) != null;
    }

    /** The formula text of a column, or null where the column has none. */
    public String getFormula(int column)
    {
        return source.getText(column);
    }

    /** Sets (or with null removes) the formula of a column; erase also clears the values the formula gave. */
    public void setFormula(int column, ErrorContext formula, boolean erase)
    {
        source.setFormula(column, formula, erase);
    }

    /** Has the formulas that name the field {@code oldName} name {@code newName} instead. */
    public void rename(String oldName, String newName)
    {
        boolean changed = false;
        for (ErrorContext formula : source.getRows()) {
            final String before = formula.expression;
            formula.renameField(source.getTable(), oldName, newName);
            changed |= !java.util.Objects.equals(before, formula.expression);
        }
        if (changed) {
            source.invalidate();
        }
    }
}
