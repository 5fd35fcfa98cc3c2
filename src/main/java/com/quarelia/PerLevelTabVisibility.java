/*
 * Bean wrapping a single nullable level number, registered under a type name through TypeInfo.
 * Equality compares level null-safely, hashCode is 31 plus the level's hash, and every copy path
 * transfers only that field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "PerLevelTabVisibilityInfo")
public class PerLevelTabVisibility extends Bean<PerLevelTabVisibility> {
		
	public Integer level;

	public PerLevelTabVisibility() {
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualFiltered(Bean o, NullResultPolicy filterForNested) {
		// The policy argument is ignored, so this matches isEqualTo exactly; another bean type
		// throws ClassCastException.
		PerLevelTabVisibility other = (PerLevelTabVisibility) o;
		if (! ((level==other.level) || (level!=null && other.level!=null && level.equals(other.level)))) 
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		PerLevelTabVisibility other = (PerLevelTabVisibility) o;
		if (! ((level==other.level) || (level!=null && other.level!=null && level.equals(other.level)))) 
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Example: level 3 gives 31*1+3 = 34, and a null level gives 31.
		result = 31 * result + ((level==null) ? 0 : level.hashCode());
		return result;
	}

	
	public PerLevelTabVisibility(PerLevelTabVisibility copyFrom, ArgumentHolder reserved) {
		this.level = copyFrom.level;
	}

	@MethodAnnotation
	protected void copyValuesFrom(PerLevelTabVisibility copyFrom) {
		this.level = copyFrom.level;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
    	return new PerLevelTabVisibility(this, null);
	}
}
