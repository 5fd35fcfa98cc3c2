/*
 * Holds the request body for a table query: either a raw list of output fields, or groupings with
 * measures, plus an optional filter, sorts, range and formula variables. When JSON is read, each
 * field goes through QueryNormalizer.wrapArrayFilterInAnd, and switching strict mode normalizes
 * the whole query once the superclass has applied the mode. The object cannot run as a node
 * itself: transform always throws, isReady and isActive report false, and its node type is the
 * placeholder operation. Equality, hashing and copying start from superclass state and then walk
 * the same seven fields in the same order.
 */
package com.quarelia.queryapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiInput;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.FieldHandler;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Represents a table query.
 */
@ApiNameAnnotation("Request body for the /table endpoints. Field order in output will be identical to 'fields' if specified, otherwise respective to 'groupings' then 'measures'.")
@TypeInfo(group = "QueryApi", value = "SimpleQuery", tags = "TableQueryInput")
public class TableQuery4 extends SingleInputOperation implements FieldHandler, ThrowingAction {

	@ApiNameAnnotation("Relevant for a 'raw' table query. The list of fields to retrieve")
	@LegacyField(description = "field")
	@FieldAnnotation
	@FieldMarkerF
	public ArrayList<String> fields; // output columns - order is significant here, results will be output in this specified order

	/**
	 * Serialization leaves this field out while it is null, so an absent list and an explicitly
	 * empty list look different in output.
	 */
	@ApiNameAnnotation("Relevant for a 'grouped' table query. The list of groupings to apply to the data, zero/missing meaning roll-up to a single record.")
	@LegacyField(description = "grouping")
	@RestFieldOptions(includeNulls = false)
	public ArrayList<Grouping> groupings;

	@ApiNameAnnotation("Relevant for a 'grouped' table query. The list of functions to calculate for each group result, which aggregates data from all records in that group. Can be omitted if only group value combinations are required.")
	@LegacyField(description = "measure")
	@RestFieldOptions(includeNulls = false)
	public ArrayList<QueryMeasure> measures;

	@ApiNameAnnotation("Optional filtering to apply to the source data before any other groupings or calculations.")
	@LegacyField(description = "filters")
	public Filter2 filter;

	@ApiNameAnnotation("Optional sort that is applied to the resulting rows. Sort happens after fields, or groupings and measures, have been calculated, and will disrupt the natural order of groupings in a multi-grouping query. You can sort by any field(s) in the output.")
	@LegacyField(description = "sort")
	public ArrayList<TableSort> sorts;

	@ApiNameAnnotation("Optional range restriction, applied after sorting the output. Allows you to limit or page through the data. Some implementations may perform poorly when using this over large results.")
	public Range range;

	/**
	 * Hidden from bean exposure, so these values are carried with the query without being listed
	 * as a regular property.
	 */
	@ApiNameAnnotation("The list of formula variable values that are available for use within formula measures.")
	@BeanOptions(exposure = Visibility.EXCLUDE)
	@FieldMarkerF
	public ArrayList<FormulaVariable> variables;

