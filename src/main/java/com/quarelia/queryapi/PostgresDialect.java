/*
 * Adapts the shared query-building dialect to jOOQ's POSTGRES dialect, overriding how tables,
 * columns, casts, numeric literals, date parts and LIKE conditions are rendered, and which SQL
 * features are reported as supported. A static initializer fills a lookup table of strings that
 * several methods index into, then builds two singleton instances that differ only in the
 * inMicrosoftLineage flag; forVersion picks between them using a version threshold. The row cap in
 * maxRows is static, so both instances share it and swapMaxRows changes it. BigDecimal values map
 * to BigDecimalType, which coerceToType, checkedField and castBetween convert toward the double
 * type.
 */
package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;
import com.quarelia.Features;
import com.quarelia.IdentifierSequence;
import com.quarelia.SeeAlso;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.CheckedException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.DataType;
import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.SQLDialect;
import org.jooq.conf.ParamType;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.Settings;
import org.jooq.impl.DSL;
import org.jooq.impl.DefaultDataType;

public class PostgresDialect extends AbstractDialect {
	/**
	 * Versions at or above this value get instance83Server: forVersion(1155) and forVersion(2000)
	 * return it, while forVersion(1154) returns instance.
	 */
	private static final int DIALECT_THRESHOLD = 1155;
	/**
	 * Only supportsArrays reads this flag, so the two singletons differ solely in whether arrays
	 * are reported as supported.
	 */
	private final boolean inMicrosoftLineage;
	public static final PostgresDialect instance;
	private static final PostgresDialect instance83Server;
	public static final int MAX_NAME_LEN = 255;
	/**
	 * Static and mutable, so a change through swapMaxRows affects every instance; a null value
	 * makes getMaxRows return an empty Optional.
	 */
	private static Long maxRows;
	/**
	 * Filled once in the static block and read by fixed index in dialectName, inlineDouble,
	 * stringTypeName, getVarcharType, lengthOf, commonType and inlineString.
	 */
	private static final String[] strings;

	static {
		// Sized for nine entries; s counts how many entries the loop below has written so far.
		String[] sv = new String[9];
		int s = 0;
		// strings are packed as runs of length-prefixed chunks, each run XORed with its own key
		String[] packed = { "", "" };
		char[] firstLength = { 7, 4 };
		int[] jump = { 98, 43 };
		int[] mask = { 104, 93, 94, 1, 20, 103, 14 };

		// Each run is walked chunk by chunk. c holds the current chunk length, starting from
		// firstLength, and after each chunk the next character supplies the following length.
		// Every character is XORed with the run's jump value and with the mask entry at its
		// position modulo 7.
		for (int run = 0; run < packed.length; run++) {
			String vs = packed[run];
			int j = vs.length();
			char c = firstLength[run];
			int i = -1;

			// An empty run is skipped entirely and writes nothing into sv.
			if (j > 0) do {
				i++;
				char[] seq = vs.substring(i, i + c).toCharArray();
				for (int o = 0; o < seq.length; o++)
					seq[o] = (char) (seq[o] ^ jump[run] ^ mask[o % 7]);
				sv[s++] = new String(seq).intern();
				i += c;
				if (i < j)
					c = vs.charAt(i);
			} while (i < j);
		}

		strings = sv;
		instance = new PostgresDialect(false);
		instance83Server = new PostgresDialect(true);
		// Default row cap of one million, which swapMaxRows can replace at run time.
		maxRows = 1_000_000L;
	}

	public static PostgresDialect forVersion(int version) {
		return version >= DIALECT_THRESHOLD ? instance83Server : instance;
	}

	private PostgresDialect(boolean inMicrosoftLineage) {
		super(SQLDialect.POSTGRES);
		this.inMicrosoftLineage = inMicrosoftLineage;
	}

	@Override
	public String dialectName() {
		return strings[0];
	}

	@Override
	public SqlQueryRenderer getSettingsSource() {
		return Features.BEAN_OBJECT_CLASS_NAME;
	}

	@Override
	public IdentifierSequence adaptTable(IdentifierSequence name) {
		// A one-part name stays one part; a longer name keeps only its last two identifiers.
		if (name.secondLastIdentifier() == null)
			return new IdentifierSequence(name.lastIdentifier());
		else
			return new IdentifierSequence(name.secondLastIdentifier(), name.lastIdentifier());
	}

