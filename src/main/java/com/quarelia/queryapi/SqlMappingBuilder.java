/*
 * Decides whether a MappedQuery, a list of field mappings (renamed input fields, literals, filters
 * and formulas), can be evaluated as SQL over a JoinSide input, and if so builds that SQL.
 * canApply and applies screen the query: they check for empty output, filters that cannot be
 * pushed down, percentile or mean aggregations the dialect lacks, external functions, and array
 * calls. errorFor turns two of those refusals into user messages. createResult first builds the
 * output ColumnMeta and then the SELECT list. Both passes walk the mappings in the same order and
 * dispatch each one through processBranches, so a column's SQL alias comes from the metadata built
 * just before.
 */
package com.quarelia.queryapi;

import com.quarelia.DataType;
import com.quarelia.ExternalFunction;
import com.quarelia.Function2;
import com.quarelia.ArraySupport;
import com.quarelia.ArrayFunction;
import com.quarelia.EvalException;
import com.quarelia.FormulaException;
import com.quarelia.TypeCheckException;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Table;
import org.jooq.TableLike;
import org.jooq.impl.DSL;

class SqlMappingBuilder extends AbstractRuleEvaluator<MappedQuery> {

    SqlMappingBuilder() {
        super(MappedQuery.class);
    }

    @Override
    protected boolean canApply(QueryDefinition definition, JoinSide inputData, MappedQuery query) {
        // The rule is considered whenever some mapping is a formula or the input already carries a
        // non-empty select. createSelectSource repeats this test to decide whether to wrap the
        // input.
        return hasDependentMappings(query) || !inputData.getSelect().isEmpty();
    }

    @Override
    protected boolean applies(MappedQuery query, JoinSide inputData, FieldList outputFields, QueryDefinition definition) {
        // With no output fields the query is reported to the schema and the rule declines instead
        // of producing an empty select.
        if (outputFields.size() == 0) {
            definition.getSchema().report(query);
            return false;
        }

        // A single filter that cannot be pushed down to SQL for this input is enough to decline
        // the whole query.
        for (FieldMapping fieldMapping : query.mappings) {
            if (fieldMapping.isFilter() && !SqlFilterPushdown.isFilterSupportedInSql(definition.getSchema(), fieldMapping.getFilter(), inputData, query)) {
                return false;
            }
        }

        // Percentile aggregations (MEDIAN, LOWER_QUARTILE, UPPER_QUARTILE) anywhere in any formula
        // decline the rule on dialects without percentile support.
        if (!inputData.dialect().supportsPercentiles() && anyMappingMatches(query, inputData, this::isMedianOrQuartile)) {
            return false;
        }

        // Mean is only blocked for columns whose type the dialect marks as mean-limited, so the
        // aggregated column's type is looked up for each MEAN found.
        if (!inputData.dialect().supportsMean() && anyMappingMatches(query, inputData, m -> isMeanMatch(m, inputData.dialect(), inputData.columns()))) {
            return false;
        }

        if (isNotSqlCompileable(query, inputData)) {
            return false;
        }

        if (isSqlRequired(query, inputData)) {
            return false;
        }

        return true;
    }

    private boolean isSqlRequired(MappedQuery query, JoinSide inputData) {
        // ENABLED counts as usable arrays, DIALECT defers to the dialect, and DISABLED counts as
        // unusable. When arrays are usable the method returns false at once without parsing any
        // formula. For example, with DIALECT on a dialect without arrays, it returns true only if
        // some formula holds an array function that ArraySupport.requiresArrays flags.
        boolean sqlRequired = switch (ArraySupport.state) {
            case ENABLED -> true;
            case DIALECT -> inputData.dialect().supportsArrays();
            case DISABLED -> false;
            default -> throw new IllegalStateException();
        };

        if (sqlRequired)
            return false;

        if (anyMappingMatches(query, inputData, this::isUnsupportedArrayCall)) {
            return true;
        }

        return false;
    }

