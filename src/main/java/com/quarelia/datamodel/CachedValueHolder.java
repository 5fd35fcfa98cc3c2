package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

class CachedValueHolder {

    private DataTable cachedValue;
    private TextInputOptions cacheKey;
    private FormatSettings cacheOptions;

    /**
     * Gets the cached value, or recreates it if the key or options changed.
     */
    final synchronized DataTable getOrCreate(TextInputOptions key, FormatSettings options) {
        if ((cachedValue == null) || (!ValueUtils.equalObjects(key, cacheKey)) || (!ValueUtils.equalObjects(options, cacheOptions))) {
            // Create new instance
            this.cacheKey = (TextInputOptions) key.copy();
            this.cacheOptions = options;
            this.cachedValue = EvaluatorCache.createEvaluator(key, options);
        }
        // Return
        return this.cachedValue;
    }
}
