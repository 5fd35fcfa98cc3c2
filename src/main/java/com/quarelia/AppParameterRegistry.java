package com.quarelia;

/**
 * The app parameters in force, as the server's options hand them to the views: those that {@link ParamHolder} holds.
 */
public class AppParameterRegistry
{
    public static final AppParameterRegistry instance = new AppParameterRegistry(ParamHolder.INSTANCE);

    private final ParamHolder holder;

    AppParameterRegistry(ParamHolder holder)
    {
        this.holder = holder;
    }

    /** The parameters in force (as {@link ParamHolder#getParameters()}). */
    public ParamRegistry getParameters()
    {
        return holder.getParameters();
    }
}
