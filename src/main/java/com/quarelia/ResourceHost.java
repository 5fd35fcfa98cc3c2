package com.quarelia;

import java.util.function.Predicate;

import com.quarelia.util.res.Resource;

public interface ResourceHost {

	Resource getResources();
	void findEntries(String path, Predicate<String> pathFilter);
	boolean hasValue(String key, String value);
	void reportError(Exception e);
}
