/*
 * Models one query constraint as a bean that is either a field comparison, a geographic-distance
 * test, or an AND/OR/NOT combination of nested Filter2 instances. setStrictMode normalises a newly
 * built or deserialised filter: it fills in a default type and operator, collapses single-valued
 * IN lists to EQUALS, rejects fields that do not belong to the chosen type, then recurses into
 * nested filters. onRead and resolveValue then check the operator and value against the named
 * column of a FieldList and convert the value to that column's type. Equality, hashing, copying
 * and describe all work over the same fields, and deepCopy widens numbers to Double so that
 * equality does not depend on the number class.
 */
package com.quarelia.queryapi;

import com.quarelia.ApiMetadata;
import com.quarelia.InitHelper;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.ExpressionText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * A filter, a bit like an SQL WHERE clause item; it may also combine nested filters.
 */
@ApiNameAnnotation("Describes a single constraint (or a group of constraints with logical combination), equivalent to an SQL WHERE clause item.")
@TypeInfo(group="QueryApi",value="Filter")
@ApiMetadata(value={FilterConverter.class,InitHelper.class},description = "Customised serialisation and validation of dataset-specific legacy opaque selection, and lazy parsing", complete = false)
public class Filter2 extends SingleSchemaBean {

	// Starts as FIELD_VALUE, but setStrictMode also infers AND when the type is null and nested
	// filters are present.
	public FilterType type = FilterType.FIELD_VALUE;

	@ApiNameAnnotation("Relevant when #type is FIELD_VALUE only. The name of the input field. Field names are case insensitive but " +
			"preserving, and cannot have leading or trailing whitespace.")
	@FieldAnnotation
	@LegacyField(description = "field")
	public String inputField;

	@ApiNameAnnotation("Relevant when #type is FIELD_VALUE only. Default EQUALS. Note that operators such as \">=\" implicitly exclude NULL values.")
	public FilterOperator operator;

	@ApiNameAnnotation("Relevant when #type is FIELD_VALUE only. The value to compare against, or for #operator IN, an array of values. " +
			"Can be null for \"EQUALS null\" rule, or an array containing null for \"IN (..., null, ...)\" rule. Note that (e.g.) " +
			"EQUALS(42) will match only 42 and will implicitly exclude all nulls; likewise NOT(EQUALS(42)) will match " +
			"only 'not 42' so will implicitly include nulls and all other numbers. ValueRange objects can be used here to " +
			"provide minumum and maximum bounds. Long values greater than 2^53 can be written as String to maintain precision.")
	@RestFieldOptions({String.class, Number.class, Date.class, ArrayList.class, ValueRange2.class})
	@LegacyField(description = "values")
	public Object value;

	// AND and OR may hold an empty list, and NOT must hold exactly one entry; for other types
	// setStrictMode requires the list to be empty and then sets it to null.
	@ApiNameAnnotation("Relevant when #type is AND, OR or NOT. The nested filters to combine in an AND or OR rule (can be empty for FULL or NONE selections respectively), or a single nested filter for a NOT rule.")
	@LegacyField(description = "filter")
	public ArrayList<Filter2> filters;

	@ApiNameAnnotation("Relevant when #type is GEO_DISTANCE only. The geographic-distance payload containing the coordinate field references, centre point, and maximum distance in kilometres.")
	public GeoDistanceFilter geoDistance;

	// Message texts for the validation exceptions below, read by index and filled once by the
	// static initializer.
	private static final String[] TEXTS;

	static {
		// The second call starts at the index the first one returns, so the two calls fill
		// consecutive slots of one array.
		String[] texts = new String[34];
		setDefaultValue("");
		int count = decodeTexts("", '$', 99, texts, 0);
		decodeTexts("", '1', 44, texts, count);
		TEXTS = texts;
	}

