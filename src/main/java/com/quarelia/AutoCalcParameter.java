/*
 * A bean holding one flag, calculateAutomatically, which is true after construction and goes back
 * to true on reset. Equality, hashing and copying cover only that flag, so two instances with the
 * same flag compare equal and hash alike.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@Marker
public class AutoCalcParameter extends Bean {
	public boolean calculateAutomatically;
	
	public AutoCalcParameter() {
		calculateAutomatically = true;
	}
	
	void reset() {
		calculateAutomatically = true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalsFiltered(Bean obja, NullResultPolicy filterForNested) {
		final AutoCalcParameter other = (AutoCalcParameter) obja;
		if (this.calculateAutomatically != other.calculateAutomatically)
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsDeep(Bean obja) {
		final AutoCalcParameter other = (AutoCalcParameter) obja;
		if (this.calculateAutomatically != other.calculateAutomatically)
			return false;
		return true;
	}

	
	@MethodAnnotation
	@Override
	public int hashCode() {
		int hash = 1;
		// Adds 1231 for true and 1237 for false, the values Boolean.hashCode uses; starting from
		// 1, a true flag gives 31 + 1231 = 1262.
		hash = hash * 31 + (this.calculateAutomatically ? 1231 : 1237);
		return hash;
	}

			/**
			 * The argument holder is not read, and copy passes null for it.
			 */
			public AutoCalcParameter(AutoCalcParameter other, ArgumentHolder argh) {
				super();
				this.calculateAutomatically = other.calculateAutomatically;
			}
	
			@MethodAnnotation
			protected void copyFieldsFrom(AutoCalcParameter other) {
				this.calculateAutomatically = other.calculateAutomatically;
			}
					

			@MethodAnnotation
			@Override
			public Bean copy() {
				return new AutoCalcParameter(this, null);
			}		
}
