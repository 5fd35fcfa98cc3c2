/*
 * Models one grouping level of a query (unique values of a field, a histogram over a field, a
 * SEQUENCE of measures or of groupings, a contextual grouping that reflects such a sequence, and
 * other types) as a bean. setStrictMode normalises and validates the fields against the chosen
 * type, recursing into sequence elements through validateSequence. onRead then checks the grouping
 * against the columns of the incoming FieldList and passes the same fields and variables to any
 * sequence elements. Static factories build the common shapes, and describe turns a grouping back
 * into one of those factory forms when it equals a freshly built one. Equality, hashing and the
 * full copy paths all cover the same fourteen fields.
 */
package com.quarelia.queryapi;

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
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.ExpressionText;
import com.quarelia.util.Logger2;
import com.quarelia.util.SizeAndTimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@ApiNameAnnotation("Describes a single level/tier of grouping, similar an SQL GROUP BY condition or Omniscope \"Bar\" view's 'Split' option.")
@TypeInfo(group = "QueryApi", value = "Grouping", tags = "ViewGrouping")
public class Grouping extends SingleSchemaBean implements ThrowingAction {

	/**
	 * Must be set when type.requiresInputField() and must be null otherwise, as setStrictMode
	 * enforces; onRead resolves it against the incoming FieldList.
	 */
	@LegacyField(description = "field")
	@ApiNameAnnotation("The name of the input field. Field names are case insensitive but preserving, and cannot have leading or trailing whitespace.")
	@FieldAnnotation
	public String inputField;
	
	/**
	 * A null here is replaced with UNIQUE_VALUES by setStrictMode before any check that calls
	 * methods on the type.
	 */
	@ApiNameAnnotation("The method for bucketing/grouping the data. UNIQUE_VALUES is comparable to GROUP BY in SQL.")
	public GroupingType type = GroupingType.UNIQUE_VALUES;
	
	@ApiNameAnnotation(""
			+ "Relevant when #type is HISTOGRAM and #inputField is a date type.\n"
			+ "If the input field has some formatting options, these will be amended to drop no longer significant sections.\n"
			+ "If the input field does not have formatting options, a new date formatting will be introduced with pattern 'yyyy-MM-dd hh:mm:ss'\n"
			+ " dropped to the unit specified.\n"
			+ "For example, if the input field does not have a formatting and we are grouping by hour, the \n"
			+ " output field will have a date formatting options with pattern  dd/MM/yyyy HH"
		)
	public DatePart2 dateUnit;
	
	/**
	 * For HISTOGRAM it must be non-null and above zero, or setStrictMode throws. It is cleared for
	 * UNIQUE_VALUES groupings and by run().
	 */
	@ApiNameAnnotation("Required when #type is HISTOGRAM. The width of each histogram interval. For DATE fields, must be integer and also factors of 60 (for minutes/seconds), 24 (hours), 12 (months), precisely 1 (days), or any integer (years).")
	public Double histogramInterval;

	/**
	 * Each element is named, checked for uniqueness and validated recursively by validateSequence.
	 * Nested SEQUENCE or CONTEXTUAL_FROM_SEQUENCE groupings are rejected, so sequences are one
	 * level deep.
	 */
	@ApiNameAnnotation("Relevant and mandatory when #type is SEQUENCE. The list of configurations that this grouping is a sequence of. Can contain either exclusively Measures or exclusively Groupings, not a mix.")
	@BeanOptions(exposure=Visibility.EXCLUDE)
	@FieldMarkerF
	@RestFieldOptions({QueryMeasure.class, Grouping.class})
	public ArrayList<SingleSchemaBean> sequence;
	
	/**
	 * Compared by runtime class as well as value in both equality methods, so an Integer 1 and a
	 * Long 1 are different ids.
	 */
	@ApiNameAnnotation("Relevant (but optional) when #type is SEQUENCE. An ID which uniquely identifies this grouping within the enclosing grid or table query. Not needed if this is the only SEQUENCE-of-measures or SEQUENCE-of-groupings. Can be a number or string.")
	@RestFieldOptions({String.class, Number.class})
	@BeanOptions(exposure=Visibility.EXCLUDE)
	public Object id;
	
	/**
	 * setStrictMode throws if this is set on any type other than CONTEXTUAL_FROM_SEQUENCE,
	 * whatever the strict flag.
	 */
	@ApiNameAnnotation("Relevant (but optional) when #type is CONTEXTUAL_FROM_SEQUENCE. Uniquely identifies the SEQUENCE grouping which this grouping reflects contextually; matches #id in the grouping of type SEQUENCE."
			+ "Not needed if there is only one SEQUENCE-of-groupings.")
	@RestFieldOptions({String.class, Number.class})
	@BeanOptions(exposure=Visibility.EXCLUDE)
	public Object sequenceId;

	/**
	 * These four options are not copied by Grouping(Grouping), but copy() and copyFrom copy them,
	 * and equality and hashCode include them.
	 */
	public Boolean fitToScreen = null;
	public Integer maxValuesForOthering = null;
	public Boolean includeOther;
	public Integer maxSplits;

