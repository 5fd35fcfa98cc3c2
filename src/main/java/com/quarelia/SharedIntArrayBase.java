package com.quarelia;

import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The base of the request and response beans that are exchanged with model services.
 * It holds no fields of its own; each subclass copies its own fields.
 */
public abstract class SharedIntArrayBase extends ReflectiveBean {

	protected SharedIntArrayBase() {
		super();
	}

	/** Copy constructor of the subclasses; the marker only tells it apart from other constructors. */
	protected SharedIntArrayBase(SharedIntArrayBase source, Object marker) {
		super();
	}

	/**
	 * Copies the fields that this base holds from {@code source}; the subclasses call it before copying their own.
	 * The base holds none, so there is nothing to copy here.
	 */
	protected void copyBaseFields(SharedIntArrayBase source) {
	}
}
