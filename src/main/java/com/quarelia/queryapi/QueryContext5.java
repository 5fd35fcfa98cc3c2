package com.quarelia.queryapi;

import com.quarelia.AbstractSession;
import com.quarelia.ColumnIndex;
import com.quarelia.util.FormatSettings;

import java.text.Format;

/**
 * The context in which formulas over the fields of a query's input are evaluated: its columns are those fields.
 */
class QueryContext5 extends AbstractSession {

    /** The fields of the input, as the evaluators read them. */
    final FieldList queryContext;

    /** The fields of the input, whose names a formula may use. */
    final FieldList fields;

    QueryContext5(FieldList fields) {
        super(new FieldColumns(fields));
        this.queryContext = fields;
        this.fields = fields;
    }

    @Override
    public FormatSettings getContext() {
        return FormatSettings.systemCurrent();
    }

    /**
     * The fields as columns, by index and by name.
     */
    private static final class FieldColumns implements ColumnIndex {

        private final FieldList fields;

        FieldColumns(FieldList fields) {
            this.fields = fields;
        }

        @Override
        public int size() {
            return fields.size();
        }

        @Override
        public Class typeAt(int columnIndex) {
            return fields.get(columnIndex).getType().legacyType;
        }

        @Override
        public int indexOf(String columnName) {
            Integer index = fields.findIndex(columnName);
            return index == null ? -1 : index;
        }

        @Override
        public String nameAt(int columnIndex) {
            return fields.get(columnIndex).getName();
        }

        @Override
        public Format formatAt(int columnIndex) {
            return FormatFactory.createFormat(fields.get(columnIndex), FormatSettings.systemCurrent(), false);
        }
    }
}
