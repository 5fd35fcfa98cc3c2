/*
 * Turns a list of request contexts into a NonEmptyFilter over T.
 */
package com.quarelia.datamodel;

import com.quarelia.RequestContext;

import java.util.List;

public interface ResultBuilder<T> {
	
	public abstract NonEmptyFilter<T> build(List<? extends RequestContext> planEntries);

}
