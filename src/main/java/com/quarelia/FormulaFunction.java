/*
 * Bean for one formula function reference entry, made of six public fields that are compared,
 * hashed and copied one by one. BeanOptions includes it in naming but excludes it from
 * serialization and deserialization. equalsFiltered and equalsContent apply the same null-aware
 * test to every field, hashCode folds in the same fields, and copy goes through the copy
 * constructor, so all of these must change together when a field is added.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * One built-in formula function reference entry: its name, category, call
 * syntax, description and the {@code notScalable} / {@code deprecated} flags.
 */
@BeanOptions(naming = Visibility.INCLUDE,
             deserialization = Visibility.EXCLUDE,
             serialization = Visibility.EXCLUDE)
public class FormulaFunction extends AbstractEmptyBean
{
	/**
	 * The no-argument constructor leaves all six fields null.
	 */
	public FormulaFunction() {}

	@ApiNameAnnotation("Function name as used in a formula, e.g. `ROUND`, `CONCATENATE`, `IF`.")
	public String name;

	@ApiNameAnnotation("Category (e.g. Text, Date, Maths, Logical).")
	public String category;

	@ApiNameAnnotation("Call syntax / signature, e.g. `ROUND(number, decimals)`.")
	public String syntax;

	@ApiNameAnnotation("One-line description of what the function does.")
	public String description;

	@ApiNameAnnotation("True if the function does not scale to large data (use with care).")
	public Boolean notScalable;

	@ApiNameAnnotation("True if the function is deprecated (avoid in new formulas).")
	public Boolean deprecated;
	
	//----------------------------------------------------------------
	// Abstract Bean API
	//----------------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// The cast assumes obj is a FormulaFunction; any other Bean type throws
		// ClassCastException.
		FormulaFunction fother = (FormulaFunction) obj;
		boolean equal = true;
		// A field matches when both values are the same reference, or both are non-null and equal,
		// so null matches null but never a non-null value; && stops checking after the first
		// mismatch.
		equal = equal && (this.name == fother.name || this.name != null && fother.name != null && this.name.equals(fother.name));
		equal = equal && (this.category == fother.category || this.category != null && fother.category != null && this.category.equals(fother.category));
		equal = equal && (this.syntax == fother.syntax || this.syntax != null && fother.syntax != null && this.syntax.equals(fother.syntax));
		equal = equal && (this.description == fother.description || this.description != null && fother.description != null && this.description.equals(fother.description));
		// The Boolean fields follow the same rule, so null and FALSE count as different.
		equal = equal && (this.notScalable == fother.notScalable || this.notScalable != null && fother.notScalable != null && this.notScalable.equals(fother.notScalable));
		equal = equal && (this.deprecated == fother.deprecated || this.deprecated != null && fother.deprecated != null && this.deprecated.equals(fother.deprecated));
		return equal;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		// Uses the same field-by-field rule as equalsFiltered, and a non-FormulaFunction argument
		// likewise throws ClassCastException.
		FormulaFunction fother = (FormulaFunction) obj;
		boolean equal = true;
		equal = equal && (this.name == fother.name || this.name != null && fother.name != null && this.name.equals(fother.name));
		equal = equal && (this.category == fother.category || this.category != null && fother.category != null && this.category.equals(fother.category));
		equal = equal && (this.syntax == fother.syntax || this.syntax != null && fother.syntax != null && this.syntax.equals(fother.syntax));
		equal = equal && (this.description == fother.description || this.description != null && fother.description != null && this.description.equals(fother.description));
		equal = equal && (this.notScalable == fother.notScalable || this.notScalable != null && fother.notScalable != null && this.notScalable.equals(fother.notScalable));
		equal = equal && (this.deprecated == fother.deprecated || this.deprecated != null && fother.deprecated != null && this.deprecated.equals(fother.deprecated));
		return equal;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the 31-multiplier fold in field order, with null contributing 0. For example, all
		// fields null gives 31^6 = 887503681. Objects that equalsContent treats as equal get the
		// same hash.
		int hashCode = 1;
		hashCode = 31*hashCode + (name == null ? 0 : name.hashCode());
		hashCode = 31*hashCode + (category == null ? 0 : category.hashCode());
		hashCode = 31*hashCode + (syntax == null ? 0 : syntax.hashCode());
		hashCode = 31*hashCode + (description == null ? 0 : description.hashCode());
		hashCode = 31*hashCode + (notScalable == null ? 0 : notScalable.hashCode());
		hashCode = 31*hashCode + (deprecated == null ? 0 : deprecated.hashCode());
		return hashCode;
	}

	/** Copy constructor. */
	public FormulaFunction(FormulaFunction metaData, ArgumentHolder unused) {
		// Passes metaData, with null as the second argument, to the superclass, then copies the
		// six field references; Strings and Booleans are immutable, so sharing them is harmless.
		super(metaData, null);
		this.name = metaData.name;
		this.category = metaData.category;
		this.syntax = metaData.syntax;
		this.description = metaData.description;
		this.notScalable = metaData.notScalable;
		this.deprecated = metaData.deprecated;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FormulaFunction metaData) {
		// Unlike the copy constructor, this overwrites an existing instance: it calls assignFrom
		// on the superclass first, then copies the six fields.
		super.assignFrom(metaData);
		this.name = metaData.name;
		this.category = metaData.category;
		this.syntax = metaData.syntax;
		this.description = metaData.description;
		this.notScalable = metaData.notScalable;
		this.deprecated = metaData.deprecated;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, so the result is a new instance with the same field
		// values.
		return new FormulaFunction(this, null);
	}
}