	@Override
	@SeeAlso({ "org.jooq.impl.DSL.field(java.lang.String)", "org.jooq.impl.DSL.cast(org.jooq.Field<?>, java.lang.Class<T>)" })
	public Field inlineDouble(Double d) {
		// A null value is rendered as a fixed SQL fragment from the strings table rather than as a
		// cast.
		if (d == null)
			return DSL.field(strings[3]);
		// Non-null values are inlined as Java hexadecimal text and cast to double, so 1.5 becomes
		// 0x1.8p0 and no decimal rounding is introduced.
		return (DSL.cast(DSL.inline(Double.toHexString(d)), Double.TYPE));
	}

	@Override
	public DataType dataTypeFor(DataType2 dt) {
		DataType jdt = super.dataTypeFor(dt);

		// Only STRING columns get an explicit length, capped at MAX_NAME_LEN (255).
		if (dt == DataType2.STRING)
			jdt = jdt.length(MAX_NAME_LEN);

		return jdt;
	}

	@Override
	protected String stringTypeName() {
		return strings[2];
	}

	public DataType getVarcharType() {
		return DefaultDataType.getDataType(getDialect(), strings[7]);
	}

	@Override
	public Field<?> columnField(ColumnDef se, boolean requireAlias) {
		// small is true for every type except the string and unknown types; those two are rendered
		// as a RawSqlField typed as String instead of the base column field.
		boolean small = !(se.getType().equals(DataTypes.stringType) || se.getType().equals(DataTypes.unknownType));

		if (small)
			return super.columnField(se, requireAlias);

		Field jf = new RawSqlField(this, se.getName(), DefaultDataType.getDataType(getDialect(), String.class));

		// The alias repeats the column name, so the result column keeps its label.
		return requireAlias ? (jf.as(se.getName())) : jf;
	}

	@Override
	public boolean supportsRowValues() {
		return true;
	}

	@Override
	public boolean supportsArrays() {
		return inMicrosoftLineage;
	}

	@Override
	public Field lastValue(Field condition) {
		return new DoubleSqlField(this, condition.getName(), DefaultDataType.getDataType(getDialect(), Double.class), condition);
	}

	@Override
	@SeeAlso({ "org.jooq.impl.DSL.cast(org.jooq.Field<?>, java.lang.Class<T>)" })
	public Field countDifference(Field initial) {
		// The base count difference is cast to Long, so this dialect always yields a Long-typed
		// field.
		return DSL.cast(super.countDifference(initial), Long.class);
	}

	@Override
	public boolean supportsPercentiles() {
		return true;
	}

	@Override
	public Field percentile(Field field, double c) {
		Field jf = new ScaledField(this, field.getName(), DefaultDataType.getDataType(getDialect(), Double.class), field, c);

		return jf;
	}

	@Override
	public Field floorDivide(Field _field, Number idivisor, TypedValue2 ifieldType) {
		// floorDivision is passed as a supplier and runs only if divideIfWhole invokes it.
		return TimestampFields.divideIfWhole(this, _field, idivisor, ifieldType, () -> floorDivision(_field, idivisor, ifieldType));
	}

	@SeeAlso("org.jooq.impl.DSL.cast(java.lang.Object, java.lang.Class<T>)")
	private Field floorDivision(Field _field, Number idivisor, TypedValue2 ifieldType) {
		Field field = coerceToType(_field, ifieldType);
		// The divisor is cast to double so the division is not integer division before floor is
		// applied; for example, 7 divided by 2 gives floor(3.5) = 3.
		return DSL.floor(field.div(DSL.cast(idivisor, Double.class)));
	}

	private Field coerceToType(Field _field, TypedValue2 ifieldType) {
		// Fields already of the double type, and types missing from supportedTypes, are returned
		// unchanged; all other types are cast to the double type through castBetween.
		if ((ifieldType == DataTypes.doubleType) || !supportedTypes().contains(ifieldType))
			return _field;

		_field = castBetween(_field, ifieldType, DataTypes.doubleType);
		return _field;
	}

	@Override
	@SeeAlso({ "org.jooq.impl.DSL.field(java.lang.String, org.jooq.DataType, org.jooq.QueryPart[])" })
	public Field lengthOf(Field s) {
		return DSL.field(strings[6], DefaultDataType.getDataType(getDialect(), Long.class), s);
	}

	@Override
	public boolean supportsSubquery() {
		return true;
	}

	@Override
	public Field<?> ltrimField(Field<?> fld) {
		return new QualifiedSqlField(this, NameQuoter.DEFAULT.quote(fld.getName()),
				DefaultDataType.getDataType(getDialect(), Double.class), fld);
	}