	/**
	 * The query always reports the shared placeholder descriptor, whatever its contents.
	 */
	@Override
	public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
		return PlaceholderOperation.INSTANCE;
	}
	@Override
	public boolean readField(Field field, JsonObject obj, String fieldName, JsonElement value, ApiInput element) {
		// The per-field read is handed off whole, with the request's raw input, and its boolean
		// result goes back to the JSON reader unchanged.
		return QueryNormalizer.wrapArrayFilterInAnd(this, field, obj, fieldName, value, element.input);
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void setStrictMode(boolean state) throws ValidatingRestException {
		// The superclass call runs first, so normalization sees the new strict state, and a
		// ValidatingRestException from either step propagates to the caller.
		super.setStrictMode(state);
		QueryNormalizer.normalize(this, state);
	}

	/**
	 * Returns whether both the groupings and the measures of this query are present and empty.
	 * @return
	 *  <code>true</code> if both lists are non-null and empty, <code>false</code> otherwise.
	 */
	public boolean isRollUp() {
		// Null lists fall through to false, so a query whose groupings were never set is not
		// reported as a roll-up; after run() both lists are empty and this returns true.
		if (groupings != null && groupings.isEmpty())
			if (measures != null && measures.isEmpty())
				return true;
		return false;
	}

	@Override
	public FieldList transform(FieldList in, FilterEvaluator eval) {
		// The message is errorPrefix followed by the simple class name, and the throw happens on
		// every call whatever the input.
		throw new UnsupportedOperationException(errorPrefix + TableQuery4.class.getSimpleName());
	}

	/**
	 * Set once in the static initializer at the end of the class, before any instance method can
	 * read it.
	 */
	private static final String errorPrefix;

	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean theOther, NullResultPolicy resultWhenNested) {
		// The cast below depends on the superclass comparison having returned true for this
		// object.
		if (!super.equalsWithNested(theOther, resultWhenNested)) return false;
		TableQuery4 rhs = (TableQuery4) theOther;
		// A field matches when both sides hold the same reference, or both are non-null and match;
		// lists also need the same runtime class before BeanUtils3.getField compares them, so a
		// list on one side and null on the other gives false.
		return ((fields == rhs.fields) || (fields != null) && (rhs.fields != null) && ((fields.getClass() == rhs.fields.getClass())? (BeanUtils3.getField(fields, rhs.fields, resultWhenNested)): false)) && ((groupings == rhs.groupings) || (groupings != null) && (rhs.groupings != null) && ((groupings.getClass() == rhs.groupings.getClass())? (BeanUtils3.getField(groupings, rhs.groupings, resultWhenNested)): false)) && ((measures == rhs.measures) || (measures != null) && (rhs.measures != null) && ((measures.getClass() == rhs.measures.getClass())? (BeanUtils3.getField(measures, rhs.measures, resultWhenNested)): false)) && ((filter == rhs.filter) || (filter != null) && (rhs.filter != null) && (BeanUtils3.compareField(filter, rhs.filter, resultWhenNested))) && ((sorts == rhs.sorts) || (sorts != null) && (rhs.sorts != null) && ((sorts.getClass() == rhs.sorts.getClass())? (BeanUtils3.getField(sorts, rhs.sorts, resultWhenNested)): false)) && ((range == rhs.range) || (range != null) && (rhs.range != null) && (BeanUtils3.compareField(range, rhs.range, resultWhenNested))) && ((variables == rhs.variables) || (variables != null) && (rhs.variables != null) && ((variables.getClass() == rhs.variables.getClass())? (BeanUtils3.getField(variables, rhs.variables, resultWhenNested)): false));
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean theOther) {
		if (!super.equalsValue(theOther)) return false;
		TableQuery4 rhs = (TableQuery4) theOther;
		// Same per-field rule as the nested comparison, but filter and range use their own
		// equalsValue, and no null-result policy is passed.
		return ((fields == rhs.fields) || (fields != null) && (rhs.fields != null) && ((fields.getClass() == rhs.fields.getClass())? (BeanUtils3.getField(fields, rhs.fields)): false)) && ((groupings == rhs.groupings) || (groupings != null) && (rhs.groupings != null) && ((groupings.getClass() == rhs.groupings.getClass())? (BeanUtils3.getField(groupings, rhs.groupings)): false)) && ((measures == rhs.measures) || (measures != null) && (rhs.measures != null) && ((measures.getClass() == rhs.measures.getClass())? (BeanUtils3.getField(measures, rhs.measures)): false)) && ((filter == rhs.filter) || (filter != null) && (rhs.filter != null) && (filter.equalsValue(rhs.filter))) && ((sorts == rhs.sorts) || (sorts != null) && (rhs.sorts != null) && ((sorts.getClass() == rhs.sorts.getClass())? (BeanUtils3.getField(sorts, rhs.sorts)): false)) && ((range == rhs.range) || (range != null) && (rhs.range != null) && (range.equalsValue(rhs.range))) && ((variables == rhs.variables) || (variables != null) && (rhs.variables != null) && ((variables.getClass() == rhs.variables.getClass())? (BeanUtils3.getField(variables, rhs.variables)): false));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		QueryNormalizer.getStringTable();
		int calculatedHashCode = super.hashCode();
		// Standard 31-multiplier fold with 0 for null: starting from h, a null fields list gives
		// h*31, then each later field multiplies again and adds its hash.
		calculatedHashCode = ((calculatedHashCode * 31) + (fields == null ? 0 : fields.hashCode()));
		calculatedHashCode = ((calculatedHashCode * 31) + (groupings == null ? 0 : groupings.hashCode()));
		calculatedHashCode = ((calculatedHashCode * 31) + (measures == null ? 0 : measures.hashCode()));
		calculatedHashCode = ((calculatedHashCode * 31) + (filter == null ? 0 : filter.hashCode()));
		calculatedHashCode = ((calculatedHashCode * 31) + (sorts == null ? 0 : sorts.hashCode()));
		calculatedHashCode = ((calculatedHashCode * 31) + (range == null ? 0 : range.hashCode()));
		calculatedHashCode = ((calculatedHashCode * 31) + (variables == null ? 0 : variables.hashCode()));
		if (Bean.getRegistryInstance() == null) {
			QueryNormalizer.setStringTable(new String[2]);
		}
		return calculatedHashCode;
	}

	@MethodAnnotation
	protected void copyFrom(TableQuery4 rhs) {
		super.copyFrom(rhs);
		// Lists are rebuilt with ListCopier, filter and range with their copy constructors, so the
		// copy holds new container objects rather than the source's own references.
		fields = ((rhs.fields == null)? null: ListCopier.copy(rhs.fields));
		groupings = ((rhs.groupings == null)? null: ListCopier.copy(rhs.groupings));
		measures = ((rhs.measures == null)? null: ListCopier.copy(rhs.measures));
		filter = ((rhs.filter == null)? null: new Filter2(rhs.filter, null));
		sorts = ((rhs.sorts == null)? null: ListCopier.copy(rhs.sorts));
		range = ((rhs.range == null)? null: new Range(rhs.range, null));
		variables = ((rhs.variables == null)? null: ListCopier.copy(rhs.variables));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The copy constructor is passed null for the holder, which that constructor never reads.
		return new TableQuery4(this, null);
	}

	public TableQuery4(TableQuery4 rhs, ArgumentHolder holder) {
		// The superclass is copied first, with a null holder, and then the seven fields are copied
		// exactly as in copyFrom.
		super(rhs, null);
		fields = ((rhs.fields == null)? null: ListCopier.copy(rhs.fields));
		groupings = ((rhs.groupings == null)? null: ListCopier.copy(rhs.groupings));
		measures = ((rhs.measures == null)? null: ListCopier.copy(rhs.measures));
		filter = ((rhs.filter == null)? null: new Filter2(rhs.filter, null));
		sorts = ((rhs.sorts == null)? null: ListCopier.copy(rhs.sorts));
		range = ((rhs.range == null)? null: new Range(rhs.range, null));
		variables = ((rhs.variables == null)? null: ListCopier.copy(rhs.variables));
	}

	public TableQuery4() {
		super();
		// All other fields keep Java defaults, so a fresh query has null groupings and measures
		// and is not a roll-up until run() is called.
		variables = null;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void run() {
		// Resets the query to a default source with no explicit field list, and with empty but
		// non-null groupings and measures, which makes isRollUp return true.
		input = new DefaultQuerySource();
		fields = null;
		groupings = new ArrayList<Grouping>();
		measures = new ArrayList<QueryMeasure>();
	}
	static {
		// decodes the message prefix used by transform
		char[] chars = "".toCharArray();
		int index = 0;
		// The length check guards the do-while, whose body always runs at least once, from
		// indexing an empty array.
		if (chars.length > 0) do {
			// Each character is XORed with one of seven table entries picked by index mod 7, then
			// with 53; for example index 9 uses entry 2, the value 27.
			chars[index] = (char) (53 ^ (chars[index] ^ new int[] { 75, 122, 27, 74, 110, 56, 44 } [index % 7]));
			index = index + 1;
		} while (index < chars.length);
		// Interning makes the result the canonical string instance shared with equal literals.
		errorPrefix = new String(chars).intern();
	}
}
