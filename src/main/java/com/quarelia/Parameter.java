package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A parameter given to the Java runtime that a process task starts (see datamodel.AbstractProcessTask): the
 * command-line arguments it stands for, in order.
 */
public final class Parameter {

    private final List<String> arguments;

    public Parameter(final String... arguments) {
        this.arguments = Collections.unmodifiableList(Arrays.asList(arguments.clone()));
    }

    /** The arguments that this parameter adds to the command line. */
    public List<String> getArguments() {
        return arguments;
    }
}
