/*
 * Holds a formula string with an optional field type and granularity, used by a field mapping.
 * Strict-mode validation rejects range types and rejects a granularity unless the type is NUMBER.
 * isValid and referencesField parse the formula against the field names from a supplier and
 * inspect the resulting tree. Both return true when no names are available or parsing fails. The
 * copy constructor, copyFields, the equality methods and hashCode all cover the same three fields.
 */
package com.quarelia.queryapi;

import com.quarelia.ErrorContext;
import com.quarelia.ExpressionNode;
import com.quarelia.FieldReferenceFunction;
import com.quarelia.FormulaException;
import com.quarelia.NameFilter2;
import com.quarelia.TreeNode2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.FilterForNested;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.function.Supplier;

@ApiNameAnnotation( "Encapsulates a formula for a FieldMapping" )
@TypeInfo( group = "QueryApi", value = "FormulaExpression" )
@BeanOptions( exposure = Visibility.EXCLUDE )
@Inspectable
public class FormulaExpression extends QueryApiBean {

	@FieldTagThree public String formula;
	public FieldType2 type;
	/**
	 * May be null; setStrictMode rejects a non-null value unless type is NUMBER.
	 */
	public Double granularity;

	private static final String[] messages;

	static {
		// entries are stored back to back, each after its length (the first length is fixed)
		String packed = "";
		String[] table = new String[2];
		int count = 0;
		int length = packed.length();
		int[] keys = {114, 55, 25, 118, 80, 90, 99};
		int entryLength = 30;
		int pos = -1;
		if (length > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= 15 ^ keys[i % 7];
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += entryLength;
			if (pos >= length) {
				break;
			}
			entryLength = packed.charAt(pos);
		}
		messages = table;
	}

	public FormulaExpression() {
	}

	public FormulaExpression(String formula) {
		this.formula = formula;
	}
	
	public FormulaExpression(String formula, FieldType2 type) {
		this.formula = formula;
		this.type = type;
	}

	
	@Override
	public void setStrictMode(boolean strict) throws ValidatingRestException {
		if (type == FieldType2.RANGE_DATE || type == FieldType2.RANGE_NUMBER) {
			throw new ValidatingRestException(messages[0]);
		}

		if (type == FieldType2.NUMBER || granularity == null) {
			return;
		}

		throw new ValidatingRestException(messages[1]);
	}


	/**
	 * Returns false only when the formula parses but its tree has no first value; missing names or
	 * a parse error give true, leaving the error to other checks.
	 */
	boolean isValid(Supplier<NameFilter2> fieldNames) {

		try {
			NameFilter2 nf = fieldNames.get();

			if (nf == null) {
				return true;
			}

			ErrorContext ec = new ErrorContext(formula);

			ec.setNames(nf);

			TreeNode2 root = ec.parse();

			if (root.findFirstValue() == null) {
				return false;
			}

			return true;
		} catch (FormulaException ex) {
			return true;
		}

	}

	/**
	 * Also returns true when names are missing or parsing fails; otherwise it is true only if some
	 * node is an expression whose function is a field reference.
	 */
	boolean referencesField(Supplier<NameFilter2> fieldNames) {

		try {
			NameFilter2 nf = fieldNames.get();

			if (nf == null) {
				return true;
			}

			ErrorContext ec = new ErrorContext(formula);

			ec.setNames(nf);

			TreeNode2 root = ec.parse();

			TreeNode2 field = root.find(  child -> child instanceof ExpressionNode  && ((ExpressionNode) child).lookupFunction() instanceof FieldReferenceFunction );

			return field != null;
		} catch (FormulaException ex) {
			return true;
		}

	}

	public FormulaExpression( FormulaExpression original, ArgumentHolder dummy) {
		// Passes null to the superclass and copies the formula, type and granularity directly.
		super( original, null );

		this.formula = original.formula;
		this.type = original.type;
		this.granularity = original.granularity;
	}
	
	@MethodAnnotation
	protected void copyFields( FormulaExpression original ) {
		super.copyFields( original );

		this.formula = original.formula;
		this.type = original.type;
		this.granularity = original.granularity;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested( Bean other, FilterForNested filterForNested ) {
		// The caller must pass a FormulaExpression, or the cast throws; filterForNested is not
		// used because there are no nested beans.
		FormulaExpression atses = ( FormulaExpression)other;

		// Null-safe comparison: two nulls are equal, and one null is not equal to a non-null
		// value.
		if (this.formula != atses.formula && (this.formula == null || atses.formula == null || !this.formula.equals(atses.formula))) {
			return false;
		}

		// Enum values are singletons, so comparing by reference is enough.
		if (this.type != atses.type) {
			return false;
		}

		if (this.granularity != atses.granularity && (this.granularity == null || atses.granularity == null || !this.granularity.equals(atses.granularity))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFields( Bean other ) {
		FormulaExpression atses = ( FormulaExpression)other;

		if (this.formula != atses.formula && (this.formula == null || atses.formula == null || !this.formula.equals(atses.formula))) {
			return false;
		}

		if (this.type != atses.type) {
			return false;
		}

		if (this.granularity != atses.granularity && (this.granularity == null || atses.granularity == null || !this.granularity.equals(atses.granularity))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the enum ordinal for type, so the hash changes if FieldType2's constants are
		// reordered; equal beans still get equal hashes because the same three fields are hashed.
		return ((1 * 31 + (formula == null ? 0 : formula.hashCode())) * 31 + (type == null ? 0 : type.ordinal())) * 31
				+ (granularity == null ? 0 : granularity.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FormulaExpression(this, null);
	}


}
