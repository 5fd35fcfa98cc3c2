/*
 * Holds the description of one source-data field (name, data type, optional granularity,
 * formatting options, extended metadata and custom value order) as a bean whose public fields are
 * read and written directly. Instances come from the constructors, the of* factories, or
 * fromSourceField, which maps a FieldMeta's data type onto FieldType2 and copies its metadata.
 * setStrictMode checks that name and type are set. equalsValue, equalsWithNested and hashCode
 * cover all six fields, and the copy constructor, copyFields and copy duplicate them. A static
 * block fills the message table that setStrictMode reads, and a static counter, set to zero during
 * class initialisation, drives statusCode.
 */
package com.quarelia.queryapi;

import com.quarelia.FieldMeta;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.queryapi.FieldAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Describes a single field in the source data.
 * An array of these objects forms the response body for the /schema/fields endpoint.
 */
@ApiNameAnnotation("Describes a single field in the source data.\nAn array of these objects forms the response body for the /schema/fields endpoint.")
@TypeInfo(group = "QueryApi", value = "SchemaField")
public class Column3 extends SingleSchemaBean {

	public static final String INPUT_NAME_DOC = "The name of the input field. Field names are case insensitive but preserving, and cannot have leading or trailing whitespace.";

	public static final String OUTPUT_NAME_DOC = "The name of the output field. Field names are case insensitive but preserving, and cannot have leading or trailing whitespace.";

	@ApiNameAnnotation("The name of the output field. Field names are case insensitive but preserving, and cannot have leading or trailing whitespace.")
	@FieldAnnotation
	@DeprecatedField
	public String name;

	@ApiNameAnnotation("The data type of the field.")
	@FieldAnnotation
	public FieldType2 type;

	@ApiNameAnnotation("The granularity of the field. The smallest increment that the field can model. Relevant to number fields (e.g. 1 for integer fields, 0.1 for precision to 1dp) and date fields (the number of milliseconds e.g. 3600000 for precision to 1 hour).")
	@BeanOptions(exposure = Visibility.EXCLUDE)
	public Double granularity;

	@ApiNameAnnotation("Formatting options for the field.")
	@RestFieldOptions({ NumericFieldFormattingOptions.class, DateFieldFormattingOptions.class, DateRangeFieldFormattingOptions.class })
	public FieldFormattingOptions formatting;

	@ApiNameAnnotation("Optional extended metadata")
	@BeanOptions(exposure = Visibility.EXCLUDE)
	public FieldExtMeta extendedMeta = null;

	@ApiNameAnnotation("Optional custom sort order for the field's values")
	@BeanOptions(exposure = Visibility.EXCLUDE)
	public ArrayList<String> customOrder = null;

	public Column3() {
	}

	/**
	 * Leaves granularity and formatting null, so a field made here has no formatting even for
	 * number or date types; use ofType when defaults are wanted.
	 */
	public Column3(String name, FieldType2 type, FieldExtMeta extendedMeta) {
		this(name, type, null, null, extendedMeta);
	}

	/**
	 * Name and type are mandatory: a null for either throws NullPointerException here, before any
	 * field is assigned.
	 */
	public Column3(String name, FieldType2 type, Double granularity, FieldFormattingOptions formatting, FieldExtMeta extendedMeta) {
		this.name = Objects.requireNonNull(name);
		this.type = Objects.requireNonNull(type);
		this.granularity = granularity;
		this.formatting = formatting;
		this.extendedMeta = extendedMeta;
	}

	public String getName() {
		return this.name;
	}

	public FieldType2 getType() {
		return this.type;
	}

	public static Column3 ofText(String name) {
		return new Column3(name, FieldType2.TEXT, ExtendedMetaUtils.EMPTY);
	}

	/**
	 * Picks default formatting from the type: NUMBER and RANGE_NUMBER get numeric options, DATE
	 * and RANGE_DATE get date options, and any other type, such as TEXT, keeps formatting null.
	 */
	public static Column3 ofType(String name, FieldType2 type) {
		Column3 ret = new Column3(name, type, ExtendedMetaUtils.EMPTY);
		if (type == FieldType2.NUMBER || type == FieldType2.RANGE_NUMBER) {
			ret.formatting = new NumericFieldFormattingOptions();
		}
		if (type == FieldType2.DATE || type == FieldType2.RANGE_DATE) {
			ret.formatting = new DateFieldFormattingOptions();
		}
		return ret;
	}

	/**
	 * Applies ofType's formatting defaults first, then overwrites granularity, so a null gran
	 * leaves it unset.
	 */
	public static Column3 ofTypeWithGranularity(String name, FieldType2 type, Double gran) {
		Column3 f = ofType(name, type);
		f.granularity = gran;
		return f;
	}