	/**
	 * Left null by most factories; validateSequence fills it with a unique default name when this
	 * grouping is an unnamed element of a sequence.
	 */
	@ApiNameAnnotation("The name of the output field. Field names are case insensitive but preserving, and cannot have leading or trailing whitespace.")
	public String name;
	
	/**
	 * Like namedGrouping, copied by the full copy paths and compared in equality, but dropped by
	 * Grouping(Grouping).
	 */
	@BeanOptions(exposure=Visibility.EXCLUDE)
	public String displayName = null;

	@BeanOptions(exposure=Visibility.EXCLUDE)
	public String namedGrouping;

	/**
	 * Message and text fragments looked up by index in the validation, toString, describe and
	 * default-name code.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[39];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		setEnabled(false);
		int chunkLength = '\u0019';
		int position = -1;
		int key = 22;
		boolean lastBlob = false;
		if (blobLength > 0) while (true) {
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// XOR-decodes the chunk
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 107;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 99;
						break;
					case 3:
						mask = 51;
						break;
					case 4:
						mask = 17;
						break;
					case 5:
						mask = 44;
						break;
					default:
						mask = 74;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < blobLength) {
				chunkLength = blob.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			// continue with the second blob, which uses another key
			blob = "";
			blobLength = blob.length();
			chunkLength = 'H';
			position = -1;
			key = 10;
			lastBlob = true;
		}
		strings = decoded;
	}

	/**
	 * Leaves type at UNIQUE_VALUES and every other field null; the static factories start from
	 * here.
	 */
	public Grouping() {
	}

	public Grouping(String inputField, String name) {
		// Delegates with UNIQUE_VALUES, so this form always builds a plain group-by on inputField.
		this(inputField, GroupingType.UNIQUE_VALUES, name);
	}
	

	public Grouping(String inputField, GroupingType type, String name) {
		this.inputField = inputField;
		this.type = type;
		this.name = name;
	}
	

	// Copies the grouping definition only, not the display options
	public Grouping(Grouping copyMe) {
		// Display options (fitToScreen, maxValuesForOthering, includeOther, maxSplits,
		// displayName, namedGrouping) stay null here, so the result can be unequal to copyMe under
		// equalsValue; copy() copies all fields.
		this(copyMe.inputField, copyMe.type, copyMe.name);
		
		this.histogramInterval = copyMe.histogramInterval;
		this.dateUnit = copyMe.dateUnit;
		this.sequence = BeanUtils3.copyList(copyMe.sequence);
		this.id = copyMe.id;
		this.sequenceId = copyMe.sequenceId;
	}

	public Grouping(String inputField, GroupingType type, Double histogramInterval, String name) {
		// Passes a null dateUnit, so this builds a non-date grouping unless dateUnit is set
		// afterwards.
		this(inputField, type, null, histogramInterval, name);
	}

	public Grouping(String inputField, GroupingType type, DatePart2 dateUnit, Double histogramInterval, String name) {
		this.inputField = inputField;
		this.type = type;
		this.dateUnit = dateUnit;
		this.histogramInterval = histogramInterval;
		this.name = name;
	}

	@Override
	public String toString() {
		// The input field is shown when the type is unknown, needs a field, or a field is present
		// anyway.
		boolean showInputField = type == null || type.requiresInputField() || inputField != null;
		// the type is left out for plain unique-value groupings of a field
		boolean showType = !(inputField != null && type == GroupingType.UNIQUE_VALUES);
		String inputFieldMaybe = showInputField ? inputField : "";
		String spaceMaybe = (showInputField && showType) ? " " : "";
		// Declared Serializable because it holds either the enum value or an empty String, and
		// both are Serializable.
		Serializable typeMaybe = showType ? type : "";
		String intervalMaybe = (histogramInterval != null) ? " " + histogramInterval : "";
		String datePartMaybe = (dateUnit != null) ? " " + dateUnit : "";
		String idMaybe = (id != null) ? strings[4] + id : "";
		String sequenceIdMaybe = (sequenceId != null) ? strings[26] + sequenceId : "";
		String sequenceMaybe = (sequence != null) ? " " + sequence : "";
		String nameMaybe = (name != null) ? strings[32] + name + "" : "";

		// For histogram("price", 10.0) with no name, showType is true, so the text is "price", a
		// space, the type, then " 10.0"; for forField("region") the type is omitted and the text
		// starts with "region".
		return inputFieldMaybe + spaceMaybe + typeMaybe + intervalMaybe + datePartMaybe + idMaybe + sequenceIdMaybe + sequenceMaybe + nameMaybe;
	}

