/*
 * Carries the formulas linked to an error raised while a query's formulas were being evaluated.
 * Both constructors copy the list they are given, so later changes to the caller's list do not
 * reach this object. Equality requires the same concrete list class as well as equal contents.
 * Copies get a new list from BeanCopier.copyList.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ApiNameAnnotation("An error associated to an error occurred while evaluating a formula e.g., a division in one of the formulas")
@TypeInfo(group = "QueryApi", value = "FormulaEvaluationErrorDetails")
@BeanOptions(exposure=Visibility.EXCLUDE)
public class FormulaEvaluationErrorDetails extends QueryApiErrorDetails {

	@ApiNameAnnotation("The list of formulas that might have caused the error")
	public ArrayList<String> formulas;
	
	public FormulaEvaluationErrorDetails() {
		// Starts with an empty, modifiable ArrayList rather than null, so formulas can be added
		// without a null check.
		this(Collections.emptyList());
	}
	public FormulaEvaluationErrorDetails(List<String> formulas) {
		// Copies the caller's list. Passing null throws NullPointerException from the ArrayList
		// constructor.
		this.formulas = new ArrayList<String>(formulas);
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		FormulaEvaluationErrorDetails other = (FormulaEvaluationErrorDetails) obj;
		// An ArrayList subclass on one side and a plain ArrayList on the other count as different,
		// even when their elements match.
		if (formulas != other.formulas && (formulas == null || other.formulas == null
				|| formulas.getClass() != other.formulas.getClass()
				|| !BeanEquality.collectionsEqualFiltered(formulas, other.formulas, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean deepEquals(Bean obj) {
		FormulaEvaluationErrorDetails other = (FormulaEvaluationErrorDetails) obj;
		if (formulas != other.formulas && (formulas == null || other.formulas == null
				|| formulas.getClass() != other.formulas.getClass() || !BeanEquality.collectionsEqual(formulas, other.formulas))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Example: an empty ArrayList hashes to 1, giving 31 + 1 = 32, while a null list gives 31.
		return 1 * 31 + (formulas == null ? 0 : formulas.hashCode());
	}

	public FormulaEvaluationErrorDetails(FormulaEvaluationErrorDetails copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The copy gets its own list, so adding to it leaves the source unchanged. A null list
		// stays null.
		formulas = copyFrom.formulas == null ? null : BeanCopier.copyList(copyFrom.formulas);
	}

	@GeneratedMember
	protected void copyFieldsFrom(FormulaEvaluationErrorDetails copyFrom) {
		super.copyFieldsFrom(copyFrom);
		formulas = copyFrom.formulas == null ? null : BeanCopier.copyList(copyFrom.formulas);
	}

	@Override
	@GeneratedMember
	public Bean deepCopy() {
		return new FormulaEvaluationErrorDetails(this, null);
	}

}
