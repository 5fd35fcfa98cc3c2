/*
 * Rewrites a record filter step into a WHERE clause on the source side's select, so the filter
 * runs in the database. applies() rejects filters that touch computed fields. createResult()
 * builds a new JoinSide carrying the filtered select, column metadata over the source fields, and
 * the source's binding, time zone and listeners.
 */
package com.quarelia.queryapi;

import java.util.Optional;

import org.jooq.Condition;

/**
 * Translates record filters into SQL conditions on the source select.
 */
class SqlFilterPushdown extends AbstractRuleEvaluator<RecordFilterQuery> {

    SqlFilterPushdown() {
        super(RecordFilterQuery.class);
    }

    @Override
    protected boolean canApply(QueryDefinition query, JoinSide source, RecordFilterQuery filter) {
        // buildSqlCondition uses this same test to choose between wrapping the select and
        // selecting from it directly.
        return !source.getSelect().isSealed();
    }

    @Override
    protected boolean applies(RecordFilterQuery filter, JoinSide source, FieldList source2, QueryDefinition sink) {
        return isFilterSupportedInSql(sink.getSchema(), filter.filter, source, filter);
    }

    @Override
    protected JoinSide createResult(RecordFilterQuery filter, JoinSide source, FieldList sourceFields, QueryDefinition sink) {

        final ColumnMeta table = buildFilterTable(filter, source, sourceFields);

        final SelectBuilder inner = buildSqlCondition(filter, table, source, sourceFields, sink);

        return new JoinSide(
                inner,
                table,
                source.binding(),
                source.timeZone(),
                source.listeners(),
                filter);
    }

    private ColumnMeta buildFilterTable(RecordFilterQuery filter, JoinSide source, FieldList sourceFields) {
        return ColumnMeta.of(source.columns(), sourceFields);
    }

    private SelectBuilder buildSqlCondition(RecordFilterQuery filter, ColumnMeta table, JoinSide source, FieldList sourceFields, QueryDefinition sink) {
        final String tableAlias = ColumnDef.marker();
        SelectStep inner;
        String outerTableAlias;
        // An unsealed select is wrapped as a subquery under a generated alias that the condition
        // then references; otherwise, or without a marker alias, the condition uses no outer
        // alias.
        if (canApply(sink, source, filter)) {
            // Wrap filter query as inner table
            outerTableAlias = NameQuoter.SUBQUERY.alias();
            inner = SelectBuilder.wrapQuery(filter, source.dialect(), source.getSelect(), false, outerTableAlias);
            if (tableAlias == null) {
                // Without an alias, select directly from the source
                outerTableAlias = null;
                inner = SelectBuilder.builderFrom(source.getSelect()).isEmpty();
            }
        } else {
            outerTableAlias = null;
            inner = SelectBuilder.builderFrom(source.getSelect()).isEmpty();
        }

        final Optional<Condition> condition = ExpressionBuilder.filterCondition(filter.filter, table, outerTableAlias, source.dialect(), source.timeZone());
        // With no SQL condition from the filter, the source select is returned unwrapped.
        if (condition.isPresent()) {
            return inner.where(condition.get()).build();
        } else {
            return source.getSelect();
        }
    }

    static boolean isFilterSupportedInSql(TraceNode resolver, Filter2 filter, JoinSide side, QueryNode query) {
        // Filter entries with no input field pass; any entry resolving to a computed type makes
        // the filter unsupported, which is logged before returning false.
        if (!FilterNormalizer.allFiltersMatch(filter, f -> f.inputField == null || !side.getResolver().resolve(f.inputField).getType().isComputed())) {
            resolver.logRefAlt(query);
            return false;
        }
        return true;
    }

}