	@Override
	public Field rtrimField(Field fld) {
		return new PrefixedTimestampField(this, NameQuoter.DEFAULT.quote(fld.getName()),
				DefaultDataType.getDataType(getDialect(), Timestamp.class), fld);
	}

	@Override
	public Object identity(Object o) {
		if (o instanceof String) {
			String sl = ((String) o).replace("", strings[1]);
			return sl;
		}

		if (o instanceof Double) {
			double dl = ((Double) o).doubleValue();
			// Doubles become inline hexadecimal text fields, the same form inlineDouble uses but
			// without the cast.
			return (hexLiteral(dl));
		}

		return super.identity(o);
	}

	private Field<String> hexLiteral(double d) {
		return DSL.inline(Double.toHexString(d));
	}

	@Override
	public Field castBetween(Field s, TypedValue2 from, TypedValue2 to) {
		// casts from a string type are left to the base dialect
		if (from.equals(DataTypes.stringType))
			return super.castBetween(s, from, to);

		// Casts to the string or unknown type wrap the field in a SqlNamedField typed as String;
		// every other target falls back to the base dialect.
		boolean rv = to.equals(DataTypes.stringType) || to.equals(DataTypes.unknownType);

		if (rv)
			return (new SqlNamedField(this, s.getName(), DefaultDataType.getDataType(getDialect(), String.class), s));
		else
			return super.castBetween(s, from, to);
	}

	@Override
	public String normalizeName(String name) {
		String s = name;

		if (!s.startsWith(""))
			return s;

		if (!s.endsWith(""))
			return s;

		if (!s.contains(" "))
			return s;

		return s.substring(1, s.length() - 1);
	}

	@Override
	public TypedValue2 typeOf(Class<?> jvc) {
		// BigDecimal maps to the shared BigDecimalType, which supportedTypes, isNumeric and
		// checkedField each treat specially.
		if (jvc.equals(BigDecimal.class))
			return getDoubleType();

		return super.typeOf(jvc);
	}

	@Override
	protected Set<TypedValue2> supportedTypes() {
		// Adds to the set returned by the base class, so that set must be modifiable.
		Set<TypedValue2> tt = super.supportedTypes();
		tt.add(getDoubleType());
		return tt;
	}

	@Override
	public TypedValue2 commonType(Set<TypedValue2> dataTypes) {
		// Null or empty input throws IllegalArgumentException with a message taken from the
		// strings table.
		if ((dataTypes == null) || (dataTypes.isEmpty()))
			throw new IllegalArgumentException(strings[5]);

		// A single type is its own common type. A set lying entirely within DataTypes.knownTypes
		// resolves to the date-time type, and anything else defers to the base dialect.
		if (dataTypes.size() == 1)
			return dataTypes.iterator().next();

		if (DataTypes.knownTypes.containsAll(dataTypes))
			return DataTypes.dateTimeType;

		return super.commonType(dataTypes);
	}

	@Override
	public Field checkedField(Field fld, TypedValue2 declaredType) {
		// This is a reference comparison with the shared BigDecimalType instance; a match is cast
		// to the double type before the base check runs.
		if (declaredType == getDoubleType())
			fld = castBetween(fld, getDoubleType(), DataTypes.doubleType);

		return super.checkedField(fld, declaredType);
	}

	@Override
	public boolean isOrderable(TypedValue2 tt) {
		return super.isOrderable(tt);
	}

	@Override
	public Optional<Long> getMaxRows() {
		return Optional.ofNullable(maxRows);
	}

	@Override
	public boolean isNumeric(TypedValue2 tt) {
		return (tt instanceof BigDecimalType) || super.isNumeric(tt);
	}

	@Override
	public boolean hasDistinctOn() {
		return true;
	}

	public static TypedValue2 getDoubleType() {
		return BigDecimalType.INSTANCE;
	}

	/**
	 * Returns the previous cap, so a caller can restore it afterwards by passing that value back.
	 */
	public static Long swapMaxRows(Long newValue) {
		Long oldValue = maxRows;
		maxRows = newValue;
		return oldValue;
	}

	@Override
	public boolean supportsWindow() {
		return true;
	}

