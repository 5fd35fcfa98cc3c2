/*
 * Holds the outcome of one calculation: its id, the calculation text, a result value, and optional
 * note and error strings, with value equality, hashing and copying. The result is typed as Object
 * and limited by its RestFieldOptions to a string, a double or a boolean. Equality first requires
 * both results to have the same runtime class and then compares them through BeanUtils3. The
 * two-argument isEqualTo passes the nested-filter policy to valuesEqual, while the one-argument
 * form uses valuesEqualUnfiltered. Copies take the result through ListCopier.copyValue and share
 * the immutable strings.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class CalculationResult extends AbstractEmptyBean
{
	public CalculationResult()
	{
	}

	public String calc_id;
	public String calculation;
	/**
	 * Because equality checks the runtime class first, a Double 1.0 and a String "1.0" are never
	 * equal results.
	 */
	@RestFieldOptions({String.class, Double.class, Boolean.class})
	public Object result;
	public String note;
	public String error;

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
	{
		// The argument must be a non-null CalculationResult; any other bean fails the cast.
		final CalculationResult other = (CalculationResult)obj;
		if ((this.calc_id != other.calc_id) && ((this.calc_id == null) || (other.calc_id == null) || !this.calc_id.equals(other.calc_id)))
			return false;
		if ((this.calculation != other.calculation) && ((this.calculation == null) || (other.calculation == null) || !this.calculation.equals(other.calculation)))
			return false;
		if ((this.result != other.result) && ((this.result == null) || (other.result == null) || (this.result.getClass() != other.result.getClass()) || !com.quarelia.bean.BeanUtils3.valuesEqual(this.result,other.result,filterForNested)))
			return false;
		if ((this.note != other.note) && ((this.note == null) || (other.note == null) || !this.note.equals(other.note)))
			return false;
		if ((this.error != other.error) && ((this.error == null) || (other.error == null) || !this.error.equals(other.error)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final CalculationResult other = (CalculationResult)obj;
		if ((this.calc_id != other.calc_id) && ((this.calc_id == null) || (other.calc_id == null) || !this.calc_id.equals(other.calc_id)))
			return false;
		if ((this.calculation != other.calculation) && ((this.calculation == null) || (other.calculation == null) || !this.calculation.equals(other.calculation)))
			return false;
		if ((this.result != other.result) && ((this.result == null) || (other.result == null) || (this.result.getClass() != other.result.getClass()) || !com.quarelia.bean.BeanUtils3.valuesEqualUnfiltered(this.result,other.result)))
			return false;
		if ((this.note != other.note) && ((this.note == null) || (other.note == null) || !this.note.equals(other.note)))
			return false;
		if ((this.error != other.error) && ((this.error == null) || (other.error == null) || !this.error.equals(other.error)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((calc_id == null) ? 0 : calc_id.hashCode());
		result = prime * result + ((calculation == null) ? 0 : calculation.hashCode());
		// The local int named result shadows the field, so the field is reached as this.result;
		// without the prefix the name would refer to the int and the null test would not compile.
		result = prime * result + ((this.result== null) ? 0 : (this.result.hashCode()));
		result = prime * result + ((note == null) ? 0 : note.hashCode());
		result = prime * result + ((error == null) ? 0 : error.hashCode());
		// With every field null the method returns 31 to the fifth power, 28629151.
		return result;
	}

	public CalculationResult(CalculationResult copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,(ArgumentHolder)null);
		this.calc_id = copyFrom.calc_id;
		this.calculation = copyFrom.calculation;
		// A null result stays null; otherwise copyValue is asked for an Object-typed copy of
		// whichever allowed type the result holds.
		this.result = (copyFrom.result == null) ? null : com.quarelia.bean.ListCopier.copyValue(Object.class,copyFrom.result) ;
		this.note = copyFrom.note;
		this.error = copyFrom.error;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CalculationResult copyFrom)
	{
		// Inherited state is assigned through assignFrom before this class's own fields are
		// overwritten.
		super.assignFrom(copyFrom);
		this.calc_id = copyFrom.calc_id;
		this.calculation = copyFrom.calculation;
		this.result = (copyFrom.result == null) ? null : com.quarelia.bean.ListCopier.copyValue(Object.class,copyFrom.result) ;
		this.note = copyFrom.note;
		this.error = copyFrom.error;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new CalculationResult(this,(ArgumentHolder)null);
	}
}
