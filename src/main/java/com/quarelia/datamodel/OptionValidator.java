/*
 * Base for split-data option validators, which check an options bean, create the reader for an
 * execution context and build a result field set.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

/**
 * OptionValidator
 */
public abstract class OptionValidator {

	public abstract void validate(AbstractSplitDataOptions o) throws ContextException;

	public abstract AbstractReader<SplitDataBlockOptions> createWriter(ExecutionContext2<SplitDataBlockOptions> extractor);
	public abstract FieldSet createResult(SplitDataBlockOptions s);
    private static int[] lookupCache;
    static {
        // Gives the shared lookup cache a one-slot array at load when it is still null.
        if (getLookupCache() == null) {
            OptionValidator.setLookupCache(new int[1]);
        }
    }
	
	
    public static void setLookupCache(int[] lookupCache) {
		OptionValidator.lookupCache = lookupCache;
	}

	public static int[] getLookupCache() {
		return lookupCache;
	}
}
