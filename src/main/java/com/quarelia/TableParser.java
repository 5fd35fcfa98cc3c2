package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.FormatSettings;

/**
 * The text table parser, fed a row at a time (CriteoReportClient) or a column at a time (ParserStep: the column's
 * name, then its value in each row); the columns are handed on as rows when the table is made.
 */
public class TableParser extends TextTableParser {

    private final List<List<Object>> columns = new ArrayList<>();
    private ParserConfig config;

    public TableParser(FormatSettings settings) {
        super(settings);
    }

    /** A parser in the program's current regional settings, for the session's tables. */
    public TableParser(WorkspaceManager session) {
        this(FormatSettings.current());
    }

    /** The settings of the parse step that made this parser. */
    public void setConfig(ParserConfig config) {
        this.config = config;
    }

    public ParserConfig getConfig() {
        return config;
    }

    /** Adds a column: its name first, then its value in each row. */
    public void addColumn(List<Object> column) {
        columns.add(column);
    }

    @Override
    public DataTable search(FieldValue searchValue, Component parent, boolean showWarning) {
        addColumnsAsRows();
        return super.search(searchValue, parent, showWarning);
    }

    /** The table of the rows and columns added so far (as search, with no value to match). */
    public DataTable toDataTable(FieldValue searchValue, Component parent) {
        return search(searchValue, parent);
    }

    /** Names the fields after the columns added so far and adds their values row by row. */
    private void addColumnsAsRows() {
        if (columns.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>(columns.size());
        int rowCount = 0;
        for (List<Object> column : columns) {
            names.add(column.isEmpty() ? null : text(column.get(0)));
            rowCount = Math.max(rowCount, column.size() - 1);
        }
        setFieldNames(names);
        for (int row = 1; row <= rowCount; row++) {
            List<String> values = new ArrayList<>(columns.size());
            for (List<Object> column : columns) {
                values.add(row < column.size() ? text(column.get(row)) : null);
            }
            addRow(values);
        }
        columns.clear();
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }
}