	@Override
	public void setStrictMode(boolean yes) throws ValidatingRestException {
		// The superclass handles its own state first; the checks below then see this grouping's
		// fields only.
		super.setStrictMode(yes);

		// Defaulting must come first, because the very next check calls requiresInputField() on
		// the type.
		if (this.type == null) {
			this.type = GroupingType.UNIQUE_VALUES;
		}

		// Some GroupingTypes need an input field and others must have a null field
		if (this.type.requiresInputField()) {
			if (this.inputField == null) throw new ValidatingRestException(strings[1] + this.type);
		} else {
			if (this.inputField != null) throw new ValidatingRestException(strings[18] + this.type);
		}
		
		// Check field options: histogram interval
		if (this.type == GroupingType.UNIQUE_VALUES && (this.histogramInterval != null)) {
			// histogram interval is inapplicable for grouping type UNIQUE_VALUES
			requireOrFail(yes, strings[25]);
			// Reached only when requireOrFail did not throw, that is when the strict flag is true
			// and a notice was logged; the interval is then discarded rather than kept.
			this.histogramInterval = null;
		}

		// Check field options: date unit
		if (this.type == GroupingType.UNIQUE_VALUES && (this.dateUnit != null)) {
			// date unit is inapplicable for grouping type UNIQUE_VALUES
			requireOrFail(yes, strings[12]);
			// Same pattern as the interval: with the flag true the unit is dropped after a notice,
			// otherwise requireOrFail has already thrown.
			this.dateUnit = null;
		}

		// Check field options: sequence ID
		// The sequence ID is only allowed on a grouping of type CONTEXTUAL_FROM_SEQUENCE
		if (this.type != GroupingType.CONTEXTUAL_FROM_SEQUENCE && (this.sequenceId != null)) {
			// Unlike the two checks above, this one throws regardless of the strict flag.
			throw new ValidatingRestException(strings[36]);
		}
		
		// Check field options: sequence
		if (this.type == GroupingType.SEQUENCE) {
			if (sequence == null || sequence.isEmpty()) {
				// With the flag true only a notice is logged, so the grouping can remain a
				// SEQUENCE with a null or empty list.
				requireOrFail(yes, strings[6]);
			} else {
				// Only a non-empty list reaches validateSequence, which relies on that to avoid
				// its final IllegalStateException.
				validateSequence(sequence, yes);
			}
		} else if (this.sequence != null) {
			// Any non-null list, even an empty one, is refused on a non-SEQUENCE grouping.
			throw new ValidatingRestException(strings[37]);
		}

		// Check field options: a histogram needs a positive interval
		if (GroupingType.HISTOGRAM == this.type) {
			// An interval of 0 or -1 is refused here, and so is a missing one, since histogram
			// buckets need a positive width.
			if (histogramInterval == null || histogramInterval <= 0) {
				throw new ValidatingRestException(strings[2]);
			}
		}

		QueryValidation.checkValue(this.name);
		
		// The date divisibility check below applies only to date histograms; other types and
		// histograms without a dateUnit stop here.
		if (GroupingType.HISTOGRAM != this.type) return;
		if (this.dateUnit == null) return;

		// When validValues() returns null there is no fixed list to suggest, so a separate message
		// is used.
		if (!this.dateUnit.dividesEvenly(this.histogramInterval)) {
			int[] values = this.dateUnit.validValues();
			if (values == null) {
				throw new ValidatingRestException(strings[14]);
			}
			List<Integer> valuesList = new ArrayList<>();
			for (int value: values) valuesList.add(value);
			
			// The array is boxed into a list only so ExpressionText.joinValues can put the
			// accepted interval values into the message.
			throw new ValidatingRestException(strings[21] + ExpressionText.joinValues(valuesList));
		}
	}


	/**
	 * Walks the components once, in order: it names unnamed components, rejects nested sequences
	 * and foreign types, enforces unique names, then validates each component. Names are assigned
	 * into the components themselves, so the list is changed in place.
	 */
	private static void validateSequence(ArrayList<SingleSchemaBean> sequence1, boolean yes) throws ValidatingRestException {
		boolean containsMeasures = false;
		boolean containsGroupings = false;
		Set<String> unavailableNames = new HashSet<>();

		for (final SingleSchemaBean component : sequence1) {
			String componentName = null;
		
			if (component instanceof QueryMeasure) {
				containsMeasures = true;
				QueryMeasure measure = (QueryMeasure) component;
				if (measure.name == null) {
					// uniqueName is given the names registered so far, so a default name avoids
					// clashing with earlier components in the list.
					measure.name = ExpressionText.uniqueName(QueryMeasure.describeFunction(measure), unavailableNames);
				}
				componentName = measure.name;
				
			} else if (component instanceof Grouping) {
				containsGroupings = true;
				Grouping grouping = (Grouping) component;
				// Nested SEQUENCE or CONTEXTUAL_FROM_SEQUENCE groupings are refused, keeping
				// sequences flat.
				if (grouping.type == GroupingType.SEQUENCE || grouping.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
					throw new ValidatingRestException(strings[13]);
				}
				if (grouping.name == null) {
					grouping.name = ExpressionText.uniqueName(getDefaultName(grouping), unavailableNames);
				}
				componentName = grouping.name;

			} else {
				throw new ValidatingRestException(strings[23]);
			}

	
			// Component names must be unique within the sequence
			if (!unavailableNames.add(componentName)) throw new ValidatingRestException(strings[35]);

			// Each component is validated recursively only after it has a name and that name is
			// registered; a failure aborts the rest of the list. A duplicate, such as two measures
			// both named "x", fails at the add just above.
			component.setStrictMode(yes);
		}

		// Sanity check: measures or groupings, not a mix
		if (containsMeasures && containsGroupings) throw new ValidatingRestException(strings[33]);
		// An empty list leaves both flags false and ends in IllegalStateException; setStrictMode
		// only calls this with a non-empty list.
		if (containsMeasures || containsGroupings) return;
		throw new IllegalStateException();
	}
	

