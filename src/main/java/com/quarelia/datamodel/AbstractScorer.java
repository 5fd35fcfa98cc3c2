/*
 * Filters records by taking one value from each row through the subclass's toValue and passing it
 * to a filter that the spec's own filter type builds once, in the constructor. test, accepts and
 * formatValue all go through toValue, so a subclass only decides which value a row yields.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ValueFormatter;

abstract class AbstractScorer extends RowRule {
    private final FilterOptions spec;
    private final FilterType2<FilterOptions> filterType;
    private final BaseFilter filter;

    AbstractScorer(FilterOptions spec, DataType2 dataType, FormatSettings context) throws ContextualException {
        this.spec       = spec;
        this.filterType = spec.getFilterType();
        this.filter     = this.filterType.createFilter(spec, dataType, context);
    }

    protected abstract Object toValue(RecordRow record);

    public boolean accepts(RecordRow record) {
        return this.filter.matches(toValue(record));
    }

    @Override
    public String getDescription() {
        return this.filterType.toKey(this.spec);
    }

    @Override
    public String formatValue(RecordRow record, FormatSettings context) {
        Object value = toValue(record);
        // A null value prints as null and never reaches the formatter. Each call reads the row
        // again through toValue.
        return (value == null) ? null : ValueFormatter.format7(value, false, context);
    }

    @Override
	public boolean test(RecordRow row) {
		return this.accepts(row);
	}
}