    @Override
    protected Optional<QueryException> errorFor(MappedQuery query, Criterion criterion, FieldList outputFields) {
        // Only JoinSide criteria produce an error. The array check is tested before the
        // external-function check, which is the reverse of the order used in applies. Each message
        // is paired with the first formula that triggered it.
        if (criterion instanceof JoinSide inputData) {

            if (isSqlRequired(query, inputData)) {
                return Optional.of(
                        QueryException.ofSingleItem(
                                com.quarelia.util.Messages.get(decodedStrings[1]),
                                findMatchingFormula(query, inputData, this::isUnsupportedArrayCall)));
            } else if (isNotSqlCompileable(query, inputData)) {
                return Optional.of(QueryException.ofSingleItem(
                        com.quarelia.util.Messages.get(decodedStrings[6]),
                        findMatchingFormula(query, inputData, this::isExternalFunction)));
            }
        }
        return Optional.empty();
    }

    private boolean anyMappingMatches(MappedQuery query, JoinSide inputData, Predicate<com.quarelia.TreeNode2> filter) {
        return findMatchingFormula(query, inputData, filter) != null;
    }

    /**
     * Each formula mapping is re-parsed against the input relation, and the first tree of the
     * resulting pair is searched with the predicate. The first formula with a matching node is
     * returned, and null means none matched. Non-formula mappings are skipped. Parse and type
     * errors become an unchecked IllegalStateException, so a bad formula aborts evaluation here
     * rather than just declining the rule.
     */
    private String findMatchingFormula(MappedQuery query, JoinSide inputData, Predicate<com.quarelia.TreeNode2> filter) {
        for (FieldMapping fieldMapping : query.mappings) {
            if (!fieldMapping.isFormulaExpression()) {
                continue;
            }

            String formula = fieldMapping.getFormulaExpression().formula;
            try {
                if (QueryHelper2.runQuery(formula, query, inputData.getRelation()).first.find(filter) != null) {
                    return formula;
                }
            } catch (FormulaException | TypeCheckException | ValidatingRestException ved) {
                throw new IllegalStateException(ved);
            }
        }
        return null;
    }

    private boolean isNotSqlCompileable(MappedQuery query, JoinSide inputData) {
        // In-memory dialects are never refused for external functions. For any other dialect, one
        // external call in any formula makes the query non-compilable.
        if (inputData.dialect().isInMemory())
            return false;

        return anyMappingMatches(query, inputData, this::isExternalFunction);
    }

    /**
     * Only ExpressionNodes whose function is an AggregateFunction can match. The aggregated field
     * name is resolved to its input column so the dialect can judge the column type. An
     * EvalException while reading the name is rethrown unchecked.
     */
    private boolean isMeanMatch(com.quarelia.TreeNode2 node, AbstractDialect dialect, ColumnMeta inputSliceMeta) {
        if (node instanceof com.quarelia.ExpressionNode en) {
            Function2 fn = en.lookupFunction();
            if (fn instanceof AggregateFunction ff) {
                String fieldName;
                try {
                    fieldName = AggregateFunction.getFieldName(en);
                } catch (EvalException ved) {
                    throw new IllegalStateException(ved);
                }
                return ff.aggregation == MeasureFunction.MEAN &&
                        dialect.isMeanLimited(inputSliceMeta.getColumn(fieldName).getType());
            }
        }
        return false;
    }

    private boolean isMedianOrQuartile(com.quarelia.TreeNode2 node) {
        if (node instanceof com.quarelia.ExpressionNode en) {
            Function2 fn = en.lookupFunction();
            if (fn instanceof AggregateFunction ff) {
                return ff.aggregation == MeasureFunction.MEDIAN ||
                        ff.aggregation == MeasureFunction.LOWER_QUARTILE ||
                        ff.aggregation == MeasureFunction.UPPER_QUARTILE;
            }
        }
        return false;
    }

    private boolean isExternalFunction(com.quarelia.TreeNode2 node) {
        if (!(node instanceof com.quarelia.ExpressionNode en)) {
            return false;
        }

        return en.lookupFunction() instanceof ExternalFunction;
    }

    private boolean isUnsupportedArrayCall(com.quarelia.TreeNode2 node) {
        if (node instanceof com.quarelia.ExpressionNode en) {
            // Being an ArrayFunction is not enough; ArraySupport.requiresArrays decides for that
            // particular call.
            if (en.lookupFunction() instanceof ArrayFunction) {
                return ArraySupport.requiresArrays(en);
            }
        }
        return false;
    }