	@Override
	protected void onRead(FieldList oldFields, ArrayList<FormulaVariable> variables) throws ValidatingRestException {
		// Groupings with no input field, such as sequences and contextual groupings, skip the
		// column checks entirely.
		if (this.inputField != null) {
			Column2 inputField1 = oldFields.require(inputField);
			// The column's own type decides which grouping types it accepts; the message names the
			// grouping type, the field and the column type.
			if (!inputField1.getType().allowedGroupingTypes().contains(this.type)) throw new ValidatingRestException(
					strings[9] + this.type + strings[38] + this.inputField + strings[19] + inputField1.getType() + strings[22]
				);

			// A date histogram cannot pick bucket widths without a unit, so a missing dateUnit
			// fails here rather than later.
			if (this.type == GroupingType.HISTOGRAM && inputField1.getType() == FieldType2.DATE) {
				if (this.dateUnit == null) {
					throw new ValidatingRestException(strings[3]);
				}

			} else if (this.type == GroupingType.HISTOGRAM && inputField1.getType() != FieldType2.DATE) {
				// a date unit does not apply to a non-date field
				this.dateUnit = null;
			}

			// Thrown as IllegalStateException, not as a validation exception, so callers catching
			// ValidatingRestException do not handle it.
			if (inputField1.isExcludedFromMeta()) throw new IllegalStateException(strings[20]);
		}
		
		// Sequence elements are passed the same fields and variables, so each measure or grouping
		// resolves against the same input columns as this grouping.
		if (this.sequence != null) {
			for (SingleSchemaBean component : this.sequence) {
				component.serialize(oldFields, variables);
			}
		}
	}

	public boolean isSequence() {
		return this.type == GroupingType.SEQUENCE;
	}

	/**
	 * Only the first element is inspected; after setStrictMode, validateSequence has ensured the
	 * list is not a mix, so the first element speaks for all.
	 */
	public boolean isSequenceOfMeasures() {
		if (!isSequence()) return false;
		if (this.sequence == null) return false;
		if (this.sequence.size() <= 0) return false;
		if (!(this.sequence.get(0) instanceof QueryMeasure)) return false;
		return true;
	}

	public boolean isSequenceOfGroupings() {
		if (!isSequence()) return false;
		if (this.sequence == null) return false;
		if (this.sequence.size() <= 0) return false;
		if (!(this.sequence.get(0) instanceof Grouping)) return false;
		return true;
	}

	/**
	 * Whether the formula rewriting (QueryRewriter) cannot take this grouping: a SEQUENCE or CONTEXTUAL_FROM_SEQUENCE
	 * grouping, which SequenceQueryRewriter replaces before it.
	 */
	public boolean isUnsupported() {
		return this.type == GroupingType.SEQUENCE || this.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE;
	}

	/**
	 * Whether a contextual measure may reflect this grouping: a SEQUENCE of measures (see QueryMeasure#sequenceId).
	 */
	public boolean isNullable() {
		return isSequenceOfMeasures();
	}

	public Grouping withName(String name) {
		// The name is set on whatever duplicate() returns, cast to Grouping; this grouping's own
		// name is not assigned here.
		Grouping g2 = (Grouping) this.duplicate();
		g2.name = name;
		return g2;
	}

