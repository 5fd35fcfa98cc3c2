/*
 * Six public constant boolean switches, all set to false and not changeable at run time.
 */
package com.quarelia.queryapi;

public class FeatureFlags
{
    public static final boolean debugMode = false;
    public static final boolean traceMode = false;
    public static final boolean strictMode = false;
    public static final boolean cacheMode = false;
    public static final boolean logMode = false;
    public static final boolean verboseMode = false;
}
