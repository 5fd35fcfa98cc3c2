/*
 * Models one filter condition on a named field: an operator text, a literal operand in valueObject
 * or a parameter name, and a case flag. Most operator constants take their text from a table that
 * decodeStrings builds once at class initialization, and the static lists offer operator choices
 * by field type. Loading and saving go through readFromXml and resolve, which rewrite the operator
 * and move the operand through _LEGACY_value only for the duration of those calls. Equality,
 * hashing and copying cover all seven instance fields.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.Collections;
import java.util.List;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.SortableName;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;

@Marker
public class FieldCondition extends Bean implements Resettable {

	public boolean usesInternalFieldName = false;

	public String fieldName;

	/**
	 * Holds the operator as text, compared against the getText() of the OP_ constants; readFromXml
	 * and resolve rewrite some values on load and save.
	 */
	public String operation;

	/**
	 * Carrier for the operand during load and save: resolve fills it just before serialization,
	 * and readFromXml moves it into valueObject and clears it, so outside those calls it is
	 * normally null. It still takes part in equality and hashing.
	 */
	@Alias("value")
	public String _LEGACY_value;

	/**
	 * Literal operand of the condition; describe and toString print it.
	 */
	public Object valueObject;

	/**
	 * When non-null, the operand comes from this named parameter, which getParameters exposes.
	 */
	public String value_parameterName;

	public boolean caseSensitive;

	/**
	 * Filled once during class initialization; the constants below index into it, so it must be
	 * declared before them, or their static initializers would read a null array.
	 */
	private static final String[] STRINGS = decodeStrings();

	// ========================================================================================
	// OPERATORS ARE DEFINED HERE

	public static final SortableName OP_IS_NULL					= new SortableName(STRINGS[8]);
	public static final SortableName OP_NOT_NULL				= new SortableName(STRINGS[9]);
	public static final SortableName OP_EQUALS					= new SortableName(STRINGS[5]);
	public static final SortableName OP_NOT_EQUALS				= new SortableName(STRINGS[1]);
	public static final SortableName OP_CONTAINS				= new SortableName("");
	public static final SortableName OP_STARTS_WITH				= new SortableName(STRINGS[7]);
	public static final SortableName OP_ENDS_WITH				= new SortableName(STRINGS[16]);
	public static final SortableName OP_LESS_THAN 				= new SortableName("", false);
	public static final SortableName OP_GREATER_THAN			= new SortableName("");
	public static final SortableName OP_BETWEEN					= new SortableName(STRINGS[0]);
	public static final SortableName OP_IN						= new SortableName("");
	public static final SortableName OP_NOT_IN					= new SortableName(STRINGS[2]);
	public static final SortableName OP_LIKE					= new SortableName(STRINGS[3]);
	public static final SortableName OP_NOT_LIKE				= new SortableName(STRINGS[12]);
	public static final SortableName OP_MATCHES					= new SortableName(STRINGS[13]);
	/** The pattern operator (FilterOperation maps it to PatternOperator); its text is not among the packed ones. */
	public static final SortableName OP_PATTERN					= new SortableName("");
	public static final SortableName OP_LESS_OR_EQUAL			= new SortableName(STRINGS[11]);
	public static final SortableName OP_GREATER_OR_EQUAL		= new SortableName(STRINGS[4]);
	public static final SortableName OP_EMPTY					= new SortableName(STRINGS[14]);
	public static final SortableName OP_NOT_EMPTY				= new SortableName(STRINGS[6]);

	// Builds the string table from two length-prefixed packed strings, each part XOR-masked.
	private static String[] decodeStrings() {
		// Seventeen slots; the second unpack continues at the index returned by the first, so both
		// packed inputs fill one array in sequence and together must produce at most 17 parts.
		String[] result = new String[17];
		int count = unpack("", 109, result, 0);
		unpack("", 17, result, count);
		return result;
	}

	/**
	 * Splits packed into parts and writes them to out starting at index count, returning the next
	 * free index. The first part is two chars long; each later part is preceded by one char whose
	 * numeric value is its length. For example, the first part spans indexes 0-1, the length char
	 * sits at 2, and if its value is 3 the next part spans 3-5, with the following length char at
	 * 6.
	 */
	private static int unpack(String packed, int key, String[] out, int count) {
		int length = packed.length();
		int partLength = 2;
		int pos = -1;
		// An empty input writes nothing and returns count unchanged.
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				// Each char is XORed with the key combined with a mask chosen by its position in
				// the part, cycling every seven chars.
				chars[i] = (char) (chars[i] ^ (key ^ maskFor(i % 7)));
				i++;
			} while (i < chars.length);
			// intern() returns the canonical instance, so equal texts share one String object.
			out[count++] = new String(chars).intern();
			// pos now points at the length char of the next part, or at or past the end once the
			// input is used up.
			pos += partLength;
			if (pos >= length) {
				return count;
			}
			partLength = packed.charAt(pos);
		}
		return count;
	}

	/**
	 * i % 7 ranges from 0 to 6, so the default branch is reached only for position 6.
	 */
	private static int maskFor(int index) {
		switch (index) {
			case 0: return 49;
			case 1: return 30;
			case 2: return 45;
			case 3: return 100;
			case 4: return 63;
			case 5: return 15;
			default: return 120;
		}
	}

	public FieldCondition() { }

	/** A condition on the named field (FieldSelection builds one per selected field). */
	public FieldCondition(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Each of these lists builds a fresh array, so callers may reorder or overwrite it without
	 * affecting other callers.
	 */
	public static final SortableName[] textOperators() {
		return new SortableName[]{
			OP_CONTAINS,
			OP_LESS_THAN,
			OP_GREATER_THAN,
			OP_BETWEEN,
			OP_IN,
			OP_NOT_IN,
			OP_LIKE,
			OP_MATCHES,
			OP_LESS_OR_EQUAL,
			OP_GREATER_OR_EQUAL,
		};
	}

	public static final SortableName[] numericOperators() {
		return new SortableName[]{
			OP_EQUALS,
			OP_NOT_EQUALS
		};
	}

	/**
	 * Integer, double and date types get the full list from allOperators; any other argument gets
	 * an eight-entry list that also offers OP_MATCHES, which allOperators lacks.
	 */
	public static final SortableName[] operatorsFor(Class c) {
		if (c==TypeTokens.INTEGER_TYPE||c==TypeTokens.DOUBLE_TYPE||c==TypeTokens.DATE_TYPE) {
			return allOperators();
		}
		return new SortableName[]{
			OP_EQUALS,
			OP_NOT_EQUALS,
			OP_CONTAINS,
			OP_LESS_THAN,
			OP_LIKE,
			OP_MATCHES,
			OP_LESS_OR_EQUAL,
			OP_GREATER_OR_EQUAL,
		};
	}

	/**
	 * Eleven operators; it lacks OP_MATCHES, OP_PATTERN, the null and empty checks and the
	 * starts-with, ends-with and not-like operators.
	 */
	public static final SortableName[] allOperators() {
		return new SortableName[]{
			OP_EQUALS,
			OP_NOT_EQUALS,
			OP_CONTAINS,
			OP_LESS_THAN,
			OP_GREATER_THAN,
			OP_BETWEEN,
			OP_IN,
			OP_NOT_IN,
			OP_LIKE,
			OP_LESS_OR_EQUAL,
			OP_GREATER_OR_EQUAL,
		};
	}

	/** Visits the condition: it holds while its field is one of the table's fields (as FieldFilter's does). */
	public boolean visitNode(DataTable2 table, NodeContext nodeContext) {
		return table.indexOf(fieldName) >= 0;
	}

	public String toString() {
		return fieldName + "" + operation + "" + valueObject;
	}

	@Override
	public List<ListItem2> getParameters() {
		// Without a parameter name there is nothing to bind, so an empty immutable list is
		// returned.
		if (value_parameterName==null) return Collections.emptyList();
		// The reference points back at this condition together with the parameter name.
		return Collections.singletonList((ListItem2) new ParameterReference(this, value_parameterName));
	}

	@Override
	public void clearParameter() {
		// Only detaches the parameter; valueObject keeps its current operand.
		value_parameterName = null;
	}

	@Override
	public void readFromXml(SerializerOptions options, Element xml) throws ClassNotFoundException,
			IllegalAccessException, InstantiationException {
		// The superclass fills the fields first, so the fallback and the rewrites below see the
		// loaded values.
		super.readFromXml(options, xml);

		// fall back to the value stored in the legacy attribute
		if (valueObject==null) {
			valueObject = _LEGACY_value;
		}
		// Cleared because equality and hashing include _LEGACY_value; leaving it set would make a
		// loaded condition differ from an otherwise identical one built in memory.
		_LEGACY_value = null;

		// the stored form of this operator is mapped back to its in-memory form
		if (ValueUtils.equalIgnoreCase(operation, OP_STARTS_WITH.getText())) {
			// The comparison ignores case, so any casing of the stored text maps to OP_LESS_THAN;
			// resolve performs the reverse mapping when writing.
			operation = OP_LESS_THAN.getText();
		}

		// operators no longer offered are mapped onto their replacements
		if (ValueUtils.equalIgnoreCase(operation, OP_ENDS_WITH.getText())) {
			operation = OP_CONTAINS.getText();
		}

		if (ValueUtils.equalIgnoreCase(operation, OP_NOT_LIKE.getText())) {
			operation = OP_LIKE.getText();
		}

	}

	@Override
	public NamedElement resolve(SerializerOptions options) {

		// store the value as text in the legacy attribute
		_LEGACY_value = ValueFormatter.format6(BeanUtils3.unwrapValue(valueObject), FormatSettings.systemLocaleAlt());

		// this operator is written in its stored form
		if (ValueUtils.equalObjects(operation, OP_LESS_THAN.getText())) {
			// Only an exact, case-sensitive match is rewritten here, whereas readFromXml accepts
			// any casing.
			operation = OP_STARTS_WITH.getText();
		}

		// serialize
		try {
			return super.resolve(options);
		}
		finally {
			// The finally block restores the in-memory state even if super.resolve throws: the
			// operand text is dropped and the stored operator form is turned back into
			// OP_LESS_THAN.
			_LEGACY_value = null;
			if (ValueUtils.equalObjects(operation, OP_STARTS_WITH.getText())) {
				operation = OP_LESS_THAN.getText();
			}
		}

	}


	public String describe() {
		// Field and operator are separated by a space; the parameter and the operand are each
		// appended when set, so both can appear together.
		String result = fieldName + " " + operation;
		if (value_parameterName!=null) {
			result = result + STRINGS[15] + value_parameterName + "";
		}
		if (valueObject!=null) {
			result = result + STRINGS[10] + valueObject + "";
		}
		return result;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested)
	{
		// obj must be a FieldCondition; any other Bean makes the cast throw ClassCastException.
		FieldCondition other = (FieldCondition) obj ;
		if (this.usesInternalFieldName != other.usesInternalFieldName) return false ;
		// Reference equality is checked first, so two nulls or the same instance count as equal
		// before equals is tried.
		if (this.fieldName != other.fieldName) {
			if (this.fieldName == null 
			|| other.fieldName == null 
			|| !this.fieldName.equals(other.fieldName)) return false ;
		}
		if (this.operation != other.operation) {
			if (this.operation == null 
			|| other.operation == null 
			|| !this.operation.equals(other.operation)) return false ;
		}
		if (this._LEGACY_value != other._LEGACY_value) {
			if (this._LEGACY_value == null 
			|| other._LEGACY_value == null 
			|| !this._LEGACY_value.equals(other._LEGACY_value)) return false ;
		}
		// Operands must share a runtime class before BeanUtils3.objectsEqual compares them with
		// filterForNested; this is the only check that differs from isEqualTo.
		if (this.valueObject != other.valueObject) {
			if (this.valueObject == null 
			|| other.valueObject == null 
			|| this.valueObject.getClass() != other.valueObject.getClass()
			|| !BeanUtils3.objectsEqual(this.valueObject, other.valueObject, filterForNested)) return false ;
		}
		if (this.value_parameterName != other.value_parameterName) {
			if (this.value_parameterName == null 
			|| other.value_parameterName == null 
			|| !this.value_parameterName.equals(other.value_parameterName)) return false ;
		}
		if (this.caseSensitive != other.caseSensitive) return false ;
		return true ;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(Bean obj)
	{
		FieldCondition other = (FieldCondition) obj ;
		if (this.usesInternalFieldName != other.usesInternalFieldName) return false ;
		if (this.fieldName != other.fieldName) {
			if (this.fieldName == null 
			|| other.fieldName == null 
			|| !this.fieldName.equals(other.fieldName)) return false ;
		}
		if (this.operation != other.operation) {
			if (this.operation == null 
			|| other.operation == null 
			|| !this.operation.equals(other.operation)) return false ;
		}
		if (this._LEGACY_value != other._LEGACY_value) {
			if (this._LEGACY_value == null 
			|| other._LEGACY_value == null 
			|| !this._LEGACY_value.equals(other._LEGACY_value)) return false ;
		}
		// Same checks as isEqualWithFilter, except that operands are compared with
		// BeanUtils3.valuesEqual, which takes no filter.
		if (this.valueObject != other.valueObject) {
			if (this.valueObject == null 
			|| other.valueObject == null 
			|| this.valueObject.getClass() != other.valueObject.getClass()
			|| !BeanUtils3.valuesEqual(this.valueObject, other.valueObject)) return false ;
		}
		if (this.value_parameterName != other.value_parameterName) {
			if (this.value_parameterName == null 
			|| other.value_parameterName == null 
			|| !this.value_parameterName.equals(other.value_parameterName)) return false ;
		}
		if (this.caseSensitive != other.caseSensitive) return false ;
		return true ;
	}

	@MethodAnnotation
	@Override
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = PRIME * result + (this.usesInternalFieldName ? 1231 : 1237);
		result = PRIME * result + ((this.fieldName == null) ? 0 : this.fieldName.hashCode());
		result = PRIME * result + ((this.operation == null) ? 0 : this.operation.hashCode());
		result = PRIME * result + ((this._LEGACY_value == null) ? 0 : this._LEGACY_value.hashCode());
		// valueObject is hashed through BeanUtils3.valueHashCode instead of its own hashCode.
		result = PRIME * result + BeanUtils3.valueHashCode(this.valueObject);
		result = PRIME * result + ((this.value_parameterName == null) ? 0 : this.value_parameterName.hashCode());
		result = PRIME * result + (this.caseSensitive ? 1231 : 1237);
		return result;
	}

	/**
	 * Copy constructor used by copy(); valueObject goes through ListCopier.copyValue when
	 * non-null, while the strings and booleans are assigned directly.
	 */
	public FieldCondition(FieldCondition copyFrom, ArgumentHolder marker) {
		this.usesInternalFieldName = copyFrom.usesInternalFieldName;
		this.fieldName = copyFrom.fieldName;
		this.operation = copyFrom.operation;
		this._LEGACY_value = copyFrom._LEGACY_value;
		this.valueObject = (copyFrom.valueObject != null) ? (ListCopier.copyValue(Object.class, copyFrom.valueObject)) : (null);
		this.value_parameterName = copyFrom.value_parameterName;
		this.caseSensitive = copyFrom.caseSensitive;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FieldCondition copyFrom)
	{
		// Same field-by-field copy as the copy constructor, applied to an existing instance.
		this.usesInternalFieldName = copyFrom.usesInternalFieldName;
		this.fieldName = copyFrom.fieldName;
		this.operation = copyFrom.operation;
		this._LEGACY_value = copyFrom._LEGACY_value;
		this.valueObject = (copyFrom.valueObject != null) ? (ListCopier.copyValue(Object.class, copyFrom.valueObject)) : (null);
		this.value_parameterName = copyFrom.value_parameterName;
		this.caseSensitive = copyFrom.caseSensitive;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Returns a new instance built by the copy constructor, with the second argument passed as
		// null.
		return new FieldCondition(this, null);
	}

}