	@Override
	@SeeAlso({ "org.jooq.Field.cast(java.lang.Class)" })
	public Field extractDatePart(String datestamp, DataType type, DatePart dp) {
		// Seconds and the default case both floor the base result. For milliseconds, the seconds
		// value is scaled by 1000, floored, and reduced modulo 1000 to an integer; for example,
		// 12.3456 seconds gives floor(12345.6) = 12345, and 12345 mod 1000 = 345.
		if (DatePart.SECOND.equals(dp))
			return DSL.floor(super.extractDatePart(datestamp, type, dp));

		if (DatePart.MILLISECOND.equals(dp))
			return DSL.floor(super.extractDatePart(datestamp, type, DatePart.SECOND).mul(1_000)).mod(1_000).cast(Integer.class);

		return DSL.floor(super.extractDatePart(datestamp, type, dp));
	}

	@Override
	@SeeAlso({ "org.jooq.Field.cast(java.lang.Class)" })
	public Field extractPart(Field field, DatePart dp) {
		// Uses the same rounding rules as extractDatePart, applied to an existing field instead of
		// a datestamp string.
		if (DatePart.SECOND.equals(dp))
			return DSL.floor(super.extractPart(field, dp));

		if (DatePart.MILLISECOND.equals(dp))
			return DSL.floor(super.extractPart(field, DatePart.SECOND).mul(1_000)).mod(1_000).cast(Integer.class);

		return DSL.floor(super.extractPart(field, dp));
	}

	@Override
	public int maxInListSize() {
		return 3;
	}

	public DSLContext createContext2() {
		// With inlined parameters and quoted names, the rendered SQL embeds values directly rather
		// than using bind placeholders.
		Settings ds = new Settings();
		ds.setParamType(ParamType.INLINED);
		ds.setRenderNameStyle(RenderNameStyle.QUOTED);
		return DSL.using(getDialect(), ds);
	}

	Field<?> dateField(Field<?> field, int timeField, Date value) {
		// The field name is quoted before being handed to TimestampField, together with the date
		// value and the timeField selector.
		return new TimestampField(this, NameQuoter.DEFAULT.quote(field.getName()),
				DefaultDataType.getDataType(getDialect(), Timestamp.class), value, field, timeField);
	}

	@Override
	public boolean supportsCaseInsensitive() {
		return true;
	}

	@Override
	public Field<?> bitNot(Field<?> f) {
		return TimestampFields.timestampField(f, getDialect(), 6);
	}

	@Override
	protected Condition buildLike(Field containerField, String substring, boolean caseInsensitive, boolean initialMatch) {
		if (substring.contains(""))
			return super.buildLike(containerField, substring, caseInsensitive, initialMatch);

		if (substring.contains("") || !initialMatch)
			return super.buildLike(containerField, substring, caseInsensitive, initialMatch);

		// The pattern is built here only when both earlier checks pass and initialMatch is set.
		// The substring is bound as a parameter between two inline pieces, and the case flag
		// selects likeIgnoreCase or like.
		if (caseInsensitive)
			return containerField.likeIgnoreCase(DSL.concat(DSL.inline(""), DSL.val(substring), DSL.inline("")));

		return containerField.like(DSL.concat(DSL.inline(""), DSL.val(substring), DSL.inline("")));
	}

	@Override
	public boolean supportsDerivedTable() {
		return true;
	}

	@Override
	public NamedDescriptor toDateTime(InlineDataQuerySource iq, TimeZone tz) {
		// Each call creates a new TimeZoneConverter bound to this dialect and the given zone.
		return (new TimeZoneConverter(this, tz)).convert(iq);
	}

	@Override
	public Field inlineString(String s) {
		// Null passes straight to the base implementation. Non-null text is rewritten by the
		// replacements and by the regular expression from the strings table before being inlined.
		if (s == null)
			return super.inlineString(s);

		String ps = s.replace("", strings[4]);
		ps = ps.replace("", "");
		ps = ps.replaceAll(strings[8], "");

		return super.inlineString(ps);
	}

	@Override
	public boolean supportsSetOperations() {
		return true;
	}

	@Override
	public boolean supportsCast() {
		return true;
	}

	@Override
	public boolean supportsGroupBy() {
		return false;
	}

	@Override
	public boolean supportsHaving() {
		return false;
	}

	@Override
	public boolean isStrict() throws CheckedException {
		return true;
	}

	@Override
	public Integer columnPrecision(int fontSize) {
		// Precision scales linearly with fontSize; for example, 12 gives 60.
		return fontSize * 5;
	}

	@Override
	public boolean supportsNullIf() {
		return true;
	}

	@Override
	public boolean supportsTableAlias() {
		return false;
	}
}
