/*
 * An error record for a formula that failed to parse, prepare or evaluate. Each exception
 * constructor keeps the formula, picks a prefix from STRINGS and takes the exception's message as
 * error. It then composes message as prefix, a separator and a detail, and appends the whole
 * formula when message does not already contain it. The FormulaException constructor also records
 * start and end offsets and builds the detail with appendContext. The clone constructor, copyFrom,
 * copy, both equality methods and hashCode cover the same six fields.
 */
package com.quarelia.queryapi;

import com.quarelia.FormulaException;
import com.quarelia.FormulaParseException;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.standardviews.common.BaseStandardView2;

/**
 * Description of a single formula parse/prepare/eval error, for any endpoint that uses formulas.
 */
@TypeInfo(group = "QueryApi", value = "FormulaError")
@com.quarelia.bean.restapi.ApiNameAnnotation("Description of a single formula parse/prepare/eval error, for any endpoint that uses formulas. ")
public class FormulaError extends QueryApiBean {

	/**
	 * Set by every constructor except the no-argument one, and holds the full composed text.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation("The user-displayable error message, with prefix+context+formula")
	@FieldTagThree
	public String message;

	@com.quarelia.bean.restapi.ApiNameAnnotation("The formula which was attempted, if knon")
	public String formula;

	/**
	 * Set to STRINGS[0] or STRINGS[2] by the exception constructors.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation("A prefix which classifies the type of error. Can be null.")
	public String prefix;

	@com.quarelia.bean.restapi.ApiNameAnnotation("The user-displayable error message, without context. If null, display #message.")
	public String error;

	/**
	 * Filled only by the FormulaException constructor. It is an Integer, so it stays null when
	 * unset.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation("The offset into the formula string, of the end of the part where the error relates to, if known")
	public Integer start;

	@com.quarelia.bean.restapi.ApiNameAnnotation("The offset into the formula string, of the start of the part where the error relates to, if known")
	public Integer end;

	/**
	 * Four strings: 0 and 2 are prefixes, 1 sits between prefix and detail, and 3 sits before an
	 * appended formula.
	 */
	private static final String[] STRINGS;

