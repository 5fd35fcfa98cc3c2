/*
 * Holds one field of a DataTable2: its name, its type class and its values. The constructor reads
 * the values into a long, double or String array depending on the field's kind, with date values
 * stored as longs. cloneData and emptyData pick the array kind again by comparing type with the
 * FieldTypes constants. Equality and hashing cover every field, and copying clones each non-null
 * array.
 */
package com.quarelia;

import java.util.Arrays;

@com.quarelia.bean.Marker
public class FieldData extends com.quarelia.bean.Bean<FieldData>{

	public String name;
    /**
     * Compared by reference in equality; cloneData and emptyData match it against the FieldTypes
     * constants the same way.
     */
    public Class type;
    /**
     * Holds the values of long fields and of date fields alike, which is why cloneData treats
     * LONG_TYPE and DATE_TYPE together.
     */
    public long[] longData;
    public double[] doubleData;
    public String[] stringData;
    
	public FieldData(){}

	/**
	 * field is the column index in dataTable2, used for every lookup below.
	 */
	public FieldData(DataTable2 dataTable2, int field) {
		name = dataTable2.getFieldName(field);
        type = dataTable2.getFieldType(field);
        // a non-zero flag stops after the first matching kind of field
        int branchFlag = DataTable2.getBranchFlag();
        AbstractNode data = dataTable2.getFieldData(field);
        if(dataTable2.isLongField(field))
        {
        	longData = data.getLongValues();
        	if(branchFlag != 0)
        	{
        		return;
        	}
        }
        if(dataTable2.isDateField(field))
        {
        	// Date values overwrite longData if a long branch already filled it.
        	longData = data.getDateValues();
        	if(branchFlag != 0)
        	{
        		return;
        	}
        }
        if(dataTable2.isDoubleField(field))
        {
        	doubleData = data.getDoubleValues();
        	if(branchFlag != 0)
        	{
        		return;
        	}
        }
        // Reached for fields of no long, date or double kind, and also after a match when the flag
        // is zero, so stringData is then filled as well.
        stringData = data.getStringValues();
	}
	
	/**
	 * Returns a copy of the array matching type; the String array copy shares its String objects,
	 * which is harmless because they are immutable. The chosen array must be non-null, or the
	 * clone call throws NullPointerException.
	 */
	public Object cloneData()
	{
		if(type == com.quarelia.util.FieldTypes.LONG_TYPE || type == com.quarelia.util.FieldTypes.DATE_TYPE)
		{
		    return longData.clone();
		}
		else if(type == com.quarelia.util.FieldTypes.DOUBLE_TYPE)
		{
		    return doubleData.clone();
		}
		else
		{
		    return stringData.clone();
		}
	}
	
	/**
	 * Uses the same type test as cloneData to return a zero-length array of the matching element
	 * type.
	 */
	public Object emptyData()
	{
		if(type == com.quarelia.util.FieldTypes.LONG_TYPE || type == com.quarelia.util.FieldTypes.DATE_TYPE)
		{
		    return new long[0];
		}
		else if(type == com.quarelia.util.FieldTypes.DOUBLE_TYPE)
		{
		    return new double[0];
		}
		else
		{
		    return new String[0];
		}
	}

    @Override
    @com.quarelia.bean.MethodAnnotation
	public boolean equalsWithFilter(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy _FI){
		FieldData lhs = this;
		FieldData rhs = (FieldData) other;
		if (lhs.name != rhs.name 
			&& (lhs.name == null || rhs.name == null || !lhs.name.equals(rhs.name))) { 
			return false;
			}
		if (lhs.type != rhs.type) { 
			return false;
			}
		if (lhs.longData != rhs.longData 
			&& (lhs.longData == null || rhs.longData == null || !com.quarelia.bean.BeanUtils3.nestedEquals(lhs.longData, rhs.longData, _FI))) { 
			return false;
			}
		if (lhs.doubleData != rhs.doubleData 
			&& (lhs.doubleData == null || rhs.doubleData == null || !com.quarelia.bean.BeanUtils3.nestedEquals(lhs.doubleData, rhs.doubleData, _FI))) { 
			return false;
			}
		if (lhs.stringData != rhs.stringData 
			&& (lhs.stringData == null || rhs.stringData == null || !com.quarelia.bean.BeanUtils3.nestedEquals(lhs.stringData, rhs.stringData, _FI))) { 
			return false;
			}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean other)
	{
		FieldData lhs = this;
		FieldData rhs = (FieldData) other;
		if (lhs.name != rhs.name 
			&& (lhs.name == null || rhs.name == null || !lhs.name.equals(rhs.name))) { 
			return false;
			}
		if (lhs.type != rhs.type) { 
			return false;
			}
		if (lhs.longData != rhs.longData 
			&& (lhs.longData == null || rhs.longData == null || !com.quarelia.bean.BeanUtils3.arraysEqual(lhs.longData, rhs.longData))) { 
			return false;
			}
		if (lhs.doubleData != rhs.doubleData 
			&& (lhs.doubleData == null || rhs.doubleData == null || !com.quarelia.bean.BeanUtils3.arraysEqual(lhs.doubleData, rhs.doubleData))) { 
			return false;
			}
		if (lhs.stringData != rhs.stringData 
			&& (lhs.stringData == null || rhs.stringData == null || !com.quarelia.bean.BeanUtils3.arraysEqual(lhs.stringData, rhs.stringData))) { 
			return false;
			}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode(){
		int result = 1;
		final int prime = 31;
		result = (prime * result + ((this.name == null) ? 0 : this.name.hashCode()));
		result = (prime * result + ((this.type == null) ? 0 : this.type.hashCode()));
		// Arrays.hashCode returns 0 for a null array, so unlike name and type these primitive
		// arrays need no null check.
		result = (prime * result + Arrays.hashCode(this.longData));
		result = (prime * result + Arrays.hashCode(this.doubleData));
		result = (prime * result + ((this.stringData == null) ? 0 : com.quarelia.bean.BeanUtils3.hashArray(this.stringData)));
		return result;
	}

	/**
	 * Each non-null array is cloned, so writing into the copy's arrays leaves the source
	 * untouched.
	 */
	public FieldData(FieldData e, com.quarelia.bean.ArgumentHolder methodAnnotationCopyConstructorArgumentHolder) {
		this.name = e.name;
		this.type = e.type;
		this.longData = e.longData == null ? null : e.longData.clone();
		this.doubleData = e.doubleData == null ? null : e.doubleData.clone();
		this.stringData = e.stringData == null ? null : e.stringData.clone();
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyFrom(FieldData e){
		this.name = e.name;
		this.type = e.type;
		this.longData = e.longData == null ? null : e.longData.clone();
		this.doubleData = e.doubleData == null ? null : e.doubleData.clone();
		this.stringData = e.stringData == null ? null : e.stringData.clone();
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		return new FieldData(this, null);
	}
}
