package com.quarelia.datamodel;

import com.quarelia.RequestContext;

import java.util.List;

public interface ResultBuilder<T> {
	
	public abstract Result<T> build(List<? extends RequestContext> planEntries);

}