	/**
	 * The parent's strict-mode handling runs first; afterwards a bean that was built through the
	 * no-arg constructor and never had name or type filled in is rejected with a
	 * ValidatingRestException.
	 */
	@Override
	public void setStrictMode(boolean strict) throws ValidatingRestException {
		super.setStrictMode(strict);
		if (name == null) {
			throw new ValidatingRestException(messages31[0]);
		}
		if (type == null) {
			throw new ValidatingRestException(messages31[1]);
		}
	}

	/**
	 * Joins name and type with no separator, so a NUMBER field named price prints as priceNUMBER,
	 * and a missing name prints as null.
	 */
	@Override
	public String toString() {
		return name + "" + type + "";
	}

	/**
	 * LONG and DOUBLE both become NUMBER, but only LONG gets granularity 1.0, marking whole-number
	 * steps. Any data type other than the four handled throws UnsupportedOperationException
	 * carrying the type's name.
	 */
	public static Column3 fromSourceField(FieldMeta field) {
		Column3 f;
		FieldExtMeta extendedMeta = BeanUtils3.copyBean(field.extendedMeta);
		switch (field.dataType) {
		case STRING:
			f = new Column3(field.name, FieldType2.TEXT, null, null, extendedMeta);
			break;
		case DOUBLE:
			f = new Column3(field.name, FieldType2.NUMBER, null, null, extendedMeta);
			break;
		case LONG:
			f = new Column3(field.name, FieldType2.NUMBER, 1.0, null, extendedMeta);
			break;
		case DATE:
			f = new Column3(field.name, FieldType2.DATE, null, null, extendedMeta);
			break;
		default:
			throw new UnsupportedOperationException(field.dataType.name());
		}
		// A custom order that is not made up wholly of strings is dropped rather than converted,
		// because toStringList returns null.
		f.customOrder = field.customOrder == null ? null : toStringList(field.customOrder.getOrder());
		return f;
	}

	/**
	 * Returns null, not an empty list, for null or empty input, and also as soon as any element is
	 * not a String (a null element fails the instanceof test too), so ["a", 3] yields null.
	 */
	public static ArrayList<String> toStringList(List<Object> values) {
		if (values == null || values.isEmpty()) {
			return null;
		}
		ArrayList<String> ret = new ArrayList<>(values.size());
		for (Object o : values) {
			if (!(o instanceof String)) {
				return null;
			}
			ret.add((String) o);
		}
		return ret;
	}
	/**
	 * The argument is cast to Column3 unchecked, so passing any other Bean type throws
	 * ClassCastException. Nested beans are compared through BeanUtils3 with the given policy.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		Column3 value_ = (Column3)obj;
		// Two nulls count as equal; a null against a non-null does not.
		if (!(name == value_.name || (name!=null &&
				(value_.name!=null) && name.equals(value_.name)))) {
			return false;
		}
		// FieldType2 constants are compared by identity, which suffices for enum values.
		if (type != value_.type) {
			return false;
		}
		if (!(granularity == value_.granularity || (granularity!=null &&
				(value_.granularity!=null) && granularity.equals(value_.granularity)))) {
			return false;
		}
		// Formatting objects of different runtime classes, for example numeric against date
		// options, are unequal before any field-level comparison.
		if (!(formatting == value_.formatting || (formatting!=null &&
				(value_.formatting!=null) && ((formatting.getClass()==value_.formatting.getClass())&&BeanUtils3.equalsWithNested(formatting, value_.formatting, filterForNested))))) {
			return false;
		}
		if (!(extendedMeta == value_.extendedMeta || (extendedMeta!=null &&
				(value_.extendedMeta!=null) && BeanUtils3.equalsWithNested(extendedMeta, value_.extendedMeta, filterForNested)))) {
			return false;
		}
		// Lists are only compared further when both share a runtime class; the comparison itself
		// is delegated to BeanUtils3.getField.
		if (!(customOrder == value_.customOrder || (customOrder!=null &&
				(value_.customOrder!=null) && ((customOrder.getClass()==value_.customOrder.getClass())&&com.quarelia.bean.BeanUtils3.getField(customOrder, value_.customOrder, filterForNested))))) {
			return false;
		}
		return true;
	}

	/**
	 * Same field-by-field rules as equalsWithNested, but nested beans are compared by their own
	 * equalsValue with no null-result policy.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean equalsValue(Bean obj) {
		Column3 value_ = (Column3)obj;
		if (!(name == value_.name || (name!=null &&
				(value_.name!=null) && name.equals(value_.name)))) {
			return false;
		}
		if (type != value_.type) {
			return false;
		}
		if (!(granularity == value_.granularity || (granularity!=null &&
				(value_.granularity!=null) && granularity.equals(value_.granularity)))) {
			return false;
		}
		if (!(formatting == value_.formatting || (formatting!=null &&
				(value_.formatting!=null) && ((formatting.getClass()==value_.formatting.getClass())&&formatting.equalsValue(value_.formatting))))) {
			return false;
		}
		if (!(extendedMeta == value_.extendedMeta || (extendedMeta!=null &&
				(value_.extendedMeta!=null) && extendedMeta.equalsValue(value_.extendedMeta)))) {
			return false;
		}
		if (!(customOrder == value_.customOrder || (customOrder!=null &&
				(value_.customOrder!=null) && ((customOrder.getClass()==value_.customOrder.getClass())&&com.quarelia.bean.BeanUtils3.getField(customOrder, value_.customOrder))))) {
			return false;
		}
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		result = result * 31 + (name == null ? 0: name.hashCode());
		// Uses the enum ordinal rather than the enum's identity hash, so the value depends only on
		// the constant's position in FieldType2.
		result = result * 31 + (type == null ? 0: type.ordinal());
		result = result * 31 + (granularity == null ? 0: granularity.hashCode());
		result = result * 31 + (formatting == null ? 0: formatting.hashCode());
		result = result * 31 + (extendedMeta == null ? 0: extendedMeta.hashCode());
		result = result * 31 + (customOrder == null ? 0: customOrder.hashCode());
		return result;
	}

	/**
	 * Name, type and granularity are assigned directly; as String, enum and Double they are
	 * immutable. The other three fields are passed through their copy helpers when non-null, and
	 * null stays null.
	 */
	public Column3(Column3 copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		name = copyFrom.name;
		type = copyFrom.type;
		granularity = copyFrom.granularity;
		formatting = ((copyFrom.formatting == null) ? null: ((FieldFormattingOptions)copyFrom.formatting.copy()));
		extendedMeta = ((copyFrom.extendedMeta == null) ? null: (new FieldExtMeta(copyFrom.extendedMeta, null)));
		customOrder = ((copyFrom.customOrder == null) ? null: com.quarelia.bean.ListCopier.<String>copy(copyFrom.customOrder));
	}

