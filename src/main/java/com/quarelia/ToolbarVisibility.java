/*
 * Bean with two boolean flags, both true by default, registered under a type name through
 * TypeInfo. Equality compares both flags, hashCode folds them in order, and the copy constructor,
 * copyValuesFrom and copy each transfer both.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "toolbars") 
public class ToolbarVisibility extends Bean<ToolbarVisibility> {
	
	public boolean showMoveKeepButtons = true;
	public boolean showBarometer = true;

	public ToolbarVisibility() {
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualFiltered(Bean o, NullResultPolicy filterForNested) {
		// Throws ClassCastException for another bean type; the policy argument plays no part.
		ToolbarVisibility other = (ToolbarVisibility) o;
		if (! (showMoveKeepButtons==other.showMoveKeepButtons)) 
			return false;
		if (! (showBarometer==other.showBarometer)) 
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		ToolbarVisibility other = (ToolbarVisibility) o;
		if (! (showMoveKeepButtons==other.showMoveKeepButtons)) 
			return false;
		if (! (showBarometer==other.showBarometer)) 
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// With both defaults true: 31*1+1231 = 1262, then 31*1262+1231 = 40353.
		result = 31 * result + (showMoveKeepButtons ? 1231 : 1237);
		result = 31 * result + (showBarometer ? 1231 : 1237);
		return result;
	}

	
	public ToolbarVisibility(ToolbarVisibility copyFrom, ArgumentHolder reserved) {
		this.showMoveKeepButtons = copyFrom.showMoveKeepButtons;
		this.showBarometer = copyFrom.showBarometer;
	}

	@MethodAnnotation
	protected void copyValuesFrom(ToolbarVisibility copyFrom) {
		this.showMoveKeepButtons = copyFrom.showMoveKeepButtons;
		this.showBarometer = copyFrom.showBarometer;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
    	// Both flags are primitives, so the copy is independent of this instance.
    	return new ToolbarVisibility(this, null);
	}
}
