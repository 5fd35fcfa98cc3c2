/*
 * Base of the SQL dialects that queries are built for: each instance wraps one jOOQ SQLDialect and
 * builds fields, conditions and data types through jOOQ's DSL, with names quoted and values
 * inlined into the SQL text. Subclasses override the support flags, type names and functions where
 * their database differs; the defaults here claim plain SQL support and throw
 * UnsupportedOperationException for trimming, percentiles, last value and bit negation. Type
 * questions are answered with TypedValue2 values from DataTypes, which commonType, unifyTypes and
 * aggregateType combine. Message texts and SQL templates come from the static table filled in the
 * class initializer.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.FormatSettings;
import com.quarelia.ApplicationException;
import com.quarelia.SeeAlso;
import com.quarelia.SqlQueryRenderer;
import com.quarelia.SqlBuilder;
import com.quarelia.IdentifierSequence;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.DataType;
import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.Name;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.SQLDialect;
import org.jooq.Select;
import org.jooq.SelectLimitStep;
import org.jooq.SelectQuery;
import org.jooq.SortField;
import org.jooq.Table;
import org.jooq.conf.ParamType;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.Settings;
import org.jooq.exception.SQLStateSubclass;
import org.jooq.impl.DSL;
import org.jooq.impl.DefaultDataType;
import org.jooq.impl.SQLDataType;

import static java.util.Arrays.asList;
import static java.util.Objects.requireNonNull;
import static org.jooq.impl.DSL.concat;
import static org.jooq.impl.DSL.escape;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.inline;
import static org.jooq.impl.DSL.lower;
import static org.jooq.impl.DSL.val;

public abstract class AbstractDialect {
  /**
   * Escape character given to every LIKE built here; escapeLikePattern doubles it inside patterns
   * so that a literal one is matched as itself.
   */
  protected static final char escapeChar = '!';

  /**
   * A null dialect fails at once with NullPointerException, so getDialect never returns null.
   */
  AbstractDialect(SQLDialect dialect) {
    this.dialect = requireNonNull(dialect);
  }

  public abstract SqlQueryRenderer getSettingsSource();

  /**
   * A fresh context is built from getDialect and createSettings on every call; nothing is cached,
   * so renderName and castField each pay for one.
   */
  public final DSLContext createContext() {
    return DSL.using(getDialect(), createSettings());
  }

  /**
   * INLINED writes bind values into the SQL text instead of placeholders, and QUOTED wraps
   * identifiers in the dialect's quote characters, which is how renderName quotes its parts.
   */
  private Settings createSettings() {
    Settings settings = new Settings();
    settings.setParamType(ParamType.INLINED);
    settings.setRenderNameStyle(RenderNameStyle.QUOTED);
    return settings;
  }

  /**
   * Joins the parts into one qualified name, e.g. a schema and a table are each quoted and joined
   * by a dot.
   */
  public String renderName(String... nameParts) throws IllegalArgumentException {
    DSLContext ctx = createContext();
    Name name = DSL.name(nameParts);
    return ctx.render(name);
  }

  public String renderName(String namePart) {
    // The explicit array makes the call resolve to the varargs overload rather than back to this
    // method.
    return renderName(new String[] { namePart });
  }

  @Deprecated
  public void bindLimitOffset(SqlBuilder sql, long limit, long offset) {
    // The limit text is written first; the offset part follows only for a positive offset, so
    // limit 10 with offset 0 writes the limit alone.
    sql.append(messages[8] + limit);
    if (offset > 0)
      sql.append(messages[0] + offset);
  }

  /**
   * The program's type is mapped to a type name through the overridable name hooks, and jOOQ then
   * looks up the DataType for that name in this dialect.
   */
  public DataType dataTypeFor(DataType2 dataType2) {
    return DefaultDataType.getDataType(dialect,
        typeNameOf(dataType2));
  }

  /**
   * Only LONG, STRING, DOUBLE and DATE are mapped; any other value, null included, ends in
   * IllegalArgumentException.
   */
  private final String typeNameOf(DataType2 dataType2) {
    if (dataType2 == DataType2.LONG)
      return longTypeName();

    if (dataType2 == DataType2.STRING)
      return stringTypeName();

    if (dataType2 == DataType2.DOUBLE)
      return doubleTypeName();

    if (dataType2 == DataType2.DATE)
      return dateTypeName();

    throw new IllegalArgumentException(messages[21] + dataType2);
  }

  /**
   * The four type name hooks default to entries of the message table; a subclass overrides them to
   * name its own column types.
   */
  protected String dateTypeName() {
    return messages[6];
  }

  protected String doubleTypeName() {
    return messages[1];
  }

  protected String stringTypeName() {
    return messages[7];
  }

  protected String longTypeName() {
    return messages[15];
  }

  public IdentifierSequence adaptTable(IdentifierSequence tableReference)
  {
    return tableReference;
  }

  public String normalizeName(String columnId) {
    return columnId;
  }

  public TypedValue2 typeOf(Class<?> type) {
    return DataTypes.forClass(type);
  }

  /**
   * aliasedInline goes through this method, so an override here changes both.
   */
  public Field inlineString(String value) {
    return DSL.inline(value);
  }

  public final Field aliasedInline(String value, String name) {
    return inlineString(value).as(name);
  }

  public final Field aliasedDouble(Double value, String name) {
    return inlineDouble(value).as(name);
  }

  /**
   * Inlines the value with an explicit cast to the DOUBLE datatype.
   * 
   * @param value
   * @return 
   */
  public Field inlineDouble(Double value) {
    // The inlined double is wrapped in castField so that the value carries an explicit DOUBLE type
    // in the SQL.
    return castField(DSL.inline(value), (DefaultDataType) SQLDataType.DOUBLE);
  }

  /**
   * A null date still gives a TIMESTAMP-typed null; otherwise the date is paired with the format
   * settings of the given zone so it is inlined as a timestamp in that zone.
   */
  public Field inlineTimestamp(Date date, TimeZone timeZone) {
    if (date == null)
      return DSL.inline(null, SQLDataType.TIMESTAMP);

    return DSL.inline(
            new LocalDateValue(date,
            FormatSettings.forTimeZone(timeZone)),
            SQLDataType.TIMESTAMP);
  }

  /**
   * Cast 'expression' to field type of given type.
   * 
   * @param expression      expression to be cast
   * @param dataType        target datatype for cast
   * @return 
   */
  @SeeAlso("org.jooq.impl.DSL.field(java.lang.String, org.jooq.DataType, org.jooq.QueryPart[])")
  protected Field castField(Field expression, DefaultDataType dataType) {
    // The template from the message table receives the expression and the dialect's cast type name
    // as a keyword, so the type name is written raw instead of quoted or bound.
    return DSL.field(messages[22], dataType,
            expression,
            DSL.keyword(dataType.getCastTypeName(createContext().configuration())));
  }

  public TypedValue2 textType() {
    return DataTypes.stringType;
  }

  public TypedValue2 numericType() {
    return DataTypes.doubleType;
  }

  /**
   * Null or empty input throws; one type is returned as is; several types all within
   * supportedTypes widen to double; any other mix falls back to string. E.g. {integer, double}
   * gives double, {integer, string} gives string.
   */
  public TypedValue2 commonType(Set<TypedValue2> types) {
    if (types == null || types.isEmpty())
      throw new IllegalArgumentException(messages[25]);

    if (types.size() == 1)
      return types.iterator().next();

    Set<TypedValue2> supported = supportedTypes();
    if (supported.containsAll(types))
      return DataTypes.doubleType;

    return DataTypes.stringType;
  }

  protected Set<TypedValue2> supportedTypes() {
    // A new set is built on each call, so a caller may change it; by default it holds double and
    // integer.
    Set<TypedValue2> types = new HashSet<>();
    types.add(DataTypes.doubleType);
    types.add(DataTypes.integerType);
    return types;
  }

  /**
   * An extracted date part is always an integer; without a date part the input type passes through
   * and must not be null.
   */
  public final TypedValue2 resolveType(TypedValue2 inputType, DatePart2 datePart) {
    if (datePart == null)
      return requireNonNull(inputType);
    else
      return DataTypes.integerType;
  }

  public TypedValue2 unifyTypes(TypedValue2 fromType, TypedValue2 toType)
  {
    // Both types must lie in supportedTypes or IllegalStateException is thrown; two integers stay
    // integer and any other pair becomes double, e.g. integer with double gives double.
    if (!supportedTypes().containsAll(asList(fromType, toType)))
      throw new IllegalStateException(messages[12] + fromType + messages[19] + toType);

    if (isInteger(toType) && isInteger(fromType))
      return DataTypes.integerType;

    return DataTypes.doubleType;
  }

  public TypedValue2 aggregateType(TypedValue2 inputType, MeasureFunction measureFunction) {
    // The four count functions give integer whatever the input, standard deviation gives double,
    // and a mean gives double for numbers, date-time for other orderable types and the input type
    // otherwise; every other function keeps the input type, which must then not be null.
    if (measureFunction.equals(MeasureFunction.RECORD_COUNT) ||
            measureFunction.equals(MeasureFunction.UNIQUE_VALUE_COUNT) ||
            measureFunction.equals(MeasureFunction.EMPTY_COUNT) ||
            measureFunction.equals(MeasureFunction.NON_EMPTY_COUNT))
      return DataTypes.integerType;
    else if (measureFunction.equals(MeasureFunction.STANDARD_DEVIATION)) {
      return DataTypes.doubleType;
    } else if (measureFunction.equals(MeasureFunction.MEAN)) {
      if (isNumeric(inputType)) {
        return DataTypes.doubleType;
      } else if (isOrderable(inputType)) {
        return DataTypes.dateTimeType;
      } else {
        return requireNonNull(inputType);
      }
    } else
      return requireNonNull(inputType);
  }

  public boolean isStrictTyping() {
    return false;
  }

  /**
   * Only TEXT, NUMBER and DATE are mapped; any other kind, null included, throws
   * IllegalStateException.
   */
  public TypedValue2 typeOfKind(FieldType2 kind) {
    TypedValue2 result;
    if (kind == FieldType2.TEXT) {
      result = DataTypes.stringType;
    } else if (kind == FieldType2.NUMBER) {
      result = DataTypes.doubleType;
    } else if (kind == FieldType2.DATE) {
      result = DataTypes.dateTimeType;
    } else {
      throw new IllegalStateException();
    }
    return result;
  }

  /**
   * Casts x to the given target type; casting a value to its own type is rejected.
   * 
   * @param x
   * @param fromType
   * @param toType
   * @return 
   */
  @SeeAlso("org.jooq.Field.cast(org.jooq.DataType)")
  public Field castBetween(Field<Object> x, TypedValue2 fromType, TypedValue2 toType) {
    requireNonNull(toType);

    // fromType must not be null either, since equals is called on it; the same type on both sides
    // is refused with IllegalStateException.
    if (fromType.equals(toType)) {
      throw new IllegalStateException(messages[14]);
    }

    // The jOOQ type is looked up by the target's type name in this dialect and the field renders a
    // CAST to it.
    return x.cast(DefaultDataType.getDataType(getDialect(), toType.getType()));
  }

  /**
   * The default converts nothing: it checks that neither argument is null and returns the field
   * unchanged.
   */
  public Field checkedField(Field x, TypedValue2 targetType) {
    requireNonNull(targetType);
    return requireNonNull(x);
  }

  public SortField identitySort(SortField sortField) {
    return sortField;
  }

  public Object identity(Object obj) {
    return obj;
  }

  public final <R extends Record> Select<R> limit(SelectLimitStep<R> q, Long limit,
          Long offset) {
    // With neither value set the query comes back untouched; otherwise each value is checked to
    // fit an int before it is applied, e.g. a limit of 3,000,000,000 throws LocalizedException2.
    if (limit == null && offset == null)
      return q;

    // Dialects without LIMIT get the underlying SelectQuery through applyLimit, which such a
    // dialect must override because the default throws.
    if (!supportsLimit()) {
      SelectQuery<R> query = q.getQuery();
      applyLimit(query, limit, offset);
      return query;
    }

    if (limit != null && offset != null) {
      // jOOQ's two-argument limit takes the offset first and then the number of rows.
      return q.limit(toIntLimit(offset, messages[2]), toIntLimit(limit, messages[4]));
    }

    if (offset != null)
      return q.offset(toIntLimit(offset, messages[16]));

    return q.limit(toIntLimit(limit, messages[11]));
  }

  private int toIntLimit(long limit, String name) {
    // Only values above Integer.MAX_VALUE are refused, with the given name at the start of the
    // message; negative values pass through.
    if (limit > Integer.MAX_VALUE)
      throw new LocalizedException2(name + messages[9]);
    return (int) limit;
  }

  /**
   * Allows dialects to signal that they don't support LIMIT clauses of any kind.
   */
  protected boolean supportsLimit() {
    return true;
  }

  /**
   * Reached from limit only when supportsLimit is false; both branches throw, so a dialect that
   * turns LIMIT off must supply its own version.
   */
  protected void applyLimit(SelectQuery q, Long limit, Long offset) {
    if (supportsLimit()) {
      throw new IllegalStateException(messages[20] + dialect.toString());
    } else {
      throw new IllegalStateException(messages[5]);
    }
  }

  public boolean supportsOffset() {
    return true;
  }

  public boolean supportsBoolean() {
    return true;
  }

  public abstract String dialectName();

  /**
   * toString is final and gives dialectName, so the dialect shows by that name in messages and
   * logs.
   */
  @Override
  public final String toString() {
    return dialectName();
  }

  public final SQLDialect getDialect() {
    return dialect;
  }

  /**
   * The SQL of this dialect for the given query node, or null when it cannot be rendered here: a
   * node becomes SQL only through the compiler's rules (JoinSide/SelectBuilder), which need the
   * node's query definition, so a node on its own renders nothing.
   */
  public String generateSql(QueryNode node) throws ApplicationException {
    return null;
  }

  /**
   * Set once in the constructor and never null.
   */
  private final SQLDialect dialect;

  public boolean supportsWindow() {
    return false;
  }

  public Field<?> ltrimField(Field<?> stringField) {
    throw new UnsupportedOperationException(messages[18] + dialectName());
  }

  public Field rtrimField(Field<?> stringField) {
    throw new UnsupportedOperationException(messages[26] + dialectName());
  }

  /**
   * Combines field with the inlined, non-negative minimum via
   * {@link #sqlBinary(Field, Field)}.
   *
   * @param field
   * @param minimum
   * @return
   */
  public final Field toNonNegativeField(Field field, int minimum) {
    // The assertion runs only when assertions are enabled; otherwise the minimum goes into
    // sqlBinary unchecked.
    assert minimum >= 0;

    return sqlBinary(field, DSL.inline(minimum));
  }

  @SeeAlso("org.jooq.impl.DSL.sql(java.lang.String, org.jooq.QueryPart[])")
  public Field sqlBinary(Field field, Field min) {
    // The template from the message table takes the field and the minimum as its two arguments; a
    // dialect can override this to use its own function.
    return DSL.field(DSL.sql(messages[23], field, min));
  }

  /**
   * Return the data as floor(field / divisor).
   *
   * @param field
   * @param divisor
   * @return
   */
  public Field floorDivide(Field field, Number divisor, TypedValue2 ret) {
    // The division happens before the floor, so -7 divided by 2 gives floor(-3.5) = -4.
    return DSL.floor(field.div(divisor));
  }

  public boolean supportsNullOrdering() {
    return false;
  }

  public Field lengthOf(Field field) {
    return DSL.length(field);
  }

  public Optional<Long> getMaxRows() {
    return Optional.<Long>empty();
  }

  @Deprecated
  public final boolean isPrecise() {
    return true;
  }

  public boolean supportsNCharacter() {
    return false;
  }

  /**
   * Given a TypedValue2, this method returns whether it is a valid numeric type in
   * the dialect e.g., integer/double etc.
   *
   * @param type
   * @return
   */
  public boolean isNumeric(final TypedValue2 type) {
    return type == DataTypes.integerType || type == DataTypes.doubleType;
  }

  public boolean isInteger(final TypedValue2 type) {
    return type == DataTypes.integerType;
  }

  public final Field<?> columnField(ColumnDef columnDef) {
    return columnField(columnDef, true);
  }

  /**
   * Return a jooq representation of columnDef defining the column in the
   * dialect, optionally named as columnDef.getId().
   *
   * @param columnDef
   * @param aliased
   * @return
   */
  public Field<?> columnField(ColumnDef columnDef, boolean aliased) {
    String columnId = columnDef.getName();

    // Builds a NULL cast to the column's type, with precision and scale applied only when set, so
    // the column's shape can be used in SQL without any data.
    DataType dataType = DefaultDataType.getDataType(getDialect(), columnDef.getType().getType());

    if (columnDef.getPrecision() != null)
      dataType = dataType.precision(columnDef.getPrecision());

    if (columnDef.getScale() != null)
      dataType = dataType.scale(columnDef.getScale());
    Field columnAsNull = nullOfType(dataType);
    // With aliasing the typed null is named by the column's name; without it the bare cast is
    // returned.
    if (aliased) {
      return columnAsNull.as(columnId);
    } else {
      return columnAsNull;
    }
  }

  public boolean supportsRowValues() {
    return false;
  }

  public boolean supportsArrays() {
    return false;
  }

  public Field lastValue(Field field) {
    throw new UnsupportedOperationException(messages[10]);
  }

  public Field countDifference(Field subtract) {
    // COUNT(*) counts every row and COUNT(field) only non-null ones, so the difference is the
    // number of nulls, e.g. 10 rows with 3 nulls give 10 - 7 = 3.
    return DSL.count().minus(DSL.count(subtract));
  }

  public final Field firstQuartile(Field child) {
    // Quartiles are the 25th and 75th percentiles, so they throw here unless a dialect overrides
    // percentile.
    return percentile(child, 25D);
  }

  public final Field thirdQuartile(Field child) {
    return percentile(child, 75D);
  }

  /** Whether the dialect computes percentiles (and so medians and quartiles): those that override {@link #percentile}. */
  public boolean supportsPercentiles() {
    return false;
  }

  /** Whether the dialect averages every type that {@link #aggregateType} gives a mean for. */
  public boolean supportsMean() {
    return true;
  }

  /** Whether the dialect computes medians, quartiles and percentiles, as a side's settings tell (ComputeValidator): {@link #supportsPercentiles()}. */
  public boolean allowsQuartiles() {
    return supportsPercentiles();
  }

  /** Whether the dialect averages every type, dates too, as a side's settings tell (ComputeValidator): {@link #supportsMean()}. */
  public boolean allowsMean() {
    return supportsMean();
  }

  /** Whether a mean over the type needs the dialect's full {@link #supportsMean()}: a mean of a non-numeric type such as a date. */
  public boolean isMeanLimited(final TypedValue2 type) {
    // Integer and double count as numeric; any other type, dates included, needs supportsMean
    // before it can be averaged.
    return !isNumeric(type);
  }

  /**
   * Whether a statement of the dialect is prepared in a connection scope of its own, as a cursor that scrolls while
   * no row is fetched yet (SqlBuilder#prepareStatement's allowZeroFetch); no dialect asks for it by default.
   */
  public boolean isScrollable() {
    return false;
  }

  /** Whether the dialect's queries run inside this program, so that functions outside SQL can be called on them. */
  public boolean isInMemory() {
    return false;
  }

  public Field percentile(Field child, double d) {
    throw new UnsupportedOperationException(messages[3]);
  }

  public boolean isOrderable(final TypedValue2 type) {
    // Orderable means listed among the known types of DataTypes.
    return DataTypes.knownTypes.contains(type);
  }

  public boolean isText(final TypedValue2 type) {
    return type == DataTypes.stringType;
  }

  public abstract boolean hasDistinctOn();

  public boolean supportsMerge() {
    return false;
  }

  public abstract boolean supportsSubquery();

  public int maxInListSize() {
    // Default cap on the number of values in one IN list.
    return 100;
  }

  public boolean supportsCaseInsensitive() {
    return false;
  }

  public Field<?> bitNot(Field<?> field) {
    throw new UnsupportedOperationException(messages[17]);
  }

  public String quoteString(String str) {
    return str;
  }

  public final Condition containsCondition(Field field, String value, boolean caseInsensitive) {
    // identity lets a dialect transform the search value before it is matched; the default passes
    // it through unchanged.
    return buildLike(field, (String) identity(value), caseInsensitive, true);
  }

  public final Condition equalsCondition(Field field, String value, boolean caseInsensitive) {
    return buildLike(field, (String) identity(value), caseInsensitive, false);
  }

  protected Condition buildLike(Field field, String value, boolean caseInsensitive, boolean useWildcards) {
    // Case-insensitive matching escapes the value through textValue and uses LIKE ignoring case,
    // with wildcards only for contains; case-sensitive matching uses jOOQ's contains or plain
    // equality.
    if (caseInsensitive) {
      return field.likeIgnoreCase(textValue(value, useWildcards, false), escapeChar);
    } else if (useWildcards) {
      return field.contains(value);
    } else {
      return field.equal(value);
    }
  }

  public Condition compareFields(Field left, Field right, boolean exactMatch, boolean caseInsensitive) {
    // An exact match compares by equality and any other by containment, each with or without
    // ignoring case.
    if (exactMatch) {
      if (caseInsensitive)
        return left.equalIgnoreCase(right);
      return left.equal(right);
    } else {
      if (caseInsensitive)
        return left.containsIgnoreCase(right);
      return left.contains(right);
    }
  }

  protected Condition toTrueCondition(Condition condition) {
    // A condition that evaluates to NULL, for example when an operand is null, is turned into
    // false by coalesceWith and then compared with true, so the result is only ever true or false.
    return coalesceWith(field(condition), false).eq(DSL.inline(true));
  }

  public Condition containsIgnoreCase(Field q, Field beginsWith) {
    return toTrueCondition(q.containsIgnoreCase(beginsWith));
  }

  public Condition startsWithIgnoreCase(Field q, Field beginsWith) {
    // Both sides are lowered and the prefix is escaped before the LIKE, and toTrueCondition makes
    // a null operand give false.
    return toTrueCondition(DSL.lower(q).like(DSL.concat(escapeLikePattern(lower(beginsWith)), inline("")), escapeChar));
  }

  public Condition endsWithIgnoreCase(Field q, Field endsWith) {
    return toTrueCondition(DSL.lower(q).like(DSL.concat(inline(""), escapeLikePattern(lower(endsWith))), escapeChar));
  }

  protected Field<String> escapeLikePattern(final Field<String> q) {
    final String escapeCharAsString = String.valueOf(escapeChar);
    // The escape character is doubled first, because each later replacement inserts escape
    // characters that must not be doubled again.
    return DSL.replace(DSL.replace(DSL.replace(q,
            escapeCharAsString, escapeCharAsString + escapeCharAsString),
            "", escapeCharAsString +
            ""),
            "", escapeCharAsString +
            "");
  }

  /**
   * Return a suitable representation of a string literal in this dialect. By
   * default, this returns an appropriate value placeholder bind to the string.
   */
  protected Field textValue(String value, boolean wildcard, boolean caseInsensitive) {
    Field q;
    String[] names = getNameParts();
    // The value is escaped with escapeChar and bound with val; in the case-insensitive branch it
    // is lowered only while no static name parts are set.
    if (caseInsensitive) {
      q = DSL.lower(val(escape(value, escapeChar)));
      if (names != null) {
        q = val(escape(value, escapeChar));
      }
    } else {
      q = val(escape(value, escapeChar));
    }
    // With wildcard the escaped value is wrapped by concat with a literal on each side.
    if (wildcard) {
      return concat(inline(""), q, inline(""));
    } else {
      return q;
    }
  }

  public boolean isLiteralSafe() {
    return true;
  }

  public TypedValue2 decimalType() {
    return DataTypes.doubleType;
  }

  @Deprecated
  public Field extractDatePart(String fieldName, DataType dataType, DatePart datePart) {
    return DSL.extract(DSL.field(DSL.name(fieldName), dataType), datePart);
  }

  public Field extractPart(Field q, DatePart part) {
    return DSL.extract(q, part);
  }

  public boolean isInvalidPower(SQLException exception) {
    // Matching is by SQLSTATE subclass, so any driver that reports the standard state code is
    // recognised.
    return SQLStateSubclass.fromCode(exception.getSQLState())
            .equals(SQLStateSubclass.C2201F_INVALID_ARGUMENT_FOR_POWER_FUNCTION);
  }

  public boolean isDivisionByZero(SQLException exception) {
    return SQLStateSubclass.fromCode(exception.getSQLState())
            .equals(SQLStateSubclass.C22012_DIVISION_BY_ZERO);
  }

  public TypedValue2 integerType() {
    return DataTypes.doubleType;
  }

  @SeeAlso("org.jooq.impl.DSL.table(java.lang.String)")
  public Table aliasedTable(String table, String tableAlias) {
    // The table text goes to DSL.table as plain SQL rather than as a quoted name, and is given the
    // alias.
    return DSL.table("" + table + "").as(tableAlias);
  }

  public boolean supportsTableAlias() {
    return true;
  }

  public boolean supportsLimitOffset() {
    return true;
  }

  public boolean supportsDerivedTable() {
    return false;
  }

  public NamedDescriptor toDateTime(InlineDataQuerySource inputSystem,
          TimeZone timeZone) {
    throw new UnsupportedOperationException();
  }

  public boolean supportsSetOperations() {
    return false;
  }

  public boolean isBoolean(TypedValue2 term) {
    return term == DataTypes.dateType;
  }

  public boolean supportsCast() {
    return true;
  }

  public boolean supportsGroupBy() {
    return true;
  }

  public boolean supportsHaving() {
    return true;
  }

  public boolean supportsOrderBy() {
    return true;
  }

  @Deprecated
  public final DriverKind getDriverKind() {
    return DriverKind.UNKNOWN;
  }

  public boolean isStrict() throws QueryException {
    return false;
  }

  public Integer columnPrecision(int i) throws QueryException {
    return null;
  }

  public Class columnClass(ResultSetMetaData md, int ordinal) throws SQLException {
    try {
      // The driver's reported class name is tried first; any failure, a missing class included, is
      // reported quietly and the class is taken from the java.sql.Types code instead.
      String columnClassName = md.getColumnClassName(ordinal);
      return Class.forName(columnClassName);
    } catch (Throwable e) {
      ErrorReporter3.reportQuietly(e);

      // Use java.sql.Types as a back-up
      try {
        return columnClassByType(md, ordinal);
      } catch (Exception e2) {
        ErrorReporter3.reportQuietly(e2);
        // When both lookups fail, both errors go into one SQLException, with the second as its
        // cause.
        throw new SQLException(messages[13] + e + messages[24] + e2 + "",
                e2);
      }
    }
  }

  protected Class columnClassByType(ResultSetMetaData md, int ordinal) throws SQLException {
    // Maps the column's java.sql.Types code to a Java class through TypeChecks.
    int columnType = md.getColumnType(ordinal);
    return TypeChecks.classForSqlType(columnType);
  }

  public boolean supportsNullable() {
    return false;
  }

  @SeeAlso("org.jooq.impl.DSL.falseCondition()")
  public Condition falseCondition() {
    return DSL.falseCondition();
  }

  @SeeAlso("org.jooq.impl.DSL.trueCondition()")
  public Condition trueCondition() {
    return DSL.trueCondition();
  }

  public static void setNameParts(final String[] name) {
    // nameParts is static, so a value set here holds for every dialect instance, and textValue
    // reads it.
    nameParts = name;
  }

  public static String[] getNameParts() {
    return nameParts;
  }

  @SeeAlso("org.jooq.impl.DSL.nvl(org.jooq.Field, java.lang.Object)")
  public <T> Field<T> coalesceWith(Field<T> t1, T t2) {
    // nvl renders the dialect's null-replacement function; toTrueCondition relies on it to turn
    // NULL into false.
    return DSL.nvl(t1, t2);
  }

  @SeeAlso("org.jooq.impl.DSL.cast(org.jooq.Field, java.lang.Class)")
  public <T> Field<T> castTo(final Field<?> fcol, final Class<T> orDoubleOrString) {
    return DSL.cast(fcol, orDoubleOrString);
  }

  @SeeAlso("org.jooq.impl.DSL.cast(org.jooq.Field, org.jooq.DataType<T>)")
  public <T> Field<T> castToType(final Field<?> fcol, final DataType<T> orDoubleOrString) {
    return DSL.cast(fcol, orDoubleOrString);
  }

  @SeeAlso("org.jooq.impl.DSL.castNull(java.lang.Class<T>)")
  public <T> Field<T> nullOf(Class<T> clazz) {
    return DSL.castNull(clazz);
  }

  @SeeAlso("org.jooq.impl.DSL.castNull(org.jooq.DataType<T>)")
  public <T> Field<T> nullOfType(DataType<T> type) {
    return DSL.castNull(type);
  }

  public boolean supportsNullIf() {
    return false;
  }

  public boolean supportsFilterClause() {
    return false;
  }

  /**
   * Texts of messages, SQL templates and type names, filled once by the class initializer and read
   * by index throughout the class.
   */
  private static final String[] messages;

  // Decodes the message table from two XOR-masked blocks of length-prefixed chunks
  static {
    // Each round reads one chunk of chunkLength characters, XORs every character with the block
    // key and a mask that repeats every seven positions, and stores the interned result in the
    // next slot.
    String[] decoded = new String[27];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // Name parts start unset, so textValue lowers case-insensitive values until setNameParts is
    // called.
    setNameParts(null);
    char chunkLength = '\b';
    int position = -1;
    int key = 29;
    boolean secondBlock = false;
    if (encodedLength > 0) while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 44;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 33;
            break;
          case 4:
            mask = 74;
            break;
          case 5:
            mask = 94;
            break;
          default:
            mask = 117;
            break;
        }
        // Each character is XORed with the block key combined with the mask for its position.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      // The character right after a chunk holds the length of the next chunk.
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // The loop ends after the second block; after the first, its state switches to the second
      // block's text, key and first length.
      if (secondBlock) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = ')';
      // Starts at -1 because each round first increments it.
      position = -1;
      key = 92;
      secondBlock = true;
    }
    messages = decoded;
  }

  private static String[] nameParts;

}
