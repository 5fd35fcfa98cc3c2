/*
 * Holds one when/then pair of a case expression, where each side is an expression node of one of
 * the listed types: field reference, string, number, boolean, date, nested expression or case
 * expression. Comparison, hashing and copying treat both sides alike, and copies are made through
 * ListCopier.deepCopy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

public class ConditionalBranch extends AbstractEmptyBean {
	@ApiNameAnnotation("nested expression node to test if this case matches")
	@RestFieldOptions({ FieldRef.class, String.class, Double.class, Boolean.class, DateValue.class, Expression.class, CaseExpression.class })
	public Object when;

	@ApiNameAnnotation("result value expression if when evaluates to true")
	@RestFieldOptions({ FieldRef.class, String.class, Double.class, Boolean.class, DateValue.class, Expression.class, CaseExpression.class })
	public Object then;

	public ConditionalBranch() {
	}

	//@formatter:off
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		ConditionalBranch other = (ConditionalBranch) obj;
		// Both sides must have the same runtime class, so a Double node never matches a String
		// node; only same-class pairs reach compareNested with the caller's policy.
		if (this.when != other.when && (this.when == null || other.when == null || this.when.getClass() != other.when.getClass() || !BeanUtils3.compareNested(this.when, other.when, filterForNested))) {
			return false;
		} else if (this.then != other.then && (this.then == null || other.then == null || this.then.getClass() != other.then.getClass() || !BeanUtils3.compareNested(this.then, other.then, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean obj) {
		ConditionalBranch other = (ConditionalBranch) obj;
		// Same null and class rules as matchesNested, but BeanUtils3.deepEquals decides without a
		// policy.
		if (this.when != other.when && (this.when == null || other.when == null || this.when.getClass() != other.when.getClass() || !BeanUtils3.deepEquals(this.when, other.when))) {
			return false;
		} else if (this.then != other.then && (this.then == null || other.then == null || this.then.getClass() != other.then.getClass() || !BeanUtils3.deepEquals(this.then, other.then))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With both sides null the result is 961 (1 → 31 → 961); with only when set, it is (31 +
		// when.hashCode()) * 31.
		int hash = 1;
		hash = hash * 31 + (this.when == null ? 0 : this.when.hashCode());
		hash = hash * 31 + (this.then == null ? 0 : this.then.hashCode());
		return hash;
	}
	
	//copy constuctor
	public ConditionalBranch(ConditionalBranch copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// deepCopy gets Object.class because the field's declared type is Object; a null side
		// stays null without a call.
		when = copyFrom.when==null ? null : ListCopier.deepCopy(Object.class, copyFrom.when);
		then = copyFrom.then==null ? null : ListCopier.deepCopy(Object.class, copyFrom.then);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(ConditionalBranch copyFrom) {
		// Overwrites both sides of this existing instance in place, after super.assignFrom handles
		// the inherited state.
		super.assignFrom(copyFrom);
		when = copyFrom.when==null ? null : ListCopier.deepCopy(Object.class, copyFrom.when);
		then = copyFrom.then==null ? null : ListCopier.deepCopy(Object.class, copyFrom.then);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ConditionalBranch(this, null);
	}

	//@formatter:on
}
