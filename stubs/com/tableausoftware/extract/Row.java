/*
 * Stand-in for the Tableau extract API (native, not served by any registry): a plain stand-in;
 * it writes no extract file.
 */
package com.tableausoftware.extract;

import com.tableausoftware.TableauException;
import com.tableausoftware.common.Type;

/**
 * Keeps the row's values in a Java array, which Table.insert copies through getValues, whereas the
 * Tableau extract API's Row holds them in native memory.
 */
public class Row {

    private final TableDefinition definition;
    private final Object[] values;

    public Row(TableDefinition definition) throws TableauException {
        this.definition = definition;
        this.values = new Object[definition.getColumnCount()];
    }

    private void set(int column, Type type, Object value) throws TableauException {
        if (column < 0 || column >= values.length) {
            throw new TableauException("no column " + column);
        }
        if (value != null && definition.getColumnType(column) != type) {
            throw new TableauException("column " + column + " is of type " + definition.getColumnType(column) + ", not " + type);
        }
        values[column] = value;
    }

    public void setNull(int column) throws TableauException {
        set(column, null, null);
    }

    public void setLongInteger(int column, long value) throws TableauException {
        set(column, Type.INTEGER, value);
    }

    public void setDouble(int column, double value) throws TableauException {
        set(column, Type.DOUBLE, value);
    }

    /** @param frac the fraction of the second in units of 0.1 ms */
    public void setDateTime(int column, int year, int month, int day, int hour, int min, int sec, int frac) throws TableauException {
        if (month < 1 || month > 12 || day < 1 || day > 31 || hour < 0 || hour > 23 || min < 0 || min > 59 || sec < 0 || sec > 60
                || frac < 0 || frac > 9999) {
            throw new TableauException("not a date and time: " + year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);
        }
        set(column, Type.DATETIME, new int[] { year, month, day, hour, min, sec, frac });
    }

    public void setCharString(int column, String value) throws TableauException {
        set(column, Type.CHAR_STRING, value);
    }

    Object[] getValues() {
        return values.clone();
    }
}
