/*
 * Bean holding a nullable pixel size and a hint string, registered under a type name through
 * TypeInfo. Both equality methods and hashCode read the two fields in the same order. The copy
 * constructor, copyValuesFrom and copy each transfer both fields, so a new field has to be added
 * to all of them.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import java.util.ArrayList;
import java.util.List;

@TypeInfo(value = "layoutDescriptionModel")
public class LayoutDescription extends Bean<LayoutDescription> {
	
	/**
	 * Defaults to null; equality treats two nulls as equal and a null against a value as unequal.
	 */
	public Integer fixedSizeInPx = null;
	
	public String layoutHint;

	public LayoutDescription() {
	}
	
	String describe(int indentLevels) {
		return super.toString();
	}
	
	/**
	 * fillValues adds nothing here, so the list is empty unless a subclass overrides it.
	 */
	public List<Integer> getValues() {
		List<Integer> out = new ArrayList<Integer>();
		fillValues(out);
		return out;
	}
	public void fillValues(List<Integer> out) { }
	
	
	@Override
	@MethodAnnotation
	public boolean isEqualFiltered(Bean o, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for another bean type; filterForNested is not used.
		LayoutDescription other = (LayoutDescription) o;
		if (! ((fixedSizeInPx==other.fixedSizeInPx) || (fixedSizeInPx!=null && other.fixedSizeInPx!=null && fixedSizeInPx.equals(other.fixedSizeInPx)))) 
			return false;
		if (! ((layoutHint==other.layoutHint) || (layoutHint!=null && other.layoutHint!=null && layoutHint.equals(other.layoutHint)))) 
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		LayoutDescription other = (LayoutDescription) o;
		if (! ((fixedSizeInPx==other.fixedSizeInPx) || (fixedSizeInPx!=null && other.fixedSizeInPx!=null && fixedSizeInPx.equals(other.fixedSizeInPx)))) 
			return false;
		if (! ((layoutHint==other.layoutHint) || (layoutHint!=null && other.layoutHint!=null && layoutHint.equals(other.layoutHint)))) 
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Example: size 10 with a null hint gives 31*(31+10)+0 = 1271.
		result = 31 * result + ((fixedSizeInPx==null) ? 0 : fixedSizeInPx.hashCode());
		result = 31 * result + ((layoutHint==null) ? 0 : layoutHint.hashCode());
		return result;
	}

	
	public LayoutDescription(LayoutDescription copyFrom, ArgumentHolder reserved) {
		this.fixedSizeInPx = copyFrom.fixedSizeInPx;
		this.layoutHint = copyFrom.layoutHint;
	}

	@MethodAnnotation
	protected void copyValuesFrom(LayoutDescription copyFrom) {
		this.fixedSizeInPx = copyFrom.fixedSizeInPx;
		this.layoutHint = copyFrom.layoutHint;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
    	return new LayoutDescription(this, null);
	}
}