	// Each chunk is XOR-masked; the char following a chunk gives the length of the next one
	private static int decodeTexts(String encoded, int length, int key, String[] into, int next) {
		// The first chunk's length comes from the parameter, and later lengths come from the
		// encoded text. The return value is the index after the last slot written, so calls can be
		// chained.
		int pos = 0;
		if (encoded.isEmpty()) return next;
		while (true) {
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with the call's key combined with a position mask, and
				// the position restarts at 0 for every chunk.
				chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
				i++;
			} while (i < chars.length);
			into[next++] = new String(chars).intern();
			pos += length;
			if (pos >= encoded.length())
				return next;
			length = encoded.charAt(pos);
			pos++;
		}
	}

	// The mask depends only on the position modulo 7, so it repeats every seven characters of a
	// chunk.
	private static int maskAt(int index) {
		switch (index % 7) {
			case 0:
				return 91;
			case 1:
				return 96;
			case 2:
				return 45;
			case 3:
				return 70;
			case 4:
				return 5;
			case 5:
				return 83;
			default:
				return 84;
		}
	}

	public Filter2() {
	}

	/**
	 * Compares an input field to a value. The FilterOperator is an optional
	 * third component.
	 */
	public Filter2(String fieldName, Object value) {
		// Passes a null operator, which setStrictMode later turns into IN for a List value and
		// EQUALS for anything else.
		this(fieldName, null, value);
	}

	public Filter2(String fieldName, FilterOperator operator, Object value) {
		type = FilterType.FIELD_VALUE;
		inputField = fieldName;
		this.operator = operator;
		this.value = value;
	}

	public Filter2(FilterType type, Collection<Filter2> filters) {
		this.type = type;
		// The collection is copied into a new ArrayList, so later changes to the caller's
		// collection do not affect this filter; a null collection fails in the ArrayList
		// constructor.
		this.filters = new ArrayList<>(filters);
	}

	public Filter2(FilterType type, Filter2... filters) {
		this(type, Arrays.asList(filters));
	}

	// check validity of stored values, and chain further checking; set defaults
	@Override
	public void setStrictMode(boolean strictMode) throws ValidatingRestException {
		super.setStrictMode(strictMode);

		// With no type, a filter with nested entries is read as AND and one without them as a
		// field comparison.
		if (type == null) {
			if (filters == null || filters.isEmpty())
				type = FilterType.FIELD_VALUE;
			else
				type = FilterType.AND;
		}

		if (type == FilterType.FIELD_VALUE) {
			if (inputField == null)
				throw new ValidatingRestException(TEXTS[11]);
		} else if (inputField != null) {
			throw new ValidatingRestException(TEXTS[15]);
		}

		if (type == FilterType.FIELD_VALUE) {
			// The operator defaults are chosen before the IN handling below, so a List value with
			// no operator follows the IN path.
			if (operator == null) {
				if (value instanceof List) {
					operator = FilterOperator.IN;
				} else {
					operator = FilterOperator.EQUALS;
				}
			}
		} else if (operator != null) {
			throw new ValidatingRestException(TEXTS[9]);
		}

		if (type == FilterType.FIELD_VALUE && operator == FilterOperator.IN) {
			if (value == null || !(value instanceof List)) {
				// A single non-list value, or null, is wrapped in a one-element list; for example,
				// IN with value 7 becomes [7] and then collapses to EQUALS 7 below.
				value = Arrays.asList(value);
			}
			for (Object v: ((List<?>) value)) {
				if (v instanceof ValueRange2) {
					((ValueRange2) v).setStrictMode(strictMode);
				}
			}
			// Duplicates count once, so [5, 5] also collapses to EQUALS 5. An empty list gives
			// size 0 and stays as IN.
			HashSet<Object> uniqueVals = new HashSet<>((List<?>) value);
			if (uniqueVals.size() == 1) {
				// just one item, so simplify...
				operator = FilterOperator.EQUALS;
				value = uniqueVals.iterator().next();
				// The check runs again so that the single remaining value, which may be a
				// ValueRange2, passes through the EQUALS rules.
				setStrictMode(strictMode);
				return; // <- return
			}
		} else if (type != FilterType.FIELD_VALUE && value != null) {
			throw new ValidatingRestException(TEXTS[29]);
		}

		// Only FIELD_VALUE filters can reach this point with a value, because other types with a
		// value were rejected above.
		if (operator != FilterOperator.IN && value instanceof List)
			throw new ValidatingRestException(TEXTS[32] + operator);

		if (type == FilterType.AND || type == FilterType.OR) {
			if (filters == null)
				throw new ValidatingRestException(TEXTS[28]);
		} else if (type == FilterType.NOT) {
			// NOT needs exactly one nested filter; AND and OR only need the list to be non-null.
			if (filters == null || filters.isEmpty())
				throw new ValidatingRestException(TEXTS[22]);
			if (filters.size() > 1)
				throw new ValidatingRestException(TEXTS[6]);
		} else {
			if (filters != null && !filters.isEmpty())
				throw new ValidatingRestException(TEXTS[1]);
			// Normalising an empty list to null keeps equalsValue and hashCode consistent between
			// filters that came with no list and those that came with an empty one.
			filters = null;
		}

		if (type == FilterType.GEO_DISTANCE) {
			if (geoDistance == null)
				throw new ValidatingRestException(TEXTS[23]);
		} else if (geoDistance != null) {
			throw new ValidatingRestException(TEXTS[13]);
		}

		// Each nested filter is checked recursively with the same mode. A null entry is rejected
		// so that the recursion never dereferences null.
		if (filters != null) {
			for (Filter2 x : filters) {
				if (x == null)
					throw new ValidatingRestException(TEXTS[24]);
				x.setStrictMode(strictMode);
			}
		}

		if (geoDistance != null) {
			geoDistance.setStrictMode(strictMode);
		}
	}

	public static final String EMPTY = "";

	/**
	 * Checks the operator and value against the type of the named field in
	 * the schema, then converts the value to that type.
	 */
	@Override
	protected void onRead(FieldList rootObject, ArrayList<FormulaVariable> formulas) throws ValidatingRestException {
		// validate value vs field type
		if (inputField != null) {
			// A missing column is an error here, whereas resolveValue silently skips it.
			Column2 f = rootObject.find(inputField);
			if (f == null)
				throw new ValidatingRestException(TEXTS[19] + inputField + TEXTS[0]);
			if (!f.getType().allowedOperators().contains(operator))
				throw new ValidatingRestException(TEXTS[7] + operator + TEXTS[17] + inputField + "");

			// Ordering comparisons have no meaning against null, so they require a value.
			if (operator == FilterOperator.GREATER_THAN || operator == FilterOperator.GREATER_THAN_OR_EQUAL ||
					operator == FilterOperator.LESS_THAN || operator == FilterOperator.LESS_THAN_OR_EQUAL) {
				if (value == null)
					throw new ValidatingRestException(TEXTS[8]);
			} else if (operator == FilterOperator.CONTAINS || operator == FilterOperator.CONTAINS_IGNORE_CASE) {
				if (value == null)
					throw new ValidatingRestException(TEXTS[14]);
				if (!(value instanceof String))
					throw new ValidatingRestException(TEXTS[2]);
				// A CONTAINS with an empty string is rewritten as NOT_EQUALS null before
				// conversion.
				if(((String) value).isEmpty()){
					operator = FilterOperator.NOT_EQUALS;
					value = null;
				}
			} else if (operator == FilterOperator.EQUALS_IGNORE_CASE && (value == null || !(value instanceof String))) {
				operator = FilterOperator.EQUALS;
			}

			// Conversion runs after the operator rewrites above, so it sees the final operator and
			// value.
			resolveValue(rootObject);
		}
	}

	public void resolveValue(FieldList rootObject) throws ValidatingRestException {
		if (rootObject != null && inputField != null) {
			// Null values are never converted. Lists are handled item by item, ranges bound by
			// bound, and any other value goes to FieldType2.convert unless the type check rejects
			// it.
			if (type == FilterType.FIELD_VALUE && value != null) {
				Column2 f = rootObject.find(inputField);
				if (f == null)
					return;

				FieldType2 dt = f.getType();
				if (value instanceof List)
					value = scaleList((List<?>)value, dt);
				else if (value instanceof ValueRange2)
					value = scaleRange((ValueRange2)value, dt);
				else if (value != null && dt.isScalar())
					throw new ValidatingRestException(TEXTS[25] + dt + TEXTS[12] + value.getClass().getSimpleName());
				else
					value = FieldType2.convert(value, dt);
			}
		}
	}

	// Returns a new range instead of changing the given one. DATE bounds are converted to the
	// element type of the date field type, not to the type itself.
	private ValueRange2 scaleRange(ValueRange2 range, FieldType2 dt) throws ValidatingRestException {
		switch (dt) {
			case NUMBER:
				return new ValueRange2(
						FieldType2.convert(range.lower, dt),
						FieldType2.convert(range.upper, dt)
				);
			case DATE:
				return new ValueRange2(
						FieldType2.convert(range.lower, dt.elementType()),
						FieldType2.convert(range.upper, dt.elementType())
				);
			case TEXT:
				throw new ValidatingRestException(TEXTS[26] + dt + TEXTS[20]);
		}
		// Reached for any field type that has no case in the switch.
		throw new IllegalStateException(TEXTS[33] + dt);
	}

	// Nulls are passed to FieldType2.convert just like other items, and the converted list is then
	// checked for one common element class.
	private List<?> scaleList(List<?> list, FieldType2 dt) throws ValidatingRestException {
		List<Object>  scaledList = new ArrayList<>();
		for (Object item: list) {
			if (item instanceof ValueRange2)
				scaledList.add(scaleRange((ValueRange2)item, dt));
			else if (item != null && dt.isScalar())
				throw new ValidatingRestException(TEXTS[10] + dt + TEXTS[31] + item.getClass().getSimpleName());
			else
				scaledList.add(FieldType2.convert(item, dt));
		}
		checkSameType(scaledList);
		return scaledList;
	}

	// Nulls are ignored, and every other item must have exactly the same class as the first
	// non-null item; for example, [1.0, null, 2.0] passes and [1.0, "a"] fails.
	private void checkSameType(List<?> items) throws ValidatingRestException {
		Class<?> tt = null;
		for (Object item : items) {
			if (item != null) {
				if (tt == null)
					tt = item.getClass();
				if (!tt.equals(item.getClass()))
					throw new ValidatingRestException(TEXTS[4] + items + TEXTS[16]);
			}
		}
	}

	public boolean isSimple() {
		return FilterUtils2.isTriviallyTrue(this);
	}

	/** Whether this filter lets every record through: the same test as {@link #isSimple()}. */
	public boolean acceptsAll() {
		return FilterUtils2.isTriviallyTrue(this);
	}

	// An empty AND; its nested list is mutable, so filters can be added to it later.
	public static Filter2 and() {
		final Filter2 f = new Filter2();
		f.type = FilterType.AND;
		f.filters = new ArrayList<Filter2>(0);
		return f;
	}

	public boolean isNested() {
		return FilterUtil.isEmpty4(this);
	}

	// An empty OR, built the same way as and() with a mutable, empty nested list.
	public static Filter2 or() {
		final Filter2 f = new Filter2();
		f.type = FilterType.OR;
		f.filters = new ArrayList<Filter2>(0);
		return f;
	}

	public static Filter2 in(String field, Object... values) {
		final Filter2 f = new Filter2(field, FilterOperator.IN, (Object) null);
		// The values are stored as a mutable ArrayList. With exactly one distinct value,
		// setStrictMode later turns the filter into EQUALS.
		f.value = new ArrayList<>(Arrays.asList(values));
		return f;
	}

	// Counts leaf values: nested filters are summed recursively, an ArrayList value counts its
	// size, and anything else counts 1. For example, AND of [a IN (1,2,3), b EQUALS 4] gives 4.0,
	// and an empty AND gives 0.0.
	public double count() {
		if (filters != null) {
			double sum = 0.0;
			for (Filter2 f : filters) {
				sum += f.count();
			}
			return sum;
		}

		if (value instanceof ArrayList) {
			return ((ArrayList<?>)value).size();
		}

		return 1.0;
	}

	public boolean isFull() {
		return false;
	}

	public boolean isNone() {
		return false;
	}

	@Override
	public String describe(Consumer<Class> callback) {
		// Each case rebuilds a filter from this one's parts through a factory or constructor and
		// uses equals to test whether this filter holds nothing beyond those parts, so the
		// shortest matching form is used.
		if (this.equals(and())) {
			callback.accept(Filter2.class);
			return TEXTS[3];
		}
		if (this.equals(or())) {
			callback.accept(Filter2.class);
			return TEXTS[5];
		}
		if (this.equals(new Filter2(inputField, value))) {
			callback.accept(Filter2.class);
			return TEXTS[21] + ExpressionText.express(inputField, callback) +
					TEXTS[18] + ExpressionText.express(value, callback) + "";
		}
		if (this.equals(new Filter2(inputField, operator, value))) {
			callback.accept(Filter2.class);
			return TEXTS[27] + ExpressionText.express(inputField, callback) + TEXTS[30]
					+ ExpressionText.express(operator, callback) + TEXTS[30]
					+ ExpressionText.express(value, callback) + "";
		}
		// describe is called on each nested filter twice, once in allMatch and once in the joining
		// map, so the callback can be notified more than once for the same nested filter.
		if (filters != null && this.equals(new Filter2(type, filters))
				&& filters.stream().allMatch(f -> f.describe(callback) != null)) {
			callback.accept(Filter2.class);
			return TEXTS[27] + ExpressionText.express(type, callback) + TEXTS[30]
					+ filters.stream().map(f -> (f.describe(callback))).collect(Collectors.joining(TEXTS[30]))
					+ "";
		}

		// Any filter that none of the forms above reproduces is described by the superclass.
		return super.describe(callback);
	}

	/**
	 * Deep copies the filter and converts its Number values, nested ones
	 * too, to Double, so that values of different number classes can
	 * compare equal.
	 */
	public static Filter2 deepCopy(Filter2 filter) {
		if (filter != null) {
			filter = (Filter2) filter.duplicate();
			convertValues(filter);
		}
		return filter;
	}

	private static void convertValues(Filter2 filter) {
		// Both the value and all nested filters are converted, recursively and in place on the
		// copy.
		filter.value = toDoubleValues(filter.value);

		if (filter.filters != null) {
			for (Filter2 filter2 : filter.filters) {
				convertValues(filter2);
			}
		}
	}

	private static Object toDoubleValues(Object value) {
		// For example, an Integer 42 becomes the Double 42.0; Doubles and non-numbers are left as
		// they are.
		if (value instanceof Number && !(value instanceof Double))
			value = ((Number)value).doubleValue();
		if (value instanceof ValueRange2) {
			ValueRange2 range = (ValueRange2) value;
			// The bounds of a range are replaced in place on the same range object.
			range.lower = toDoubleValues(range.lower);
			range.upper = toDoubleValues(range.upper);
		}
		if (value instanceof List) {
			List list = (List) value;
			for (int i = 0; i < list.size(); i++) {
				// List items are replaced in place with set, so nested ranges and lists inside the
				// list are converted too.
				list.set(i, toDoubleValues(list.get(i)));
			}
		}
		return value;
	}

	// Compares the same fields as equalsValue, but passes the nested-result policy through to the
	// value, list and geoDistance comparisons.
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean o_, NullResultPolicy filterForNested) {
		Filter2 o = (Filter2)o_;
		if (type != o.type)
			return false;
		// The reference check lets two nulls, or the same string, pass before equals is called.
		if (inputField != o.inputField) {
			if (inputField == null || o.inputField == null || !inputField.equals(o.inputField))
				return false;
		}
		if (operator != o.operator)
			return false;
		if (value != o.value) {
			// The value classes must match exactly, so Integer 1 and Double 1.0 are unequal;
			// deepCopy converts numbers to Double so that such values compare equal.
			if (value == null || o.value == null || value.getClass() != o.value.getClass() ||
					!BeanUtils3.equalsValues(value, o.value, filterForNested))
				return false;
		}
		if (filters != o.filters) {
			if (filters == null || o.filters == null || filters.getClass() != o.filters.getClass() ||
					!BeanUtils3.equalsLists(filters, o.filters, filterForNested))
				return false;
		}
		if (geoDistance != o.geoDistance) {
			if (geoDistance == null || o.geoDistance == null ||
					!BeanUtils3.equalsValues(geoDistance, o.geoDistance, filterForNested))
				return false;
		}

		// all equal
		return true;
	}

	// The same field-by-field comparison as equalsWithNested, without the policy, and geoDistance
	// is compared through its own equalsValue.
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean o_) {
		Filter2 o = (Filter2)o_;
		if (type != o.type)
			return false;
		if (inputField != o.inputField) {
			if (inputField == null || o.inputField == null || !inputField.equals(o.inputField))
				return false;
		}
		if (operator != o.operator)
			return false;
		if (value != o.value) {
			if (value == null || o.value == null || value.getClass() != o.value.getClass() ||
					!BeanUtils3.equalsValues(value, o.value))
				return false;
		}
		if (filters != o.filters) {
			if (filters == null || o.filters == null || filters.getClass() != o.filters.getClass() ||
					!BeanUtils3.equalsLists(filters, o.filters))
				return false;
		}
		if (geoDistance != o.geoDistance) {
			if (geoDistance == null || o.geoDistance == null ||
					!geoDistance.equalsValue((Bean) o.geoDistance))
				return false;
		}

		// all equal
		return true;
	}

	// Combines the same six fields that the equality methods compare. Enums contribute their
	// ordinals, and null fields contribute 0.
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.ordinal());
		result = prime * result + ((inputField == null) ? 0 : inputField.hashCode());
		result = prime * result + ((operator == null) ? 0 : operator.ordinal());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		result = prime * result + ((filters == null) ? 0 : filters.hashCode());
		result = prime * result + ((geoDistance == null) ? 0 : geoDistance.hashCode());
		return result;
	}

	/**
	 * Checks the filter, its nested filters too, against the fields of the schema, on a copy, so that the
	 * filter's own values stay as they are.
	 */
	public void validate(FieldList schema) throws ValidatingRestException {
		// Rewrites made while reading the schema, such as operator changes and value conversion,
		// are made on the copy and then discarded.
		copy().readFrom(schema);
	}

	@Override
	@MethodAnnotation
	public Filter2 copy() {
		// The copy constructor is called with a null marker argument.
		Filter2 filter = new Filter2(this,null);
		return filter;
	}

	// Repeats the field copying of the copy constructor below, so a new field must be added to
	// both.
	@MethodAnnotation
	protected void copyFields(Filter2 orig) {
		super.copyFields(orig);

		type = orig.type;

		inputField = orig.inputField;

		operator = orig. operator;

		// The value is copied through ListCopier and geoDistance through its own copy constructor,
		// so the copy does not share them with the original.
		value = orig.value == null ? null : ListCopier.copyValue(Object.class, orig.value);

		filters = orig.filters == null ? null : ListCopier.copyList(orig.filters);

		geoDistance = orig.geoDistance == null ? null : new GeoDistanceFilter(orig.geoDistance,null);
	}

	public Filter2(Filter2 orig,ArgumentHolder marker) {
		super(orig,null);

		type = orig.type;

		inputField = orig.inputField;

		operator = orig. operator;

		value = orig.value == null ? null : ListCopier.copyValue(Object.class, orig.value);

		filters = orig.filters == null ? null : ListCopier.copyList(orig.filters);

		geoDistance = orig.geoDistance == null ? null : new GeoDistanceFilter(orig.geoDistance,null);
	}

	// A static field, so a single value is shared by all instances. The static initializer sets it
	// before TEXTS is filled.
	private static String defaultValue;

	public static void setDefaultValue(String defaultValue) {
		Filter2.defaultValue = defaultValue;
	}

	public static String getDefaultValue() {
		return defaultValue;
	}

}
