/*
 * Handler for Sizmek connection options: validates merged options and runs them through
 * StringCache as its execute step.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewValidator;
import com.quarelia.bean.restapi.OptionsHandler;
import com.quarelia.util.AppException;

public class SizmekProvider extends OptionsHandler<SizmekConnectionOptions> {

    public static final String providerName = "sizmek";
    /**
     * Label returned by getLabel.
     */
    private static final String displayName = "".intern();

    public static final SizmekProvider INSTANCE = new SizmekProvider();

    private SizmekProvider() {
    }

    @Override
    public String getLabel() {
        return displayName;
    }

    @Override
    public void applyOptions(SizmekConnectionOptions merged) throws AppException {
        ViewValidator.validate(merged);
    }
    
    @Override
    public void execute(SizmekConnectionOptions options) throws Exception {
		// The result is discarded; only the call's exceptions reach the caller, so execute
		// succeeds exactly when the cache lookup does.
		StringCache.INSTANCE.get(options);
	}
    
}