	@Override
	public String describe(Consumer<Class> classConsumer) {
		// contextual grouping
		if (this.equals(Grouping.contextualFrom(name))) {
			// Each recognised form passes Grouping.class to classConsumer and builds its text from
			// ExpressionText.express of the same arguments the matching factory took. The forms
			// are tried in order and the first one that equals a freshly built grouping wins.
			classConsumer.accept(Grouping.class);
			String name0 = ExpressionText.express(name, classConsumer);
			return strings[8] + name0 + "";
		}
		// contextual grouping from a given sequence
		if (this.equals(Grouping.contextualFromSequence(name, sequenceId))) {
			// Reached when sequenceId is set, since contextualFrom(name) leaves it null and would
			// have matched otherwise.
			classConsumer.accept(Grouping.class);
			String name0 = ExpressionText.express(name, classConsumer);
			String seqId0 = ExpressionText.express(sequenceId, classConsumer);
			return strings[16] + name0 + strings[34] + seqId0 + "";
		}
		// histogram, unnamed
		if (this.histogramInterval != null && this.equals(Grouping.histogram(inputField, histogramInterval))) {
			// The histogramInterval != null guard keeps a null Double from being unboxed into the
			// factory's double parameter, which would throw NullPointerException. With a null
			// dateUnit this form wins over the date form below, which would also match.
			classConsumer.accept(Grouping.class);
			String field0 = ExpressionText.express(inputField, classConsumer);
			String inter0 = ExpressionText.express(histogramInterval, classConsumer);
			return strings[0] + field0 + strings[15] + inter0 + "";
		}
		// date histogram, unnamed
		if (this.histogramInterval != null && this.equals(Grouping.dateHistogram(inputField, dateUnit, histogramInterval))) {
			// Matches date histograms with a unit and no name; a name makes it fall through to the
			// named form.
			classConsumer.accept(Grouping.class);
			String field0 = ExpressionText.express(inputField, classConsumer);
			String unit0 = ExpressionText.express(dateUnit, classConsumer);
			String inter0 = ExpressionText.express(histogramInterval, classConsumer);
			return strings[31] + field0 + strings[15] + unit0 + strings[15] + inter0 + "";
		}
		// date histogram, named
		if (this.histogramInterval != null && this.equals(Grouping.dateHistogramNamed(inputField, dateUnit, histogramInterval, name))) {
			classConsumer.accept(Grouping.class);
			String field0 = ExpressionText.express(inputField, classConsumer);
			String unit0 = ExpressionText.express(dateUnit, classConsumer);
			String inter0 = ExpressionText.express(histogramInterval, classConsumer);
			String name0 = ExpressionText.express(name, classConsumer);
			return strings[31] + field0 + strings[15] + unit0 + strings[15] + inter0 + strings[15] + name0 + "";
		}
		// unique values of a field
		if (this.equals(Grouping.forField(inputField))) {
			// Matches only when every field but inputField and type is null, so any name or
			// display option sends it further down.
			classConsumer.accept(Grouping.class);
			String field0 = ExpressionText.express(inputField, classConsumer);
			return strings[24] + field0 + "";
		}
		// unique values of a field, renamed
		if (this.equals(Grouping.forFieldNamed(inputField, name))) {
			// Catches a renamed group-by; display options set on the grouping still make it fall
			// back to the bean expression.
			classConsumer.accept(Grouping.class);
			String field0 = ExpressionText.express(inputField, classConsumer);
			String newName0 = ExpressionText.express(name, classConsumer);
			return strings[17] + field0 + strings[15] + newName0 + "";
		}

		// sequence of measures
		if (this.sequence != null && sequence.stream().allMatch(m -> m instanceof QueryMeasure && m.describe(classConsumer) != null)) {
			// allMatch requires every element to be a QueryMeasure whose describe is non-null; an
			// empty list passes, and toArray cannot fail because every element was checked. Each
			// element's describe runs in the check and again when joining, so classConsumer can
			// receive its classes twice.
			if (equals(Grouping.measureSequenceWithId(name, id, sequence.toArray(new QueryMeasure[0])))) {
				classConsumer.accept(Grouping.class);
				String name0 = ExpressionText.express(name, classConsumer);
				String id0 = ExpressionText.express(id, classConsumer);
				String elements0 = sequence.stream().map(m -> m.describe(classConsumer)).collect(Collectors.joining(strings[15]));
				return strings[7] + name0 + strings[15] + id0 + strings[15] + elements0 + "";
			}
		}
		
		// otherwise fall back to bean expression
		return super.describe(classConsumer);
	}

	// Drops the histogram bucketing
	@Override
	public void run() {
		// The type is left as it was, so a HISTOGRAM grouping run through this then fails the
		// positive-interval check in setStrictMode.
		this.histogramInterval = null;
	}


	public static String getDefaultName(Grouping g) {
		// Sequences and contextual groupings get fixed names chosen by content, and everything
		// else derives its name from the input field.
		if (g.type == GroupingType.SEQUENCE) {
			if (g.isSequenceOfGroupings()) {
				return strings[28];
			} else if (g.isSequenceOfMeasures()) {
				return strings[11];
			} else {
				return strings[5];
			}
		} else if (g.type == GroupingType.CONTEXTUAL_FROM_SEQUENCE) {
			return strings[10];
		}
		// Any other type that needs no input field has no way to derive a name, so it is refused.
		if (!g.type.requiresInputField()) throw new IllegalStateException();
		String defaultName = g.inputField;
		// A plain group-by on "city" is named just "city"; a histogram adds the interval formatted
		// by the current SizeAndTimeFormatter, and a date histogram also adds the unit before the
		// interval.
		if (g.type == GroupingType.HISTOGRAM && g.histogramInterval != null) {
			String intervalText = SizeAndTimeFormatter.getCurrent().formatObject(g.histogramInterval);
			if (g.dateUnit != null) {
				DatePart2 unit = g.dateUnit;
				defaultName = defaultName + strings[29] + unit + strings[15] + intervalText + "";
			} else {
				defaultName = defaultName + strings[30] + intervalText + "";
			}
		}
		return defaultName;
	}

	// --------------------------------------
	// Convenience static constructors
	// --------------------------------------

	public static Grouping forField(String inputField) {
		// Setting the type again is redundant with the default but keeps the result independent of
		// the field initialiser.
		Grouping g = new Grouping();
		g.inputField = inputField;
		g.type = GroupingType.UNIQUE_VALUES;
		return g;
	}
	
	public static Grouping forFieldNamed(String inputField0, String name) {
		Grouping g = forField(inputField0);
		g.name = name;
		return g;
	}

