package com.quarelia;

public class CommandOwner
{
    /** Carries out the commands that the owner's controls name. */
    public interface Dispatcher
    {
        void dispatch(String command);
    }

    public Dispatcher dispatcher;
}