    @Override
    protected JoinSide createResult(MappedQuery query, JoinSide inputData, FieldList outputFields, QueryDefinition definition) {
        // Metadata must exist before the select list, because each selected field is aliased with
        // sourceMeta.alias or the target column names stored here.
        ColumnMeta sourceMeta = createSourceMeta(query, inputData, outputFields);
        SelectBuilder selectSource = createSelectSource(query, sourceMeta, inputData, outputFields, definition);
        // The new side keeps the input's binding, time zone and listeners and records the query
        // that produced it.
        return new JoinSide(selectSource, sourceMeta, inputData.binding(), inputData.timeZone(), inputData.listeners(), query);
    }

    private ColumnMeta createSourceMeta(MappedQuery query, JoinSide inputData, FieldList fields) {
        Map<String, List<ColumnDef>> mappings = ColumnMeta.newMap();

        // Only DEPEND_UPON_INPUT is supported; any other dependency rule throws before any mapping
        // is processed.
        if (query.dependencyRules != DependencyRule.DEPEND_UPON_INPUT)
            throw new IllegalStateException();

        // The three branches pair up with createSelectList's: input-field values with field
        // aliases, the false mapping with literal fields, and the nullable mapping with computed
        // fields.
        query.mappings.forEach(fieldMapping ->
                fieldMapping.processBranches(
                        () -> putMappedValues(fieldMapping, mappings, fields, inputData),
                        () -> putFalseMapping(fieldMapping, mappings, fields, inputData),
                        () -> putNullableMapping(fieldMapping, mappings, fields, inputData)));

        return new ColumnMeta(fields, mappings);
    }

    private void putMappedValues(FieldMapping fieldMapping, Map<String, List<ColumnDef>> mappings, FieldList fields, JoinSide inputData) {
        Column2 column = fields.require(fieldMapping.name);
        // Optional.get throws NoSuchElementException if the output column has no input field.
        String inputField = column.getInputField().get();
        List<ColumnDef> value = new ArrayList<>();
        // One target definition is derived per source column, all under the same quoted output
        // name. For example, an input field stored as two columns yields two definitions for one
        // output name.
        for (ColumnDef sourceDef : inputData.columns().getColumns(inputField)) {
            value.add(ColumnDef.derive(
                    NameQuoter.DEFAULT.quote(column.getName()),
                    sourceDef));
        }
        // Duplicate names are rejected only here. The other two put methods overwrite an existing
        // entry.
        if (mappings.containsKey(column.getName())) {
            throw new IllegalStateException(decodedStrings[2]);
        }
        mappings.put(column.getName(), value);
    }

    private void putNullableMapping(FieldMapping fieldMapping, Map<String, List<ColumnDef>> mappings, FieldList fields, JoinSide inputData) {
        // A filter mapping is typed like a literal, through putFalseMapping. A mapping that is
        // neither filter nor formula adds no entry in this branch.
        if (fieldMapping.isFilter()) {
            putFalseMapping(fieldMapping, mappings, fields, inputData);
        } else if (fieldMapping.isFormulaExpression()) {
            Column2 column = fields.require(fieldMapping.name);
            // The column's own type is converted through the dialect, and the supplier returns
            // true where the other branches supply false.
            ColumnDef sourceDef = new ColumnDef(
                    NameQuoter.DEFAULT.quote(column.getName()),
                    inputData.dialect().typeOfKind(column.getType()),
                    () -> true);
            mappings.put(column.getName(), Collections.singletonList(sourceDef));
        }
    }

    private void putFalseMapping(FieldMapping fieldMapping, Map<String, List<ColumnDef>> mappings, FieldList fields, JoinSide inputData) {
        Column2 column = fields.require(fieldMapping.name);
        // The dialect's text type is used whatever the mapping holds, matching the string labels
        // and inlined literals selected for these columns.
        ColumnDef sourceDef = new ColumnDef(
                NameQuoter.DEFAULT.quote(column.getName()),
                inputData.dialect().textType(),
                () -> false);
        mappings.put(column.getName(), Collections.singletonList(sourceDef));
    }

