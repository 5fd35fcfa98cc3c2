package com.quarelia;

/**
 * A chat result that is carried out against the accessor of the response bean: it sets the response, or each
 * step of it, on the accessor (ForwardingHandler streams a stored response, EventReplay replays a recording).
 */
public abstract class BeanTask extends ChatResult
{
    public abstract void execute(BeanAccessor accessor) throws TaskException, WrappedIOException;
}
