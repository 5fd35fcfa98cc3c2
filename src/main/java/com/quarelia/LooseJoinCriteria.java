package com.quarelia;

/**
 * Pairs a left field name with a right field name. Either may be null, and equality and hashing
 * treat null as a value in its own right.
 */
@com.quarelia.bean.TypeInfo(group="CustomViewInternalApi", value="LooseJoinCriteria")
public class LooseJoinCriteria extends com.quarelia.bean.restapi.ReflectiveBean  {
	///Fields
	public String leftField;
	public String rightField;
	
	/**
	 * Creates new instance of LooseJoinCriteria.
	 */
	public LooseJoinCriteria() {
	}
	
	/**
	 * Compare two LooseJoinCriteria instances for deep equality.
	 * @param obj LooseJoinCriteria instance to compare.
	 * @return true if the objects have identical content.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for any other bean type. The same reference or two
		// nulls count as equal; one null against a non-null string does not.
		LooseJoinCriteria other = (LooseJoinCriteria)obj;
		if (this.leftField != other.leftField) {
			if (this.leftField == null || other.leftField == null)
			return false;
			if (!this.leftField.equals(other.leftField))
			return false;
		}
		if (this.rightField != other.rightField) {
			if (this.rightField == null || other.rightField == null)
			return false;
			if (!this.rightField.equals(other.rightField))
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		LooseJoinCriteria other = (LooseJoinCriteria)obj;
		if (this.leftField != other.leftField) {
			if (this.leftField == null || other.leftField == null)
			return false;
			if (!this.leftField.equals(other.leftField))
			return false;
		}
		if (this.rightField != other.rightField) {
			if (this.rightField == null || other.rightField == null)
			return false;
			if (!this.rightField.equals(other.rightField))
			return false;
		}
		return true;
	}
	
	/**
	 * Generate a hash code value representing object content.
	 * @return hash code value for this object
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Fields are folded as 31*hash + field hash, with null adding 0, so instances equal under
		// isEqualTo hash alike. With both fields null the result is 31*31 = 961.
		int hash=1;
		hash = hash*31 + ((this.leftField==null) ? 0 : this.leftField.hashCode());
		hash = hash*31 + ((this.rightField==null) ? 0 : this.rightField.hashCode());
		return hash;
	}
	
	/**
	 * Copy constructor.
	 * 
	 * @param copyFrom object to copy
	 */
	public LooseJoinCriteria(LooseJoinCriteria copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		// Strings are immutable, so sharing the references gives an independent copy; the marker
		// is not read.
		this.leftField = (copyFrom.leftField);
		this.rightField = (copyFrom.rightField);
	}
	

	/**
	 * Copies the field values of another instance into this one.
	 * 
	 * @param copyFrom object to copy
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(LooseJoinCriteria copyFrom) {
		
		this.leftField = (copyFrom.leftField);
		
		this.rightField = (copyFrom.rightField);
		
	}
	
	
	/**
	 * Create a copy of this object.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new LooseJoinCriteria(this, null);
	}

}
