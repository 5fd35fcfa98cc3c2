package com.quarelia.datamodel;

import com.quarelia.TokenList;

import java.util.Set;

/**
 * The executable of one installed version, as the package tasks ({@link AbstractProcessTask}) start it:
 * the installation's definition and the package filters of its display settings.
 */
public class Loader3 {

    private final ExecutableProcessDefinition definition;

    private final Set<TokenList> filters;

    private Loader3(ExecutableProcessDefinition definition, Set<TokenList> filters) {
        this.definition = definition;
        this.filters = filters;
    }

    /** The executable of the given installation, or null where there is no installation. */
    public static Loader3 create(ExecutableProcessDefinition definition, Set<TokenList> filters) {
        if (definition == null) {
            return null;
        }
        return new Loader3(definition, filters);
    }

    /** The path of the executable, as a process is started with it. */
    public String getExecutablePath() {
        return definition.getPath();
    }

}