	public static Grouping histogram(String inputField0, double histogramInterval0) {
		// All histogram factories funnel into dateHistogramNamed; the double argument is boxed
		// into histogramInterval, so it is never null here.
		return dateHistogramNamed(inputField0, null, histogramInterval0, null);
	}

	public static Grouping histogramNamed(String inputField0, double histogramInterval0, String name) {
		return dateHistogramNamed(inputField0, null, histogramInterval0, name);
	}

	public static Grouping dateHistogram(String inputField0, DatePart2 dateUnit0, double histogramInterval0) {
		return dateHistogramNamed(inputField0, dateUnit0, histogramInterval0, null);
	}

	public static Grouping dateHistogramNamed(String inputField, DatePart2 dateUnit, double histogramInterval0, String name) {
		// Leaves display options, sequence and ids null, which is what lets describe recognise
		// these groupings by equality.
		Grouping g = new Grouping();
		g.inputField = inputField;
		g.type = GroupingType.HISTOGRAM;
		g.dateUnit = dateUnit;
		g.histogramInterval = histogramInterval0;
		g.name = name;
		return g;
	}

	public static Grouping copyOf(Grouping source) {
		Grouping copy = new Grouping();
		copy.assignFrom(source);
		return copy;
	}

	/**
	 * Constructs a SEQUENCE grouping of the given sub-groupings.
	 */
	public static Grouping sequenceOf(String name, List<Grouping> subGroupings) {
		// Converts to an array only to reach the varargs form; the list passed in is not kept.
		return sequenceOf(name, subGroupings.toArray(new Grouping[subGroupings.size()]));
	}

	/**
	 * See {@link #sequenceOf(String, List)}
	 */
	public static Grouping sequenceOf(String name, Grouping... subGroupings) {
		// A null id is fine when only one SEQUENCE-of-groupings exists in the query.
		return sequenceWithId(name, null, subGroupings);
	}
	
	public static Grouping sequenceWithId(String name, String id, Grouping... subGroupings) {
		Grouping g = new Grouping();
		g.type = GroupingType.SEQUENCE;
		g.name = name;
		g.id = id;
		// Arrays.asList wraps the argument array, and new ArrayList copies its references into a
		// fresh list, so later changes to the array do not reach the grouping; the element objects
		// themselves are shared.
		g.sequence = new ArrayList<>(Arrays.asList(subGroupings));
		return g;
	}

	/**
	 * Constructs a SEQUENCE grouping of the given sub-measures.
	 */
	public static Grouping measureSequenceOf(String name, List<QueryMeasure> subMeasures) {
		return measureSequenceOf(name, subMeasures.toArray(new QueryMeasure[subMeasures.size()]));
	}

	/**
	 * See {@link #measureSequenceOf(String, List)}
	 */
	public static Grouping measureSequenceOf(String name, QueryMeasure... subMeasures) {
		return measureSequenceWithId(name, null, subMeasures);
	}

	public static Grouping measureSequenceWithId(String name, Object id, QueryMeasure... subMeasures) {
		Grouping g = new Grouping();
		g.type = GroupingType.SEQUENCE;
		g.name = name;
		g.id = id;
		// Same fresh-list copy as for groupings; the element type is widened to SingleSchemaBean
		// to fit the sequence field.
		g.sequence = new ArrayList<SingleSchemaBean>(Arrays.asList(subMeasures));
		return g;
	}

	public static Grouping contextualFrom(String seqId) {
		// The argument becomes the grouping's name, not its sequenceId, which stays null.
		return contextualFromSequence(seqId, null);
	}

	public static Grouping contextualFromSequence(String name, Object sequenceId) {
		Grouping grouping1 = new Grouping();
		grouping1.type = GroupingType.CONTEXTUAL_FROM_SEQUENCE;
		grouping1.name = name;
		// No input field is set, matching setStrictMode's rule for types that do not require one.
		grouping1.sequenceId = sequenceId;
		return grouping1;
	}

