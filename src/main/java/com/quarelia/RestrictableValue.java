package com.quarelia;

/**
 * A parameter value that can be marked restricted: a restricted parameter may not be put into a text by its name
 * ({@link OptionBinder#isRestricted(AppParameter)}).
 */
public abstract class RestrictableValue<T> extends ParameterValue<T> {

    /** Whether the parameter of this value is restricted. */
    public boolean isRestricted;
}
