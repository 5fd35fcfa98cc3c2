package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jooq.Case;
import org.jooq.CaseConditionStep;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.SortField;
import org.jooq.SortOrder;
import org.jooq.impl.DSL;

/**
 * Executor of sort operations (ORDER BY).
 */
/* package */ class SortQueryPart  extends AbstractRuleEvaluator<SortQuery> {

  /* package */ SortQueryPart() {
    super(SortQuery.class);
  }

  @Override
  protected boolean applies(
      SortQuery query,
      JoinSide context,
      FieldList fields,
      QueryDefinition definition) {
    return true;
  }

  @Override
  protected JoinSide createResult(
      SortQuery query,
      JoinSide input,
      FieldList fields,
      QueryDefinition definition) {
    // Copy query so that sorts can be modified (null entries added)
    if (isSortable(definition, input.dialect())) {
      query = (SortQuery) query.copy();
      ensureNullOrder(query);
    }
    ColumnMeta context = createContext(query, input, fields);

    SelectBuilder builder = buildSortQuery(query, context, input, fields, definition);

    return new JoinSide(builder, context, input.binding(), input.timeZone(), input.listeners(), query);
  }

  private ColumnMeta createContext(SortQuery query, JoinSide input, FieldList fields) {
    // no columns are added so we just pass on the input columns directly.
    return ColumnMeta.of(input.columns(), fields);
  }

  private SelectBuilder buildSortQuery(SortQuery query, ColumnMeta context, JoinSide input, FieldList fields, QueryDefinition definition) {
    Map<TableSort, List<Field>> sortFields = new HashMap<>();
    if (query.sorts.isEmpty()) {
      return input.getSelect();
    }
    query.sorts.stream()
    .filter(sort -> sort.order != null)
    .forEach(sort -> putOrderCases(sort, input, sortFields));

    List<SortField<?>> sort = buildSortFields(input, context, query, sortFields);

    SelectBuilder sortQuery;
    if (canApply(definition, input, query)) {
      sortQuery = SelectBuilder.wrapQuery(query, input.dialect(), input.getSelect(), false, NameQuoter.DEFAULT.quoted()).orderBy(sort).build();
    } else {
      sortQuery = SelectBuilder.builderFrom(input.getSelect()).orderBy(sort).build();
    }
    return sortQuery;
  }

  private List<SortField<?>> buildSortFields(JoinSide input, ColumnMeta context, SortQuery query, Map<TableSort, List<Field>> sortFields) {
    List<SortField<?>> sort = new ArrayList<>();
    for (TableSort orderKey: query.sorts) {
      SortOrder so = orderKey.direction == SortDirection.DESCENDING
          ? SortOrder.DESC
              : SortOrder.ASC;
      if (sortFields.containsKey(orderKey)) {
        sortFields.get(orderKey).stream().forEach(f -> sort.add(input.dialect().identitySort(f.sort(so))));
      } else {
        if (!context.getFields().getNames().contains(orderKey.inputField)) {
          throw new IllegalStateException(lookupStrings[0] + orderKey.inputField + lookupStrings[2]);
        }
        sort.addAll(buildFieldSorts(orderKey.inputField, input.dialect(), so, context));
      }
    }
    return Collections.unmodifiableList(sort);
  }

  private List<SortField<?>> buildFieldSorts(String field, AbstractDialect dialect, SortOrder so, ColumnMeta context) {
    List<SortField<?>> sort = new ArrayList<>();

    List<ColumnDef> sortColumns = new ArrayList<>(context.getColumns(field));
    Collections.reverse(sortColumns);
    for (ColumnDef col : sortColumns) {
      Field<?> f2 = ExpressionBuilder.qualifiedField(col, null);
      sort.add(dialect.identitySort(f2.sort(so)));
    }

    return Collections.unmodifiableList(sort);
  }

  @Override
  protected boolean canApply(QueryDefinition definition, JoinSide input, SortQuery query) {
    boolean sortableDataset = query.sorts.stream().anyMatch(a -> a.order != null) || isSortable(definition, input.dialect());
        return !input.getSelect().canReuse(input.dialect(), sortableDataset);
  }

  private boolean isSortable(QueryDefinition definition,
                               AbstractDialect dialect) {
    if (definition.flags.stableSort == false) {
      return false;
    }
    if (dialect.isLiteralSafe()) {
      return false;
    }
    return true;
  }

  private static final String[] lookupStrings;

  static {
    String[] strings = new String[3];
    int stringIndex = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char chunkSize = '\u000B';
    int pos = -1;
    if (encodedLength > 0)
    lookupLoop:
    while(true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkSize).toCharArray();
      int i = 0;
      do {
        int caseKey;
        switch (i % 7) {
          case 0:
            caseKey = 69;
            break;
          case 1:
            caseKey = 64;
            break;
          case 2:
            caseKey = 77;
            break;
          case 3:
            caseKey = 93;
            break;
          case 4:
            caseKey = 119;
            break;
          case 5:
            caseKey = 41;
            break;
          default:
            caseKey = 97;
            break;
        }
        chars[i] = (char) (chars[i] ^ (39 ^ caseKey));
        i++;
      } while (i < chars.length);
      strings[stringIndex++] = new String(chars).intern();
      pos += chunkSize;
      if (pos >= encodedLength) {
        break lookupLoop;
      }
      chunkSize = encoded.charAt(pos);
    }
    lookupStrings = strings;
  }

  private void putOrderCases(
      TableSort orderKey,
      JoinSide context,
      Map<TableSort, List<Field>> sortFields) {
    if (sortFields.get(orderKey) != null) {
      throw new IllegalStateException(lookupStrings[1]);
    }
    FieldList inputFields = context.columns().getFields();

    List orders = Objects.requireNonNull(orderKey.order);
    if (inputFields.require(orderKey.inputField).getType() == FieldType2.DATE) {
      orders = (List) orders.stream()
          .map(f -> ExpressionBuilder.toZonedDates(f, context.timeZone()))
          .collect(Collectors.toCollection(ArrayList::new));
    }
    List<Field> caseFields = new ArrayList<>();
    List<Field> valueFields = new ArrayList<>();
    for (ColumnDef col : context.columns().getColumns(orderKey.inputField)) {
      Field field = ExpressionBuilder.qualifiedField(col, null);
      valueFields.add(field);
      if (orders.isEmpty() == false) {
        Case caseExpr = DSL.decode();
        CaseConditionStep caseWhen = null;
        // Generate a case-like expression for the sort.
        int idx = 0;
        for (Object value: orders) {
          Condition cond = value == null ? field.isNull() : field.equal(value);
          if (caseWhen == null) {
            caseWhen = caseExpr.when(cond, idx++);
          } else {
            caseWhen = caseWhen.when(cond, idx++);
          }
        }
        if (!orders.contains(null)) {
          caseWhen = caseWhen.when(field.isNull(), idx++);
        }
        caseFields.add(caseWhen.otherwise(idx));
      }
    }

    // Add the field on after the case field.
    caseFields.addAll(valueFields);

    sortFields.put(orderKey, caseFields);
  }

  // Make sure each sort entry has a null entry.
  private void ensureNullOrder(SortQuery query) {
    query.sorts.forEach(sort -> {
      if (sort.order == null) {
        sort.order = new ArrayList(Collections.singleton(null));
      } else if (!sort.order.contains(null)) {
        sort.order.add(null);
      }
    });
  }
}
