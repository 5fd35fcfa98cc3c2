/*
 * Holds the user-facing text for one block: a summary, a description, an instructions flag with
 * its reason, an options example string and the input field names that example uses. The two
 * comparison methods check the six fields in declaration order and return false at the first
 * mismatch. They differ only in whether the NullResultPolicy argument is passed on to the list
 * comparison. hashCode folds the same six fields, copy() goes through the copy constructor, and
 * copyFieldsFrom overwrites an existing instance in place.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("The user-facing content for the single block described above.")
@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class BlockContent extends AbstractEmptyBean {
	/**
	 * Shared constant, so every use of this tool name refers to one literal instead of repeating
	 * it.
	 */
	public final static String SUBMIT_TOOL_NAME = "submit_block_content";

	@ApiNameAnnotation("A single plain sentence (<= 140 characters) saying what the block does, for a list of blocks. No trailing notes, no internal field/option names, no marketing. Start with a verb where natural (e.g. \"Joins two tables on matching key fields.\").")
	@FieldTagThree
	public String summary;

	@ApiNameAnnotation("A short user-facing paragraph (1-4 sentences) - the block-picker hover description. Plain language for an analyst: what the block is for, when to reach for it, and any important caveat. Do NOT mention internal Java field names, option-bean class names, or this prompt. If the block runs user-supplied code in an external interpreter (e.g. Python or R), you MUST note that it carries a major performance cost compared with native blocks and should be used only when no native block can do the job - never present it as a general-purpose escape hatch.")
	@FieldTagThree
	public String description;

	/**
	 * A Boolean wrapper, so there are three states: the comparison methods treat null as different
	 * from false, and hashCode adds 0 for null, 1237 for false and 1231 for true.
	 */
	@ApiNameAnnotation("True only if this block is complex or error-prone enough that an analyst would likely need authored step-by-step instructions beyond the description to use it correctly. False for self-explanatory blocks.")
	@FieldTagThree
	public Boolean needsInstructions;

	@ApiNameAnnotation("When needsInstructions is true, one short sentence on what the instructions should cover. Empty string when needsInstructions is false.")
	@FieldTagThree
	public String instructionsReason;

	@ApiNameAnnotation("A worked example of THIS block's `options` object - a copy-ready JSON object string an agent can adapt. Provide a non-empty example for ANY block that has configurable options (including source, connector, and publisher blocks - an example never requires a live connection or upstream data; invent fictional values). Return an EMPTY STRING ONLY when the block has NO configurable options, or it is a report/visualisation block whose config IS the interactive report. When given: use fictional, obviously-example values - NEVER bracket/angle placeholders like `[YourField]`. This applies to EVERY kind of value, not just field names: invent plausible fictional field names (`Widget_category`, `YTD_sales`), file paths (`/data/sales.csv`), URLs (`https://api.example.com/v1/data`), credentials/tokens (`example-api-key`), connection names, symbols/currencies (`BTC`, `USD`), etc. Inside formulas reference fields with the real `[Field]` syntax (e.g. `IF([YTD_sales] > 0, \"profit\", \"loss\")`). CRITICAL: set EVERY required option - any option the block needs (no sensible default: the field to operate on, the file/url/connection, a required selection) MUST be given a fictional value, never left unset. Omit only genuinely-optional ornaments (they take their defaults). Use the schema's EXACT property names and enum values, copied character-for-character - NEVER invent a property name, and NEVER change an enum value's case or form (use the camelCase value shown in the schema, e.g. `landscape` or `linearRegression`, NOT `LANDSCAPE` or `LINEAR_REGRESSION`). The object must be valid against this block's options schema - it is hard-validated against it before it is kept.")
	@FieldTagThree
	public String example;

	/**
	 * The only mutable container here, so it is the only field that the comparison checks by
	 * runtime class and that both copy paths send through ListCopier.copyList instead of assigning
	 * directly.
	 */
	@ApiNameAnnotation("The fictional input field names your `example` references (e.g. [\"Widget_category\", \"YTD_sales\"]), so a synthetic upstream table can be built to validate the example. Empty list when `example` is empty or the block takes no upstream input.")
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<String> exampleInputFields;

	public BlockContent() {
	}

	/**
	 * Precondition: obj must be a non-null BlockContent. The cast throws ClassCastException for
	 * any other type, and a null obj fails with NullPointerException at the first read of
	 * other.summary.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
		BlockContent other = (BlockContent) obj;
		// Comparing references first makes two nulls, or the same object, equal without calling
		// equals. After that a single null means unequal, and only two non-null values reach
		// equals. Example: null against null passes, but null against "x" returns false.
		if (summary != other.summary && (summary == null || other.summary == null || !summary.equals(other.summary)))
			return false;
		if (description != other.description && (description == null || other.description == null || !description.equals(other.description)))
			return false;
		if (needsInstructions != other.needsInstructions && (needsInstructions == null || other.needsInstructions == null || !needsInstructions.equals(other.needsInstructions)))
			return false;
		if (instructionsReason != other.instructionsReason && (instructionsReason == null || other.instructionsReason == null || !instructionsReason.equals(other.instructionsReason)))
			return false;
		if (example != other.example && (example == null || other.example == null || !example.equals(other.example)))
			return false;
		// Two lists of different runtime classes are unequal even when their contents match; only
		// same-class lists reach BeanUtils3.getField, with filterForNested passed through.
		if (exampleInputFields != other.exampleInputFields && (exampleInputFields == null || other.exampleInputFields == null || exampleInputFields.getClass() != other.exampleInputFields.getClass() || !BeanUtils3.getField(exampleInputFields, other.exampleInputFields, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(final Bean obj) {
		BlockContent other = (BlockContent) obj;
		if (summary != other.summary && (summary == null || other.summary == null || !summary.equals(other.summary)))
			return false;
		if (description != other.description && (description == null || other.description == null || !description.equals(other.description)))
			return false;
		if (needsInstructions != other.needsInstructions && (needsInstructions == null || other.needsInstructions == null || !needsInstructions.equals(other.needsInstructions)))
			return false;
		if (instructionsReason != other.instructionsReason && (instructionsReason == null || other.instructionsReason == null || !instructionsReason.equals(other.instructionsReason)))
			return false;
		if (example != other.example && (example == null || other.example == null || !example.equals(other.example)))
			return false;
		if (exampleInputFields != other.exampleInputFields && (exampleInputFields == null || other.exampleInputFields == null || exampleInputFields.getClass() != other.exampleInputFields.getClass() || !BeanUtils3.getField(exampleInputFields, other.exampleInputFields)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Starts at 1, then for each field multiplies by 31 and adds that field's hash, with null
		// counting as 0, so field order changes the result. With all six fields null the result is
		// 31^6 = 887503681.
		int hash = 1;
		hash = hash * 31 + (summary==null ? 0 : summary.hashCode());
		hash = hash * 31 + (description==null ? 0 : description.hashCode());
		hash = hash * 31 + (needsInstructions==null ? 0 : needsInstructions.hashCode());
		hash = hash * 31 + (instructionsReason==null ? 0 : instructionsReason.hashCode());
		hash = hash * 31 + (example==null ? 0 : example.hashCode());
		hash = hash * 31 + (exampleInputFields==null ? 0 : exampleInputFields.hashCode());
		return hash;
	}


	/**
	 * Inherited state is copied first through super(copyFrom, null), then each field. The strings
	 * and the Boolean are immutable, so sharing them with copyFrom means a later reassignment on
	 * one bean never shows on the other.
	 */
	public BlockContent(final BlockContent copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.summary = copyFrom.summary;
		this.description = copyFrom.description;
		this.needsInstructions = copyFrom.needsInstructions;
		this.instructionsReason = copyFrom.instructionsReason;
		this.example = copyFrom.example;
		// A null list stays null in the copy rather than being handed to ListCopier.copyList.
		this.exampleInputFields = copyFrom.exampleInputFields == null ? null : ListCopier.copyList(copyFrom.exampleInputFields);
	}

	/**
	 * Overwrites this existing instance: super.assignFrom handles inherited state first, then the
	 * fields are assigned exactly as in the copy constructor. Being protected, it can only be
	 * called from subclasses or from this package.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final BlockContent copyFrom) {
		super.assignFrom(copyFrom);
		this.summary = copyFrom.summary;
		this.description = copyFrom.description;
		this.needsInstructions = copyFrom.needsInstructions;
		this.instructionsReason = copyFrom.instructionsReason;
		this.example = copyFrom.example;
		this.exampleInputFields = copyFrom.exampleInputFields == null ? null : ListCopier.copyList(copyFrom.exampleInputFields);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The declared return type is Bean, so callers that need BlockContent fields must cast the
		// result.
		return new BlockContent(this, null);
	}
}