    private SelectBuilder createSelectSource(MappedQuery query, ColumnMeta sourceMeta, JoinSide inputData, FieldList outputFields, QueryDefinition definition) {
        WrappedQueryBuilder selectBuilder;
        // If canApply holds, the input select is wrapped under a fresh alias so formulas can refer
        // to its columns. Otherwise the builder starts directly from the input select.
        if (canApply(definition, inputData, query)) {
            selectBuilder = SelectBuilder.wrapQuery(
                    query,
                    inputData.dialect(),
                    inputData.getSelect(),
                    hasDependentMappings(query),
                    NameQuoter.DEFAULT.newAlias());
        } else {
            selectBuilder = SelectBuilder.builderFrom(inputData.getSelect());
        }

        return selectBuilder
                .select(createSelectList(query, sourceMeta, inputData, selectBuilder.table()))
                .build();
    }

    private boolean hasDependentMappings(MappedQuery query) {
        return query.mappings.stream().anyMatch(FieldMapping::isFormulaExpression);
    }

    private List<Field<?>> createSelectList(MappedQuery query, ColumnMeta sourceMeta, JoinSide inputData, TableLike internalTable) {
        List<Field<?>> selectList = new ArrayList<>();

        // Fields are added in mapping order, the same order used when the metadata was filled.
        for (FieldMapping fieldMapping : query.mappings) {
            fieldMapping.processBranches(
                    () -> addFieldAliases(fieldMapping, selectList, sourceMeta, inputData),
                    () -> addLiteralField(fieldMapping, selectList, sourceMeta, inputData),
                    () -> addMappedField(query, fieldMapping, selectList, sourceMeta, inputData, internalTable));
        }

        return selectList;
    }

    private void addFieldAliases(FieldMapping fieldMapping, List<Field<?>> selectList, ColumnMeta sourceMeta, JoinSide inputData) {
        // Source and target columns are matched by position, so their counts must agree. A
        // mismatch throws with the mapping name appended to the message.
        List<ColumnDef> sources = inputData.columns().getColumns(fieldMapping.inputField);
        List<ColumnDef> targets = sourceMeta.getColumns(fieldMapping.name);
        if (sources.size() != targets.size()) {
            throw new IllegalStateException(decodedStrings[3] + fieldMapping.name);
        }

        for (int i = 0; i < sources.size(); i++) {
            // DSL.name treats each source name as one identifier, and the field is renamed to the
            // target column name.
            selectList.add(DSL.field(DSL.name(sources.get(i).getName()))
                    .as(targets.get(i).getName()));
        }
    }

    private void addLiteralField(FieldMapping fieldMapping, List<Field<?>> selectList, ColumnMeta sourceMeta, JoinSide inputData) {
        // The literal value is inlined into the SQL under the alias recorded for the mapping.
        selectList.add(inputData.dialect().aliasedInline(fieldMapping.literalValue, sourceMeta.alias(fieldMapping.name)));
    }