	static {
		// Uses the same chunked scheme as other beans: each char is XORed with key ^ masks[index %
		// 7], the char after each chunk gives the next length, and a second blob is decoded with
		// its own key.
		final String[] decoded = new String[4];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\u0019';
		int key = 120;
		boolean lastBlob = false;
		int pos = -1;
		final int[] masks = { 124, 70, 82, 99, 109, 9, 48 };
		// the strings are stored as length-prefixed chunks in two blobs, each decoded with its own key
		if (blobLength > 0) while (true) {
			pos++;
			final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
			} else if (lastBlob) {
				break;
			} else {
				blob = "";
				blobLength = blob.length();
				chunkLength = ' ';
				key = 115;
				pos = -1;
				lastBlob = true;
			}
		}
		STRINGS = decoded;
	}
	
	public FormulaError() {
		super();
	}

	/**
	 * Only message is set, so formula, prefix, error, start and end stay null.
	 */
	public FormulaError(String message) {
		this.message = message;
	}

	/**
	 * An error raised while the formula was evaluated: it has no known position in the formula.
	 */
	public FormulaError(com.quarelia.EvaluationException e, final String formula) {
		// Evaluation failures get no start or end offsets, only the fixed prefix and the
		// exception's message.
		this.formula = formula;
		this.prefix = STRINGS[2];
		this.error = e.getMessage();
		this.message = prefix + STRINGS[1] + error;
		// Example: for formula "a+b", when message lacks "a+b" it becomes message + STRINGS[3] +
		// "a+b". A null formula or one of only spaces is never appended.
		if (formula != null && formula.trim().length() > 0 && !message.contains(formula)) {
			this.message += STRINGS[3] + formula;
		}
	}

	public FormulaError(FormulaException e, final String formula) {
		super();
		
		final Bean[] bootargs = BaseStandardView2.getBootArgs();
		
		this.formula = formula;

		// A parse exception gets STRINGS[0] only while boot args are set. Any other case,
		// including a parse exception without boot args, gets STRINGS[2].
		if (e instanceof FormulaParseException) { 
			prefix = STRINGS[0];
			if (bootargs == null) prefix = STRINGS[2];
		} else {
			prefix = STRINGS[2];
		}
				
		
		error = e.getMessage();
		this.start = e.getStart();
		this.end = e.getEnd();
		// appendContext receives the formula so the exception can add the relevant part of it to
		// the detail.
		this.message = prefix
				+ STRINGS[1]
				+ e.appendContext(formula);
		if (formula != null && formula.trim().length() > 0 && !message.contains(formula)) {
			// the message does not show the formula, so append all of it
			this.message += STRINGS[3] + formula;
		}
		// make sure boot args exist when there is no registry instance
		if (Bean.getRegistryInstance() == null) {
			BaseStandardView2.setBootArgs(new Bean[1]);
		}
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithNested(final Bean o, NullResultPolicy filterForNested) {
		// assumes same class
		final FormulaError other = (FormulaError) o;
		// Each field is compared null-safely. The != test is only a shortcut, since equal values
		// held in distinct objects still pass through equals.
		if (this.message != other.message && (this.message == null || other.message == null || !this.message.equals(other.message))) return false;
		if (this.formula != other.formula && (this.formula == null || other.formula == null || !this.formula.equals(other.formula))) return false;
		if (this.prefix != other.prefix && (this.prefix == null || other.prefix == null || !this.prefix.equals(other.prefix))) return false;
		if (this.error != other.error && (this.error == null || other.error == null || !this.error.equals(other.error))) return false;
		// Integer offsets rely on equals, so two separate Integer objects holding 1000 still
		// compare equal.
		if (this.start != other.start && (this.start == null || other.start == null || !this.start.equals(other.start))) return false;
		if (this.end != other.end && (this.end == null || other.end == null || !this.end.equals(other.end))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean o) {
		// assumes same class
		final FormulaError other = (FormulaError) o;
		if (this.message != other.message && (this.message == null || other.message == null || !this.message.equals(other.message))) return false;
		if (this.formula != other.formula && (this.formula == null || other.formula == null || !this.formula.equals(other.formula))) return false;
		if (this.prefix != other.prefix && (this.prefix == null || other.prefix == null || !this.prefix.equals(other.prefix))) return false;
		if (this.error != other.error && (this.error == null || other.error == null || !this.error.equals(other.error))) return false;
		if (this.start != other.start && (this.start == null || other.start == null || !this.start.equals(other.start))) return false;
		if (this.end != other.end && (this.end == null || other.end == null || !this.end.equals(other.end))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Starts at 1 and folds in the six fields in declaration order with multiplier 31, where a
		// null field adds 0.
		int result = 1;
		final Bean[] bootArgs = BaseStandardView2.getBootArgs();

		result = 31 * result + (this.message == null ? 0 : this.message.hashCode());
		result = 31 * result + (this.formula == null ? 0 : this.formula.hashCode());
		result = 31 * result + (this.prefix == null ? 0 : this.prefix.hashCode());
		result = 31 * result + (this.error == null ? 0 : this.error.hashCode());
		result = 31 * result + (this.start == null ? 0 : this.start.hashCode());
		result = 31 * result + (this.end == null ? 0 : this.end.hashCode());
		if (bootArgs == null) {
			Bean.setNames(new String[4]);
		}
		return result;
	}

	/**
	 * Constructs the clone.
	 */
	public FormulaError(final FormulaError source, final ArgumentHolder holder) {
		// All six values are immutable Strings or Integers, so the clone can share the references.
		super(source, null);
		this.message = source.message;
		this.formula = source.formula;
		this.prefix = source.prefix;
		this.error = source.error;
		this.start = source.start;
		this.end = source.end;
	}

	/** Copies the values of the given instance into this one. */
	@MethodAnnotation
	protected void copyFrom(final FormulaError source) {
		super.copyFrom(source);
		this.message = source.message;
		this.formula = source.formula;
		this.prefix = source.prefix;
		this.error = source.error;
		this.start = source.start;
		this.end = source.end;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FormulaError(this, null);
	}

}
