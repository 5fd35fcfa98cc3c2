package com.quarelia;

/**
 * A SQL dialect: the standard SQL rendering of SqlQueryRenderer, with the identifier quoting, the column types and
 * the literal texts that a dialect (ValueTextFormatter) may give its own form.
 */
public class ComponentIcon extends SqlQueryRenderer
{
    /** The value as a SQL literal of this dialect. */
    public Object renderValue(Object value)
    {
        return formatLiteral(value);
    }

    /** The value of the column in the given row as a SQL literal of this dialect ({@link #renderValue(Object)}). */
    public Object formatValue(AbstractNode column, int row)
    {
        DataTable2 table = column.getContainer();
        return renderValue(table == null ? null : table.getValue(column.getIndex(), row));
    }

    /** The identifier quoted for this dialect; the standard SQL quoting unless a dialect has its own. */
    public String escape(String text)
    {
        return DefaultIcons.escape(text);
    }

    /** The identifier without this dialect's quotes; the standard SQL quoting unless a dialect has its own. */
    public String unescape(String text)
    {
        return DefaultIcons.unescape(text);
    }

    /** The qualified table name in this dialect: each identifier quoted ({@link #escape(String)}), joined with dots. */
    public String quoteTable(IdentifierSequence table)
    {
        StringBuilder result = new StringBuilder();
        for (String identifier : table.identifiers)
        {
            if (result.length() > 0)
            {
                result.append('.');
            }
            result.append(escape(identifier));
        }
        return result.toString();
    }

    /** The select of the table's columns (all where none are named) under the filter rules, in this dialect ({@link #renderSelect}). */
    public SqlBuilder buildQuery(IdentifierSequence table, String[] columns, RuleSet rules, boolean setOperation)
    {
        return renderSelect(new TableIdentifier(table.identifiers.toArray(new String[0])), columns, rules, setOperation);
    }

    /** The identifiers of a qualified name in this dialect; standard SQL quoting unless a dialect has its own. */
    public IdentifierSequence parse(String description)
    {
        return DefaultIcons.parseIdentifier(description);
    }

    /** The SQL column type that holds the values of the column; texts get the widest value plus the margin. */
    public String describe(AbstractNode data, int varcharMargin)
    {
        if (data.isBoolean())
        {
            return "BOOLEAN";
        }
        if (data.isInteger())
        {
            return "BIGINT";
        }
        if (data.isDecimal())
        {
            return "DOUBLE PRECISION";
        }
        if (data.isDateTime())
        {
            return "TIMESTAMP";
        }
        return "VARCHAR(" + intValueOf(data, varcharMargin) + ")";
    }

    /** The width a text column needs: its longest value (at least 1) plus the margin. */
    public int intValueOf(AbstractNode data, int varcharMargin)
    {
        int result = 1;
        String[] values = data.getStringValues();
        if (values != null)
        {
            for (String value : values)
            {
                if (value != null)
                {
                    result = Math.max(value.length(), result);
                }
            }
        }
        return result + varcharMargin;
    }

    /** The name of the dialect. */
    public String getLabel()
    {
        return "SQL";
    }

    /** The literal of the missing value. */
    public String getNullText()
    {
        return getNullLiteral();
    }

    /** The literal of the empty text. */
    public String getEmptyText()
    {
        return "''";
    }
}
