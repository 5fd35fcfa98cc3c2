/*
 * Forwards both RuntimeFlags2 hooks, the feature check by name and major version and the expiry
 * check, unchanged to the static MatchRules methods.
 */
package com.quarelia;

import com.quarelia.util.RuntimeFlags2;

/**
 * Adapts calls from {@link com.quarelia.util.RuntimeFlags2} to {@link com.quarelia.MatchRules}
 */
public class RuntimeFlagsAdapter extends RuntimeFlags2 {

    @Override
    public boolean checkFeature( String featureName, int majorVersion ) {
        return MatchRules.checkFeature( featureName, majorVersion );
    }

    @Override
    public boolean isExpired() {
        return MatchRules.isExpired();
    }

}
