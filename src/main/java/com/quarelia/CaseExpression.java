/*
 * Models a case/when expression: an ordered list of ConditionalBranch entries plus an else value.
 * Equality, hashing and copying follow the same field-by-field pattern as the other beans, applied
 * to these two fields.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.RequiredListCounter;
import com.quarelia.bean.RequiredListTag;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.RestFieldOptions;

/**
 * A "case when" expression.
 */
public class CaseExpression extends AbstractEmptyBean
{
	/**
	 * case and else are Java keywords and cannot be field names, hence the trailing underscore;
	 * LegacyField carries the plain word for each.
	 */
	@ApiNameAnnotation("Case/when")
	@RequiredListTag
	@RequiredListCounter
	@LegacyField("case")
	public ArrayList<ConditionalBranch> case_;

	/**
	 * The allowed types include CaseExpression itself, so an else value can nest a further case
	 * expression.
	 */
	@ApiNameAnnotation("result value expression if all 'when' evaluate to false")
	@RestFieldOptions({ColumnRef.class, String.class, Double.class, Boolean.class, DateValue.class, FunctionCall3.class, CaseExpression.class})
	@LegacyField("else")
	public Object else_; // result value if all 'when' lines evaluate to false

	public CaseExpression()
	{
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		CaseExpression other = (CaseExpression) obj;
		// Both fields must match in runtime class as well as content. A null list on one side and
		// an empty list on the other count as different, because the null check fails before any
		// element comparison.
		if (case_ != other.case_ && (case_ == null || other.case_ == null || case_.getClass() != other.case_.getClass()
				|| !BeanUtils3.listsEqualFiltered(case_, other.case_, filterForNested)))
			return false;
		if (else_ != other.else_ && (else_ == null || other.else_ == null || else_.getClass() != other.else_.getClass()
				|| !BeanUtils3.valuesEqualFiltered(else_, other.else_, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		CaseExpression other = (CaseExpression) obj;
		if (case_ != other.case_ && (case_ == null || other.case_ == null || case_.getClass() != other.case_.getClass()
				|| !BeanUtils3.listsEqual(case_, other.case_)))
			return false;
		if (else_ != other.else_ && (else_ == null || other.else_ == null || else_.getClass() != other.else_.getClass()
				|| !BeanUtils3.valuesEqual(else_, other.else_)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// With both fields null this yields (1*31+0)*31+0 = 961.
		return (1 * 31 + (case_ == null ? 0 : case_.hashCode())) * 31 + (else_ == null ? 0 : else_.hashCode());
	}

	public CaseExpression(CaseExpression copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		// The branch list and else value pass through ListCopier instead of being assigned
		// directly, as in copyFieldsFrom below.
		case_ = copyFrom.case_ == null ? null : ListCopier.copyList(copyFrom.case_);
		else_ = copyFrom.else_ == null ? null : ListCopier.copyValue(Object.class, copyFrom.else_);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CaseExpression copyFrom)
	{
		super.assignFrom(copyFrom);
		case_ = copyFrom.case_ == null ? null : ListCopier.copyList(copyFrom.case_);
		else_ = copyFrom.else_ == null ? null : ListCopier.copyValue(Object.class, copyFrom.else_);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean()
	{
		return new CaseExpression(this, null);
	}
}
