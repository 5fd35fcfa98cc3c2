package com.quarelia;

/**
 * The key under which a session's values are held: a node key that a value holder derives from
 * the session it reads for.
 */
public interface ContextKey extends Key2
{
}