	public static void requireOrFail(boolean yes, String whyItDoesntWork) throws ValidatingRestException {
		// When the flag is true the problem is only logged as a notice and the caller carries on;
		// when false it becomes a ValidatingRestException.
		if (yes) {
			Logger2.showNotice(strings[27], whyItDoesntWork);
		} else {
			throw new ValidatingRestException(whyItDoesntWork);
		}
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast assumes obj is a Grouping; any other Bean throws ClassCastException. Each field
		// is first compared by reference, so two nulls or the same object pass without calling
		// equals, and exactly one null fails.
		Grouping other = (Grouping) obj;
		if (this.inputField != other.inputField) {
			if (inputField == null) return false;
			if (other.inputField == null) return false;
			if (!this.inputField.equals(other.inputField)) return false;
		}
		if (this.type != other.type) return false;
		// Enum values are compared by identity, which is exact for enums.
		if (this.dateUnit != other.dateUnit) return false;
		if (this.histogramInterval != other.histogramInterval) {
			if (histogramInterval == null) return false;
			if (other.histogramInterval == null) return false;
			if (!this.histogramInterval.equals(other.histogramInterval)) return false;
		}
		if (this.sequence != other.sequence) {
			if (sequence == null) return false;
			if (other.sequence == null) return false;
			if (sequence.getClass() != other.sequence.getClass()) return false;
			if (!(BeanUtils3.getField(sequence, other.sequence, filterForNested))) return false;
		}
		if (this.id != other.id) {
			if (id == null) return false;
			if (other.id == null) return false;
			// Runtime classes must match before nested comparison, so an id of "1" never equals an
			// id of 1.
			if (this.id.getClass() != other.id.getClass()) return false;
			if (!(BeanUtils3.equalsWithNested(id, other.id, filterForNested))) return false;
		}
		if (this.sequenceId != other.sequenceId) {
			if (sequenceId == null) return false;
			if (other.sequenceId == null) return false;
			if (this.sequenceId.getClass() != other.sequenceId.getClass()) return false;
			if (!(BeanUtils3.equalsWithNested(sequenceId, other.sequenceId, filterForNested))) return false;
		}
		if (this.fitToScreen != other.fitToScreen) {
			if (fitToScreen == null) return false;
			if (other.fitToScreen == null) return false;
			if (!this.fitToScreen.equals(other.fitToScreen)) return false;
		}
		if (this.maxValuesForOthering != other.maxValuesForOthering) {
			if (maxValuesForOthering == null) return false;
			if (other.maxValuesForOthering == null) return false;
			if (!this.maxValuesForOthering.equals(other.maxValuesForOthering)) return false;
		}
		if (this.includeOther != other.includeOther) {
			if (includeOther == null) return false;
			if (other.includeOther == null) return false;
			if (!this.includeOther.equals(other.includeOther)) return false;
		}
		if (this.maxSplits != other.maxSplits) {
			if (maxSplits == null) return false;
			if (other.maxSplits == null) return false;
			if (!this.maxSplits.equals(other.maxSplits)) return false;
		}
		if (this.name != other.name) {
			if (name == null) return false;
			if (other.name == null) return false;
			if (!this.name.equals(other.name)) return false;
		}
		if (this.displayName != other.displayName) {
			if (displayName == null) return false;
			if (other.displayName == null) return false;
			if (!this.displayName.equals(other.displayName)) return false;
		}
		if (this.namedGrouping != other.namedGrouping) {
			if (namedGrouping == null) return false;
			if (other.namedGrouping == null) return false;
			if (!this.namedGrouping.equals(other.namedGrouping)) return false;
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		// Same field-by-field rules as equalsWithNested, but the nested comparisons are made
		// without a NullResultPolicy.
		Grouping other = (Grouping) obj;
		if (this.inputField != other.inputField) {
			if (inputField == null) return false;
			if (other.inputField == null) return false;
			if (!this.inputField.equals(other.inputField)) return false;
		}
		if (this.type != other.type) return false;
		if (this.dateUnit != other.dateUnit) return false;
		if (this.histogramInterval != other.histogramInterval) {
			if (histogramInterval == null) return false;
			if (other.histogramInterval == null) return false;
			if (!this.histogramInterval.equals(other.histogramInterval)) return false;
		}
		if (this.sequence != other.sequence) {
			if (sequence == null) return false;
			if (other.sequence == null) return false;
			if (sequence.getClass() != other.sequence.getClass()) return false;
			if (!(BeanUtils3.getField(sequence, other.sequence))) return false;
		}
		if (this.id != other.id) {
			if (id == null) return false;
			if (other.id == null) return false;
			if (this.id.getClass() != other.id.getClass()) return false;
			if (!(BeanUtils3.equalsValue(id, other.id))) return false;
		}
		if (this.sequenceId != other.sequenceId) {
			if (sequenceId == null) return false;
			if (other.sequenceId == null) return false;
			if (this.sequenceId.getClass() != other.sequenceId.getClass()) return false;
			if (!(BeanUtils3.equalsValue(sequenceId, other.sequenceId))) return false;
		}
		if (this.fitToScreen != other.fitToScreen) {
			if (fitToScreen == null) return false;
			if (other.fitToScreen == null) return false;
			if (!this.fitToScreen.equals(other.fitToScreen)) return false;
		}
		if (this.maxValuesForOthering != other.maxValuesForOthering) {
			if (maxValuesForOthering == null) return false;
			if (other.maxValuesForOthering == null) return false;
			if (!this.maxValuesForOthering.equals(other.maxValuesForOthering)) return false;
		}
		if (this.includeOther != other.includeOther) {
			if (includeOther == null) return false;
			if (other.includeOther == null) return false;
			if (!this.includeOther.equals(other.includeOther)) return false;
		}
		if (this.maxSplits != other.maxSplits) {
			if (maxSplits == null) return false;
			if (other.maxSplits == null) return false;
			if (!this.maxSplits.equals(other.maxSplits)) return false;
		}
		if (this.name != other.name) {
			if (name == null) return false;
			if (other.name == null) return false;
			if (!this.name.equals(other.name)) return false;
		}
		if (this.displayName != other.displayName) {
			if (displayName == null) return false;
			if (other.displayName == null) return false;
			if (!this.displayName.equals(other.displayName)) return false;
		}
		if (this.namedGrouping != other.namedGrouping) {
			if (namedGrouping == null) return false;
			if (other.namedGrouping == null) return false;
			if (!this.namedGrouping.equals(other.namedGrouping)) return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Combines the same fourteen fields that equalsValue compares, in the usual 31-multiplier
		// fashion; for inputField "a" the first step gives 1 * 31 + 97 = 128. Enums add their
		// ordinal, nulls add 0.
		int hash = 1;
		hash = hash * 31 + (inputField == null ? 0 : inputField.hashCode());
		hash = hash * 31 + (type == null ? 0 : type.ordinal());
		hash = hash * 31 + (dateUnit == null ? 0 : dateUnit.ordinal());
		hash = hash * 31 + (histogramInterval == null ? 0 : histogramInterval.hashCode());
		hash = hash * 31 + (sequence == null ? 0 : sequence.hashCode());
		hash = hash * 31 + (id == null ? 0 : id.hashCode());
		hash = hash * 31 + (sequenceId == null ? 0 : sequenceId.hashCode());
		hash = hash * 31 + (fitToScreen == null ? 0 : fitToScreen.hashCode());
		hash = hash * 31 + (maxValuesForOthering == null ? 0 : maxValuesForOthering.hashCode());
		hash = hash * 31 + (includeOther == null ? 0 : includeOther.hashCode());
		hash = hash * 31 + (maxSplits == null ? 0 : maxSplits.hashCode());
		hash = hash * 31 + (name == null ? 0 : name.hashCode());
		hash = hash * 31 + (displayName == null ? 0 : displayName.hashCode());
		hash = hash * 31 + (namedGrouping == null ? 0 : namedGrouping.hashCode());
		return hash;
	}

	/**
	 * Static and shared by every Grouping; set to false by the static initialiser and changed only
	 * through setEnabled.
	 */
	static private boolean enabled;

	public static void setEnabled(boolean enabled0) {
		enabled = enabled0;
	}
	public static boolean isEnabled() {
		return enabled;
	}
	public static boolean isDisabled() {
		return !isEnabled();
	}
	
// Helpers

	public Grouping(Grouping copyFrom, ArgumentHolder marker) {
		// The marker is not read; it only gives this full-copy constructor a signature distinct
		// from Grouping(Grouping).
		super(copyFrom, null);
		this.inputField = copyFrom.inputField;
		this.type = copyFrom.type;
		this.dateUnit = copyFrom.dateUnit;
		this.histogramInterval = copyFrom.histogramInterval;
		// List and object fields are copied through ListCopier only when non-null, so null stays
		// null rather than becoming an empty copy.
		this.sequence = copyFrom.sequence == null ? null : ListCopier.copy(copyFrom.sequence);
		this.id = copyFrom.id == null ? null : ListCopier.copyValue(Object.class, copyFrom.id);
		this.sequenceId = copyFrom.sequenceId == null ? null : ListCopier.copyValue(Object.class, copyFrom.sequenceId);
		this.fitToScreen = copyFrom.fitToScreen;
		this.maxValuesForOthering = copyFrom.maxValuesForOthering;
		this.includeOther = copyFrom.includeOther;
		this.maxSplits = copyFrom.maxSplits;
		this.name = copyFrom.name;
		this.displayName = copyFrom.displayName;
		this.namedGrouping = copyFrom.namedGrouping;
	}
	
	// Copy fields from copyFrom
	@MethodAnnotation
	protected void copyFrom(Grouping copyFrom) {
		// Copies the same fields, in the same way, as the ArgumentHolder constructor, but into an
		// existing instance after the superclass fields.
		super.copyFields(copyFrom);
		this.inputField = copyFrom.inputField;
		this.type = copyFrom.type;
		this.dateUnit = copyFrom.dateUnit;
		this.histogramInterval = copyFrom.histogramInterval;
		this.sequence = copyFrom.sequence == null ? null : ListCopier.copy(copyFrom.sequence);
		this.id = copyFrom.id == null ? null : ListCopier.copyValue(Object.class, copyFrom.id);
		this.sequenceId = copyFrom.sequenceId == null ? null : ListCopier.copyValue(Object.class, copyFrom.sequenceId);
		this.fitToScreen = copyFrom.fitToScreen;
		this.maxValuesForOthering = copyFrom.maxValuesForOthering;
		this.includeOther = copyFrom.includeOther;
		this.maxSplits = copyFrom.maxSplits;
		this.name = copyFrom.name;
		this.displayName = copyFrom.displayName;
		this.namedGrouping = copyFrom.namedGrouping;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Uses the full-copy constructor, so display options are kept, unlike Grouping(Grouping).
		return new Grouping(this, null);
	}


	/** Whether the grouping starts a sequence of its own, whose id the normaliser replaces. */
	public boolean isNewSequence() {
		// Same test as isSequence.
		return type == GroupingType.SEQUENCE;
	}

	/** Whether the grouping reflects a sequence contextually, and is given an id of its own by the normaliser. */
	public boolean isNewContextual() {
		// Same type test as the second half of isUnsupported.
		return type == GroupingType.CONTEXTUAL_FROM_SEQUENCE;
	}
}
