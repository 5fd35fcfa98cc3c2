package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jooq.Field;
import org.jooq.SelectJoinStep;
import org.jooq.SelectUnionStep;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class UnionQueryBuilder extends ClassPairBase<AppendOperation,List<TableQuery2>> {
    UnionQueryBuilder() {
        super(AppendOperation.class, UnionQueryBuilder.<List<TableQuery2>>listClass());
    }
    
    @SuppressWarnings("unchecked")
    private static Class<List<TableQuery2>> listClass() {
        return (Class<List<TableQuery2>>)(Class<?>)List.class;
    }
    
    @Override
    protected Criterion build(QueryDefinition queryDef, AppendOperation binding, List<TableQuery2> queries, FieldList fieldList) {
        if (!validateInputs(queryDef, binding, queries, fieldList)) {
            return null;
        }
        
        // Append the rows of all queries into one union
        return buildMergedRow(binding, queries.stream()
            .map(q -> (JoinSide) q)
            .collect(Collectors.toList()),
            fieldList,
            queryDef
        );
    }
    
    /**
     * Check all expected invariants and constraints.
     * @param queryDef query definition
     * @param binding append operation
     * @param queries list of queries generating source data to append
     * @param fieldList list of fields the user wants to be output
     * @return whether the inputs are valid and the process should continue
     */
    private boolean validateInputs(QueryDefinition queryDef, AppendOperation binding, List<TableQuery2> queries, FieldList fieldList) {
        // Check that we have some columns
        if (fieldList.size() == 0) {
            queryDef.getSchema().reportNoFields(binding);
            return false;
        }
        
        // Check that we have some join sides
        if (queries.isEmpty()) {
            // Short-circuit if there are no join sides
            return false;
        }
        
        // Every query must be a JoinSide
        List<JoinSide> joinSides = new ArrayList<>();
        for (Criterion query : queries) {
            if (!(query instanceof JoinSide)) {
                queryDef.getSchema().reportUnsupportedInput(binding, query, queryDef.isValid());
                return false;
            }
            
            JoinSide joinSide = (JoinSide) query;

            // Check they're all based on the same parent data-source
            if (!joinSides.isEmpty() &&
                    !QueryBinding.allSame(joinSide.binding(), joinSides.get(joinSides.size() - 1).binding())) {
                queryDef.getSchema().reportMismatchedSources(binding, Arrays.asList(joinSide.binding(), joinSides.get(joinSides.size() - 1).binding()));
                return false;
            }
            
            joinSides.add(joinSide);
        }
        
        List<JoinSide> queriesCopy = queries.stream()
            .map(q -> (JoinSide) q)
            .collect(Collectors.toList());
        
        for (JoinSide query : queriesCopy) {
            // They must all be valid
            if (!query.isValid()) {
                queryDef.getSchema().reportInvalidInput(binding, queriesCopy.get(0).binding(), query.getInvalidReason());
                return false;
            }
        }
        
        // Each column name must have the same number of parts in every query
        Map<String,Integer> joinColumnMap = new HashMap<>();
        for (JoinSide query : queriesCopy) {
            for (Column2 column : query.getRelation().getFields()) {
                String key = column.getName();
                
                if (!joinColumnMap.containsKey(key)) {
                    joinColumnMap.put(key, query.columns().getColumns(key).size());
                    continue;
                }
                
                if (!joinColumnMap.get(key).equals(query.columns().getColumns(key).size())) {
                    queryDef.getSchema().reportColumnCountMismatch(binding, lookupStrings[1], query.binding());
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Build a set of rows matching the field list, appended together.
     * @param binding append operation
     * @param queries list of queries input
     * @param fieldList list of fields the user wants output
     * @param queryDef query definition
     * @return the rows as a JoinSide, with metadata
     */
    private JoinSide buildMergedRow(AppendOperation binding, List<JoinSide> queries, FieldList fieldList, QueryDefinition queryDef) {
        JoinSide first = queries.get(0);
        
        AbstractDialect ad = first.dialect();
        
        // Column mappings to output, so know what to combine
        ColumnMeta columnMap = buildFieldMap(binding, queries, fieldList, ad);
        
        SelectBuilder sb = buildUnionQuery(binding, columnMap, queries, fieldList, ad);
        
        return new JoinSide(
            sb, columnMap,
            first.binding(), first.timeZone(), first.listeners(),
            binding
        );
    }
    
    /**
     * Merge the column types and flags of all queries, field by field.
     * @param binding append operation
     * @param queries list of queries input
     * @param fieldList list of fields the user wants output
     * @param ad dialect, for the database the query will eventually execute in
     * @return mappings of field names to their column meta-data
     */
    private ColumnMeta buildFieldMap(
        AppendOperation binding, List<JoinSide> queries, FieldList fieldList,
        AbstractDialect ad
    ) {
        Map<String,List<ColumnDef>> fieldMap = ColumnMeta.newMap();
        for (Column2 col : fieldList.getFields()) {
            if (Objects.equals(binding.sourceFieldName, col.getName()) ||
                    Objects.equals(binding._numericSourceFieldName, col.getName())) {
                // Metadata fields get added later
                continue;
            }
            
            // Extract field metadata from all queries, for the same field
            List<List<ColumnDef>> columnList = new ArrayList<>(queries.size());
            for (JoinSide joinSide : queries) {
                columnList.add(joinSide.columns().getColumns(col.getName()));
            }
            
            // Merge fields -- all encoded into ColumnDef with metadata.
            fieldMap.put(col.getName(), mergeColumns(ad,columnList));
        }
        
        // Extra columns for the metadata inputs: labels are text, indexes are numeric
        if (binding.sourceFieldName != null) {
            if (fieldMap.containsKey(binding.sourceFieldName)) {
                throw new IllegalStateException(lookupStrings[3]);
            }
            fieldMap.put(binding.sourceFieldName, Collections.singletonList(new ColumnDef(
                NameQuoter.INSTANCE.columnName(binding.sourceFieldName),
                ad.textType(), true,
                null,
                null,
                () -> false
            )));
        }
        if (binding._numericSourceFieldName != null) {
            if (fieldMap.containsKey(binding._numericSourceFieldName)) {
                throw new IllegalStateException(lookupStrings[5]);
            }
            fieldMap.put(binding._numericSourceFieldName, Collections.singletonList(new ColumnDef(
                NameQuoter.INSTANCE.columnName(binding._numericSourceFieldName),
                ad.numericType(), true,
                null,
                null,
                () -> false
            )));
        }
        
        return new ColumnMeta(
            fieldList,
            fieldMap
        );
    }
    
    /**
     * Merge metadata across a list of (potentially heterogeneous) columns, to build a broad union.
     * @param ad dialect, for the database the query will eventually execute in
     * @param columnMetaMatrix nested list: outer over queries, inner over columns in there
     * @return list of columns, each with a common name, a common type and merged flags
     */
    private List<ColumnDef> mergeColumns(AbstractDialect ad, List<List<ColumnDef>> columnMetaMatrix) {
        // Some queries may lack this field; take the column count from the first that has it
        final int numCols = columnMetaMatrix.stream()
            .filter(p -> p != null)
            .findFirst()
            .get()
            .size();
        
        List<ColumnDef> result = new ArrayList<>();
        
        for (int colIdx = 0; colIdx < numCols; ++colIdx) {
            final String name;
            final boolean must;
            
            // Continue rolling up the following details
            int numNulls = 0;
            Set<TypedValue2> types = new HashSet<>();
            {
                // The name is taken from the first query having the column
                String _name = null;
                boolean _must = true;
                List<Supplier<Boolean>> mayThunks = new ArrayList<>();
    
                for (List<ColumnDef> columnMeta : columnMetaMatrix) {
                    if (columnMeta == null) {
                        ++numNulls;
                        continue;
                    }
                    
                    if (numCols != columnMeta.size()) {
                        throw new IllegalStateException(lookupStrings[0]);
                    }
                    
                    ColumnDef columnAtColIdx = columnMeta.get(colIdx);
                    
                    _name = _name == null ? columnAtColIdx.getName() : _name;
                    _must = _must && columnAtColIdx.isNonNullable();
                    types.add(columnAtColIdx.getType());
                    mayThunks.add(columnAtColIdx::mayBeNull);
                }
                name = _name;
                must = _must;
    
                TypedValue2 resolveType = ad.commonType(types);
                
                // A query lacking the column always makes it nullable
                result.add(new ColumnDef(
                    name,
                    resolveType,
                    must,
                    null,
                    null,
                    numNulls > 0 ?
                            () -> true :
                            () -> mayThunks.stream().anyMatch(thunk -> thunk.get())
                ));
            }
        }
        
        return result;
    }
    
    /**
     * Create a query appending all queries with UNION ALL.
     * @param binding append operation, destination of the output query
     * @param fields mappings of field names to the data-sources they come from
     * @param queries list of input queries, each generating rows to append
     * @param fieldList list of fields the user wants output
     * @param ad dialect, for the database the query will eventually execute in
     * @return a builder for the union, wrapped as a table
     */
    private SelectBuilder buildUnionQuery(
        AppendOperation binding, ColumnMeta fields, List<JoinSide> queries,
        FieldList fieldList,
        AbstractDialect ad
    ) {
        // Union all queries, collecting their WITH clauses
        SelectUnionStep select = null;
        WithClause cte = WithClause.empty();
        for (int queryIdx = 0; queryIdx < queries.size(); ++queryIdx) {
            SubqueryTable x = queries.get(queryIdx).getQuery()
                .toSubquery(queries.get(queryIdx).dialect());
            cte = WithClause.merge(cte, x.getWithClause());
            Table<?> tbl = x.asTable(NameQuoter.INSTANCE.uniqueName());

            List<Field<?>> fields2 = selectColumns(queryIdx, tbl, fields, queries, binding, ad, fieldList); 
            
            SelectJoinStep selectOuter = ad.createContext().select(fields2).from(tbl);
            if (queryIdx == 0) {
                select = selectOuter;
            } else {
                select = select.unionAll(selectOuter);
            }
        }
        
        return SelectBuilder.builderFor(cte)
            .withTable(select.asTable(NameQuoter.INSTANCE.uniqueName()))
            .build();
    }
    
    /**
     * Build list of columns to appear in the output. May need to insert placeholders, special columns, etc.
     * @param queryIdx which query?
     * @param tbl table containing the data
     * @param fields mappings of field names to the data-sources they come from
     * @param queries list of input queries, each generating rows to append
     * @param binding append operation, destination of the output query
     * @param ad dialect, for the database the query will eventually execute in
     * @param fieldList list of fields the user wants output
     * @return select the list of columns to appear in this query
     */
    private List<Field<?>> selectColumns(
        int queryIdx, Table<?> tbl, ColumnMeta fields, List<JoinSide> queries,
        AppendOperation binding,
        AbstractDialect ad,
        FieldList fieldList
    ) {
        ColumnMeta joinSideFields = queries.get(queryIdx).columns();
        
        Map<String,List<Field<?>>> resultFields = new HashMap<>();
        for (Column2 f : fields.getFields()) {
            String k = f.getName();
            if (k.equals(binding.sourceFieldName)) {
                String k_type = fields.alias(k);
                
                QueryFieldUtil.putUnique(
                    resultFields, k,
                    Collections.singletonList(ad.aliasedInline(queryIdx + "", k_type))
                );
            } else if (k.equals(binding._numericSourceFieldName)) {
                String k_type = fields.alias(k);
                
                QueryFieldUtil.putUnique(
                    resultFields, k,
                    Collections.singletonList(ad.aliasedDouble((double) queryIdx, k_type))
                );
            } else {
                List<ColumnDef> fieldParts = Objects.requireNonNull(fields.getColumns(k));
                List<ColumnDef> sourceParts = joinSideFields.getColumns(k);
                
                // Whether we're in this query or not
                final List<Field<?>> unionInner;
                if (sourceParts == null) {
                    // Field absent from this query: the dialect supplies a field per output column
                    unionInner = new ArrayList<>();
                    for (ColumnDef outputCol : fieldParts) {
                        unionInner.add(ad.columnField(outputCol));
                    }
                } else {
                    if (sourceParts.size() != fieldParts.size()) {
                        throw new IllegalStateException(lookupStrings[2]);
                    }
                    
                    // Cast where the type differs from the merged type
                    unionInner = new ArrayList<>();
                    for (int i = 0; i < sourceParts.size(); ++i) {
                        ColumnDef s = sourceParts.get(i);
                        ColumnDef d = fieldParts.get(i);
                        
                        Field<?> f2a;
                        if (!s.getType().equals(d.getType())) {
                            f2a = ad.castBetween(
                                DSL.field(DSL.name(s.getName()), s.getType().getDataType()),
                                s.getType(), d.getType()
                                ).as(d.getName());
                        } else {
                            f2a = DSL.field(DSL.name(tbl.getName(), s.getName()), s.getDataType()).as(d.getName());
                        }
                        
                        unionInner.add(f2a);
                    }
                }
                
                QueryFieldUtil.putUnique(resultFields, k, unionInner);
            }
        }
        
        if (resultFields.isEmpty()) {
            throw new IllegalStateException(lookupStrings[4]);
        }
        
        return QueryFieldUtil.collectFields(resultFields, fieldList);
    }

    private static final String[] lookupStrings;

    // Strings are stored XOR-encoded in length-prefixed chunks and decoded once at class load
    static {
        String[] array = new String[6];
        int index = 0;
        String data = "";
        int length = data.length();
        int chunkLength = '<';
        int key = 37;
        boolean secondBlock = false;
        int pos = -1;
        
        if (length > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int code;
                switch (j % 7) {
                    case 0:
                        code = 107;
                        break;
                    case 1:
                        code = 53;
                        break;
                    case 2:
                        code = 17;
                        break;
                    case 3:
                        code = 6;
                        break;
                    case 4:
                        code = 58;
                        break;
                    case 5:
                        code = 20;
                        break;
                    default:
                        code = 34;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ code));
                j++;
            } while (j < chars.length);
            array[index++] = new String(chars).intern();
            
            pos += chunkLength;
            if (pos < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            
            // Continue with the second encoded block and its key
            secondBlock = true;
            data = "";
            length = data.length();
            chunkLength = '\u001a';
            pos = -1;
            key = 121;
        }
        
        lookupStrings = array;
    }
}
