/*
 * Narrows the state returned by a result source to a StandardisedBean.
 */
package com.quarelia.datamodel;

public interface ContextSource extends ResultSource {
	@Override
	public StandardisedBean getState();
}
