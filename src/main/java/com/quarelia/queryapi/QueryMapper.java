/*
 * Builds a new FieldList from a MappedQuery, with one output column per field mapping, in mapping
 * order. Each column is copied from a referenced source column or created from a literal, filter
 * or formula definition. mapQuery is the entry point reached through applyTo, and it shares one
 * case-insensitive name set across all mappings of a query so that only the first flagged column
 * with a given name stays unique. mapMapping handles a single mapping without that tracking.
 * isPassThrough separately decides whether a query leaves its input fields unchanged.
 */
package com.quarelia.queryapi;

import com.quarelia.FieldCustomOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

/*
 * Query mapper context for table API queries
 */
public class QueryMapper extends QueryTransform<MappedQuery> {

    @Override
    public Class<MappedQuery> getQueryType() {
        return MappedQuery.class;
    }

    @Override
    protected FieldList applyTo(MappedQuery query, Criterion c, FilterEvaluator response) {
        return QueryMapper.mapQuery(query, c.getRelation(), response);
    }

    public static FieldList mapQuery(MappedQuery query, FieldList source, FilterEvaluator filter) {
        /*
         * Process field mappings
         */
        List<Column2> columns = new ArrayList<>();
        // Case-insensitive, so "Region" and "region" count as one name; it is shared by every
        // mapping of this query, so a later duplicate loses its unique flag.
        Set<String> uniqueNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (FieldMapping mapping : query.mappings) {
            columns.add(mapMappingWithNames(source, mapping, uniqueNames));
        }
        // The key-match flag is computed from the original query and source, not from the mapped
        // columns.
        return FieldList.create(columns, filter.matchesKey(query, source));
    }

    public static Column2 mapMapping(FieldList source, FieldMapping mapping) {
        // A null name set turns off duplicate tracking, so the copied column keeps the source
        // column's custom sort flag as it is.
        return mapMappingWithNames(source, mapping, null);
    }

    /*
     * Process field mappings
     */
    private static Column2 mapMappingWithNames(FieldList source, FieldMapping mapping, Set<String> uniqueNames) {
        Column2 c;
        if (mapping.hasInputField()) {

            // Reference to existing column
            Column2 column = source.require(mapping.inputField);
            // Only columns carrying the custom sort flag take part in the duplicate-name check
            // below.
            boolean isUnique = column.useCustomSortFlag();

            // Unique if not already in the names set
            if (uniqueNames != null && isUnique) {
                // Example: two mappings both reference flagged column "Region"; the first adds the
                // name and stays unique, the second finds it and is copied with isUnique false,
                // which also clears its hidden flag.
                if (uniqueNames.contains(column.getName())) {
                    isUnique = false;
                } else {
                    uniqueNames.add(column.getName());
                }
            }

            Optional<FieldCustomOrder> customOrder;
            // With no order on the mapping the column's own order is kept; otherwise the mapping's
            // order is merged onto the existing one through mergeWith, or used alone if the column
            // has none.
            if (mapping.customOrder == null) {
                customOrder = column.getCustomOrder();
            } else if (column.getCustomOrder().isPresent()) {
                customOrder = Optional.of(column.getCustomOrder().get().mergeWith(new FieldCustomOrder(mapping.customOrder)));
            } else {
                customOrder = Optional.of(new FieldCustomOrder(mapping.customOrder));
            }

            // The hidden flag survives only while the column is still unique after the name check;
            // internal is set if either the mapping or the source column says so.
            c = Column2.copyWith(column, mapping.name, //
                    mapping.formatting == null ? column.getFormatting() : Optional.of(mapping.formatting), //
                    customOrder,  //
                    mapping._isInternal || column.isExcludedFromMeta(), //
                    isUnique, //                             
                    isUnique && column.isHiddenFlag());

        } else {

            FieldType2 type;
            Double granularity = null;
            FieldExtMeta meta;

            // The branch order sets precedence: a literal value wins over a filter, and a filter
            // wins over a formula, and a mapping with none of these is rejected.
            if (mapping.hasLiteralValue()) {

                meta = ExtendedMetaUtils.nullOption();
                type = FieldType2.TEXT;

            } else if (mapping.isFilter()) {

                meta = ExtendedMetaUtils.nullFilter();
                type = FieldType2.TEXT;

            } else if (mapping.isFormulaExpression()) {

                type = mapping.getFormulaExpression().type;
                // A formula without a resolved type cannot yield a column, so it fails here.
                if (type == null)
                    throw new IllegalStateException();
                granularity = mapping.getFormulaExpression().granularity;
                meta = ExtendedMetaUtils.nullFilter();

            } else {
                throw new IllegalStateException();
            }

            // Without explicit formatting, the default for the derived type from
            // FieldFormattingOptions.forType is used.
            Optional<FieldFormattingOptions> formatting = mapping.formatting == null //
                    ? FieldFormattingOptions.forType(type) //
                    : Optional.ofNullable(mapping.formatting);

            Optional<FieldCustomOrder> customOrder = mapping.customOrder == null //
                    ? Optional.empty() //
                    : Optional.of(new FieldCustomOrder(mapping.customOrder));

            // Created columns never get the unique or hidden flag, unlike copied ones.
            c = Column2.create(mapping.name, //
                    type, //
                    granularity, //
                    formatting, //
                    customOrder, //
                    meta, //
                    mapping._isInternal, //
                    false, //
                    false);

        }
        return c;
    }

    /**
     * Does this query have pass-through semantics?
     */
    public static boolean isPassThrough(QueryNode node) {
        if (!(node instanceof MappedQuery)) {
            return false;
        }
        MappedQuery q = (MappedQuery) node;

        // Unspecified counts as false
        boolean includeAll = q.includeAllInputFields != null && q.includeAllInputFields;
        // When all input fields are included, any mapping at all counts as a change, so only an
        // empty mapping list passes through.
        if (includeAll) {
            return q.mappings.isEmpty();
        }

        // Pass-through if no mapping changes a field
        return !q.mappings.stream().anyMatch(m -> {

            // Always lift expressions
            if (m.hasLiteralValue() || m.expression != null)
                return true;

            // If it's a direct column reference with same name -> pass through
            if (m.hasInputField())
                return !m.inputField.equals(m.name);

            // A mapping that is neither a literal, an expression nor an input reference counts as
            // a change.
            return true;
        });

    }
}