	/**
	 * Mirrors the copy constructor's per-field rules but writes into an existing instance after
	 * the parent's fields are copied.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(Column3 copyFrom) {
		super.copyFields(copyFrom);
		name = copyFrom.name;
		type = copyFrom.type;
		granularity = copyFrom.granularity;
		formatting = ((copyFrom.formatting == null) ? null: ((FieldFormattingOptions)copyFrom.formatting.copy()));
		extendedMeta = ((copyFrom.extendedMeta == null) ? null: (new FieldExtMeta(copyFrom.extendedMeta, null)));
		customOrder = ((copyFrom.customOrder == null) ? null: com.quarelia.bean.ListCopier.<String>copy(copyFrom.customOrder));
	}

	/**
	 * Delegates to the copy constructor; the marker argument is passed as null and is not read
	 * there.
	 */
	@com.quarelia.bean.MethodAnnotation
	@Override
	public Bean copy() {
		return (new Column3(this, null));
	}

	/**
	 * Shared by every instance; the static initialiser sets it to 0, and setState2 can change it
	 * at any time.
	 */
	private static int state2;

	public static void setState2(int state) {
		state2 = state;
	}

	public static int getState2() {
		return state2;
	}

	private static final String[] messages31;

	// Decodes the message table: segments of XOR-scrambled characters, each later segment prefixed by its length
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		setState2(0);
		// The first segment's length is fixed at twelve; each later length is read from the
		// character that follows the previous segment.
		char segmentLength = '\f';
		int pos = -1;
		if (encodedLength > 0) while (true) {
			// Steps past the length character; on the first pass this moves pos from -1 to 0.
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 46;
					break;
				case 4:
					key = 34;
					break;
				case 5:
					key = 97;
					break;
				default:
					key = 39;
					break;
				}
				// Each character is combined with 124 and with a key that cycles through seven
				// values by index modulo 7.
				chars[j] = (char) (chars[j] ^ (124 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// Advancing by the segment length lands on the next length character; reaching or
			// passing the end stops the loop.
			if ((pos += segmentLength) >= encodedLength) {
				break;
			}
			segmentLength = encoded.charAt(pos);
		}
		messages31 = decoded;
	}

	/**
	 * Returns 88 while the shared counter is 0 and 0 for any other value.
	 */
	public static int statusCode() {
		int result_ = 0;
		if (getState2() == 0) {
			result_ = 88;
		}
		return result_;
	}

}
