/*
 * Builds the joined query for two query sides, picking the SQL shape from the join kind of the
 * join specification. toQuery first builds the column metadata: each output name maps to column
 * definitions with a supplier saying whether the value may be null. It then builds the select from
 * that metadata and wraps it with the left side's binding, time zone and listeners in a new
 * JoinSide. Outer joins become an inner join UNION ALL an anti-join when a source field is
 * requested, or when the dialect is not precise and a filtered output column may be null. Join
 * conditions AND together one equality per mapped column pair, with null handling chosen by that
 * same nullability test.
 */
package com.quarelia.queryapi;

import com.quarelia.BindingScope;
import com.quarelia.Environment;
import com.quarelia.ProcessingException3;
import com.quarelia.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.JoinType;
import org.jooq.Record;
import org.jooq.SelectConditionStep;
import org.jooq.SelectJoinStep;
import org.jooq.impl.DSL;

/**
 * Builds the query that joins two query sides according to the join kind of the join specification.
 */
class JoinResultBuilder {

    /**
     * The two inputs being joined; the constructor rejects null for both, and the left one also
     * supplies the binding of the result.
     */
    private final JoinSide leftQuery;
    private final JoinSide rightQuery;
    private final BinaryQuery joinSpec;
    private final FieldList fieldSet;
    /**
     * Built once in the constructor. Its leftNames and rightNames return null when a side has no
     * column for a name, and every caller branches on that null.
     */
    private final JoinMapper joinMapper;
    private final AbstractDialect joinOptions;

    /**
     * Binding of the left side only; it is handed to the resulting JoinSide and compared against
     * the active scope in isCurrentSchema.
     */
    private final QueryBinding schema;
    private final TimeZone timeZone;
    private final ProgressMonitor<SqlDiagnostics> listeners;

