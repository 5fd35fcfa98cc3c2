package com.quarelia;

/**
 * Request bean for the formula function lookup. Both fields are optional and null means no filter,
 * so a bean with neither set asks for every non-deprecated function.
 */
@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Look up Omniscope formula functions for use in a Field Organiser `formula` field. Optionally filter by `query` (keyword over name/description) and/or `category`. With no arguments, returns every (non-deprecated) function. Use this when authoring a formula so you use real function names and signatures; field references in formulas use the `[Field name]` syntax.")
public class LookupFormulaFunctions extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public static final String TOOL_NAME = "lookup_formula_functions";

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Optional keyword search over each function's name, description and category (case-insensitive substring), e.g. \"date\", \"round\", \"concat\", \"if\".")
	public java.lang.String query;

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Optional category filter - pick one of the fixed categories below to return only that category's functions. Combine with `query` to search within a category.")
	public FunctionCategory category;



	@SuppressWarnings("all")
	public LookupFormulaFunctions() { };

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast means obj must be this class: another bean type throws ClassCastException and
		// null throws NullPointerException.
		LookupFormulaFunctions other = (LookupFormulaFunctions)obj;
		// Passes when both queries are the same reference or both null. A null against any
		// non-null query counts as different, and String.equals makes the match case-sensitive.
		if (this.query != other.query && (this.query == null || other.query == null || !this.query.equals (other.query))) {
			return false;
		}
		if (this.category != other.category) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj) {
		LookupFormulaFunctions other = (LookupFormulaFunctions)obj;
		if (this.query != other.query && (this.query == null || other.query == null || !this.query.equals (other.query))) {
			return false;
		}
		if (this.category != other.category) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		// With both fields null this gives 31 and then 961. Equal beans always hash alike because
		// each term uses a field that isEqualTo compares.
		result = result * 31 + (this.query == null ? 0 : this.query.hashCode());
		// The ordinal shifts if the enum constants are reordered, so this hash must not be stored
		// beyond one run.
		result = result * 31 + (this.category == null ? 0 : this.category.ordinal());
		return result;
	}

	/**
	 * Constructs a new bean as a deep copy of the given bean.
	 * 
	 * @param copyFrom  bean to copy from, must not be null
	 * @param marker  marker argument to ensure correct constructor is selected
	 */
	public LookupFormulaFunctions (final LookupFormulaFunctions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super (copyFrom, null);
		// Both fields hold immutable values, so sharing them keeps the copy independent of the
		// source.
		this.query = copyFrom.query;
		this.category = copyFrom.category;
	}

	/**
	 * Copy data from the given bean.
	 * 
	 * @param copyFrom  the bean to copy from, must not be null
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void assignFrom (final LookupFormulaFunctions copyFrom) {
		super.assignFrom (copyFrom);
		this.query = copyFrom.query;
		this.category = copyFrom.category;
	}

	/**
	 * Returns a deep copy of this bean.
	 * 
	 * @return a deep copy, not null
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new LookupFormulaFunctions (this, null);
	}

}
