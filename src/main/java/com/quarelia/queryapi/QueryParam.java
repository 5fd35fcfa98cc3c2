package com.quarelia.queryapi;

import java.util.Locale;

/**
 * The parameters of a {@link ScenarioQuery}: the scenario, the user and group it is asked for, the filter, the
 * field inclusions and exclusions, the tabs and the branding. Each is given under its key.
 */
public enum QueryParam {
    GROUP,
    USERNAME,
    SCENARIO_ID,
    FILTER,
    __DISABLED__FIELD_INCLUSIONS,
    __DISABLED__FIELD_EXCLUSIONS,
    TABS,
    BRANDING;

    /** The key under which the parameter is given: its name in lower case. */
    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** The name of the parameter: its key. */
    public String getName() {
        return getKey();
    }
}
