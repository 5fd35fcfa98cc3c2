/*
 * Filter operator that hands string matching to a held AbstractSourceRef. test settles equal
 * values, including two nulls, without the routine, rejects a single null, and otherwise compares
 * the toString forms through routine.matches. createCondition passes the same routine to a
 * PatternSelection for table-based selection, and getOperator builds a Routine from the routine's
 * source. Equality, hashing and copying cover only the routine field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ValueUtils;

public class RoutineOperator extends BaseFilter<Routine, RoutineOperator, EditorPanel>  {
	
	/** the actual implementation of the routine */
	public AbstractSourceRef routine;

	public RoutineOperator() {}

	public RoutineOperator(AbstractSourceRef routine) {
		this.routine = routine;
	}
	
	/** extracts the source of the routine and creates the routine */
	@Override public Routine getOperator() {
		// Requires routine to be set; its source decides which Routine Sources.create returns.
		return Sources.create(routine.getSource());
	}
	
	/** tests if a string is matched by the pattern from the routine */ 
	@Override public boolean test(Object fieldValueObj, Object userValueObj) {
		// Equal values match without consulting the routine, so null against null is true.
		if ( ValueUtils.equalObjects(fieldValueObj, userValueObj) ) 
			return true;        // allows null==null
		if ( fieldValueObj == null || userValueObj == null )
			return false;       // one of the is null (but not both)
		
		String fieldValue = fieldValueObj.toString();
		String userValue = userValueObj.toString();
		// Both sides reach the routine as strings; with the soundex routine, "Smith" and "Smyth"
		// both give S530 and match.
		return routine.matches(fieldValue, userValue);
	}

	/** creates a properly configured string node */
	@Override public SelectionTreeNode createCondition(DataTable2 context, int fieldIndex, Object userValue) {
		// The user value must be a String, or the cast throws ClassCastException.
		return new PatternSelection( context, fieldIndex, (String)userValue, routine);
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		RoutineOperator other = (RoutineOperator) obj;
		// Routines match when they are the same reference, or both non-null, of the same class and
		// equal under BeanEquality.equalsFiltered.
		if (routine != other.routine && (routine == null || other.routine == null
				|| routine.getClass() != other.routine.getClass()
				|| !BeanEquality.equalsFiltered(routine, other.routine, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		RoutineOperator other = (RoutineOperator) obj;
		if (routine != other.routine && (routine == null || other.routine == null
				|| routine.getClass() != other.routine.getClass() || !routine.equalsDeep((Bean) other.routine))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Gives 31 when routine is null, otherwise 31 plus the routine's hash.
		return 1 * 31 + (routine == null ? 0 : routine.hashCode());
	}

	public RoutineOperator(RoutineOperator copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The routine is duplicated with copy(), so the new operator does not share it with the
		// source.
		routine = (AbstractSourceRef) (copyFrom.routine == null ? null : copyFrom.routine.copy());
	}

	@MethodAnnotation
	protected void copyFields(RoutineOperator copyFrom) {
		super.copyFields(copyFrom);
		routine = (AbstractSourceRef) (copyFrom.routine == null ? null : copyFrom.routine.copy());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RoutineOperator(this, null);
	}
	
}
