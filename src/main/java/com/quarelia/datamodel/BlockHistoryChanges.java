/*
 * Holds a block name, six boolean flags and a list of Integer inputs. Equality compares every
 * field, treating the same reference or two nulls as equal. Hashing mixes the fields in
 * declaration order. Both copy paths set inputs from ListCopier.deepCopy rather than to the
 * source's own list.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(group="DataManagerApi", value="BlockHistoryChanges")
public class BlockHistoryChanges extends ReflectiveBean {

	@FieldTagThree
	public String blockName;

	public boolean location;

	public boolean grouping;

	public boolean notes;

	@FieldTagThree
	@com.quarelia.bean.FieldMarkerF
	public ArrayList<Integer> inputs = new ArrayList<>();

	public boolean options = false;

	public boolean dataOptions = false;

	public boolean content = false;
	

	public BlockHistoryChanges() {
		super();
	}
	
	/**
	 * Sets only the name, so all six flags stay false and inputs stays an empty list.
	 */
	public BlockHistoryChanges(String blockName) {
		super();
		this.blockName = blockName;
	}


	@Override @com.quarelia.bean.MethodAnnotation
	public boolean contentEquals(com.quarelia.bean.Bean y, com.quarelia.bean.NullResultPolicy z) {
		final BlockHistoryChanges other = (BlockHistoryChanges) y;
		// Each clause detects one difference, and any single difference returns false. Booleans
		// are compared directly. For inputs, both lists must be the same class before
		// BeanUtils3.getField is called with policy z, so an ArrayList and a subclass holding the
		// same integers still count as different.
		if (	(this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !(this.blockName.equals(other.blockName)))) || 
				(this.location != other.location) || 
				(this.grouping != other.grouping) || 
				(this.notes != other.notes) || 
				(this.inputs != other.inputs && (this.inputs == null || other.inputs == null || this.inputs.getClass() != other.inputs.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.inputs, other.inputs, z))) || 
				(this.options != other.options) || 
				(this.dataOptions != other.dataOptions) || 
				(this.content != other.content)
                ) {  return false; }
                
        
		return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public boolean contentEquals(com.quarelia.bean.Bean y) {
		final BlockHistoryChanges other = (BlockHistoryChanges) y;
		// Follows the same rules as the overload that takes a policy, except that getField is
		// called for inputs without one.
		if (	(this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !(this.blockName.equals(other.blockName)))) || 
				(this.location != other.location) || 
				(this.grouping != other.grouping) || 
				(this.notes != other.notes) || 
				(this.inputs != other.inputs && (this.inputs == null || other.inputs == null || this.inputs.getClass() != other.inputs.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.inputs, other.inputs))) || 
				(this.options != other.options) || 
				(this.dataOptions != other.dataOptions) || 
				(this.content != other.content)
                ) {  return false; }
    	return true;
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		com.quarelia.BeanPool.prepare();
		int hc = 1;
		 // The fold starts at 1 with multiplier 31, and each boolean adds 1231 for true or 1237
		 // for false, the same values Boolean.hashCode uses. With a null name and location false:
		 // 1*31+0 = 31, then 31*31+1237 = 2198.
		 hc = hc * 31 + (this.blockName == null ? 0 : this.blockName.hashCode()); 
		 hc = hc * 31 + (this.location ? 1231 : 1237); 
		 hc = hc * 31 + (this.grouping ? 1231 : 1237); 
		 hc = hc * 31 + (this.notes ? 1231 : 1237); 
		 // A list hash depends on element order, so the same integers in another order usually
		 // hash differently.
		 hc = hc * 31 + (this.inputs == null ? 0 : this.inputs.hashCode()); 
		 hc = hc * 31 + (this.options ? 1231 : 1237); 
		 hc = hc * 31 + (this.dataOptions ? 1231 : 1237); 
		 hc = hc * 31 + (this.content ? 1231 : 1237); 
		if (com.quarelia.bean.Bean.getPool() == null) {
			com.quarelia.BeanPool.setPool(new com.quarelia.bean.Bean[1]);
		}
		return hc;
	}


	public BlockHistoryChanges(BlockHistoryChanges from, com.quarelia.bean.ArgumentHolder marker__) {
		super();
		this.blockName = (from.blockName); 
		this.location = (from.location); 
		this.grouping = (from.grouping); 
		this.notes = (from.notes); 
		// A null list stays null; otherwise the field gets the result of ListCopier.deepCopy, not
		// from.inputs itself.
		this.inputs = (from.inputs == null ? null : com.quarelia.bean.ListCopier.deepCopy(from.inputs)); 
		this.options = (from.options); 
		this.dataOptions = (from.dataOptions); 
		this.content = (from.content); 
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(BlockHistoryChanges from) {
		this.blockName = (from.blockName); 
		this.location = (from.location); 
		this.grouping = (from.grouping); 
		this.notes = (from.notes); 
		// Uses the same field order and the same list handling as the copy constructor, so copy()
		// and copyFields leave the same state.
		this.inputs = (from.inputs == null ? null : com.quarelia.bean.ListCopier.deepCopy(from.inputs)); 
		this.options = (from.options); 
		this.dataOptions = (from.dataOptions); 
		this.content = (from.content); 
	}

	@Override @com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() { 
		BlockHistoryChanges c = new BlockHistoryChanges(this, null); 
		return c; 
	}



}
