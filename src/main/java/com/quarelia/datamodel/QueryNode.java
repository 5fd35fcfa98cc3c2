/*
 * Task node that holds a PackageFolder source and a Loader3 target. Only the source is reported as
 * a row, and toString shows the executable's settings.
 */
package com.quarelia.datamodel;

import com.quarelia.AppearanceBase;

import java.util.List;

public class QueryNode extends ExecutableTask<ExecutableProcessDefinition> {
    public final PackageFolder source;
    public final Loader3 target;

    /**
     * The parameter order differs from the field order: queryCache becomes target and package2
     * becomes source.
     */
    public QueryNode(ExecutableProcessDefinition d, Loader3 queryCache, PackageFolder package2, LocationType context) {
        super(d, context);
        com.quarelia.bean.FlowToken[] tokens = AppearanceBase.getTokens();
        this.source = package2;
        this.target = queryCache;
        if (tokens == null) {
            com.quarelia.bean.FlowToken.setStrings(new String[1]);
        }
    }

    @Override
    public String toString() {
        // Needs getExecutable() and its settings to be non-null.
        return getExecutable().settings.toString();
    }

    @Override
    protected List<AbstractPackageManager> collectRows() {
        return List.of(source);
    }

}
