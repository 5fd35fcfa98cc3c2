package com.quarelia.util;

import java.util.regex.Matcher;

public class MatcherTask extends ManagedResource<Matcher> {
    public MatcherTask(Matcher matcher){super(matcher);}

    /**
     * Narrows the matcher's region on clearing; failures are reported.
     */
    @Override
    protected void onClear() {
        Matcher matcher = get();
        if (matcher == null) return;
        try { matcher.region(0, 1); } catch(Exception e) { ErrorLogger.reportWithCaller(e); }
    }
}