    /**
     * Exception message prefixes, looked up by index in the throw statements below and filled once
     * in the static block.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[13];
        // The second call starts at the index the first call returns, so entries from both encoded
        // inputs sit one after another in the 13-slot array.
        int count = decodeChunks(decoded, 0, "", 5, 19);
        decodeChunks(decoded, count, "", 19, 104);
        strings = decoded;
    }

    // Splits an encoded string into length-prefixed chunks and decodes each chunk into target
    private static int decodeChunks(String[] target, int index, String encoded, int firstLength, int seed) {
        // The first chunk is firstLength chars long. After each chunk, the next char holds the
        // length of the following chunk and is skipped. The method returns the next free index in
        // target so calls can be chained.
        int length = firstLength;
        int position = 0;
        if (encoded.isEmpty()) return index;
        while (true) {
            target[index++] = decode(encoded.substring(position, position + length), seed);
            position += length;
            if (position >= encoded.length()) {
                return index;
            }
            // The length is the char's numeric code, so a prefix char with code 7 means the next
            // chunk is seven chars long.
            length = encoded.charAt(position);
            position++;
        }
    }

    /**
     * Each char is XORed with seed XOR a key taken from a fixed cycle of seven by its position, so
     * positions 0 and 7 share a key. The result is interned.
     */
    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 110;
                    break;
                case 4:
                    key = 23;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 10;
                    break;
            }
            // XOR undoes itself, so applying the same seed and position key again gives back the
            // input char.
            chars[i] = (char) (chars[i] ^ (seed ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    JoinResultBuilder(BinaryQuery joinSpec,
                      JoinSide leftQuery,
                      JoinSide rightQuery,
                      AbstractDialect joinOptions,
                      FieldList fieldSet,
                      ProgressMonitor<SqlDiagnostics> listeners,
                      TimeZone timeZone) {

        // Only the two sides are checked for null here; joinSpec and fieldSet are used right away
        // in JoinMapper.create, and their fields are read by every later step.
        this.leftQuery = Objects.requireNonNull(leftQuery);
        this.rightQuery = Objects.requireNonNull(rightQuery);
        this.joinSpec = joinSpec;
        this.fieldSet = fieldSet;
        this.schema = leftQuery.binding();
        this.timeZone = timeZone;
        this.listeners = listeners;
        this.joinOptions = joinOptions;

        // Must be built before toQuery, because buildColumnMap and all the field builders read
        // names and side columns from it.
        this.joinMapper = JoinMapper.create(joinSpec, leftQuery.columns(), rightQuery.columns(), fieldSet);
    }

    public JoinSide toQuery() {
        // The column map comes first, because buildSelect reads output names, aliases and
        // nullability from it when it aliases fields and builds conditions.
        ColumnMeta columnMeta = buildColumnMap();

        SelectBuilder builder = buildSelect(columnMeta);

        return new JoinSide(builder, columnMeta, schema, timeZone, listeners, joinSpec);
    }

    /**
     * The source field entry goes in first, then one entry per mapped name. The two checks that
     * follow reject a map with missing or surplus names against fieldSet before ColumnMeta is
     * built.
     */
    private ColumnMeta buildColumnMap() {

        Map<String, List<ColumnDef>> fieldMap = ColumnMeta.newMap();

        putSourceField(fieldMap);

        /*
        Given join criteria and a column from left or right side
        find mapped column (if any) to identify name of a field in a joined dataset
         */
        for (String fieldName : joinMapper.names()) {

            // put replaces any earlier value under an equal key, including the source field entry
            // put in above.
            fieldMap.put(fieldName,
                    resolveFields(fieldName));
        }

        if (fieldMap.size() != fieldSet.size()) {
            // A size mismatch means that mapped names and the source field do not line up with
            // fieldSet.
            throw new IllegalStateException(strings[1]);
        }

        for (Column2 field : fieldSet) {

            if (!fieldMap.containsKey(field.getName())) {
                throw new IllegalStateException(strings[10] + field.getName());
            }
        }

        return new ColumnMeta(fieldSet, fieldMap);
    }

    private void putSourceField(Map<String, List<ColumnDef>> fieldMap) {
        // The source field is added only when the join specification names one. It becomes a
        // single text column whose supplier always yields false.
        if (joinSpec.sourceFieldName != null) {
            ColumnDef column = new ColumnDef(
                    NameQuoter.DEFAULT.quote(joinSpec.sourceFieldName),
                    joinOptions.textType(),
                    true,
                    null,
                    null,
                    () -> false);

            fieldMap.put(joinSpec.sourceFieldName, Collections.singletonList(column));
        }
    }

    /**
     * Left columns take priority: when a name exists on the left, the output definitions are built
     * from the left columns, otherwise from the right. For example, a name with two columns on
     * each side under LEFT_JOIN yields two definitions copied from the left columns, each paired
     * with that left column's mayBeNull.
     */
    private List<ColumnDef> resolveFields(String fieldName) {

        List<ColumnDef> result = new ArrayList<>();

        List<ColumnDef> leftColumns = joinMapper.leftNames(fieldName);
        List<ColumnDef> rightColumns = joinMapper.rightNames(fieldName);

        JoinKind joinType = JoinKind.of(joinSpec);

        boolean hasLeft = leftColumns != null;
        boolean hasRight = rightColumns != null;

        // These asserts run only when assertions are enabled; otherwise a name missing on both
        // sides passes on to buildFieldChecks.
        assert hasLeft || hasRight;

        boolean requireActiveCheck = hasLeft && hasRight;

        assert (!requireActiveCheck) || (leftColumns.size() == rightColumns.size());

        // One supplier is built per column of the side that will be used, so the index i below
        // pairs each column with its own check.
        List<Supplier<Boolean>> condition = buildFieldChecks(leftColumns, rightColumns, joinType, hasLeft, requireActiveCheck);

        assert !hasLeft || (leftColumns.size() == condition.size());

        if (hasLeft) {

            for (int i = 0; i < leftColumns.size(); i++) {

                result.add(ColumnDef.create(NameQuoter.DEFAULT.quote(fieldName), leftColumns.get(i), condition.get(i)));
            }
        } else {

            assert rightColumns.size() == condition.size();

            for (int i = 0; i < rightColumns.size(); i++) {

                result.add(ColumnDef.create(NameQuoter.DEFAULT.quote(fieldName), rightColumns.get(i), condition.get(i)));
            }
        }

        return result;
    }


    // Checks if column value is present for each row
    private List<Supplier<Boolean>> buildFieldChecks(List<ColumnDef> leftColumns, List<ColumnDef> rightColumns, JoinKind joinType, boolean hasLeft, boolean requireActiveCheck) {

        // The suppliers are lazy: mayBeNull is called when a supplier is read, not when it is
        // built. Unknown join kinds throw.
        List<Supplier<Boolean>> condition = new ArrayList<>();

        if (hasLeft) {

            if (requireActiveCheck) {

                for (int i = 0; i < leftColumns.size(); i++) {

                    // Bound method references to this column's mayBeNull, so each pair of columns
                    // at the same index is checked together.
                    Supplier<Boolean> leftActive = leftColumns.get(i)::mayBeNull;

                    Supplier<Boolean> rightActive = rightColumns.get(i)::mayBeNull;

                    switch (joinType) {

                        case JOIN:
                            // active when the column is active on both sides
                            condition.add(() -> leftActive.get() && rightActive.get());
                            break;

                        // For a one-sided outer or anti join, only the preserved side's
                        // nullability carries over to the shared column.
                        case LEFT_JOIN:
                            condition.add(leftActive);
                            break;

                        case RIGHT_JOIN:
                            condition.add(rightActive);
                            break;

                        case FULL_JOIN:
                            // active columns for a row on either side
                            condition.add(() -> leftActive.get() || rightActive.get());
                            break;

                        case LEFT_ANTI_JOIN:
                            condition.add(leftActive);
                            break;

                        case RIGHT_ANTI_JOIN:
                            condition.add(rightActive);
                            break;

                        case FULL_ANTI_JOIN:
                            // active columns for a row on either side
                            condition.add(() -> leftActive.get() || rightActive.get());
                            break;

                        // EMPTY yields no rows, since buildFilteredJoin adds an always-false
                        // filter, so the check is always false.
                        case EMPTY:
                            condition.add(() -> false);
                            break;

                        default:
                            throw new IllegalStateException(strings[6] + joinType);
                    }
                }

            } else {

                // Only the left side has this name. Under JOIN, LEFT_JOIN and LEFT_ANTI_JOIN every
                // output row has a left row, so the left column's nullability holds. Under the
                // other kinds a row can come only from the right, which leaves the column null, so
                // the check is always true.
                for (int i = 0; i < leftColumns.size(); i++) {

                    switch (joinType) {

                        case JOIN:
                        case LEFT_JOIN:
                        case LEFT_ANTI_JOIN:
                            condition.add(leftColumns.get(i)::mayBeNull);
                            break;

                        case RIGHT_JOIN:
                        case FULL_JOIN:
                        case RIGHT_ANTI_JOIN:
                        case FULL_ANTI_JOIN:
                            condition.add(() -> true);
                            break;

                        case EMPTY:
                            condition.add(() -> false);
                            break;

                        default:
                            throw new IllegalStateException(strings[7] + joinType);
                    }
                }
            }

        } else {

            // Mirror of the left-only case: the right column's nullability holds only for kinds
            // where every row has a right row.
            for (int i = 0; i < rightColumns.size(); i++) {

                switch (joinType) {

                    case JOIN:
                    case RIGHT_JOIN:
                    case RIGHT_ANTI_JOIN:
                        condition.add(rightColumns.get(i)::mayBeNull);
                        break;

                    case LEFT_JOIN:
                    case FULL_JOIN:
                    case LEFT_ANTI_JOIN:
                    case FULL_ANTI_JOIN:
                        condition.add(() -> true);
                        break;

                    case EMPTY:
                        condition.add(() -> false);
                        break;

                    default:
                        throw new IllegalStateException(strings[7] + joinType);
                }
            }
        }

        return condition;
    }

    private SelectBuilder buildSelect(ColumnMeta fieldMapper) {

        // Each side's source table gets the side's own alias. The handles below get two fresh
        // aliases from NameQuoter in addition.
        SubqueryTable leftTable = leftQuery.source().withAlias(leftQuery.alias());
        SubqueryTable rightTable = rightQuery.source().withAlias(rightQuery.alias());

        // Drawn left first, then right. Each call to buildSelect takes two new names from the
        // shared NameQuoter.DEFAULT.
        String leftAlias = NameQuoter.DEFAULT.nextAlias();
        String rightAlias = NameQuoter.DEFAULT.nextAlias();

        ColumnMeta leftMeta = leftQuery.columns();
        ColumnMeta rightMeta = rightQuery.columns();

        JoinKind type = JoinKind.of(joinSpec);

        TableHandle leftTableHandle = new TableHandle(leftTable, leftAlias, leftMeta);
        TableHandle rightTableHandle = new TableHandle(rightTable, rightAlias, rightMeta);

        switch (type) {

            case JOIN:
                return buildFirstSelect(leftTableHandle, rightTableHandle, fieldMapper);

            case LEFT_JOIN:
                return buildLeftSelect(leftTableHandle, rightTableHandle, fieldMapper);

            case RIGHT_JOIN:
                return buildRightSelect(leftTableHandle, rightTableHandle, fieldMapper);

            case FULL_JOIN:
                return buildFullJoin(leftTableHandle, rightTableHandle, fieldMapper);

            case LEFT_ANTI_JOIN:
                return buildLeftAnti(leftTableHandle, rightTableHandle, fieldMapper);

            case RIGHT_ANTI_JOIN:
                return buildRightAnti(leftTableHandle, rightTableHandle, fieldMapper);

            case FULL_ANTI_JOIN:
                return buildLeftAntiUnion(leftTableHandle, rightTableHandle, fieldMapper);

            case EMPTY:
                return buildFilteredJoin(leftTableHandle, rightTableHandle, fieldMapper);

            default:
                throw new IllegalStateException(strings[11] + type);
        }
    }

    private SelectBuilder buildFirstSelect(TableHandle leftTable,
                                           TableHandle rightTable,
                                           ColumnMeta columnMeta) {
        return buildInnerJoin(leftTable, rightTable, columnMeta);
    }

    private SelectBuilder buildLeftSelect(TableHandle leftTable,
                                          TableHandle rightTable,
                                          ColumnMeta columnMeta) {
        return buildLeftJoin(leftTable, rightTable, columnMeta);
    }

    /**
     * Emulates a right join as an inner join UNION ALL the right rows with no left match, under
     * the same test as buildLeftJoin. Otherwise it uses a native RIGHT OUTER JOIN with
     * right-preferred fields.
     */
    private SelectBuilder buildRightSelect(TableHandle leftTable,
                                           TableHandle rightTable,
                                           ColumnMeta columnMeta) {

        if (joinSpec.sourceFieldName != null ||
                !joinOptions.isPrecise() && hasInCriteria(columnMeta)) {

            SelectBuilder inResultQuery = buildInnerJoin(leftTable, rightTable, columnMeta);

            SelectBuilder notInResultQuery = buildNotInRight(leftTable, rightTable, columnMeta);

            SelectJoinStep<Record> inResultSelect = toSelectJoinStep(inResultQuery);
            SelectJoinStep<Record> notInResultSelect = toSelectJoinStep(notInResultQuery);

            return SelectBuilder
                    .builderFor(WithClause.of(leftTable.getDescriptor(), rightTable.getDescriptor()))
                    .withSource(inResultSelect.unionAll(notInResultSelect))
                    .isAllFields();

        } else {

            // buildReversedSelectFields throws when a source field is set, but the branch above
            // takes every case with a source field.
            List<Field<?>> sourceFields = buildReversedSelectFields(leftTable, rightTable, columnMeta, joinSpec.criteria);

            return buildJoin(leftTable,
                    rightTable,
                    columnMeta,
                    joinSpec.criteria,
                    sourceFields,
                    JoinType.RIGHT_OUTER_JOIN);
        }
    }

    /**
     * True when at least one filtered, non-source output name has a column whose mayBeNull is
     * true. For example, a filtered name whose two columns report false and true gives true. This
     * result also switches on null-aware comparison in buildJoinCondition.
     */
    private boolean hasInCriteria(ColumnMeta columnMeta) {

        for (String in : getInCriteriaOutputFieldNames()) {

            if (columnMeta.getColumns(in).stream().anyMatch(ColumnDef::mayBeNull)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Names come in fieldSet order. The source field is excluded whatever the mapper reports for
     * it.
     */
    private List<String> getInCriteriaOutputFieldNames() {

        return fieldSet.getNames().stream()
                .filter(
                        name -> !isSourceField(name) && joinMapper.isFiltered(name))
                .collect(Collectors.toList());
    }

    private boolean isSourceField(String name) {
        // Compared ignoring case, so a field set name that differs from the source field only in
        // letter case still counts as the source field.
        return joinSpec.sourceFieldName != null &&
                joinSpec.sourceFieldName.equalsIgnoreCase(name);
    }

    /**
     * Full join is the left join, itself possibly emulated, UNION ALL the right rows that have no
     * left match. Both branches must produce the same columns in the same order for the union.
     */
    private SelectBuilder buildFullJoin(TableHandle left,
                                        TableHandle right,
                                        ColumnMeta meta) {

        SelectBuilder inResultQuery = buildLeftJoin(left, right, meta);

        SelectBuilder notInResultQuery = buildNotInRight(left, right, meta);

        SelectJoinStep<Record> inResultSelect = toSelectJoinStep(inResultQuery);
        SelectJoinStep<Record> notInResultSelect = toSelectJoinStep(notInResultQuery);

        return SelectBuilder
                .builderFor(WithClause.of(left.getDescriptor(), right.getDescriptor()))
                .withSource(inResultSelect.unionAll(notInResultSelect))
                .isAllFields();
    }

    private SelectBuilder buildRightAnti(TableHandle left,
                                         TableHandle right,
                                         ColumnMeta meta) {
        return buildNotInRight(left, right, meta);
    }

    private SelectBuilder buildLeftAnti(TableHandle leftTable,
                                        TableHandle rightTable,
                                        ColumnMeta meta) {
        return buildLeftAntiJoin(leftTable, rightTable, meta);
    }

    /**
     * Full anti join is the left rows with no right match UNION ALL the right rows with no left
     * match.
     */
    private SelectBuilder buildLeftAntiUnion(TableHandle leftTable, TableHandle rightTable, ColumnMeta columnMeta) {

        SelectBuilder inResultQuery = buildLeftAntiJoin(leftTable, rightTable, columnMeta);

        SelectBuilder notInResultQuery = buildNotInRight(leftTable, rightTable, columnMeta);

        SelectJoinStep<Record> inResultSelect = toSelectJoinStep(inResultQuery);
        SelectJoinStep<Record> notInResultSelect = toSelectJoinStep(notInResultQuery);

        return SelectBuilder
                .builderFor(WithClause.of(leftTable.getDescriptor(), rightTable.getDescriptor()))
                .withSource(inResultSelect.unionAll(notInResultSelect))
                .isAllFields();
    }

    /**
     * Builds the inner join, wraps it as a derived table and filters it with the dialect's false
     * condition. This keeps the full column shape while returning no rows.
     */
    private SelectBuilder buildFilteredJoin(TableHandle left,
                                            TableHandle right,
                                            ColumnMeta meta) {

        SelectBuilder source = buildInnerJoin(left, right, meta);

        SelectConditionStep<Record> conditionStep = toSelectJoinStep(source).where(joinOptions.falseCondition());

        return SelectBuilder
                .builderFor(WithClause.of(left.getDescriptor(), right.getDescriptor()))
                .withSource(conditionStep)
                .isAllFields();
    }

    /**
     * The emulation runs when a source field is requested, because the native join path cannot
     * carry the source column (buildKeySelectFields throws for it). It also runs when the dialect
     * is not precise and hasInCriteria finds a nullable filtered column.
     */
    private SelectBuilder buildLeftJoin(TableHandle leftTable, TableHandle rightTable, ColumnMeta columnMeta) {

        if (
                joinSpec.sourceFieldName != null ||
                        !joinOptions.isPrecise() &&
                                hasInCriteria(columnMeta)) {

            SelectBuilder inResultQuery = buildInnerJoin(leftTable, rightTable, columnMeta);

            SelectBuilder notInResultQuery = buildLeftAntiJoin(leftTable, rightTable, columnMeta);

            SelectJoinStep<Record> inResultSelect = toSelectJoinStep(inResultQuery);
            SelectJoinStep<Record> notInResultSelect = toSelectJoinStep(notInResultQuery);

            return SelectBuilder
                    .builderFor(WithClause.of(leftTable.getDescriptor(), rightTable.getDescriptor()))
                    .withSource(inResultSelect.unionAll(notInResultSelect))
                    .isAllFields();

        } else {

            // buildKeySelectFields passes a null source alias, which createSourceField would
            // reject; this branch is reached only when there is no source field.
            List<Field<?>> sourceFields = buildKeySelectFields(leftTable, rightTable, columnMeta, joinSpec.criteria);

            return buildJoin(leftTable,
                    rightTable,
                    columnMeta,
                    joinSpec.criteria,
                    sourceFields,
                    JoinType.LEFT_OUTER_JOIN);
        }
    }

    /**
     * Roles are swapped: the right table is the outer one and the criteria are mirrored, so the
     * anti-join keeps right rows with no left match. Right columns are preferred, and left-only
     * names are not qualified by the left table name.
     */
    private SelectBuilder buildNotInRight(TableHandle leftTable, TableHandle rightTable, ColumnMeta columnMeta) {

        List<Field<?>> selectFields = buildSourceSelectFieldsList(leftTable, rightTable, columnMeta, strings[0], joinSpec.criteria);

        return buildJoin(rightTable,
                leftTable,
                columnMeta,
                swapJoinFields(joinSpec.criteria),
                selectFields,
                JoinType.LEFT_ANTI_JOIN);
    }

    private SelectBuilder buildInnerJoin(TableHandle leftTable,
                                         TableHandle rightTable,
                                         ColumnMeta columnMeta) {

        // buildInnerJoin, buildLeftAntiJoin and buildNotInRight each pass their own entry of
        // strings as the source field value.
        List<Field<?>> selectFields = buildSelectFields(leftTable, rightTable,
                columnMeta,
                strings[5]);

        return buildJoin(leftTable,
                rightTable,
                columnMeta,
                joinSpec.criteria,
                selectFields,
                JoinType.JOIN);
    }

    private SelectBuilder buildLeftAntiJoin(TableHandle leftTable,
                                            TableHandle rightTable,
                                            ColumnMeta columnMeta) {

        List<Field<?>> selectFields = buildSourceSelectFields(
                leftTable,
                rightTable,
                columnMeta,
                strings[9],
                joinSpec.criteria);

        return buildJoin(leftTable,
                rightTable,
                columnMeta,
                joinSpec.criteria,
                selectFields,
                JoinType.LEFT_ANTI_JOIN);
    }

    /**
     * Each criterion is swapped on what copy() returns rather than on the list entry. The
     * resulting list keeps the criteria order.
     */
    private List<JoinCriteria> swapJoinFields(ArrayList<JoinCriteria> joinFields) {

        return joinFields.stream()
                .map(joinField -> {
                    JoinCriteria jrf = (JoinCriteria) joinField.copy();
                    String left = jrf.leftField;
                    jrf.leftField = jrf.rightField;
                    jrf.rightField = left;
                    return jrf;
                })
                .collect(Collectors.toList());
    }

    /**
     * Key equalities use null-aware comparison whenever hasInCriteria(meta) is true. A left
     * anti-join becomes NOT EXISTS when the dialect reports supportsFilterClause; every other case
     * is a jOOQ join of the given type on the condition.
     */
    private SelectBuilder buildJoin(TableHandle left,
                                    TableHandle right,
                                    ColumnMeta meta,
                                    List<JoinCriteria> joinMeta,
                                    List<Field<?>> fields,
                                    JoinType jointType) {

        Condition joinCondition = buildJoinCondition(joinMeta,
                left,
                right,
                hasInCriteria(meta));

        if (JoinType.LEFT_ANTI_JOIN.equals(jointType) &&
                joinOptions.supportsFilterClause()) {

            return buildNotExistsSelect(fields, left, right, joinCondition);

        } else
            return SelectBuilder
                    .builderFor(WithClause.of(left.getDescriptor(), right.getDescriptor()))
                    .withFields(fields)
                    .withSource(left.getTable().join(right.getTable(), jointType).on(joinCondition))
                    .isAllFields();
    }

    /**
     * The right table appears only inside the subquery, whose condition refers to the outer left
     * table, so rows of the left table with no matching right row remain.
     */
    private SelectBuilder buildNotExistsSelect(List<Field<?>> fields,
                                               TableHandle left,
                                               TableHandle right,
                                               Condition joinCondition) {
        return SelectBuilder
                .builderFor(WithClause.of(left.getDescriptor(), right.getDescriptor()))
                .withFields(fields)
                .withSource(left.getTable())
                .where(DSL.not(DSL.exists(
                        DSL
                                .select()
                                .from(right.getTable())
                                .where(joinCondition))))
                .isAllFields();
    }

    /**
     * The optional source value is put in first, then each mapped name's columns, taken from the
     * left table when present, otherwise from the right. Each column is qualified by its table
     * name and aliased to the output names from meta. The per-name lists and meta.getFields() go
     * to QueryFieldUtil.collectFields to form the final list.
     */
    private List<Field<?>> buildSelectFields(TableHandle left,
                                             TableHandle right,
                                             ColumnMeta meta,
                                             String sourceAlias) {
        Map<String, List<Field<?>>> fieldsMap = new HashMap<>();

        if (joinSpec.sourceFieldName != null) {

            Field<Object> sourceField = createSourceField(meta, sourceAlias);

            QueryFieldUtil.putUnique(
                    fieldsMap,
                    joinSpec.sourceFieldName,
                    Collections.singletonList(sourceField));
        }

        joinMapper.names().forEach(
                name -> {

                    List<ColumnDef> namesLeft = joinMapper.leftNames(name);

                    List<String> realFieldNames = meta.namesFor(name);

                    List<Field<?>> aliasedFieldList;

                    if (namesLeft != null) {
                        aliasedFieldList = aliasFieldsWithSource(namesLeft, left.tableName, realFieldNames);
                    } else {

                        aliasedFieldList = aliasFieldsWithSource(joinMapper.rightNames(name), right.tableName, realFieldNames);
                    }

                    fieldsMap.put(name, aliasedFieldList);
                });

        return QueryFieldUtil.collectFields(fieldsMap, meta.getFields());
    }

    private List<Field<?>> buildKeySelectFields(TableHandle left,
                                                TableHandle right,
                                                ColumnMeta meta,
                                                List<JoinCriteria> joinMeta) {

        // The native left outer join path has no source value to select, so a source field here is
        // rejected.
        if (joinSpec.sourceFieldName != null) {
            throw new IllegalStateException(strings[12]);
        }

        return buildSelectFields(left, right, meta, null);
    }

    /**
     * Same as buildSelectFields with the sides reversed: right columns win, and left ones fill
     * names the right side lacks. Used for the native RIGHT OUTER JOIN.
     */
    private List<Field<?>> buildReversedSelectFields(TableHandle left,
                                                     TableHandle right,
                                                     ColumnMeta meta,
                                                     List<JoinCriteria> joinMeta) {

        Map<String, List<Field<?>>> fieldsMap = new HashMap<>();

        if (joinSpec.sourceFieldName != null) {
            throw new IllegalStateException(strings[2]);
        }

        joinMapper.names().forEach(name -> {

            List<ColumnDef> namesRight = joinMapper.rightNames(name);

            List<String> realFieldNames = meta.namesFor(name);

            List<Field<?>> aliasedFieldList;

            if (namesRight != null) {

                aliasedFieldList = aliasFieldsWithSource(namesRight, right.tableName, realFieldNames);

            } else {

                aliasedFieldList = aliasFieldsWithSource(joinMapper.leftNames(name), left.tableName, realFieldNames);
            }

            fieldsMap.put(name, aliasedFieldList);
        });

        return QueryFieldUtil.collectFields(fieldsMap, meta.getFields());
    }

    /**
     * Left-preferred like buildSelectFields, but right-only names are not qualified by the right
     * table name; they go through joinOptions.columnField. Used for the left anti-join, where no
     * right row matches.
     */
    private List<Field<?>> buildSourceSelectFields(TableHandle left,
                                                   TableHandle right,
                                                   ColumnMeta meta,
                                                   String sourceAlias,
                                                   List<JoinCriteria> joinMeta) {

        Map<String, List<Field<?>>> fieldsMap = new HashMap<>();

        if (joinSpec.sourceFieldName != null) {

            Field<Object> sourceField = createSourceField(meta, sourceAlias);

            QueryFieldUtil.putUnique(
                    fieldsMap,
                    joinSpec.sourceFieldName, Collections.singletonList(sourceField));
        }

        joinMapper.names().forEach(name -> {

            List<ColumnDef> namesLeft = joinMapper.leftNames(name);

            List<String> realFieldNames = meta.namesFor(name);

            List<Field<?>> aliasedFieldList;

            if (namesLeft != null) {

                aliasedFieldList = aliasFieldsWithSource(namesLeft, left.tableName, realFieldNames);
            } else {
                aliasedFieldList = aliasFields(joinMapper.rightNames(name), realFieldNames);

            }

            fieldsMap.put(name, aliasedFieldList);
        });

        return QueryFieldUtil.collectFields(fieldsMap, meta.getFields());
    }

    /**
     * Right-preferred counterpart used by buildNotInRight. Here left-only names go through
     * joinOptions.columnField, and the source entry is stored with put rather than
     * QueryFieldUtil.putUnique.
     */
    private List<Field<?>> buildSourceSelectFieldsList(TableHandle left,
                                                       TableHandle right,
                                                       ColumnMeta meta,
                                                       String sourceAlias,
                                                       ArrayList<JoinCriteria> joinMeta) {

        Map<String, List<Field<?>>> fieldsMap = new HashMap<>();

        if (joinSpec.sourceFieldName != null) {

            Field<Object> sourceField = createSourceField(meta, sourceAlias);

            fieldsMap.put(joinSpec.sourceFieldName, Collections.singletonList(sourceField));
        }

        joinMapper.names().forEach(name -> {

            List<ColumnDef> namesRight = joinMapper.rightNames(name);

            List<String> realFieldNames = meta.namesFor(name);

            List<Field<?>> aliasedFieldList;

            if (namesRight != null) {

                aliasedFieldList = aliasFieldsWithSource(namesRight, right.tableName, realFieldNames);
            } else {
                aliasedFieldList = aliasFields(joinMapper.leftNames(name), realFieldNames);
            }

            fieldsMap.put(name, aliasedFieldList);
        });

        return QueryFieldUtil.collectFields(fieldsMap, meta.getFields());
    }

    private List<Field<?>> aliasFieldsWithSource(List<ColumnDef> columns, String source, List<String> mappedNames) {

        List<Field<?>> fields = new ArrayList<>();

        // Columns and output names pair by index, so both lists must have the same length.
        assert columns.size() == mappedNames.size();

        for (int i = 0; i < columns.size(); i++) {

            ColumnDef column = columns.get(i);

            // For example, with source "t1", the column at index 0 is read as a field of t1 and
            // renamed to mappedNames[0].
            Field<?> field = ExpressionBuilder.qualifiedField(column, source).as(mappedNames.get(i));

            fields.add(field);
        }

        return fields;
    }

    private List<Field<?>> aliasFields(List<ColumnDef> columns, List<String> mappedNames) {

        List<Field<?>> fields = new ArrayList<>();

        assert columns.size() == mappedNames.size();

        for (int i = 0; i < columns.size(); i++) {

            ColumnDef column = columns.get(i);

            // Unlike aliasFieldsWithSource, no table name is applied; the dialect builds the field
            // from the column definition alone.
            Field<?> field = joinOptions.columnField(column).as(mappedNames.get(i));

            fields.add(field);
        }

        return fields;
    }

    /**
     * Builds a constant source value through joinOptions.aliasedInline, named with meta's alias
     * for the source field. A null alias is rejected because that caller path has no value to
     * emit.
     */
    private Field createSourceField(ColumnMeta meta,
                                    String sourceAlias) {

        if (sourceAlias == null) {
            throw new IllegalStateException(strings[3]);
        }

        String alias = meta.alias(joinSpec.sourceFieldName);
        return joinOptions.aliasedInline(sourceAlias, alias);
    }

    /**
     * Per-key conditions are ANDed in criteria order. An empty key list gives the dialect's true
     * condition, which joins every left row with every right row.
     */
    private Condition buildJoinCondition(List<JoinCriteria> keys,
                                         TableHandle leftTable,
                                         TableHandle rightTable,
                                         boolean optimizeText) {

        return keys.stream()
                .map(joinField -> buildKeyCondition(joinField, leftTable, rightTable, optimizeText))
                .reduce((one, another) -> one.and(another))
                .orElse(joinOptions.trueCondition());
    }

    /**
     * One logical key can span several physical columns. Both sides must resolve to the same
     * non-zero count, and the i-th left column pairs with the i-th right column. For example, a
     * key with two columns per side gives (l.c1 = r.c1) AND (l.c2 = r.c2).
     */
    private Condition buildKeyCondition(JoinCriteria key,
                                        TableHandle leftTable,
                                        TableHandle rightTable,
                                        boolean optimizeText) {

        List<String> columnsLeft = leftTable.options.namesFor(key.leftField);
        List<String> columnsRight = rightTable.options.namesFor(key.rightField);

        if (columnsLeft.size() != columnsRight.size()) {
            throw new IllegalStateException(strings[8]);
        }

        if (columnsLeft.isEmpty()) {
            throw new IllegalStateException(strings[4]);
        }

        Condition condition = null;

        for (int i = 0; i < columnsLeft.size(); i++) {

            String left = columnsLeft.get(i);
            String right = columnsRight.get(i);

            Condition fieldCondition = buildFieldCondition(left,
                    right,
                    leftTable.tableName,
                    rightTable.tableName,
                    leftTable.options,
                    rightTable.options,
                    optimizeText);

            condition = condition == null ? fieldCondition : condition.and(fieldCondition);
        }

        // The empty case was rejected above, so the loop runs at least once and the condition is
        // never null here.
        return Objects.requireNonNull(condition);
    }

    private Condition buildFieldCondition(String leftField,
                                          String rightField,
                                          String left,
                                          String right,
                                          ColumnMeta leftOpt,
                                          ColumnMeta rightOpt,
                                          boolean optimizeText) {

        ColumnDef leftColumn = leftOpt.getColumn(leftField);
        ColumnDef rightColumn = rightOpt.getColumn(rightField);

        Field<Object> leftSrc = (Field) ExpressionBuilder.qualifiedField(leftColumn, left);
        Field<Object> rightSrc = (Field) ExpressionBuilder.qualifiedField(rightColumn, right);

        // text columns compare with nulls replaced by a blank
        if (optimizeText && joinOptions.supportsNCharacter() && isCurrentSchema() &&
                joinOptions.isText(leftColumn.getType()) &&
                joinOptions.isText(rightColumn.getType())) {

            return DSL.coalesce(leftSrc, " ").eq(DSL.coalesce(rightSrc, " "));

        } else {

            // Plain SQL equality, under which a NULL on either side is never equal, so such rows
            // do not match.
            Condition condition = leftSrc.eq(rightSrc);

            // With no nullable filtered output column, plain equality is enough.
            if (!optimizeText) {
                return condition;
            }

            // The both-null match is added unless both columns report mayBeNull. For example, left
            // false and right true adds "OR (l IS NULL AND r IS NULL)", while both true keeps
            // plain equality.
            if (!leftColumn.mayBeNull() || !rightColumn.mayBeNull()) {

                condition = condition.or(leftSrc.isNull().and(rightSrc.isNull()));
            }

            return condition;
        }
    }

    /**
     * Returns false when looking up the current scope throws ProcessingException3, when the scope
     * is not a BindingScope, or when it has no binding. Otherwise it asks QueryBinding.allSame
     * whether that binding matches this join's schema.
     */
    private boolean isCurrentSchema() {

        Scope currentScope;

        try {
            currentScope = Environment.current().scope();
        } catch (ProcessingException3 processingException3) {
            return false;
        }

        if (!(currentScope instanceof BindingScope)) {
            return false;
        }

        QueryBinding binding = ((BindingScope) currentScope).binding();

        if (binding == null) {
            return false;
        }

        return QueryBinding.allSame(binding, schema);
    }

    @SuppressWarnings("unchecked")
    private SelectJoinStep<Record> toSelectJoinStep(SelectBuilder innerJoinQuery) {
        // Wraps the built query as a derived table through the dialect and selects all its fields,
        // so it can be a branch of UNION ALL or be filtered with a WHERE clause.
        return innerJoinQuery.wrapAsTable(joinOptions).selectsAllFields();
    }
}
