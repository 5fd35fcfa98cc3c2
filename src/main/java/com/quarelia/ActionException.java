package com.quarelia;

/**
 * Thrown where an action can not be done: a {@link com.quarelia.util.ActionException} under the name that
 * some callers use.
 */
public class ActionException extends com.quarelia.util.ActionException
{
    public ActionException(Throwable cause)
    {
        super(cause);
    }

    /** The failure of an action, with its title (the field or item it failed on) and its message. */
    public ActionException(String title, String message)
    {
        super(title, message);
    }

    /**
     * The exception to throw for a failure of an action: the failure itself where it is one already.
     */
    public static ActionException wrap(Throwable throwable)
    {
        if (throwable instanceof ActionException)
            return (ActionException) throwable;
        return new ActionException(throwable);
    }
}