    private void addMappedField(MappedQuery query, FieldMapping fieldMapping, List<Field<?>> selectList, ColumnMeta sourceMeta, JoinSide inputData, TableLike internalTable) {
        AbstractDialect dialect = inputData.dialect();

        if (fieldMapping.isFilter()) {
            // When no condition can be built for the filter, the dialect's true condition is used,
            // so such a filter always yields the "true" label.
            Condition condition = ExpressionBuilder
                    .filterCondition(fieldMapping.getFilter(), inputData.columns(), null, dialect, inputData.timeZone())
                    .orElse(dialect.trueCondition());
            selectList.add(decodeCondition(fieldMapping, condition).as(sourceMeta.alias(fieldMapping.name)));
        } else if (fieldMapping.isFormulaExpression()) {

            FieldList defs = inputData.getRelation();
            if (query.dependencyRules != DependencyRule.DEPEND_UPON_INPUT) {
                throw new UnsupportedOperationException();
            }

            FormulaExpression dependencies = fieldMapping.getFormulaExpression();
            try {

                // pair.first carries the constraints used for the cast decision below, and
                // pair.second is the tree that is actually converted to SQL.
                FieldPair pair = QueryHelper2.runQuery(dependencies.formula, query, defs);

                DataType resultDependencies = pair.first.getConstraints();

                // Query variables, input columns, the wrapping table, the dialect and the time
                // zone are all needed to turn the tree into a jOOQ expression.
                Expression expression = new ExpressionConverter(
                        QueryTable.buildFieldMap(query.variables),
                        inputData.columns(),
                        (Table) internalTable,
                        dialect,
                        inputData.timeZone()).convert(
                        pair.second
                );

                DataType constraints = pair.second.getConstraints();

                Field<?> field;
                // When the constraints are not top and isDouble2 holds, the value is selected as a
                // text label. A ConditionExpression goes through decodeCondition, and any other
                // expression goes through nullableBooleanField.
                if (!constraints.isTop() && constraints.isDouble2()) {
                    if (constraints.isNullable()) {
                        throw new AssertionError();
                    }
                    if (expression instanceof ConditionExpression) {
                        field = decodeCondition(fieldMapping, ((ConditionExpression) expression).getCondition());
                    } else {
                        field = nullableBooleanField(fieldMapping, expression.asFieldExpression().getField(), constraints.isNullable());
                    }
                } else {
                    field = expression.asFieldExpression().getField();

                    // Casts are added only when the converted expression's variables are top and
                    // the first tree's constraints are known. The target type depends on which of
                    // the three tests matches first.
                    if (expression.getVariables().isTop()) {
                        if (!resultDependencies.isTop()) {
                            if (resultDependencies.isDateLike()) {
                                field = dialect.castTo(field, Long.class);
                            } else if (resultDependencies.isSubsetLike()) {
                                field = dialect.castTo(field, Double.class);
                            } else if (resultDependencies.isLongOrDouble()) {
                                field = dialect.castTo(field, Date.class);
                            }
                        }
                    }
                }

                // Every computed field, whichever branch produced it, is aliased with the name
                // recorded in the metadata.
                selectList.add(field.as(sourceMeta.alias(fieldMapping.name)));

            } catch (FormulaException | TypeCheckException | ValidatingRestException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Table of message and label texts, filled once by the static block and read by index in
     * errorFor, putMappedValues, addFieldAliases and the two label builders.
     */
    private static final String[] decodedStrings;
    // Decodes the string constants of this class
    static {
        // Eight slots are allocated, and indices 0 through 7 are each read somewhere in this
        // class.
        String[] es = new String[8];
        int s = 0;
        String src = "";
        int l = "".length();
        char m = 4;
        int i = -1;
        if (l == 0) decodedStrings = es; else
        e:
        while (true) {
            int q = 18;
            i += 1;
            String r = src.substring(i, i + m);
            int w = -1;
            while (true) {
                char[] a = r.toCharArray();
                int n = a.length;
                int j = 0;
                do {
                    a[j] ^= q ^ (j % 7 == 0 ? 105 : j % 7 == 1 ? 36 : j % 7 == 2 ? 116 : j % 7 == 3 ? 109 : j % 7 == 4 ? 18 : j % 7 == 5 ? 18 : 114);
                    j += 1;
                } while (j < n);
                String v = new String(a).intern();
                switch (w) {
                    case 0:
                        es[s++] = v;
                        i += m;
                        if (i < l) {
                            m = src.charAt(i);
                            break;
                        }
                        decodedStrings = es;
                        break e;
                    default:
                        es[s++] = v;
                        i += m;
                        if (i < l) {
                            m = src.charAt(i);
                            continue e;
                        }
                        src = "";
                        l = "".length();
                        m = 73;
                        i = -1;
                        break;
                }
                q = 94;
                i += 1;
                r = src.substring(i, i + m);
                w = 0;
            }
        }
    }
    private static Field<String> decodeCondition(FieldMapping fieldMapping, Condition condition) {
        // Rendered as a SQL CASE, so when the condition evaluates to SQL NULL it falls through to
        // the otherwise label, just as false does.
        return DSL.decode().when(condition, decodedStrings[5]).otherwise(decodedStrings[7]);
    }

    private static Field<String> nullableBooleanField(FieldMapping fieldMapping, Field<Boolean> field, boolean isNullable) {
        // With a nullable field, NULL stays NULL, true gives entry 0 and anything else gives entry
        // 4. Without it, only true gives entry 5, and false or NULL both give entry 7.
        if (isNullable) {
            return DSL.when(field.isNull(), DSL.val((String) null))
                            .when(field.eq(true), decodedStrings[0])
                            .otherwise(decodedStrings[4]);
        } else {
            return DSL.when(field.eq(true), decodedStrings[5]).otherwise(decodedStrings[7]);
        }
    }

}
