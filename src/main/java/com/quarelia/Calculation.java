/*
 * Holds one calculation as a bean: identifying text, a list of InputValue inputs, a formula
 * expression and its result. formula and result are typed as Object and limited by
 * RestFieldOptions to the listed classes. Both equality methods walk the fields in declaration
 * order and stop at the first difference, and hashCode folds the same six fields. The copy
 * constructor, copyFieldsFrom and copyBean share the strings and pass the list and Object fields
 * through ListCopier.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@BeanOptions(naming=Visibility.EXCLUDE, deserialization=Visibility.INCLUDE, serialization=Visibility.INCLUDE)
public class Calculation extends AbstractEmptyBean
{
	public String calc_id;
	public String title;
	public String intent;

	public ArrayList<InputValue> inputs;

	/**
	 * The allowed classes include FunctionCall3 and CaseExpression, so a formula can nest further
	 * expressions; the Object type makes every comparison and copy below handle it generically.
	 */
	@RestFieldOptions({ColumnRef.class, String.class, Double.class, Boolean.class, DateValue.class, FunctionCall3.class, CaseExpression.class})
	public Object formula; // an expression

	/**
	 * result is limited to a text, number or boolean value.
	 */
	@RestFieldOptions({String.class, Double.class, Boolean.class})
	public Object result;

	public Calculation()
	{
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		// The cast assumes obj is a Calculation; any other type throws ClassCastException. Each
		// field test passes when both sides are the same reference, including both null, and fails
		// when only one side is null; otherwise it compares contents.
		Calculation other = (Calculation) obj;
		if (calc_id != other.calc_id && (calc_id == null || other.calc_id == null || !calc_id.equals(other.calc_id)))
			return false;
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
			return false;
		if (intent != other.intent && (intent == null || other.intent == null || !intent.equals(other.intent)))
			return false;
		// The list and Object fields must also share a runtime class before BeanUtils3 compares
		// them. filterForNested reaches only those nested comparisons; the string fields ignore
		// it.
		if (inputs != other.inputs && (inputs == null || other.inputs == null || inputs.getClass() != other.inputs.getClass()
				|| !BeanUtils3.listsEqualFiltered(inputs, other.inputs, filterForNested)))
			return false;
		if (formula != other.formula && (formula == null || other.formula == null
				|| formula.getClass() != other.formula.getClass()
				|| !BeanUtils3.valuesEqualFiltered(formula, other.formula, filterForNested)))
			return false;
		if (result != other.result && (result == null || other.result == null || result.getClass() != other.result.getClass()
				|| !BeanUtils3.valuesEqualFiltered(result, other.result, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj)
	{
		Calculation other = (Calculation) obj;
		if (calc_id != other.calc_id && (calc_id == null || other.calc_id == null || !calc_id.equals(other.calc_id)))
			return false;
		if (title != other.title && (title == null || other.title == null || !title.equals(other.title)))
			return false;
		if (intent != other.intent && (intent == null || other.intent == null || !intent.equals(other.intent)))
			return false;
		if (inputs != other.inputs && (inputs == null || other.inputs == null || inputs.getClass() != other.inputs.getClass()
				|| !BeanUtils3.listsEqual(inputs, other.inputs)))
			return false;
		if (formula != other.formula && (formula == null || other.formula == null
				|| formula.getClass() != other.formula.getClass() || !BeanUtils3.valuesEqual(formula, other.formula)))
			return false;
		if (result != other.result && (result == null || other.result == null || result.getClass() != other.result.getClass()
				|| !BeanUtils3.valuesEqual(result, other.result)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Folds the six fields in declaration order with multiplier 31, a null field adding 0, so
		// changing the order of the terms changes every hash.
		return (((((1 * 31 + (calc_id == null ? 0 : calc_id.hashCode())) * 31 + (title == null ? 0 : title.hashCode()))
				* 31 + (intent == null ? 0 : intent.hashCode())) * 31 + (inputs == null ? 0 : inputs.hashCode())) * 31
				+ (formula == null ? 0 : formula.hashCode())) * 31 + (result == null ? 0 : result.hashCode());
	}

	/**
	 * The marker is never read here; copyBean passes null for it.
	 */
	public Calculation(Calculation copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		calc_id = copyFrom.calc_id;
		title = copyFrom.title;
		intent = copyFrom.intent;
		inputs = copyFrom.inputs == null ? null : ListCopier.copyList(copyFrom.inputs);
		formula = copyFrom.formula == null ? null : ListCopier.copyValue(Object.class, copyFrom.formula);
		result = copyFrom.result == null ? null : ListCopier.copyValue(Object.class, copyFrom.result);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(Calculation copyFrom)
	{
		// Inherited state comes through assignFrom first, then this class's fields are set the
		// same way as in the copy constructor.
		super.assignFrom(copyFrom);
		calc_id = copyFrom.calc_id;
		title = copyFrom.title;
		intent = copyFrom.intent;
		inputs = copyFrom.inputs == null ? null : ListCopier.copyList(copyFrom.inputs);
		formula = copyFrom.formula == null ? null : ListCopier.copyValue(Object.class, copyFrom.formula);
		result = copyFrom.result == null ? null : ListCopier.copyValue(Object.class, copyFrom.result);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean()
	{
		return new Calculation(this, null);
	}
}
