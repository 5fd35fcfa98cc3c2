/*
 * Holds the state shared by the value options: two matrices, from and to, and a Mode whose flags
 * subclasses read to adjust their value. A static Bean array is shared by every subclass and read
 * by ReferencedValueOption.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public abstract class AbstractValueOption<Type> implements ErrorValue<Type> {

	protected final Mode context;

	protected final DenseMatrix2 from;

	protected final DenseMatrix2 to;

	private static Bean[] cache;

	public AbstractValueOption(DenseMatrix2 from, DenseMatrix2 to, Mode context) {
		this.from = from;
		this.to = to;
		this.context = context;
		if (Bean.getFlags() == null) {
			setCache(new Bean[3]);
		}
	}

	public static void setCache(Bean[] cache) {
		AbstractValueOption.cache = cache;
	}

	public static Bean[] getCache() {
		return cache;
	}

	static {
		if (getCache() == null) {
			setCache(new Bean[2]);
		}
	}

}
