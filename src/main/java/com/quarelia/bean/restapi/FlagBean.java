/*
 * Bean with a single boolean flag, false by default. Equality, hashing and both copy paths use
 * only that flag, and copy builds a new bean through the copy constructor.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;

@BeanOptions(naming=Visibility.INCLUDE)
@BeanClass
public class FlagBean extends ReflectiveBean {
	public boolean something = false;

	public FlagBean() {
	}
	
	@Override
	@BeanMarker
	public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
		// The cast throws ClassCastException for any other bean class. The nested filter plays no
		// part because the flag is the only field.
		FlagBean other = (FlagBean) obj;
		if (this.something != other.something) return false;
		return true;
	}
	@Override
	@BeanMarker
	public boolean equalsDeep(Bean obj) {
		FlagBean other = (FlagBean) obj;
		if (this.something != other.something) return false;
		return true;
	}
	@Override
	@BeanMarker
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same boolean hash constants as Boolean.hashCode. true gives 31 * 1 + 1231 =
		// 1262 and false gives 1268.
		result = prime * result + (this.something ? 1231 : 1237);
		return result;
	}
	/**
	 * The marker argument is not read. copy passes null for it.
	 */
	public FlagBean(FlagBean copyFrom, ArgumentHolder marker) {
		this.something = copyFrom.something;
	}
	@BeanMarker
	protected void assignFrom(FlagBean copyFrom) {
		this.something = copyFrom.something;
	}
	@Override
	@BeanMarker
	public Bean copy(){
		return new FlagBean(this, null);
	}

}
